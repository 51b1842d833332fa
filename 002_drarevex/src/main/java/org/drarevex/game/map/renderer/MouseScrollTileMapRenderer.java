/*
 * Draws a tile map that the user pans by holding a chosen mouse button or key and moving the
 * mouse, rather than following the player. Input callbacks only record whether scrolling is active
 * and add up mouse movement. Each draw call folds that movement into the stored offsets, clamps
 * them to the map and draws only the tiles in view. Scroll limits are computed once, on the first
 * draw, from the screen size set by then. Layers are drawn bottom to top, and within each layer
 * row by row, so later rows paint over earlier ones.
 */
package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMouseListener;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.TileMapRender;
import org.drarevex.game.sprites.Sprite;

/**
 * Provides the ability scroll the background based on mouse movement.
 *
 */
public class MouseScrollTileMapRenderer extends ScrollTileMapRenderer implements InputMouseListener, InputListener {

    /**
     * True while the scroll button or key is held; mouse movement is only counted while it is set.
     */
    private boolean scrollActive = false;
    private SCROLL_TYPE scrollType;
    /**
     * Mouse movement summed since the last draw; setCurrentScrollOffsets consumes it and sets it
     * back to zero.
     */
    private int updateScrollXOffset;
    private int updateScrollYOffset;
    /**
     * Current pan in pixels, kept between minXOffset and 0 after each draw; a negative value
     * shifts the map left.
     */
    private int scrollXOffset = 0;
    private int scrollYOffset = 0;
    /**
     * Visible tile counts; they start as the full map size and are replaced by screen-sized counts
     * in validate.
     */
    private int maxXTiles;
    private int maxYTiles;
    /**
     * Most negative offset allowed, set in validate so the last map column or row can reach the
     * screen edge but not pass it.
     */
    private int minXOffset;
    private int minYOffset;
    /**
     * When false, the background stays fixed at 0,0 while tiles and sprites scroll.
     */
    private boolean scrollBackground = false;
    /**
     * Forces validate on the first draw; nothing sets it back to true, so a later setScreenSize
     * call does not recompute the limits.
     */
    private boolean invalid = true;

    public MouseScrollTileMapRenderer(GameMap map, SCROLL_TYPE scrollType) {
        super(map);
        init(scrollType);
    }

    public MouseScrollTileMapRenderer(int mapWidth, int mapHeight, GameMap map, SCROLL_TYPE scrollType) {
        super(mapWidth, mapHeight, map);
        init(scrollType);
    }

    public MouseScrollTileMapRenderer(GameMap map, SCROLL_TYPE scrollType, boolean scrollBackGround) {
        super(map);
        init(scrollType);
        scrollBackground = scrollBackGround;
    }

    public MouseScrollTileMapRenderer(int mapWidth, int mapHeight, GameMap map, SCROLL_TYPE scrollType, boolean scrollBackGround) {
        super(mapWidth, mapHeight, map);
        init(scrollType);
        scrollBackground = scrollBackGround;
    }

    @Override
    public void addInputAction(InputAction inputAction) {
    }

    /**
     * Renders a TileMap and we mouse scroll the screen for the player.
     *
     * @param graphics
     */
    @Override
    public void draw(Graphics2D graphics) {
        // Deferred to the first draw so the limits use the screen size set before it.
        if (invalid) {
            validate();
        }
        // Applies the movement collected since the last frame before anything is drawn, so every
        // element in this frame uses the same offsets.
        setCurrentScrollOffsets();
        if (scrollBackground) {
            renderBackground(graphics, scrollXOffset, scrollYOffset, screenWidth, screenHeight);
        } else {
            renderBackground(graphics, 0, 0, screenWidth, screenHeight);
        }

        // Get the current player location.
        int playerY = mapSize.getYTileFromPixels(map.getPlayer().getYLocation());
        int playerZ = map.getPlayer().getLocation().getLayer();
        // Draw only the visible portion of the screen..
        int firstTileY = mapSize.getYTileFromPixels(-scrollYOffset);
        // One extra row covers a partly visible tile, but never past the map edge. Example: map
        // height 40, maxYTiles 15. firstTileY 10 gives rows 10 to 25; firstTileY 25 gives rows 25
        // to 39.
        int lastTileY = firstTileY + maxYTiles;
        if (lastTileY < mapSize.getHeight()) {
            lastTileY++;
        }
        int firstTileX = mapSize.getXTileFromPixels(-scrollXOffset);
        // Columns use the same bound; both loops treat the upper bound as exclusive.
        int lastTileX = firstTileX + maxXTiles;
        if (lastTileX < mapSize.getWidth()) {
            lastTileX++;
        }

        // Process each z layer.
        for (int z = 0; z < map.getMapSize().getDepth(); z++) {

            // Cycle through each top-down row of the data with MapElements and Sprites.
            for (int y = firstTileY; y < lastTileY; y++) {

                // Draw the MapElements.
                for (int x = firstTileX; x < lastTileX; x++) {
                    // Null and placeholder tiles are skipped.
                    MapElement mapElement = map.getTile(x, y, z);
                    if (mapElement != null && !mapElement.isPlaceHolder()) {
                        mapElement.getDecor().draw(graphics, scrollXOffset, scrollYOffset);
                    }
                }

                // Draw the Sprites
                Iterator<Sprite> i = ((TileMapRender) map).getSprites(z, y).iterator();
                while (i.hasNext()) {
                    final Sprite sprite = i.next();

                    sprite.draw(graphics, scrollXOffset, scrollYOffset);

                }

                // Draw the player if we are at the correct tile.
                if (y == playerY && z == playerZ) {
                    // The player is drawn after the sprites of its own row and layer. It is not
                    // drawn at all when its row is outside the visible range.
                    map.getPlayer().draw(graphics, scrollXOffset, scrollYOffset);
                }
            }
        }

        // Draw any additional components we are using like HUDs.
        renderGameComponents(graphics);

    }

