package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.TileMapRender;
import org.drarevex.game.sprites.Sprite;

/**
 * Renders the entire TileMap in its entirety with no scrolling.
 *
 */
public class StaticTileMapRenderer extends TileMapRenderer {

    /**
     * Uses the TileMap that was defined during initialization to determine the
     * width and height of the resulting render.
     *
     * @param map
     */
    public StaticTileMapRenderer(GameMap map) {
        super(map);
    }

    /**
     * Renders a static TileMap with no scrolling.
     *
     * @param graphics
     */
    @Override
    public void draw(Graphics2D graphics) {
        // Offsets are zero throughout, so the map starts at the screen's top-left corner. Only
        // columns are limited to the screen, and every row is drawn.
        renderBackground(graphics, 0, 0, screenWidth, screenHeight);
        // Get the current player location.
        int playerY = mapSize.getYTileFromPixels(map.getPlayer().getYLocation());
        int playerZ = map.getPlayer().getLocation().getLayer();

        // Draw only the visible portion of the screen..
        int firstTileX = mapSize.getXTileFromPixels(0);
        // Columns run from pixel 0 up to the screen's column count plus one, inclusive. Until
        // setScreenSize runs, screenWidth is the map's own pixel width.
        int lastTileX = firstTileX + mapSize.getXTileFromPixels(screenWidth) + 1;

        // Process each z layer.
        for (int z = 0; z < map.getMapSize().getDepth(); z++) {

            // Cycle through each top-down row of the data with MapElements and Sprites.
            for (int y = 0; y < map.getMapSize().getHeight(); y++) {

                // Draw the MapElements (Decorations).
                drawDecorRow(firstTileX, lastTileX, y, z, graphics);

                // Draw the Sprites
                Iterator<Sprite> i = ((TileMapRender) map).getSprites(z, y).iterator();
                while (i.hasNext()) {
                    Sprite sprite = i.next();
                    sprite.draw(graphics, 0, 0);
                }

                // Draw the player if we are at the correct tile.
                if (y == playerY && z == playerZ) {
                    // The player is drawn after its row's sprites in its own layer, so it covers
                    // them. If playerY lies outside the map's rows, it is never drawn.
                    map.getPlayer().draw(graphics, 0, 0);
                }

            }
        }

        // Draw any additional components we are using like HUDs.
        renderGameComponents(graphics);

    }

    /**
     * Draw a complete row of MapElements from left to right.
     *
     * @param firstTileX
     * @param lastTileX
     * @param y
     * @param graphics
     */
    private void drawDecorRow(int firstTileX, int lastTileX, int y, int z, Graphics2D graphics) {
        // Draw the MapElements.
        for (int x = firstTileX; x <= lastTileX; x++) {
            MapElement mapElement = map.getTile(x, y, z);
            if (mapElement != null && !mapElement.isPlaceHolder()) {
                // Placeholder cells and empty cells are skipped, and only real elements draw their
                // decor.
                mapElement.getDecor().draw(graphics, 0, 0);
            }
        }
    }
}
