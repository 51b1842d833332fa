/*
 * Plays one animation and ignores any heading. setGameVector and setDirection do nothing, and
 * update only advances the animation by the elapsed time.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.movement.GameVector;

/**
 * Motion impl that plays one animation and ignores any direction or vector changes.
 * 
 *
 */
public class StaticMotion implements Motion
{
    /**
     * A one-element array built by the public constructor. getAnimations hands out this field
     * itself.
     */
    private Animation[] animation;

    public StaticMotion(Animation animation)
    {
        this.animation = new Animation[1];
        this.animation[0] = animation;
    }

    /**
     * Leaves the array null. copy fills it immediately afterwards.
     */
    protected StaticMotion()
    {
    }

    public Animation[] getAnimations()
    {
        return this.animation;
    }

    public Image getImage()
    {
        return this.animation[0].getImage();
    }

    public void draw(Graphics2D graphics, int x, int y)
    {
        this.animation[0].draw(graphics, x, y);
    }

    public void reset()
    {
        animation[0].reset();
    }

    public void setGameVector(GameVector vector)
    {
        // NO-OP
    }

    public void update(long elapseTime, GameVector gameVector)
    {
        animation[0].update(elapseTime);
    }

    public void setDirection(float direction)
    {
        // NO-OP
    }

    /**
     * Creates a copy of this instance.
     * 
     * @return a copy of this instance
     */
    public StaticMotion copy()
    {
        StaticMotion newMotion = new StaticMotion();
        newMotion.animation = new Animation[this.animation.length];
        // Copies each animation so the copy's frames advance independently of this instance.
        for (int i = 0; i < this.animation.length; i++)
        {
            newMotion.animation[i] = this.animation[i].copy();
        }

        return newMotion;
    }
}
