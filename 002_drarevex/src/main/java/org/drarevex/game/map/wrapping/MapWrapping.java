package org.drarevex.game.map.wrapping;

import org.drarevex.game.sprites.Sprite;

/**
 * This is the base class for various types of map wrappings.
 * 
 * 
 */

public abstract class MapWrapping
{
    /**
     * Subclasses treat the bounds as inclusive, so a coordinate equal to a bound counts as inside.
     * Low is never checked against high.
     */
    protected int xLow = 0;
    protected int xHigh = 0;
    protected int yLow = 0;
    protected int yHigh = 0;

    public MapWrapping(int xLow, int xHigh, int yLow, int yHigh)
    {
        this.xLow = xLow;
        this.xHigh = xHigh;
        this.yLow = yLow;
        this.yHigh = yHigh;
    }

    /**
     * Updates the passed sprite with the applied wrapping logic.
     * 
     * @param sprite
     * @return the wrapped sprite
     */
    public abstract Sprite doWrapping(Sprite sprite);
}
