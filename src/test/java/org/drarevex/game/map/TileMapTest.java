/*
 * Builds small TileMaps and checks what their drawing and updates do: layers painted by a
 * renderer, a key-moved player stopped by a wall on its own layer, the placeholder a two-layer
 * decor leaves on its second layer, removed and departing sprites, and sections copied in at an
 * offset.
 */
package org.drarevex.game.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.collision.Simple2DCollisionDetection;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.motion.SingleMotion;
import org.drarevex.game.movement.FourKeyMovement;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.SimpleMovement;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.NullDecor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class TileMapTest {

    /**
     * Fills the whole image with one colour, so any pixel of a drawn tile shows that colour.
     */
    static StaticAnimation square(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return new StaticAnimation(image);
    }

    static Decor decor(Color color, int width) {
        // Always 32 high; a width of 64 makes the decor span two tiles across.
        return new Decor(square(color, width, 32), new SpriteSize(width, 32));
    }

    @Test
    void rendererDrawsTheLayersAndAKeyMovedPlayerStopsAtAWallOfItsOwnLayer() {
        // 10 x 8 tiles of 32 pixels: a floor on layer 0, a wall at 5,2 and the player at 2,2 on layer 1
        TileMap map = new TileMap(new MapSize(10, 8, 2, 32, 32, 1));
        // Kept in no variable; the map is drawn afterwards only through map.draw.
        new StaticTileMapRenderer(map);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 8; y++) {
                map.addTile(decor(Color.GRAY, 32), new GameLocation(x, y, 0));
            }
        }
        map.addTile(decor(Color.RED, 32), new GameLocation(5, 2, 1));
        BaseActor player = new BaseActor(new SpriteSize(32, 32));
        player.setMotion(new SingleMotion(square(Color.BLUE, 32, 32)));
        FourKeyMovement keys = new FourKeyMovement(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT);
        keys.setSpeed(0.1);
        player.setMovement(keys);
        map.setPlayer(player, new GameLocation(2, 2, 1));
        new Simple2DCollisionDetection(map);
        map.setScreenSize(320, 256);

        BufferedImage screen = new BufferedImage(320, 256, BufferedImage.TYPE_INT_RGB);
        map.draw(screen.createGraphics());
        // 5,250 lies in tile 0,7, which has only floor.
        assertEquals(Color.GRAY.getRGB(), screen.getRGB(5, 250));
        // 165,69 lies in tile 5,2, where the red wall covers the floor.
        assertEquals(Color.RED.getRGB(), screen.getRGB(165, 69));
        // 69,69 lies in tile 2,2, the player's.
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(69, 69));

        // the right key (wired to the map's actions by setPlayer) held for 3 s:
        // the floor below does not stop the player, the wall beside does
        keys.getKeyDirectionActions()[2].getInputAction().activate();
        // Index 2 is the third key handed to the constructor, VK_RIGHT; 300 updates of 10 ms at
        // 0.1 could carry the player 300 pixels.
        for (int i = 0; i < 300; i++) {
            map.update(10);
        }
        // The wall's left edge is 5 x 32 = 160, so a 32-wide player stops at 128, having started
        // at 64.
        assertEquals(128, player.getXLocation(), 1e-9);
        assertEquals(64, player.getYLocation(), 1e-9);
    }

    @Test
    void aTwoLayerDecorKeepsItsTileAndSpritesRemovedOrLeavingTheMapLeaveTheirRows() {
        TileMap map = new TileMap(new MapSize(10, 8, 2, 32, 32, 1));
        Decor tall = map.addTile(new Decor(square(Color.RED, 32, 32), new SpriteSize(32, 32, 2)), new GameLocation(3, 3, 0));
        assertEquals(tall, map.getTile(3, 3, 0).getDecor());
        // The decor's depth of 2 puts a placeholder at the same x and y on layer 1.
        assertTrue(map.getTile(3, 3, 1).isPlaceHolder());

        BaseActor removed = new BaseActor(new SpriteSize(32, 32));
        map.addSprite(removed, new GameLocation(1, 1, 0));
        removed.setRemoveFromMap(true);
        BaseActor leaving = new BaseActor(new SpriteSize(32, 32));
        leaving.setMovement(new SimpleMovement(new GameVector(0.0, 0.1)));
        map.addSprite(leaving, new GameLocation(1, 7, 0));
        // one pixel down each update, past the bottom edge of a map without wrapping
        for (int i = 0; i < 40; i++) {
            map.update(10);
        }
        assertFalse(map.getSprites(0, 1).contains(removed));
        // Starts at 7 x 32 = 224 and moves 40 pixels to 264, beyond the map's 256-pixel height.
        assertEquals(264, leaving.getYLocation(), 1e-6);
    }

    @Test
    void sectionTilesLandAtTheOffsetWithoutTheirPlaceholdersAndEmptyTilesAreNull() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        TileSection section = new TileSection(new MapSize(3, 2, 32, 32));
        section.addTile(decor(Color.RED, 32), new GameLocation(0, 0));
        // 64 wide, so it covers section tiles 1,1 and 2,1.
        section.addTile(decor(Color.GREEN, 64), new GameLocation(1, 1));
        // Offset 4,4 moves section tile 0,0 to 4,4, tile 1,1 to 5,5 and tile 2,1 to 6,5.
        map.addSection(section, new GameLocation(4, 4, 0));

        assertFalse(map.getTile(4, 4, 0).isPlaceHolder());
        assertFalse(map.getTile(5, 5, 0).getDecor() instanceof NullDecor, "the section's placeholder is not added over it");
        // 6,5 is covered by the wide decor on 5,5.
        assertTrue(map.getTile(6, 5, 0).isPlaceHolder());
        // 5,4 is section tile 1,0, which holds nothing, so getTile gives null.
        assertNull(map.getTile(5, 4, 0));
    }
}
