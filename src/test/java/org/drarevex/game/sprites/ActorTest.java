/*
 * Puts actors on a small TileMap and drives them with map.update. A SimpleMovement actor moves
 * under collision detection against a solid tile and the map's edges, and must bounce off both. A
 * FourKeyMovement actor has its four keys set one at a time and moves only while an InputAction is
 * active.
 */
package org.drarevex.game.sprites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.collision.Simple2DCollisionDetection;
import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.movement.FourKeyMovement;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.SimpleMovement;
import org.junit.jupiter.api.Test;

class ActorTest {

    /**
     * Fills a square image with one colour and wraps it as a StaticAnimation, which gives the
     * Decor tile a visible image.
     */
    private static StaticAnimation square(Color color, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        return new StaticAnimation(image);
    }

    @Test
    void movementMovesTheActorOnUpdateAndSolidTilesStopIt() {
        // 6 x 4 tiles of 16 pixels, a solid tile at 3,1; the map's edges stop the actor too,
        // and the movement bounces off what stops it
        TileMap map = new TileMap(new MapSize(6, 4, 1, 16, 16, 1));
        // The detection is made with the map before the tile and the player are added.
        new Simple2DCollisionDetection(map);
        map.addTile(new Decor(square(Color.GRAY, 16), new SpriteSize(16, 16)), new GameLocation(3, 1, 0));
        BaseActor actor = new BaseActor(new SpriteSize(16, 16));
        // 0.1 and 0.07 are pixels a millisecond on x and y.
        SimpleMovement movement = new SimpleMovement(new GameVector(0.1, 0.07));
        actor.setMovement(movement);
        map.setPlayer(actor, new GameLocation(0, 0, 0));

        map.update(10);
        // One update of 10 ms moves the actor 0.1 * 10 = 1.0 and 0.07 * 10 = 0.7 from 0,0.
        assertEquals(1.0, actor.getXLocation(), 1e-9);
        assertEquals(0.7, actor.getYLocation(), 1e-9);
        // Tile 3,1 with 16-pixel tiles covers pixels 48 to 64 across and 16 to 32 down.
        BoundingBox tile = new BoundingBox(48, 16, 64, 32);
        boolean bouncedX = false, bouncedY = false;
        for (int i = 0; i < 300; i++) {
            map.update(10);
            double x = actor.getXLocation(), y = actor.getYLocation();
            // the collision works on whole pixels: less than one may overlap
            assertTrue(x > -1 && x < 81 && y > -1 && y < 49, "in the map at " + x + "," + y);
            assertTrue(!actor.getBounds().intersects(tile), "off the tile at " + x + "," + y);
            // A bounce turns the vector's sign, so a negative magnitude shows the actor was turned
            // back at least once on that axis.
            bouncedX |= movement.getGameVector().getXMagnitude() < 0;
            bouncedY |= movement.getGameVector().getYMagnitude() < 0;
        }
        assertTrue(bouncedX && bouncedY);
    }

    @Test
    void keyMovementWithItsKeysSetOneByOneMovesTheActorWhileAKeyIsDown() {
        TileMap map = new TileMap(new MapSize(6, 4, 1, 16, 16, 1));
        BaseActor actor = new BaseActor(new SpriteSize(16, 16));
        FourKeyMovement movement = new FourKeyMovement();
        movement.setKeyDirectionAction(0, KeyEvent.VK_W, GameVector.NORTH);
        movement.setKeyDirectionAction(1, KeyEvent.VK_S, GameVector.SOUTH);
        movement.setKeyDirectionAction(2, KeyEvent.VK_D, GameVector.EAST);
        movement.setKeyDirectionAction(3, KeyEvent.VK_A, GameVector.WEST);
        movement.setSpeed(0.1);
        actor.setMovement(movement);
        map.setPlayer(actor, new GameLocation(1, 1, 0));

        // Before any key is down the update leaves the actor at 16,16, tile 1,1.
        map.update(10);
        // Index 2 is the slot set with VK_D and EAST above.
        InputAction right = movement.getKeyDirectionActions()[2].getInputAction();
        right.activate();
        map.update(10);
        assertEquals(KeyEvent.VK_D, right.getId());
        // With the key held, 10 ms at 0.1 pixels a millisecond moves the actor from 16 to 17.
        assertEquals(17, actor.getXLocation(), 1e-9);
    }
}
