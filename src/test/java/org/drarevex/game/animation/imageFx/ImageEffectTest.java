/*
 * Draws a 4x4 image of four coloured 2x2 quarters through each image effect at 10, 10 on a 20x20
 * canvas. It then checks the colour of each drawn quarter, or a pixel or alpha, to show how the
 * effect moved or recoloured the image.
 */
package org.drarevex.game.animation.imageFx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.images.ImageOpFX;
import org.junit.jupiter.api.Test;

class ImageEffectTest {

    /**
     * Top left, top right, bottom left, bottom right.
     */
    private static final Color[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Draws a 4x4 image of red, green / blue, yellow quarters through the effect at 10,10. */
    private static BufferedImage drawAt10(ImageEffect effect) {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        for (int i = 0; i < 4; i++) {
            ig.setColor(QUARTERS[i]);
            // i % 2 picks the column and i / 2 the row: i = 2 gives x 0, y 2, the blue bottom-left
            // quarter.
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
            // Samples the top-left pixel of each 2x2 quarter.
            assertEquals(quarters[i].getRGB(), canvas.getRGB(10 + i % 2 * 2, 10 + i / 2 * 2), "quarter " + i);
        }
        assertEquals(0, canvas.getRGB(9, 10));
        assertEquals(0, canvas.getRGB(10, 9));
    }

    @Test
    void flipDrawsTheMirroredImageAtItsLocation() {
        // VERTICAL swaps the left and right quarters, HORIZONTAL swaps top and bottom, and BOTH
        // does both.
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.VERTICAL)), Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.HORIZONTAL)), Color.BLUE, Color.YELLOW, Color.RED, Color.GREEN);
        assertQuarters(drawAt10(new FlipImage(FlipImage.FLIP.BOTH)), Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED);
    }

    @Test
    void rotateDrawsTheTurnedImageAtItsLocation() {
        // The colours moved one place clockwise: blue from the bottom left is now at the top left.
        assertQuarters(drawAt10(new RotateImage(90)), Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
    }

    @Test
    void colourEffectsChangeTheDrawnColoursAndKeepTheAlpha() {
        // Each colour becomes its RGB complement: red gives cyan and blue gives yellow.
        assertQuarters(drawAt10(new InvertImage()), Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.BLUE);
        int translucent = drawAt10(new TranslucentImage(0.5f)).getRGB(10, 10);
        // Half opacity gives an alpha near 0x80 (within 1), while the RGB bands stay red.
        assertEquals(0x80, translucent >>> 24, 1);
        assertEquals(Color.RED.getRGB() & 0xffffff, translucent & 0xffffff);
        // the first frame is drawn as it is, the next brightens the blue band and lessens the others
        ColorizeImage colorize = new ColorizeImage(1.0, ImageOpFX.ColorChanel.BLUE);
        drawAt10(colorize);
        assertEquals(new Color(231, 0, 64).getRGB(), drawAt10(colorize).getRGB(10, 10));
    }

    @Test
    void scaleDrawsTheImageGrownAboutItsCentre() {
        // Doubled about its centre, the image at 10 to 13 now covers 8 to 15, with nothing at 7 or
        // 16.
        BufferedImage canvas = drawAt10(new ScaleImage(2, 2));
        assertEquals(Color.RED.getRGB(), canvas.getRGB(8, 8));
        assertEquals(Color.YELLOW.getRGB(), canvas.getRGB(15, 15));
        assertEquals(0, canvas.getRGB(7, 8));
        assertEquals(0, canvas.getRGB(16, 15));
    }
}
