/*
 * Checks that a StaticAnimation is drawn at the given location shifted by its offsets. The red 4x4
 * image with offsets 1, 2 drawn at 5, 5 covers x 6 to 9 and y 7 to 10, so the test checks both
 * inner corners and the pixels just outside them.
 */
package org.drarevex.game.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class StaticAnimationTest {

    @Test
    void drawsItsImageAtTheLocationPlusItsOffsets() {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        ig.setColor(Color.RED);
        ig.fillRect(0, 0, 4, 4);
        ig.dispose();
        StaticAnimation animation = new StaticAnimation(image);
        animation.setOffsets(1, 2);
        // A long update must leave the image unchanged.
        animation.update(1000);

        BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        animation.draw(canvas.createGraphics(), 5, 5);
        assertEquals(Color.RED.getRGB(), canvas.getRGB(6, 7));
        assertEquals(Color.RED.getRGB(), canvas.getRGB(9, 10));
        assertEquals(0, canvas.getRGB(5, 6));
        assertEquals(0, canvas.getRGB(10, 11));
    }
}
