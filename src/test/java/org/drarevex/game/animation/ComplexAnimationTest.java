/*
 * Checks that a ComplexAnimation plays its parts one after another, each for its whole duration,
 * and wraps back to the first part. Here walk lasts 200 ms (two 100 ms frames) and jump lasts 50
 * ms, so the total is 250.
 */
package org.drarevex.game.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComplexAnimationTest {

    private static Image image() {
        return new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    }

    @Test
    void runsEachPartForItsTotalDurationThenStartsAgain() {
        Image first = image(), second = image(), third = image();
        LoopedAnimation walk = new LoopedAnimation(first, 100);
        walk.addFrame(second, 100);
        LoopedAnimation jump = new LoopedAnimation(third, 50);
        ComplexAnimation animation = new ComplexAnimation(List.<Animation>of(walk, jump));
        assertEquals(250, animation.getTotalDuration());

        // 150 ms is inside walk's second frame; 199 still is, and 200 starts jump.
        animation.update(150);
        assertSame(second, animation.getImage());
        animation.update(49);
        assertSame(second, animation.getImage());
        animation.update(1);
        assertSame(third, animation.getImage());
        // At 250 ms the cycle wraps to walk's first frame.
        animation.update(50);
        assertSame(first, animation.getImage());
        // one long step passes whole parts and lands in the right frame
        animation.update(360);
        // 360 ms past the start is 360 mod 250 = 110, which is inside walk's second frame.
        assertSame(second, animation.getImage());
    }
}
