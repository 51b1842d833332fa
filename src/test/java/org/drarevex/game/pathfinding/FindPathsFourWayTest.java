/*
 * Uses Decor tiles as blocked cells and asks FindPathsFourWay for paths with both the A* and the
 * breadth-first strategy. Each step is decoded from its string key with LocationUtils and checked
 * to be one tile from the one before it. The steps must stay off the wall and end at the target. A
 * second map, a corridor with one side stub, checks getNodeLinkIfOnSamePath on each side of its
 * only junction.
 */
package org.drarevex.game.pathfinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.game.utils.LocationUtils;
import org.junit.jupiter.api.Test;

class FindPathsFourWayTest {

    /** A 10 x 8 map (not square) with a wall at x 5 from y 0 to 5: the way round is at y 6 and 7. */
    static TileMap walledMap() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        for (int y = 0; y <= 5; y++) {
            map.addTile(new Decor(new SpriteSize(32, 32)), new GameLocation(5, y, 0));
        }
        return map;
    }

    @Test
    void aStarAndBreadthFirstFindTheStepsAroundTheWall() {
        TileMap map = walledMap();
        for (PathFinding pathFinding : new PathFinding[]{new PathFindingAStar(), new PathFindingBreathFirst()}) {
            FindPathsFourWay paths = new FindPathsFourWay(map.getTiles(), map.getMapSize(), pathFinding);
            // The keys are strings of the int location key, so each one is parsed and then split
            // into x and y.
            List<String> keys = paths.getPathKeysToTarget(2, 2, 8, 2);
            String name = pathFinding.getClass().getSimpleName() + " " + keys;

            assertFalse(keys.isEmpty(), name);
            int lastX = 2, lastY = 2;
            boolean roundTheWall = false;
            for (String key : keys) {
                int location = Integer.parseInt(key);
                int x = LocationUtils.getXFromLocationKey(location);
                int y = LocationUtils.getYFromLocationKey(location);
                // lastX and lastY start at the start tile 2,2, so the first key must already be
                // one step away. The list therefore holds the steps and not the start tile.
                assertEquals(1, Math.abs(x - lastX) + Math.abs(y - lastY), "one tile a step: " + name);
                assertFalse(x == 5 && y <= 5, "through the wall: " + name);
                // A step at x 5 can only be in the gap at y 6 or 7, and the path from 2,2 to 8,2
                // must cross that column.
                roundTheWall |= x == 5;
                lastX = x;
                lastY = y;
            }
            assertTrue(roundTheWall && lastX == 8 && lastY == 2, name);
        }
    }

    @Test
    void aPointInADeadEndAndAPointElsewhereAreNotOnTheSamePath() {
        // a corridor along y 3 with a stub down at x 2: the junction 2,3 is the only node, every arm a dead end
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 8; y++) {
                // Only row y 3 and the cells 2,4 and 2,5 stay open; every other cell gets a Decor.
                if (y != 3 && !(x == 2 && y > 3 && y < 6)) {
                    map.addTile(new Decor(new SpriteSize(32, 32)), new GameLocation(x, y, 0));
                }
            }
        }
        FindPathsFourWay paths = new FindPathsFourWay(map.getTiles(), map.getMapSize(), new PathFindingAStar());
        // 0,3 lies on the west arm and 9,3 on the east arm, on opposite sides of the junction 2,3,
        // so no link is returned.
        assertEquals(null, paths.getNodeLinkIfOnSamePath(0, 3, 9, 3));
        // 9,3 and 4,3 both lie on the east arm, so a link comes back, and it covers 4,3.
        assertTrue(paths.getNodeLinkIfOnSamePath(9, 3, 4, 3).isOnPath(4, 3));
    }
}
