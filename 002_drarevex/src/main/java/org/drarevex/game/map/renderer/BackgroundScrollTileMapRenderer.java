package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.TileMapRender;
import org.drarevex.game.sprites.Sprite;

/**
 * As the location of the player changes, the background scrolls with the
 * player.
 */
public class BackgroundScrollTileMapRenderer extends ScrollTileMapRenderer {

    public BackgroundScrollTileMapRenderer(GameMap map) {
        super(map);
    }

    public BackgroundScrollTileMapRenderer(int mapWidth, int mapHeight, GameMap map) {
        super(mapWidth, mapHeight, map);
    }

    /**
     * Renders a TileMap with the screen scrolling around the player as defined
     * by the TileMap.getPlayer() location.
     *
     * @param graphics
     */
    @Override
    public void draw(Graphics2D graphics) {
        final Sprite player = map.getPlayer();
        // Offsets are zero or negative while the map is wider than the screen. Decor, sprites and
        // the player are all shifted by them.
        final int xOffset = getXOffset(player, mapWidth);
        final int yOffset = getYOffset(player, mapHeight);
        renderBackground(graphics, xOffset, yOffset, screenWidth, screenHeight);
        
        // Get the current player location.
        int playerY = mapSize.getYTileFromPixels(player.getYLocation());
        int playerZ = map.getPlayer().getLocation().getLayer();
        
        // Draw only the visible portion of the screen..
        int firstTileX = mapSize.getXTileFromPixels(-xOffset) - 1;
        // With the inclusive loop in drawDecorRow, this spans the screen's column count plus one
        // extra column on each side.
        int lastTileX = firstTileX + mapSize.getXTileFromPixels(screenWidth) + 1;
        
        // Process each z layer.
        for (int z = 0; z < map.getMapSize().getDepth(); z++) {

        // Cycle through each top-down row of the data with MapElements and Sprites.
            for (int y = 0; y < map.getMapSize().getHeight(); y++) {

                // Draw the MapElements (back to front).
                drawDecorRow(firstTileX, lastTileX, y, z, graphics);

                // Draw the Sprites .
                Iterator<Sprite> i = ((TileMapRender) map).getSprites(z, y).iterator();
                // A row's sprites are drawn after that row's decor, and rows run top to bottom, so
                // lower rows paint over higher ones within a layer.
                while (i.hasNext()) {
                    final Sprite sprite = i.next();
                    sprite.draw(graphics, xOffset, yOffset);
                }

                // Draw the player if we are at the correct tile.
                if (y == playerY && z == playerZ) {
                    // The player comes after the sprites of its own row and layer, so it covers
                    // them. If playerY lies outside the map's rows, the player is never drawn.
                    player.draw(graphics, xOffset, yOffset);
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
                // The offsets are recomputed for every tile from the player's location. They match
                // the values in draw only while the player does not move during the frame.
                mapElement.getDecor().draw(graphics, getXOffset(map.getPlayer(), mapWidth), getYOffset(map.getPlayer(), mapHeight));
            }
        }
    }

    /**
     * Gets the current offset of the X axis.
     *
     * @return current X offset.
     */
    private int getXOffset(Sprite player, int mapWidth) {
        // Get the current player position, shifted by one grid width.
        final int xPlayerPixelLocation = (int) Math.round(player.getXLocation()) + map.getMapSize().getGridWidth();

        // Get the relative offset to the left to where the player is positioned.
        int xOffset = (screenWidth / 2) - xPlayerPixelLocation;

        // Make sure we are not scrolling passed the left of the world.
        xOffset = Math.min(xOffset, 0);

        // Make sure we are not scrolling passed the right of the world.
        xOffset = Math.max(xOffset, screenWidth - mapWidth);

        // Example: screen 800, player x 1000, grid 32 gives 400 - 1032 = -632. That value is kept
        // when mapWidth is 1600, since the floor is -800. The max runs last, so a map narrower
        // than the screen yields the positive gap, not 0.
        return xOffset;

    }

    /**
     * Gets the current offset of the Y axis.
     *
     * @return current Y offset.
     */
    private int getYOffset(Sprite player, int mapHeight) {
        // Get the current player position, shifted by one grid height.
        final int yPlayerPixelLocation = (int) Math.round(player.getYLocation()) + map.getMapSize().getGridHeight();

        // Get the relative offset upwards to where the player is positioned.
        int yOffset = (screenHeight / 2) - yPlayerPixelLocation;

        // Make sure we are not scrolling passed the top of the world.
        yOffset = Math.min(yOffset, 0);

        // Make sure we are not scrolling passed the bottom of the world.
        yOffset = Math.max(yOffset, screenHeight - mapHeight);

        // Clamped the same way as X. The bottom bound is applied last and wins when the map is
        // shorter than the screen.
        return yOffset;
    }

}
