/*
 * Runs WanderToTile4Movement, from this package and from its toTile counterpart, over small
 * TileMaps and checks each position the actor takes. The wanderer helper gives a 32 x 32 actor a
 * movement at speed 0.1 that plans breadth-first four-way paths over the map's tiles.
 */
package org.drarevex.game.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.drarevex.game.collision.Simple2DCollisionDetection;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.pathfinding.FindPathsFourWay;
import org.drarevex.game.pathfinding.PathFindingBreathFirst;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class WanderToTile4MovementTest {

    /** An actor with a wander movement of either copy. */
    private static BaseActor wanderer(TileMap map, boolean toTileCopy) {
        BaseActor actor = new BaseActor(new SpriteSize(32, 32));
        FindPathsFourWay paths = new FindPathsFourWay(map.getTiles(), map.getMapSize(), new PathFindingBreathFirst());
        if (toTileCopy) {
            org.drarevex.game.movement.toTile.WanderToTile4Movement movement =
                    new org.drarevex.game.movement.toTile.WanderToTile4Movement(map.getMapSize(), actor, paths);
            movement.setSpeed(0.1);
            actor.setMovement(movement);
        } else {
            WanderToTile4Movement movement = new WanderToTile4Movement(map.getMapSize(), actor, paths);
            movement.setSpeed(0.1);
            actor.setMovement(movement);
        }
        return actor;
    }

    @Test
    void actorWandersFromTileToTileAlongRowsAndColumnsOfOpenTiles() {
        // a 10 x 8 map with a solid wall at x 5 from y 0 to 5
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        for (int y = 0; y <= 5; y++) {
            map.addTile(new Decor(new SpriteSize(32, 32)), new GameLocation(5, y, 0));
        }
        new Simple2DCollisionDetection(map);
        BaseActor actor = wanderer(map, false);
        map.addSprite(actor, new GameLocation(2, 2, 0));

        Set<String> tiles = new HashSet<String>();
        for (int i = 0; i < 2000; i++) {
            map.update(10);
            double x = actor.getXLocation(), y = actor.getYLocation();
            String at = x + "," + y;
            // A whole multiple of 32 in x or in y means the actor lies along a tile row or column
            // and is not cutting across diagonally.
            assertTrue(x % 32 == 0 || y % 32 == 0, "between two tiles of a row or column at " + at);
            // 288 and 224 are the top-left pixels of the last column and the last row, 9 * 32 and
            // 7 * 32.
            assertTrue(x >= 0 && x <= 288 && y >= 0 && y <= 224, "on the map at " + at);
            // A 32 wide actor overlaps the wall's x range only when x is between 128 and 192, and
            // overlaps its rows only while y is below 192.
            assertTrue(x <= 128 || x >= 192 || y >= 192, "off the wall at " + at);
            // Integer division names the tile that holds the actor's top-left corner.
            tiles.add((int) x / 32 + "," + (int) y / 32);
        }
        assertTrue(tiles.size() > 5, "wandered over " + tiles);
    }

    @Test
    void aCopiedActorWandersByItselfAndTheOriginalStaysWhereItIs() {
        for (boolean toTileCopy : new boolean[] {false, true}) {
            TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
            new Simple2DCollisionDetection(map);
            BaseActor actor = wanderer(map, toTileCopy);
            // Only the copy is added to the map, and the original stays off it.
            BaseActor copy = actor.copy();
            map.addSprite(copy, new GameLocation(2, 2, 0));

            for (int i = 0; i < 200; i++) {
                map.update(10);
            }
            // The copy started at tile 2, 2, which is pixel 64, 64.
            assertTrue(copy.getXLocation() != 64 || copy.getYLocation() != 64, "the copy moved, toTile copy " + toTileCopy);
            assertEquals(0, actor.getXLocation(), "toTile copy " + toTileCopy);
            assertEquals(0, actor.getYLocation(), "toTile copy " + toTileCopy);
        }
    }
}
