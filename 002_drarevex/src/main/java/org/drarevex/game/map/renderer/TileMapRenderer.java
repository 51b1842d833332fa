/*
 * Base for tile-based renderers. It sets the screen size to the whole map in pixels, so the full
 * map is drawn until setScreenSize is called.
 */
package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;

import org.drarevex.game.map.GameMap;

/**
 * Basic definition for all TileMap related renderers.
 *
 */
public abstract class TileMapRenderer extends BaseMapRenderer {

    public TileMapRenderer(GameMap map) {
        super(map);
        this.screenWidth = map.getMapSize().getXPixelFromTile(map.getMapSize().getWidth());
        this.screenHeight = map.getMapSize().getYPixelFromTile(map.getMapSize().getHeight());
    }

    @Override
    public abstract void draw(Graphics2D graphics);
}
