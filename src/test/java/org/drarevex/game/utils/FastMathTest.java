package org.drarevex.game.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FastMathTest {

    @Test
    void anglesAndTrigMatchMath() {
        // GameVector reads atan2DegLookup as degrees from -180 to 180
        assertEquals(0f, FastMath.atan2DegLookup(0, 1), 1e-4f);
        // Arguments go y then x, as with Math.atan2, so 1,0 points along y at 90.
        assertEquals(90f, FastMath.atan2DegLookup(1, 0), 1e-4f);
        // The negative x axis gives 180, not -180.
        assertEquals(180f, FastMath.atan2DegLookup(0, -1), 1e-4f);
        assertEquals(-45f, FastMath.atan2DegLookup(-1, 1), 1e-4f);
        // the movement code gives radians to the sine and cosine helpers, negative and past a full turn too
        for (double radians = -10; radians < 10; radians += 0.37) {
            // The lookup versions are held to 1e-5 and the fast ones to 1e-9. The 0.37 step lands
            // between table points.
            assertEquals(Math.sin(radians), FastMath.sinLookup(radians), 1e-5, "sinLookup " + radians);
            assertEquals(Math.cos(radians), FastMath.cosLookup(radians), 1e-5, "cosLookup " + radians);
            assertEquals(Math.sin(radians), FastMath.fastSin(radians), 1e-9, "fastSin " + radians);
            assertEquals(Math.cos(radians), FastMath.fastCos(radians), 1e-9, "fastCos " + radians);
        }
    }

    @Test
    void fastFloorRoundsNegativePixelsDownToTheTileBefore() {
        // MapSize turns pixels into tiles with fastFloor
        assertEquals(-1, FastMath.fastFloor(-0.5f));
        assertEquals(-2, FastMath.fastFloor(-2f));
        assertEquals(2, FastMath.fastFloor(2.99f));
    }
}
