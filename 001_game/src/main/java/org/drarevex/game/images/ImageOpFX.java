package org.drarevex.game.images;

import java.awt.Transparency;
import java.awt.image.BandCombineOp;
import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.awt.image.LookupTable;
import java.awt.image.RescaleOp;
import java.awt.image.ShortLookupTable;
import java.util.Random;

/**
 * The Class ImageOpFX -- utility class for transforming images.<br>
 *
 */
public class ImageOpFX {

/**
 * The Enum ColorChannel defines what channel of the system we want to affect.<br>
 *
 */
public enum ColorChanel {

    /** The red color channel. */
    RED,
    /** The green color channel. */
    GREEN,
    /** The blue color channel. */
    BLUE,
    /** The red and green color channel. */
    RED_GREEN,
    /** The green and blue channel. */
    GREEN_BLUE,
    /** The red and blue channel. */
    RED_BLUE
}

/**
 * Gets the brightness operation that will brighten and darken the image by
 * applying the brightness value to each pixel.
 *
 * @param brightness
 * the amount to change the brightness
 * @param hasAlpha
 * does the color channel have a transparency channel
 * @return the brightness op
 */
public static RescaleOp getBrightnessOp(final float brightness, final boolean hasAlpha) {
    RescaleOp brighterOp;
    if (hasAlpha) {
        // Alpha keeps factor 1.0 so transparency is unchanged. RescaleOp clips results, so
        // brightness 1.5 turns 100 into 150 and 200 into 255.
        float[] scaleFactors = { brightness, brightness, brightness, 1.0f };
        float[] offsets = { 0.0f, 0.0f, 0.0f };
        brighterOp = new RescaleOp(scaleFactors, offsets, null);
    } else {
        brighterOp = new RescaleOp(brightness, 0.0f, null);
    }
    return brighterOp;
}

/**
 * Gets the colored operation that will color the image by creating 1D
 * Lookup Tables for the red, green, blue and (if present) alpha channels.
 *
 * @param brightness
 * the amount to brighten or lessen the color
 * @param hasAlpha
 * does the color channel have a transparency channel
 * @param cc
 * which color channels to modify
 * @return the colored op
 */
public static LookupOp getColorizedOp(final float brightness, final boolean hasAlpha,
        final ColorChanel cc) {

    short[] brighten = new short[256];
    short[] lessen = new short[256];
    short[] nochange = new short[256];
    for (int i = 0; i < 256; i++) {
        // brighten lifts every value by 64 and caps at 255; lessen divides. With brightness 2,
        // brighten maps 50 to 164 and 100 to 255, and lessen maps 100 to 50.
        float brightVal = 64 + (brightness * i);
        if (brightVal > 255) {
            brightVal = 255;
        }
        brighten[i] = (short) brightVal;
        lessen[i] = (short) (i / brightness);
        nochange[i] = (short) i;
    }
    short[][] brightColor;
    if (hasAlpha) {// set color array with alpha channel
        brightColor = new short[4][];
        brightColor = setBrighten(brightColor, brighten, lessen, cc);
        brightColor[3] = nochange;// save alpha values
    } else {// no alpha channel
        brightColor = new short[3][];
        brightColor = setBrighten(brightColor, brighten, lessen, cc);
    }
    // Offset 0 means each pixel value indexes its table directly.
    LookupTable table = new ShortLookupTable(0, brightColor);
    return new LookupOp(table, null);
}

/**
 * Gets the invert operation. The invert table will invert the colors.
 *
 * @return the invert op
 */
public static LookupOp getInvertOp() {
    short[] invert = new short[256];
    for (int i = 0; i < 256; i++) {
        invert[i] = (short) (255 - i);
    }
    // With a single table, LookupOp inverts only the color components of an image with alpha,
    // leaving transparency as is.
    LookupTable table = new ShortLookupTable(0, invert);
    return new LookupOp(table, null);
}

/**
 * Gets the mixed color operation. This BandCombineOp will randomly mix the
 * color channels.
 *
 * @param hasAlpha
 * does the color channel have a transparency channel
 * @return the mixed color op
 */
public static BandCombineOp getMixedColorOp(final boolean hasAlpha) {
    Random r = new Random();
    // BandCombineOp works on Rasters, so it is applied to an image's raster rather than to the
    // BufferedImage.
    BandCombineOp changeColorsOp;
    if (hasAlpha) {
        // Rows are destination bands, columns source bands. Red and alpha rows are identity; green
        // and blue become random mixes. A new Random per call gives a different mix each time.
        float[][] colorMatrix = { { 1.0f, 0.0f, 0.0f, 0.0f },
                { r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat() },
                { r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat() },
                { 0.0f, 0.0f, 0.0f, 1.0f } };
        changeColorsOp = new BandCombineOp(colorMatrix, null);
    } else {
        // Three source bands with four columns makes the last column a constant offset added to
        // each band.
        float[][] colorMatrix = { { 1.0f, 0.0f, 0.0f, 0.0f },
                { r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat() },
                { r.nextFloat(), r.nextFloat(), r.nextFloat(), r.nextFloat() } };
        changeColorsOp = new BandCombineOp(colorMatrix, null);
    }
    return changeColorsOp;
}

/**
 * Gets the negative operation. A negative operation inverts each color
 * component. For example, the color 255 becomes 0 and 0 becomes 255.
 *
 * @param hasAlpha
 * does the color channel have a transparency channel
 * @return the negative op
 */
public static RescaleOp getNegativeOp(final boolean hasAlpha) {

    if (hasAlpha) {
        // Each component becomes 255 - v, so 200 becomes 55; alpha keeps factor 1 and offset 0.
        float[] negFactors = { -1.0f, -1.0f, -1.0f, 1.0f };
        float[] offsets = { 255, 255, 255, 0 };
        return new RescaleOp(negFactors, offsets, null);
    }
    return new RescaleOp(-1.0f, 255, null);
}

/**
 * Checks for alpha channel.
 *
 * @param im
 * the image to check
 * @return true, if alpha exists in this image
 */
public static boolean hasAlpha(final BufferedImage im) {
    if (im == null) {
        return false;
    }
    int transparency = im.getColorModel().getTransparency();
    if (transparency == Transparency.BITMASK
            || transparency == Transparency.TRANSLUCENT) {
        return true;
    }
    return false;
}

private static short[][] setBrighten(final short[][] brightColor,
        final short[] brighten, final short[] lessen, final ColorChanel cc) {
    // Indices 0 to 2 are taken as red, green and blue; selected channels get brighten, the rest
    // lessen. The alpha slot is set by the caller.
    switch (cc) {
    case RED:
        brightColor[0] = brighten;
        brightColor[1] = lessen;
        brightColor[2] = lessen;
        break;
    case GREEN:
        brightColor[0] = lessen;
        brightColor[1] = brighten;
        brightColor[2] = lessen;
        break;
    case BLUE:
        brightColor[0] = lessen;
        brightColor[1] = lessen;
        brightColor[2] = brighten;
        break;
    case RED_GREEN:
        brightColor[0] = brighten;
        brightColor[1] = brighten;
        brightColor[2] = lessen;
        break;
    case GREEN_BLUE:
        brightColor[0] = lessen;
        brightColor[1] = brighten;
        brightColor[2] = brighten;
        break;
    case RED_BLUE:
        brightColor[0] = brighten;
        brightColor[1] = lessen;
        brightColor[2] = brighten;
        break;
    default:
        break;
    }
    return brightColor;
}
}
