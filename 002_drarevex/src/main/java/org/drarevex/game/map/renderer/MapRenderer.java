package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;

/**
 * Defines what methods are required to render a map TileMap to the specified
 * Graphics object.
 *
 *
 */
public interface MapRenderer {

    /**
     * Draws the TileMap to the specified Graphics2D instance.
     * @param graphics the specified Graphics2D instance.
     */
    public void draw(final Graphics2D graphics);

    /**
     * Set the current working screen resolution.
     * @param width screen width
     * @param height screen height
     */
    public void setScreenSize(int width, int height);
    
}
