/*
 * Checks that LoopedAnimation shows each frame for its own time and wraps around. The frames last
 * 100, 200 and 300 ms, so a cycle is 600 ms.
 */
package org.drarevex.game.animation;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class LoopedAnimationTest {

    private static Image image() {
        return new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    }

    @Test
    void showsEachFrameForItsTimeAndStartsAgain() {
        Image first = image(), second = image(), third = image();
        LoopedAnimation animation = new LoopedAnimation(first, 100);
        animation.addFrame(second, 200);
        animation.addFrame(third, 300);

        // 99 ms is still the first frame; at 100 the second frame starts.
        animation.update(99);
        assertSame(first, animation.getImage());
        animation.update(1);
        assertSame(second, animation.getImage());
        // 299 ms is the end of the second frame; at 300 the third frame starts.
        animation.update(199);
        assertSame(second, animation.getImage());
        animation.update(1);
        assertSame(third, animation.getImage());
        // At 600 ms the cycle wraps to the first frame, and 100 ms later the second frame begins
        // again.
        animation.update(300);
        assertSame(first, animation.getImage());
        animation.update(100);
        assertSame(second, animation.getImage());
    }
}
