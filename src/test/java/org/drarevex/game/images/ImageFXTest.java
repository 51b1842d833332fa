/*
 * Checks that making an opaque image translucent at 0.5 halves a red pixel's alpha byte and keeps
 * its colour bytes.
 */
package org.drarevex.game.images;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageFXTest {

    @Test
    void translucentImageOfAnOpaqueImageHasTheGivenAlpha() {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, Color.RED.getRGB());
        int pixel = new ImageFX().getTranslucentImage(image, 0.5f).getRGB(1, 1);
        // Half of 255 is 127.5, so a delta of 1 accepts either rounding.
        assertEquals(0x80, pixel >>> 24, 1);
        assertEquals(Color.RED.getRGB() & 0xffffff, pixel & 0xffffff);
    }
}
