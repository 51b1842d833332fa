package org.drarevex.game.images;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BandCombineOp;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.FilteredImageSource;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.RGBImageFilter;
import java.awt.image.Raster;
import java.awt.image.RescaleOp;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;

import org.drarevex.game.utils.AlphaException;

/**
 * Provides fast image operations for performing special effects.
 * 
 */
public class ImageFX {
    private GraphicsConfiguration gfxConfig;
    private Toolkit toolKit = Toolkit.getDefaultToolkit();

    public ImageFX() {
        gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    /*
     * checks if the specified image has alpha channel
     * @param image
     * @return
     */
    public static boolean hasAlpha(BufferedImage image) {
        // A null image counts as having no alpha.
        if (image == null) {
            return false;
        }
        int transparency = image.getColorModel().getTransparency();
        if ((transparency == BufferedImage.TRANSLUCENT) || (transparency == BufferedImage.BITMASK)) {
            return true;
        }
        return false;
    }

    /*
     * converts a BufferedImage to a more efficient VolatileImage set for hardware
     * acceleration
     * @param image
     * @return
     */
    public VolatileImage createCompatibleVolitaleImage(BufferedImage image) {
        int transparency = image.getColorModel().getTransparency();
        VolatileImage copy = gfxConfig.createCompatibleVolatileImage(image.getWidth(), image.getHeight(), transparency);
        Graphics2D g2d = copy.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return copy;
    }

    /*
     * ensures the image has transparency capabilities
     * @param image
     * @return
     */
    public BufferedImage createTransparentImage(BufferedImage image) {
        // Always ARGB, whatever the type of the source.
        BufferedImage dest = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) dest.getGraphics();
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return dest;
    }

    /**
     * Converts a regular image to a buffered image.
     */
    public static BufferedImage toBufferedImage(Image img) {
        // A BufferedImage is returned as the same object, not copied. For any other image the size
        // must already be known: -1 makes the constructor throw.
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        // Create a buffered image with transparency
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();
        // Return the buffered image
        return bimage;
    }

    public BufferedImage getBlurredImage(BufferedImage image, int blurSize) {
        int imWidth = image.getWidth();
        int imHeight = image.getHeight();
        // Example for a 100x50 image: a size of 4 becomes 3, a size of 200 becomes 100 and then
        // 99, and a size of 1 becomes 3.
        int maxSize = (imWidth > imHeight) ? imWidth : imHeight;
        // keep the blur size between 3 and the image size
        if (blurSize < 3) {
            blurSize = 3;
        } else {
            if (blurSize > maxSize) {
                blurSize = maxSize;
            }
        }
        // ensure the blur size is an odd integer
        if ((blurSize % 2) == 0) {
            // An odd size gives the kernel a centre pixel.
            blurSize--;
        }

        // create a kernel of blurSize² equal weights
        int numCoords = blurSize * blurSize;
        // Example: a size of 5 gives 25 weights of 0.04 that sum to 1, so overall brightness is
        // kept.
        float blurFactor = 1f / numCoords;
        float[] blurKernal = new float[numCoords];
        for (int iCoord = 0; iCoord < numCoords; iCoord++) {
            blurKernal[iCoord] = blurFactor;
        }

        // With EDGE_NO_OP, pixels closer to the border than half the kernel are copied unblurred.
        // A size of 5 leaves a 2-pixel border.
        ConvolveOp blurOp = new ConvolveOp(new Kernel(blurSize, blurSize, blurKernal), ConvolveOp.EDGE_NO_OP, null);

        // Draw blurred image to new created image and return it
        BufferedImage dest = makeCopy(image);
        Graphics2D g2d = (Graphics2D) dest.getGraphics();
        g2d.drawImage(image, blurOp, 0, 0);
        g2d.dispose();
        return dest;
    }

    /*
     * increase  the brightness of an image
     * @param image
     * @param brightness
     * @return
     */
    public BufferedImage getBrightenImage(BufferedImage image, float brightness) {

        boolean hasAlpha = hasAlpha(image);
        RescaleOp rescaleOp = ImageOpFX.getBrightnessOp(brightness, hasAlpha);

        BufferedImage dest = makeCopy(image);
        Graphics2D g2d = (Graphics2D) dest.getGraphics();
        g2d.drawImage(image, rescaleOp, 0, 0);
        g2d.dispose();
        return dest;
    }

    /*
     * brightening inside a shape is not implemented; always returns null
     * @param image
     * @param brightness
     * @param shape
     * @return
     */
    public BufferedImage getBrightenImageShape(BufferedImage image, float brightness, Shape shape) {
        getBrightnessForAllColors(brightness);
        return null;
    }

    /*
     * change the hue of an image
     * @param image
     * @param hue
     * @return
     */
    public java.awt.Image getChangedImageHue(java.awt.Image image, float hue) {
        // The toolkit produces the pixels on demand, so the returned image may report a width and
        // height of -1 until it is loaded.
        return toolKit.createImage(new FilteredImageSource(image.getSource(), new HueFilter(hue)));
    }

