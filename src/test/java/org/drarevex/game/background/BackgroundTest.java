/*
 * Checks which columns of a background image a TileMap draws onto a 320 x 240 screen as the map
 * scrolls or as time passes. The ruler helper writes each column's own x into its pixels. rulerXAt
 * draws the whole map and reads that x back at one screen column, so each test can assert which
 * background or tile column lands where.
 */
package org.drarevex.game.background;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.LoopedAnimation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.BackgroundScrollTileMapRenderer;
import org.drarevex.game.map.renderer.ScrollTileMapRenderer;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

/** Backgrounds drawn behind a map on a 320 x 240 screen. */
class BackgroundTest {

    /** An image whose pixels hold their own x in the red and green bands, and 0x80 in the blue band. */
    private static StaticAnimation ruler(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red holds the low eight bits of x and green holds the rest, so widths past 255
                // still decode: for x 599 that is red 87 and green 2, and 87 + 2 * 256 = 599. Blue
                // 0x80 marks the pixel as ruler.
                image.setRGB(x, y, (x & 0xff) << 16 | (x >> 8) << 8 | 0x80);
            }
        }
        return new StaticAnimation(image);
    }

    /** The ruler x that the map draws at the screen x, or -1 where no ruler is drawn. */
    private static int rulerXAt(GameMap map, int screenX) {
        // A new TYPE_INT_RGB image starts all black, so any column the map leaves undrawn has blue
        // 0 and reads as -1.
        BufferedImage screen = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        map.draw(g);
        g.dispose();
        // Row 5 lies inside every ruler drawn here, including the 32 pixel tall tile at the top of
        // the map.
        int pixel = screen.getRGB(screenX, 5);
        return (pixel & 0xff) == 0x80 ? (pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) * 256 : -1;
    }

    @Test
    void parallaxBackgroundMovesSlowerThanTheMapAndCoversTheScreenToTheMapsEdge() {
        // a 1280 pixel wide map, a 600 pixel wide background
        TileMap map = new TileMap(new MapSize(40, 10, 32, 32));
        new ScrollTileMapRenderer(map);
        ParallaxBackground background = new ParallaxBackground(ruler(600, 240));
        background.setParallaxOffset(ParallaxOffset.getParallaxOffset(ParallaxOffset.CENTER));
        map.setBackground(background);
        BaseActor player = new BaseActor(new SpriteSize(16, 16));
        map.setPlayer(player, new GameLocation(1, 5));
        map.setScreenSize(320, 240);

        // the map scrolls 608 pixels to keep the player in the middle
        player.getLocation().x = 800;
        map.update(16);
        int scrolled = rulerXAt(map, 0);
        // A value above zero at screen column 0 means the background moved, and a value below half
        // of the map's 608 means it moved slower than the map.
        assertTrue(scrolled > 0 && scrolled < 608 / 2, "background scrolled " + scrolled);
        // At 1264 the 16 pixel player's right edge meets the 1280 pixel map's right edge, so the
        // map is scrolled as far as it goes.
        player.getLocation().x = 1264;
        map.update(16);
        assertEquals(599, rulerXAt(map, 319), "the background's right edge at the screen's");
    }

    @Test
    void offsetAmountParallaxMovesWithThePlayerAndTheTilesScrollWithIt() {
        TileMap map = new TileMap(new MapSize(40, 10, 32, 32));
        new BackgroundScrollTileMapRenderer(map);
        ParallaxBackground background = new ParallaxBackground(ruler(600, 240));
        background.setParallaxOffset(ParallaxOffset.getParallaxOffset(ParallaxOffset.INTEGER));
        map.setBackground(background);
        // Tile 21 starts at map x 21 * 32 = 672, and its own ruler lets the test tell its pixels
        // from the background's.
        map.addTile(new Decor(ruler(32, 32), new SpriteSize(32, 32)), new GameLocation(21, 0));
        map.setPlayer(new BaseActor(new SpriteSize(16, 16)), new GameLocation(20, 0));
        map.setScreenSize(320, 240);
        map.update(16);

        assertTrue(rulerXAt(map, 0) > 0, "the background moved");
        // the map scrolls 512 pixels: the tile right of the player's is drawn at 160
        assertEquals(5, rulerXAt(map, 165));
    }

    @Test
    void scrollBackgroundScrollsByItsVectorAroundAndOneWithoutAVectorStandsStill() {
        TileMap map = new TileMap(new MapSize(10, 8, 32, 32));
        new StaticTileMapRenderer(map);
        // A vector of 0.1 along x, over 50 updates of 10, adds up to 0.1 * 500 = 50.
        map.setBackground(new ScrollBackground(ruler(400, 240), new GameVector(0.1, 0)));
        map.setScreenSize(320, 240);
        for (int i = 0; i < 50; i++) {
            map.update(10);
        }
        // 50 pixels to the right: its last 50 columns come round on the left
        assertEquals(350, rulerXAt(map, 0));
        assertEquals(0, rulerXAt(map, 50));

        // Built without a vector, the replacement stays at column 0 even after an update.
        map.setBackground(new ScrollBackground(ruler(400, 240)));
        map.update(16);
        assertEquals(0, rulerXAt(map, 0));
    }

    @Test
    void scrollBackgroundPlaysItsAnimation() {
        BufferedImage first = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        BufferedImage second = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        // Both frames last 100, so an update of exactly 100 moves to the second frame.
        LoopedAnimation animation = new LoopedAnimation(first, 100);
        animation.addFrame(second, 100);
        ScrollBackground background = new ScrollBackground(animation, new GameVector(0.1, 0));

        background.update(100);
        // assertSame checks for the very image object passed to addFrame, not an equal one.
        assertSame(second, animation.getImage());
    }
}
