/*
 * Checks that a location key made from x and y, parsed back to an int, gives the same x and y,
 * negative values and extremes included.
 */
package org.drarevex.game.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class LocationUtilsTest {

    @Test
    void parsedKeyGivesBackXAndYNegativesIncluded() {
        // 32767 and -32768 are the ends of the signed 16-bit range, and the key must hold them at
        // those ends too.
        int[][] tiles = {{0, 0}, {5, 7}, {1000, 3}, {-1, 0}, {0, -1}, {-5, -9}, {32767, -32768}};
        for (int[] tile : tiles) {
            int key = Integer.parseInt(LocationUtils.getLocationKey(tile[0], tile[1]));
            assertEquals(tile[0], LocationUtils.getXFromLocationKey(key), "x of " + tile[0] + "," + tile[1]);
            assertEquals(tile[1], LocationUtils.getYFromLocationKey(key), "y of " + tile[0] + "," + tile[1]);
        }
        // The key depends on order, so x and y swapped give a different key.
        assertNotEquals(LocationUtils.getLocationKey(1, 2), LocationUtils.getLocationKey(2, 1));
    }
}
