/*
 * Picks a north, east, south or west animation from a heading angle using 90-degree sectors.
 * update forwards the vector's direction to setDirection and then advances only the current
 * animation. On a sector change, all four animations are reset before the new one is selected. The
 * east animation plays until a valid direction arrives.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Allows a Sprite's Animation to change based on the Sprite's direction. This motion type supports 4 direction (location) and direction (angle) changes.
 * 
 *
 */
public class FourWayMotion implements Motion
{
    private static final int ANIMATION_NORTH = 0;
    private static final int ANIMATION_EAST = 1;
    private static final int ANIMATION_SOUTH = 2;
    private static final int ANIMATION_WEST = 3;

    private GameVector vector = new GameVector();
    /**
     * Indexed by the ANIMATION_ constants: north 0, east 1, south 2, west 3.
     */
    private Animation[] animations = new Animation[4];
    /**
     * -1 marks that no direction has been applied, so the first valid setDirection always resets
     * and switches.
     */
    private int currentDirection = -1;
    private Animation currentAnimation = null;

    public FourWayMotion(Animation north_Animation, Animation east_Animation, Animation south_Animation,
                         Animation west_Animation)
    {
        animations[ANIMATION_NORTH] = north_Animation;
        animations[ANIMATION_EAST] = east_Animation;
        animations[ANIMATION_SOUTH] = south_Animation;
        animations[ANIMATION_WEST] = west_Animation;

        currentAnimation = animations[ANIMATION_EAST];
    }

    /**
     * Copies the first four entries by index. The passed array needs at least four animations in
     * ANIMATION_ order.
     */
    public FourWayMotion(Animation[] animations)
    {
        this.animations[ANIMATION_NORTH] = animations[ANIMATION_NORTH];
        this.animations[ANIMATION_EAST] = animations[ANIMATION_EAST];
        this.animations[ANIMATION_SOUTH] = animations[ANIMATION_SOUTH];
        this.animations[ANIMATION_WEST] = animations[ANIMATION_WEST];

        currentAnimation = this.animations[ANIMATION_EAST];
    }

    protected FourWayMotion()
    {
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public Animation[] getAnimations()
    {
        return this.animations;
    }

    public void setGameVector(GameVector vector)
    {
        setDirection(vector.getDirection());
    }

    public void reset()
    {
        animations[ANIMATION_SOUTH].reset();
        animations[ANIMATION_WEST].reset();
        animations[ANIMATION_NORTH].reset();
        animations[ANIMATION_EAST].reset();
    }

    public void update(long elapseTime, GameVector gameVector)
    {
        setGameVector(gameVector);
        currentAnimation.update(elapseTime);
    }

    public Image getImage()
    {
        return this.currentAnimation.getImage();
    }

    public void draw(Graphics2D graphics, int x, int y)
    {
        this.currentAnimation.draw(graphics, x, y);
    }

    public void setDirection(float direction)
    {
        // -1 means no direction and keeps the current animation.
        if (direction != -1)
        {
            int newDirection = 0;

            /*
             * Directions: North = 0 East = 1 South = 2 West = 3
			 */
            if (direction >= 45 && direction < 135)
            {
                // Sectors are centred on 90, 180 and 270. For example, 300 falls in 225 to 315,
                // snaps to 270 and selects north.
                vector.setDirection(90);
                newDirection = 2;
            }
            else if (direction >= 135 && direction < 225)
            {
                vector.setDirection(180);
                newDirection = 3;
            }
            else if (direction >= 225 && direction < 315)
            {
                vector.setDirection(270);
                newDirection = 0;
            }
            else
            {
                // Covers 315 up to 360, 0 up to 45, and any angle outside 0 to 360. Angles such as
                // -30 all select east.
                vector.setDirection(0);
                newDirection = 1;
            }

            // Only a sector change resets the animations. A heading that stays in the same sector
            // keeps the animation running.
            if (currentDirection != newDirection)
            {
                reset();
                currentDirection = newDirection;
                currentAnimation = animations[newDirection];
            }
        }
    }

    /**
     * Creates a copy of this instance.
     * 
     * @return a copy of this instance
     */
    public FourWayMotion copy()
    {
        FourWayMotion newMotion = new FourWayMotion();
        newMotion.vector = this.vector.copy();
        newMotion.currentDirection = currentDirection;
        
        newMotion.animations = new Animation[this.animations.length];
        for (int i = 0; i < this.animations.length; i++)
        {
            Animation animation = this.animations[i].copy();
            newMotion.animations[i] = animation;
        }

        // Uses the copied animations, falling back to east when no direction has been set.
        newMotion.currentAnimation = newMotion.animations[currentDirection == -1 ? ANIMATION_EAST : currentDirection];
        
        return newMotion;
    }
}