    @Override
    public int[] getInputActionIds() {
        // No action ids are requested here; key input arrives through the listener wired in
        // setKeyScroll.
        return new int[]{};
    }

    public int getScrollXOffset() {
        return scrollXOffset;
    }

    public int getScrollYOffset() {
        return scrollYOffset;
    }

    @Override
    public void notifyListener(InputAction inputAction) {
        // Only the action whose id equals the scroll type's key code counts. Releasing it stops
        // scrolling and drops movement that has not been applied yet.
        if (scrollType != null && scrollType.getKeyCode() == inputAction.getId()) {
            if (inputAction.isActive()) {
                scrollActive = true;
            } else {
                scrollActive = false;
                updateScrollXOffset = 0;
                updateScrollYOffset = 0;
            }
        }
    }

    @Override
    public void notifyListener(InputMouseAction ima) {
        // A press or release of the matching button switches scrolling on or off. A button release
        // keeps movement already collected, and the next draw still applies it.
        if (scrollType != null) {
            if (scrollType.getName().equals(ima.getName())) {
                if (ima.isActive()) {
                    scrollActive = true;
                } else {
                    scrollActive = false;
                }
            }

            // Movement adds up over several events between frames; moves of 3 and 4 pixels in X
            // give an update of 7.
            if (scrollActive && InputMonitor.Mouse.MOVE_ANY.getName().equals(ima.getName())) {
                updateScrollXOffset += ima.getAmountX();
                updateScrollYOffset += ima.getAmountY();
            }
        }
    }

    /**
     * scrollType must be non-null, because the switch in setMouseScroll throws a
     * NullPointerException on null. The tile counts set here last only until validate runs.
     */
    private void init(SCROLL_TYPE scrollType) {
        setMouseScroll(scrollType);
        setKeyScroll(scrollType);
        maxXTiles = mapSize.getWidth();
        maxYTiles = mapSize.getHeight();
    }

    /**
     * Button scrolling takes place during mouse move events. This method will
     * update the scrollXOffset and scrollYOffset based off of the mouse X and Y
     * movement gathered in updateScrollXOffset and updateScrollYOffset.
     */
    private void setCurrentScrollOffsets() {
        // Check y orientation. 
        scrollYOffset += updateScrollYOffset;
        // Clamped to the range minYOffset to 0. Example: an offset of -100 plus an update of 150
        // gives 50, which becomes 0, so the top of the map stays at the screen edge.
        if (scrollYOffset < minYOffset) {
            scrollYOffset = minYOffset;
        }
        if (scrollYOffset > 0) {
            scrollYOffset = 0;
        }

        // Check x orientation.
        scrollXOffset += updateScrollXOffset;
        if (scrollXOffset < minXOffset) {
            scrollXOffset = minXOffset;
        }
        if (scrollXOffset > 0) {
            scrollXOffset = 0;
        }

        // Prep for next cycle.
        updateScrollXOffset = 0;
        updateScrollYOffset = 0;
    }

    private void setKeyScroll(SCROLL_TYPE scrollType) {
        // Button-based types keep the int default key code of 0 and are wired under that id.
        map.getActions().wireInputListener(scrollType.getKeyCode(), this);
    }

    private void setMouseScroll(SCROLL_TYPE scrollType) {
        this.scrollType = scrollType;
        // Mouse movement is always wired; CONTROL and EDGES wire no button listener.
        map.getActions().wireInputMouseListener(InputMonitor.Mouse.MOVE_ANY, this);
        switch (scrollType) {
            case BUTTON1:
                map.getActions().wireInputMouseListener(InputMonitor.Mouse.BUTTON_1, this);
                break;
            case BUTTON2:
                map.getActions().wireInputMouseListener(InputMonitor.Mouse.BUTTON_2, this);
                break;
            case BUTTON3:
                map.getActions().wireInputMouseListener(InputMonitor.Mouse.BUTTON_3, this);
                break;
        }
    }

    private void validate() {
        // Example in tiles: a map 50 wide on a screen that fits 20 gives x = 30. minXOffset is
        // then minus the pixel position of column 30, so the view stops with columns 30 to 49
        // visible. A screen wider than the map caps maxXTiles at 50, which gives x = 0.
        maxXTiles = mapSize.getXTileFromPixels(screenWidth);
        if (maxXTiles > mapSize.getWidth()) {
            maxXTiles = mapSize.getWidth();
        }
        int x = mapSize.getWidth() - maxXTiles;
        minXOffset = -mapSize.getXPixelFromTile(x);
        maxYTiles = mapSize.getYTileFromPixels(screenHeight);
        if (maxYTiles > mapSize.getHeight()) {
            maxYTiles = mapSize.getHeight();
        }
        int y = mapSize.getHeight() - maxYTiles;
        minYOffset = -mapSize.getYPixelFromTile(y);
        invalid = false;
    }

    /**
     * Button types take the name of the matching mouse button and keep key code 0. CONTROL has a
     * key code and an empty name. EDGES has only an empty name.
     */
    public enum SCROLL_TYPE {

        BUTTON1(InputMonitor.Mouse.BUTTON_1.getName()),
        BUTTON2(InputMonitor.Mouse.BUTTON_2.getName()),
        BUTTON3(InputMonitor.Mouse.BUTTON_3.getName()),
        CONTROL(17),
        EDGES("");

        private String name;
        private int keyCode;

        private SCROLL_TYPE(String name) {
            this.name = name;
        }

        private SCROLL_TYPE(int keyCode) {
            name = "";
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public String getName() {
            return name;
        }
    }
}
