/*
 * Runs each test against both classes named PathFindingToTile4Movement, the one in this package
 * and the one in toTile, built from the same arguments. A hunter given either movement, with
 * FindPathsFourWay over the map's tiles and A* search, must reach the tile of a target actor. It
 * goes round the end of a wall in one test, and along a corridor after the target has jumped
 * further on in the other.
 */
package org.drarevex.game.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.drarevex.game.collision.Simple2DCollisionDetection;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.pathfinding.FindPathsFourWay;
import org.drarevex.game.pathfinding.PathFindingAStar;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class PathFindingToTile4MovementTest {

    @Test
    void hunterWalksRoundTheWallToTheTargetTile() {
        follow(false);
        follow(true); // the toTile package's copy
    }

    @Test
    void hunterFollowsATargetThatMovedOnBeforeTheHunterReachedItsTile() {
        for (boolean toTileCopy : new boolean[]{false, true}) {
            // a corridor along y 3 with a stub down at x 2; the hunter at the junction 2,3, the target at 5,3
            TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
            for (int x = 0; x < 10; x++) {
                for (int y = 0; y < 8; y++) {
                    // Every tile gets a decor except row 3, and x 2 at rows 4 and 5.
                    if (y != 3 && !(x == 2 && y < 6 && y > 3)) {
                        map.addTile(new Decor(new SpriteSize(32, 32)), new GameLocation(x, y, 0));
                    }
                }
            }
            BaseActor target = new BaseActor(new SpriteSize(32, 32));
            map.addSprite(target, new GameLocation(5, 3, 0));
            BaseActor hunter = new BaseActor(new SpriteSize(32, 32));
            hunt(map, hunter, target, toTileCopy);
            map.addSprite(hunter, new GameLocation(2, 3, 0));
            // One update while the target still stands at 5,3.
            map.update(10);
            // The target jumps straight to tile 7, x 224.
            target.getLocation().setX(7 * 32);
            // 2000 ms at 0.1 is up to 200 pixels; 2,3 to 7,3 is 160.
            for (int i = 0; i < 200; i++) {
                map.update(10);
            }
            assertEquals(7 * 32, hunter.getXLocation(), 1e-9, "toTile copy " + toTileCopy);
            assertEquals(3 * 32, hunter.getYLocation(), 1e-9, "toTile copy " + toTileCopy);
        }
    }

    private static void follow(boolean toTileCopy) {
        // a 10 x 8 map with a solid wall at x 5 from y 0 to 5; the hunter at 2,2, the target at 8,2
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        // Rows 6 and 7 are left open below the wall's end.
        for (int y = 0; y <= 5; y++) {
            map.addTile(new Decor(new SpriteSize(32, 32)), new GameLocation(5, y, 0));
        }
        new Simple2DCollisionDetection(map);
        BaseActor target = new BaseActor(new SpriteSize(32, 32));
        map.addSprite(target, new GameLocation(8, 2, 0));
        BaseActor hunter = new BaseActor(new SpriteSize(32, 32));
        hunt(map, hunter, target, toTileCopy);
        map.addSprite(hunter, new GameLocation(2, 2, 0));

        double lowest = 0;
        // Stops once the hunter stands on 256,64, the target's tile 8,2, or after 1000 updates.
        for (int i = 0; i < 1000 && !(hunter.getXLocation() == 256 && hunter.getYLocation() == 64); i++) {
            map.update(10);
            // Y grows downward, so this is the furthest south the hunter got.
            lowest = Math.max(lowest, hunter.getYLocation());
        }
        assertEquals(256, hunter.getXLocation(), 1e-9, "toTile copy " + toTileCopy);
        assertEquals(64, hunter.getYLocation(), 1e-9, "toTile copy " + toTileCopy);
        // 192 is row 6, the first row clear of the wall; the shortest way round is 4 tiles down, 6
        // across and 4 up, 448 pixels, about 448 updates.
        assertTrue(lowest >= 6 * 32, "round the wall's end, toTile copy " + toTileCopy);
    }

    /** Gives the hunter a path-finding movement (of either copy) towards the target. */
    private static void hunt(TileMap map, BaseActor hunter, BaseActor target, boolean toTileCopy) {
        FindPathsFourWay paths = new FindPathsFourWay(map.getTiles(), map.getMapSize(), new PathFindingAStar());
        // Both classes take the same constructor arguments and get the same speed.
        if (toTileCopy) {
            org.drarevex.game.movement.toTile.PathFindingToTile4Movement movement =
                    new org.drarevex.game.movement.toTile.PathFindingToTile4Movement(hunter, map.getMapSize(), paths, target);
            movement.setSpeed(0.1);
            hunter.setMovement(movement);
        } else {
            PathFindingToTile4Movement movement = new PathFindingToTile4Movement(hunter, map.getMapSize(), paths, target);
            movement.setSpeed(0.1);
            hunter.setMovement(movement);
        }
    }
}
