package org.drarevex.game.map;

import java.util.Collection;

import org.drarevex.game.sprites.Sprite;

/**
 *
 * Contract for maps that use layers like basic or tile based maps.
 *
 */
public interface LayeredMapRender {

    /**
     * Gets a collection of sprites at the specified layer
     * @param layer to pull the sprites from
     * @return sprites at specified layer
     */
    public Collection<Sprite> getSprites(int layer);

    /**
     * List of all sprites that are on the layers
     * @return layered sprite list
     */
    public LayeredSpriteList getLayeredSprites();

    /**
     * List of all tiles are on the layers
     * @return layered sprite list
     */
    public LayeredSpriteList getLayeredTiles();

    /**
     * Gets the maximum sprite height for the visible sprites on the map.
     * @return
     */
    public int getMaxSpriteHeight();

    /**
     * Gets the maximum sprite width for the visible sprites on the map.
     * @return
     */
    public int getMaxSpriteWidth();
}
