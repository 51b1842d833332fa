/*
 * Plays a single animation whatever the heading. setDirection and setGameVector only record the
 * angle, unchanged, in vector. update records the vector's direction and then advances the
 * animation, so the image never depends on direction.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Motion impl that will play one animation, with no changes to the Sprite's animation based on direction.
 * 
 *
 */
public class SingleMotion implements Motion
{
    private GameVector vector = new GameVector();
    /**
     * Holds exactly one animation when built with the public constructor. getAnimations returns
     * this array itself.
     */
    private Animation[] animation;

    public SingleMotion(Animation animation)
    {
        this.animation = new Animation[1];
        this.animation[0] = animation;
    }

    /**
     * Leaves the array null. copy fills it right after.
     */
    protected SingleMotion()
    {
    }

    public Animation[] getAnimations()
    {
        return this.animation;
    }

    public void setGameVector(GameVector vector)
    {
        this.setDirection(vector.getDirection());
    }

    public void reset()
    {
        animation[0].reset();
    }

    public void update(long elapseTime, GameVector gameVector)
    {
        setGameVector(gameVector);
        animation[0].update(elapseTime);
    }

    public Image getImage()
    {
        return this.animation[0].getImage();
    }

    public void draw(Graphics2D graphics, int x, int y)
    {
        this.animation[0].draw(graphics, x, y);
    }

    public void setDirection(float direction)
    {
        this.vector.setDirection(direction);
    }

    /**
     * Creates a copy of this instance.
     * 
     * @return a copy of this instance
     */
    public SingleMotion copy()
    {
        SingleMotion newMotion = new SingleMotion();
        newMotion.animation = new Animation[1];
        // Copies the animation and the vector so the two instances advance independently.
        newMotion.animation[0] = this.animation[0].copy();
        newMotion.vector = this.vector.copy();

        return newMotion;
    }
}
