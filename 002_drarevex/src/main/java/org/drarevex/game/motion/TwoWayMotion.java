/*
 * Chooses between a right-facing and a left-facing animation by splitting the circle at 90 and 270
 * degrees. update forwards the vector's direction to setDirection and then advances the current
 * animation. A change of side resets both animations. The right animation plays until the first
 * valid direction arrives.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Allows a Sprite's Animation to change based on the Sprite's direction. This motion type supports 2 direction (location) and direction (angle). Sprites that use this motion type will generally move side to side like a platformer Sprite.
 * 
 *
 */
public class TwoWayMotion implements Motion
{
    private static final int ANIMATION_RIGHT = 0;
    private static final int ANIMATION_LEFT = 1;

    private GameVector vector = new GameVector();
    private Animation[] animations = new Animation[2];
    /**
     * -1 means no side has been chosen yet, so the first valid direction always triggers a reset
     * and switch.
     */
    private int currentDirection = -1;
    private Animation currentAnimation = null;

    public TwoWayMotion(Animation rightAnimation, Animation leftAnimation)
    {
        this.animations[ANIMATION_RIGHT] = rightAnimation;
        this.animations[ANIMATION_LEFT] = leftAnimation;
        currentAnimation = rightAnimation;
    }

    /**
     * Copies the first two entries, where index 0 is right and index 1 is left.
     */
    public TwoWayMotion(Animation[] animations)
    {
        this.animations[ANIMATION_RIGHT] = animations[ANIMATION_RIGHT];
        this.animations[ANIMATION_LEFT] = animations[ANIMATION_LEFT];

        currentAnimation = this.animations[ANIMATION_RIGHT];
    }

    protected TwoWayMotion()
    {
    }

    public Animation[] getAnimations()
    {
        return this.animations;
    }

    public Image getImage()
    {
        return this.currentAnimation.getImage();
    }

    public void draw(Graphics2D graphics, int x, int y)
    {
        this.currentAnimation.draw(graphics, x, y);
    }

    /**
     * Resets both animations, whichever one is showing.
     */
    public void reset()
    {
        animations[0].reset();
        animations[1].reset();
    }

    public void setGameVector(GameVector vector)
    {
        this.setDirection(vector.getDirection());
    }

    public void update(long elapseTime, GameVector gameVector)
    {
        setGameVector(gameVector);
        currentAnimation.update(elapseTime);
    }

    public void setDirection(float direction)
    {
        // -1 leaves the current side unchanged.
        if (direction != -1)
        {
            int newDirection = 0;

			/*
			 * Directions: 
			 * Right = 0 
			 * Left = 1
			 */
            if (direction >= 90 && direction < 270)
            {
                // Angles from 90 up to but not including 270 point left. So 90 selects left, while
                // 89.9 and 270 select right. Angles outside 0 to 360, such as -100 or 400, also
                // select right.
                this.vector.setDirection(180);
                newDirection = 1;
            }
            else
            {
                this.vector.setDirection(0);
                newDirection = 0;
            }

            // Staying on the same side keeps the animation playing without a reset.
            if (currentDirection != newDirection)
            {
                this.reset();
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
    public TwoWayMotion copy()
    {
        TwoWayMotion newMotion = new TwoWayMotion();
        newMotion.vector = this.vector.copy();
        newMotion.currentDirection = currentDirection;

        // Fills the length-two array that the field initializer created. Each animation is copied
        // so the copy advances independently.
        for (int i = 0; i < this.animations.length; i++)
        {
            Animation animation = this.animations[i].copy();
            newMotion.animations[i] = animation;
        }

        // Falls back to the right animation when no side has been set.
        newMotion.currentAnimation = newMotion.animations[currentDirection == -1 ? ANIMATION_RIGHT : currentDirection];

        return newMotion;
    }

}