    /*
     * increase the brightness of only the specified color chanel
     * @param image
     * @param brightness 
     * @param colChannel color to be lightened
     * @return
     */
    public BufferedImage getColorizedImage(BufferedImage image, float brightness,
            ImageOpFX.ColorChanel colChannel) {

        LookupOp brightenColorOp = ImageOpFX.getColorizedOp(brightness, hasAlpha(image), colChannel);

        BufferedImage dest = makeCopy(image);
        Graphics2D g2d = dest.createGraphics();
        g2d.drawImage(image, brightenColorOp, 0, 0);
        g2d.dispose();
        return dest;
    }

    /*
     * Mixing the image RGB Color Channels
     * @param image
     * @return
     */
    public Image getColorMixed(BufferedImage image) {

        boolean hasAlpha = hasAlpha(image);
        BandCombineOp combineOp = ImageOpFX.getMixedColorOp(hasAlpha);

        Raster sourceRaster = image.getRaster();
        WritableRaster destRaster = combineOp.filter(sourceRaster, null);
        // The combined raster is wrapped in the source's colour model, then drawn into a
        // screen-compatible copy.
        BufferedImage newImg = new BufferedImage(image.getColorModel(), destRaster, false, null);

        BufferedImage dest = makeCopy(image);
        Graphics2D g2d = (Graphics2D) dest.getGraphics();

        g2d.drawImage(newImg, 0, 0, null);
        g2d.dispose();
        return dest;
    }

    /*
     * flips an image depending on which type of flip is required
     * @param image
     * @param flipped type of flip
     * @return
     */
    public java.awt.Image getFlippedImage(java.awt.Image image, Flipped flipped) {
        // HORIZONTAL negates the y axis and VERTICAL negates the x axis. Any other value,
        // including BOTH and null, negates both.
        if (Flipped.HORIZONTAL.equals(flipped)) {
            return getScaledImage(image, 1, -1);
        } else {
            if (Flipped.VERTICAL.equals(flipped)) {
                return getScaledImage(image, -1, 1);
            } else if (Flipped.NONE.equals(flipped)) {
                return getScaledImage(image, 1, 1);
            } else {
                return getScaledImage(image, -1, -1);
            }
        }
    }

    /*
     * performs a color inversion. To return image back to normal just apply
     * another mask.
     * @param image
     * @return
     */
    public BufferedImage getInvertedImage(BufferedImage image) {
        LookupOp invertOp = ImageOpFX.getInvertOp();

        BufferedImage dest = makeCopy(image);
        Graphics2D g2d = (Graphics2D) dest.createGraphics();
        g2d.drawImage(image, invertOp, 0, 0);
        g2d.dispose();
        return dest;
    }

