package org.drarevex.game.map.wrapping;

import org.drarevex.game.sprites.Sprite;

/**
 * Map Wrapping implementation that will just stop a Sprite that is attempting to move passed a border.
 * 
 *
 */

public class NoMapWrapping extends MapWrapping
{

    public NoMapWrapping(final int xLow, final int xHigh, final int yLow, final int yHigh)
    {
        super(xLow, xHigh, yLow, yHigh);
    }

    /**
     * See {@link MapWrapping#doWrapping(Sprite)}
     */
    @Override
    public Sprite doWrapping(final Sprite sprite)
    {
        // Each axis is clamped to its inclusive bounds separately, so a sprite past a corner ends
        // exactly on that corner. Example: bounds 0..100 on both axes, (120, -5) becomes (100, 0).
        if (sprite.getLocation().y < yLow)
        { // TOP
            sprite.updateLocation(sprite.getLocation().x, yLow);
        }
        else if (sprite.getLocation().y > yHigh)
        { // BOTTOM
            sprite.updateLocation(sprite.getLocation().x, yHigh);
        }
        if (sprite.getLocation().x < xLow)
        { // LEFT
            sprite.updateLocation(xLow, sprite.getLocation().y);
        }
        else if (sprite.getLocation().x > xHigh)
        { // RIGHT
            sprite.updateLocation(xHigh, sprite.getLocation().y);
        }

        return sprite;
    }

}
