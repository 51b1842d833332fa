/*
 * Picks one of eight directional animations from a heading angle and keeps it playing until the
 * heading moves into a different 45-degree sector. update passes the vector's direction to
 * setDirection, which snaps the angle into a sector and switches animation on a sector change,
 * resetting all eight animations first. update then advances only the current animation. The east
 * animation is shown until the first valid direction arrives.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Allows a Sprite's Animation to change based on the Sprite's direction. This motion type supports 8 direction (location) and direction (angle) changes.
 * 
 *
 */
public class CardinalMotion implements Motion
{
    private static final int ANIMATION_NORTH = 0;
    private static final int ANIMATION_NORTH_EAST = 1;
    private static final int ANIMATION_EAST = 2;
    private static final int ANIMATION_SOUTH_EAST = 3;
    private static final int ANIMATION_SOUTH = 4;
    private static final int ANIMATION_SOUTH_WEST = 5;
    private static final int ANIMATION_WEST = 6;
    private static final int ANIMATION_NORTH_WEST = 7;

    private GameVector vector = new GameVector();
    /**
     * Indexed by the ANIMATION_ constants, which number the headings clockwise from north.
     */
    private Animation[] animations = new Animation[8];
    /**
     * -1 means no direction has been applied yet. It differs from every index, so the first valid
     * setDirection always resets and switches.
     */
    private int currentDirection = -1;
    private Animation currentAnimation = null;

    public CardinalMotion(Animation north_Animation, Animation east_Animation, Animation south_Animation,
                          Animation west_Animation, Animation north_East_Animation, Animation south_East_Animation,
                          Animation south_West_Animation, Animation north_West_Animation)
    {
        animations[ANIMATION_NORTH] = north_Animation;
        animations[ANIMATION_EAST] = east_Animation;
        animations[ANIMATION_SOUTH] = south_Animation;
        animations[ANIMATION_WEST] = west_Animation;

        animations[ANIMATION_NORTH_EAST] = north_East_Animation;
        animations[ANIMATION_SOUTH_EAST] = south_East_Animation;
        animations[ANIMATION_SOUTH_WEST] = south_West_Animation;
        animations[ANIMATION_NORTH_WEST] = north_West_Animation;

        currentAnimation = animations[ANIMATION_EAST];
    }

    /**
     * Copies the first eight entries by index into this motion's own array. The passed array must
     * hold at least eight animations in ANIMATION_ order.
     */
    public CardinalMotion(Animation[] animations)
    {
        this.animations[ANIMATION_NORTH] = animations[ANIMATION_NORTH];
        this.animations[ANIMATION_EAST] = animations[ANIMATION_EAST];
        this.animations[ANIMATION_SOUTH] = animations[ANIMATION_SOUTH];
        this.animations[ANIMATION_WEST] = animations[ANIMATION_WEST];

        this.animations[ANIMATION_NORTH_EAST] = animations[ANIMATION_NORTH_EAST];
        this.animations[ANIMATION_SOUTH_EAST] = animations[ANIMATION_SOUTH_EAST];
        this.animations[ANIMATION_SOUTH_WEST] = animations[ANIMATION_SOUTH_WEST];
        this.animations[ANIMATION_NORTH_WEST] = animations[ANIMATION_NORTH_WEST];

        currentAnimation = this.animations[ANIMATION_EAST];
    }

    protected CardinalMotion()
    {
    }

    /**
     * Returns the internal array itself, so changes made through it affect this motion.
     */
    public Animation[] getAnimations()
    {
        return this.animations;
    }

    /**
     * Resets all eight animations, not only the current one, so any later switch starts the new
     * animation from its beginning.
     */
    public void reset()
    {
        animations[ANIMATION_NORTH].reset();
        animations[ANIMATION_EAST].reset();
        animations[ANIMATION_SOUTH].reset();
        animations[ANIMATION_WEST].reset();
        animations[ANIMATION_NORTH_EAST].reset();
        animations[ANIMATION_SOUTH_EAST].reset();
        animations[ANIMATION_SOUTH_WEST].reset();
        animations[ANIMATION_NORTH_WEST].reset();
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

    public void setGameVector(GameVector vector)
    {
        setDirection(vector.getDirection());
    }

    public void setDirection(float direction)
    {
        // A direction of -1 leaves the current sector and animation unchanged.
        if (direction != -1)
        {
            int newDirection = 0;

			/*
             * Directions: 
			 * North = 0 
			 * North-East = 1
			 * East = 2
			 * South-East = 3
			 * South = 4
			 * South-West = 5
			 * West = 6
			 * North-West = 7
			 */
            if (direction >= 22.5 && direction < 67.5)
            {
                // Each sector spans 45 degrees centred on a multiple of 45. In these screen angles
                // 90 maps to the south animation, so 100 degrees snaps to 90 and selects index 4.
                vector.setDirection(45);
                newDirection = 3;
            }
            else if (direction >= 67.5 && direction < 112.5)
            {
                vector.setDirection(90);
                newDirection = 4;
            }
            else if (direction >= 112.5 && direction < 157.5)
            {
                vector.setDirection(135);
                newDirection = 5;
            }
            else if (direction >= 157.5 && direction < 202.5)
            {
                vector.setDirection(180);
                newDirection = 6;
            }
            else if (direction >= 202.5 && direction < 247.5)
            {
                vector.setDirection(225);
                newDirection = 7;
            }
            else if (direction >= 247.5 && direction < 292.5)
            {
                vector.setDirection(270);
                newDirection = 0;
            }
            else if (direction >= 292.5 && direction < 337.5)
            {
                vector.setDirection(315);
                newDirection = 1;
            }
            else
            {
                // Catches every angle not matched above: 337.5 up to 360, 0 up to 22.5, negative
                // angles, and angles of 360 or more. For example, 350 and 400 both select east.
                vector.setDirection(0);
                newDirection = 2;
            }

            // A heading that stays in the same sector keeps the current animation running without
            // a reset.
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
    public CardinalMotion copy()
    {
        // The protected constructor leaves a fresh length-eight array, which is replaced below.
        CardinalMotion newMotion = new CardinalMotion();
        newMotion.vector = vector.copy();
        newMotion.currentDirection = currentDirection;

        newMotion.animations = new Animation[animations.length];
        for (int i = 0; i < animations.length; i++)
        {
            // Each animation is copied so the two motions advance independently.
            Animation animation = animations[i].copy();
            newMotion.animations[i] = animation;
        }

        // Takes the current animation from the copied array, falling back to east when no
        // direction has been set, as the public constructors do.
        newMotion.currentAnimation = newMotion.animations[currentDirection == -1 ? ANIMATION_EAST : currentDirection];

        return newMotion;
    }
}