    /*
     * replace one or more colors with a different color
     * @param image
     * @param oldColors
     * @param newColors
     * @return
     */
    public BufferedImage getReplaceColorImage(BufferedImage image, int oldColors[],
            int[] newColors) {
        // When the arrays differ in length, only the shorter count of pairs is used and the extra
        // entries are ignored.
        int colorToReplace = oldColors.length;
        if (oldColors.length != newColors.length) {
            colorToReplace = Math.min(oldColors.length, newColors.length);

        }
        // bitmasks for the alpha part and the color part of a pixel
        final int alphaOnlyBitmask = 0xFF000000;
        // Matching uses RGB only, and the pixel keeps its own alpha. For example, old 0x00FF00FF
        // matches pixel 0x80FF00FF, and new 0xFF00FF00 turns it into 0x8000FF00.
        final int noAlphaBitmask = 0x00FFFFFF;
        // mask old color(s)
        int maskOldColors[] = new int[colorToReplace];
        for (int colorToMask = 0; colorToMask < colorToReplace; colorToMask++) {
            maskOldColors[colorToMask] = oldColors[colorToMask] & noAlphaBitmask;
        }

        // mask new color(s)
        int maskNewColors[] = new int[colorToReplace];
        for (int iColorToMask = 0; iColorToMask < colorToReplace; iColorToMask++) {
            maskNewColors[iColorToMask] = newColors[iColorToMask] & noAlphaBitmask;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        BufferedImage newImage = makeCopy(image);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                int currentPixel = newImage.getRGB(x, y);
                int currentMaskedPixel = currentPixel & noAlphaBitmask;

                // The first matching old colour wins. Each pixel is visited once, so pairs such as
                // a→b and b→c do not chain.
                for (int iOldColor = 0; iOldColor < maskOldColors.length; iOldColor++) {
                    if (currentMaskedPixel == maskOldColors[iOldColor]) {
                        newImage.setRGB(x, y, (currentPixel & alphaOnlyBitmask) | maskNewColors[iOldColor]);
                        break;
                    }
                }
            }
        }
        return newImage;
    }

    /*
     * resize the specified image to a ones of desired height and width
     * @param image
     * @param newWidth
     * @param newHeight 
     * @return
     */
    public BufferedImage getResizedImage(BufferedImage image, int newWidth, int newHeight) {
        int transparency = image.getColorModel().getTransparency();
        BufferedImage newImage = gfxConfig.createCompatibleImage(newWidth, newHeight, transparency);
        Graphics2D g2d = newImage.createGraphics();
        g2d.drawImage(image, 0, 0, newWidth, newHeight, null);
        g2d.dispose();
        return newImage;
    }

    /*
     * rotates the image by the specified degrees
     * @param image
     * @param rotationDegree
     * @return
     */
    public BufferedImage getRotatedImage(BufferedImage image, double rotationDegree) {
        BufferedImage dest = gfxConfig.createCompatibleImage(image.getWidth(), image.getHeight(),
                image.getColorModel().getTransparency());
        Graphics2D g2d = dest.createGraphics();
        AffineTransform origAT = g2d.getTransform();

        AffineTransform rotation = new AffineTransform();
        // Rotates about the centre on a canvas of the same size, so parts that move past the edges
        // are clipped. For example, a 200x100 image turned 90 degrees loses its ends.
        rotation.rotate(Math.toRadians(rotationDegree), image.getWidth() / 2, image.getHeight() / 2);

        g2d.transform(rotation);
        g2d.drawImage(image, 0, 0, null);
        g2d.setTransform(origAT);
        g2d.dispose();
        return dest;
    }

    /*
     * make the image translucent
     * @param image
     * @param alpha 0 transparent to 1 opaque
     * @return
     */
    public BufferedImage getTranslucentImage(BufferedImage image, float alpha) {
        BufferedImage dest = gfxConfig.createCompatibleImage(image.getWidth(), image.getHeight(),
                Transparency.TRANSLUCENT);
        Graphics2D g2d = dest.createGraphics();

        // Checked before compositing, so values outside 0 to 1 raise AlphaException instead of the
        // composite's own exception.
        validateAlpha(alpha);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return dest;
    }

    private BufferedImage makeCopy(BufferedImage image) {
        int transparency = image.getColorModel().getTransparency();
        BufferedImage newImage = gfxConfig.createCompatibleImage(image.getWidth(null), image.getHeight(null),
                transparency);
        Graphics2D g = (Graphics2D) newImage.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return newImage;
    }

    /**
     * Lookup table from input level to output level: 64 + brightness * level, capped at 255. With
     * brightness 1, 0 gives 64 and 191 or more gives 255. With 0.5, 100 gives 114. A negative
     * brightness gives a flat 64.
     */
    private short[] getBrightnessForAllColors(float brightness) {
        // brightness can not be negative
        float actualBrightness = brightness < 0 ? 0 : brightness;
        int numColors = 256;
        short[] newColorValue = new short[numColors];
        for (int iColor = 0; iColor < numColors; iColor++) {
            newColorValue[iColor] = (short) Math.min(64.0 + (actualBrightness * iColor), 255.0);

        }
        return newColorValue;
    }

    /*
     * performs generic scale operation to the image and returns a new scaled image
     * @param image
     * @param x scaling factor for x-axis
     * @param y scaling factor for y-axis
     * @return
     */
    private Image getScaledImage(Image image, float x, float y) {
        // set up the transform
        AffineTransform transform = new AffineTransform();
        transform.scale(x, y);
        // The translation is applied before the scale. With x = -1 it shifts by -width, so [0,
        // width] maps back onto [0, width]. With a factor of 1 there is no shift.
        transform.translate((x - 1) * image.getWidth(null) / 2, (y - 1) * image.getHeight(null) / 2);

        // The result is BITMASK, so partially transparent pixels of the source end up either
        // opaque or fully transparent.
        Image newImage = gfxConfig.createCompatibleImage(image.getWidth(null), image.getHeight(null),
                Transparency.BITMASK);
        Graphics2D g = (Graphics2D) newImage.getGraphics();
        g.drawImage(image, transform, null);
        g.dispose();
        return newImage;
    }

    /*
     * ensure the alpha property is set properly
     * @param alpha
     */
    private void validateAlpha(double alpha) {
        if ((alpha < 0) || (alpha > 1)) {
            throw new AlphaException();
        }
    }

    public enum Flipped {

        HORIZONTAL, VERTICAL, BOTH, NONE
    }

    private class HueFilter extends RGBImageFilter {
        private float hue;
        private float[] hsb;

        public HueFilter(float h) {
            // Lets the filter change palette entries of indexed images instead of processing every
            // pixel.
            canFilterIndexColorModel = true;
            hue = h;
            hsb = new float[]{hue, 0f, 0f};
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            Color color = new Color(rgb);
            // new Color(rgb) drops alpha, so alpha is taken from rgb. Hue is replaced while
            // saturation and brightness are kept. The hsb array is reused from pixel to pixel.
            hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
            return (rgb & 0xFF000000) | (Color.HSBtoRGB(hue, hsb[1], hsb[2]) & 0x00FFFFFF);
        }
    }

}
