package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Base template for all Motion implementations. Controls the Sprite's Animation change(s) based on direction. Directions can be provided in angle (0 - 360) or by vector location using cardinal points (N, NE, E, SE, S, SW, W, NW).
 * 
 *
 */
public interface Motion
{
    /**
     * Updates the motion to the starting state of the motion.
     */
    void reset();

    /**
     * Returns the current image based on the current animation.
     * 
     * @return the current image being used
     */
    Image getImage();

    /**
     * Updates the motion values based on the elapse time and the GameVector value.
     * 
     * @param elapseTime
     * @param gameVector
     */
    void update(long elapseTime, GameVector gameVector);

    /**
     * Draws the motion (current animation image) based on the graphics context and origin.
     * 
     * @param graphics
     * @param x
     * @param y
     */
    void draw(Graphics2D graphics, int x, int y);

    /**
     * Sets the current vector of this motion object.
     * 
     * @param gameVector
     */
    void setGameVector(GameVector gameVector);

    /**
     * Returns the animations that are used in this motion object.
     * 
     * @return the animations that are used in this motion object
     */
    Animation[] getAnimations();

    /**
     * Sets the current direction of this motion object. The direction is given in degrees in screen coordinates. For instance, straight right is 0 degrees, straight down is 90 degrees, etc.
     * 
     * @param direction
     */
    void setDirection(float direction);

    /**
     * Creates a copy of this instance.
     * 
     * @return a copy of this instance
     */
    Motion copy();
}
