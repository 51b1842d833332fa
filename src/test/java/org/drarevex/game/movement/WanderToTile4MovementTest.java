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

    private static BaseActor wanderer(TileMap map) {
        BaseActor actor = new BaseActor(new SpriteSize(32, 32));
        WanderToTile4Movement movement = new WanderToTile4Movement(map.getMapSize(), actor,
                new FindPathsFourWay(map.getTiles(), map.getMapSize(), new PathFindingBreathFirst()));
        movement.setSpeed(0.1);
        actor.setMovement(movement);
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
        BaseActor actor = wanderer(map);
        map.addSprite(actor, new GameLocation(2, 2, 0));

        Set<String> tiles = new HashSet<String>();
        for (int i = 0; i < 2000; i++) {
            map.update(10);
            double x = actor.getXLocation(), y = actor.getYLocation();
            String at = x + "," + y;
            assertTrue(x % 32 == 0 || y % 32 == 0, "between two tiles of a row or column at " + at);
            assertTrue(x >= 0 && x <= 288 && y >= 0 && y <= 224, "on the map at " + at);
            assertTrue(x <= 128 || x >= 192 || y >= 192, "off the wall at " + at);
            tiles.add((int) x / 32 + "," + (int) y / 32);
        }
        assertTrue(tiles.size() > 5, "wandered over " + tiles);
    }

    @Test
    void aCopiedActorWandersByItselfAndTheOriginalStaysWhereItIs() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        new Simple2DCollisionDetection(map);
        BaseActor actor = wanderer(map);
        BaseActor copy = actor.copy();
        map.addSprite(copy, new GameLocation(2, 2, 0));

        for (int i = 0; i < 200; i++) {
            map.update(10);
        }
        assertTrue(copy.getXLocation() != 64 || copy.getYLocation() != 64, "the copy moved");
        assertEquals(0, actor.getXLocation());
        assertEquals(0, actor.getYLocation());
    }
}
