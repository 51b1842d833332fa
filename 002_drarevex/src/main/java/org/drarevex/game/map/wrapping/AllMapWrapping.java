/*
 * Moves a sprite that has crossed a border to the opposite side by shifting it one full span:
 * xHigh - xLow horizontally or yHigh - yLow vertically. The spans are cached in xMove and yMove,
 * so the constructor and every bound setter recompute them.
 */
package org.drarevex.game.map.wrapping;

import org.drarevex.game.sprites.Sprite;

/**
 * Map Wrapping implementation with always wraps Sprites that have moved passed a border.
 *
 *
 */
public class AllMapWrapping extends MapWrapping
{
    /**
     * Cached horizontal span. It must be refreshed whenever xLow or xHigh changes, or wrapping
     * uses a stale distance.
     */
    protected int xMove = 0;
    protected int yMove = 0;

    public AllMapWrapping(final int xLow, final int xHigh, final int yLow, final int yHigh)
    {
        super(xLow, xHigh, yLow, yHigh);
        updateXMove();
        updateYMove();
    }

    public int getxHigh()
    {
        return xHigh;
    }

    public int getxLow()
    {
        return xLow;
    }

    public int getyHigh()
    {
        return yHigh;
    }

    public int getyLow()
    {
        return yLow;
    }

    public void setxHigh(final int xHigh)
    {
        this.xHigh = xHigh;
        updateXMove();
    }

    public void setxLow(final int xLow)
    {
        this.xLow = xLow;
        updateXMove();
    }

    public void setyHigh(final int yHigh)
    {
        this.yHigh = yHigh;
        updateYMove();
    }

    public void setyLow(final int yLow)
    {
        this.yLow = yLow;
        updateYMove();
    }

    /**
     * See {@link MapWrapping#doWrapping(Sprite)}
     */
    @Override
    public Sprite doWrapping(Sprite sprite)
    {
        // The vertical axis is checked before the horizontal one, and each axis is checked on its
        // own, so a sprite past a corner moves on both axes. With yLow 0 and yHigh 600, y = -10
        // becomes 590 and y = 610 becomes 10. A y equal to a bound is left alone because the
        // comparisons are strict.
        if (sprite.getLocation().y < yLow)
        { // TOP
            sprite.updateLocation(sprite.getLocation().x, sprite.getLocation().y + yMove);
        }
        else if (sprite.getLocation().y > yHigh)
        { // BOTTOM
            sprite.updateLocation(sprite.getLocation().x, sprite.getLocation().y - yMove);
        }
        if (sprite.getLocation().x < xLow)
        { // LEFT
            sprite.updateLocation(sprite.getLocation().x + xMove, sprite.getLocation().y);
        }
        else if (sprite.getLocation().x > xHigh)
        { // RIGHT
            sprite.updateLocation(sprite.getLocation().x - xMove, sprite.getLocation().y);
        }

        return sprite;
    }

    private void updateXMove()
    {
        xMove = xHigh - xLow;
    }

    private void updateYMove()
    {
        yMove = yHigh - yLow;
    }
}
