package org.drarevex.game.animation.imageFx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.StaticAnimation;
import org.junit.jupiter.api.Test;

class ImageEffectTest {

    private static final Color[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Draws a 4x4 image of red, green / blue, yellow quarters through the effect at 10,10. */
    private static BufferedImage drawAt10(ImageEffect effect) {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        for (int i = 0; i < 4; i++) {
            ig.setColor(QUARTERS[i]);
            ig.fillRect(i % 2 * 2, i / 2 * 2, 2, 2);
        }
        ig.dispose();
        StaticAnimation animation = new StaticAnimation(image);
        animation.setImageEffect(effect);
        BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        animation.draw(canvas.createGraphics(), 10, 10);
        return canvas;
    }

    /** Asserts the quarters drawn at 10,10, top left first, and nothing left of or above them. */
    private static void assertQuarters(BufferedImage canvas, Color... quarters) {
        for (int i = 0; i < 4; i++) {
            assertEquals(quarters[i].getRGB(), canvas.getRGB(10 + i % 2 * 2, 10 + i / 2 * 2), "quarter " + i);
        }
        assertEquals(0, canvas.getRGB(9, 10));
        assertEquals(0, canvas.getRGB(10, 9));
    }

    @Test
    void flipDrawsTheMirroredImageAtItsLocation() {
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.VERTICAL)), Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.HORIZONTAL)), Color.BLUE, Color.YELLOW, Color.RED, Color.GREEN);
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.BOTH)), Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED);
    }

    @Test
    void rotateDrawsTheTurnedImageAtItsLocation() {
        assertQuarters(drawAt10(new RotateImage(90)), Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
    }
}
