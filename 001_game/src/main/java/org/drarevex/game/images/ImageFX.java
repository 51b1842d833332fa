package org.drarevex.game.images;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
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
 * Utility methods to use on the image object to create new image objects with
 * the new effects applied.
 * 
 * 
 */
public class ImageFX {

	private GraphicsConfiguration gfxConfig;
	private Toolkit toolKit = Toolkit.getDefaultToolkit();
	private static ImageFX instance;
	private MediaTracker mediaTracker;

	public ImageFX(Component c) {
		// Images are created compatible with the default screen device, so later drawing to the
		// screen needs no format conversion.
		gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		mediaTracker = new MediaTracker(c);
	}

	/**
	 * Get the shared instance, creating it for the given component on first use.
	 * 
	 * @param c The component used to track images.
	 * @return The shared instance.
	 */
	public static ImageFX getInstance(Component c) {
		// The component from the first call is the one kept. Later arguments are ignored.
		if (instance == null) {
			instance = new ImageFX(c);
		}
		return instance;
	}

	public static boolean hasAlpha(final BufferedImage image) {
		// If buffered image is transparent/translucent,
		// then the alpha layer exists
		if (image == null) {
			return false;
		}
		final int transparency = image.getColorModel().getTransparency();
		// Both BITMASK and TRANSLUCENT count as having alpha. A null image counts as none.
		if ((transparency == Transparency.BITMASK) || (transparency == Transparency.TRANSLUCENT)) {
			return true;
		}
		return false;
	}

	/**
	 * Create this image as a shared memory image. (Volatile)
	 * 
	 * @param image The image to copy and use as the form.
	 * @return The new volatile image if successful.
	 */
	public VolatileImage createCompatibleVolitaleImage(BufferedImage image) {
		int transparency = image.getColorModel().getTransparency();
		// The copy keeps the source transparency. The system may discard a VolatileImage's
		// contents, so users should check contentsLost.
		VolatileImage copy = gfxConfig.createCompatibleVolatileImage(image.getWidth(), image.getHeight(), transparency);

		// Copy image to buffered image
		Graphics2D g2d = copy.createGraphics();

		// Paint the image onto the buffered image
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();

		return copy;
	}

	/**
	 * Create a copy of this image as a buffered image with an alpha channel.
	 * 
	 * @param image The image to copy.
	 * @return New ARGB image with the same content.
	 */
	public BufferedImage createTransparentImage(BufferedImage image) {
		// Always ARGB, whatever the source type.
		BufferedImage dest = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = (Graphics2D) dest.getGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();

		return dest;
	}

	/**
	 * Converts image to buffered image with transparent pixels.
	 * 
	 * @param img The image to convert to a buffered image.
	 * @return A buffered image with transparent pixels set.
	 */
	public static BufferedImage toBufferedImage(Image img) {
		if (img instanceof BufferedImage) {
			// A BufferedImage is returned as the same object, not copied.
			return (BufferedImage) img;
		}
		// Width and height are -1 while the image is still loading, which makes this constructor
		// throw.
		BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bimage.createGraphics();
		g2d.drawImage(img, 0, 0, null);
		g2d.dispose();
		return bimage;
	}

	// ----------------------------------------------- //
	// ------- Image Processing Routines ------------- //
	// ----------------------------------------------- //
	/**
	 * Create a blurred image. This image will only work with the < ~ 20.
	 * 
	 * @param image Original image.
	 * @param blurSize The amount to vertical and horizontally blur the image.
	 * @return Blurred image.
	 */
	public BufferedImage getBlurredImage(BufferedImage image, int blurSize) {
		final int imWidth = image.getWidth();
		final int imHeight = image.getHeight();

		// The size is clamped to 3 through the larger side, then made odd. For example, 4 becomes
		// 3 and 10 becomes 9.
		int maxSize = (imWidth > imHeight) ? imWidth : imHeight;
		if (blurSize < 3) {
			blurSize = 3;
		} else if (blurSize > maxSize) {
			blurSize = maxSize;
		}
		if ((blurSize % 2) == 0) {
			blurSize -= 1;
		}

		final int numCoords = blurSize * blurSize;
		// Every weight is 1/n², so the weights sum to 1 and overall brightness is kept. A size of
		// 9 gives 81 weights of 1/81.
		final float blurFactor = 1.0f / numCoords;
		final float[] blurKernal = new float[numCoords]; // The kernel defines
															// the blur.

		// Fill up kernel with the same blur value. That will blur everything
		for (int i = 0; i < numCoords; i++) {
			blurKernal[i] = blurFactor;
		}

		// Get the ConvolveOp that will be used to blur the image.
		final ConvolveOp blurOp = new ConvolveOp(new Kernel(blurSize, blurSize, blurKernal), ConvolveOp.EDGE_NO_OP, null);

		// Copy image to buffered image and blur it in one step.
		BufferedImage dest = makeCopy(image);
		Graphics2D g2d = (Graphics2D) dest.getGraphics();
		g2d.drawImage(image, blurOp, 0, 0);
		g2d.dispose();

		return dest;

	}

	/**
	 * Get the brightness for all image colors.
	 * 
	 * @param brightness The amount to brighten the image.
	 * @return The image with brightness adjusted.
	 */
	public BufferedImage getBrightenImage(BufferedImage image, float brightness) {
		final boolean hasAlpha = hasAlpha(image);
		final RescaleOp rescaleOp = ImageOpFX.getBrightnessOp(brightness, hasAlpha);

		// Copy image to buffered image and brighten in one step.
		BufferedImage dest = makeCopy(image);
		Graphics2D g2d = (Graphics2D) dest.getGraphics();

		// Paint the image onto the buffered image and brighten in one step.
		g2d.drawImage(image, rescaleOp, 0, 0);
		g2d.dispose();

		return dest;
	}

	/**
	 * This method brightens the colors inside of a shape. This is work in
	 * progress - broken!
	 * 
	 * @param image The source image.
	 * @param brightness The amount to brighten the image.
	 * @param shape The shape within the image to brighten.
	 * @return New image with the shape brightened up.
	 */
	public BufferedImage getBrightenImageShape(BufferedImage image, float brightness, Shape shape) {
		// TODO: Finish this implemenation or remove
		getBrightnessForAllColors(brightness);
		return (null);
	}

	/**
	 * Changes the hue of the original image to the value passed but keeps the
	 * saturation and value the same as the original.
	 * 
	 * @param image The image to change the hue on.
	 * @param hue The new hue for all pixels.
	 * @return New image with altered hue.
	 */
	public Image getChangedImageHue(Image image, float hue) {
		// The result is produced through FilteredImageSource. Its pixels are filtered when the
		// image is loaded or drawn, not here.
		return toolKit.createImage(new FilteredImageSource(image.getSource(), new HueFilter(hue)));
	}

	/**
	 * Allows you to change the hue of the colors, though you can do it sligtly
	 * easier if you just use getChangedImageHue.
	 * 
	 * @param image Thce image to colorize.
	 * @param color The individual colors that can be enhanced or taken out of
	 * image.
	 * @return Final colorized image.
	 */
	public BufferedImage getColorizedImage(BufferedImage image, float brightness, ImageOpFX.ColorChanel color) {
		final LookupOp brightenColorOp = ImageOpFX.getColorizedOp(brightness, hasAlpha(image), color);

		// Copy image to BUFFERED image and brighten in one step.
		BufferedImage dest = makeCopy(image);
		Graphics2D g2d = dest.createGraphics();
		g2d.drawImage(image, brightenColorOp, 0, 0);
		g2d.dispose();

		return dest;

	}

	/**
	 * This method negates every color after swaping around the order. The new
	 * order will be blue, green, and red. (bgr) The alpha pixel will not be
	 * changed.
	 * 
	 * @param image The image to adjust the color on.
	 * @return New image with adjusted colors order.
	 */
	public Image getColorMixed(BufferedImage image) {
		final boolean hasAlpha = hasAlpha(image);
		BandCombineOp combineOp = ImageOpFX.getMixedColorOp(hasAlpha);

		// Filter image.
		Raster sourceRaster = image.getRaster();
		// A null destination makes the op allocate a new raster of the source size.
		WritableRaster dstRaster = combineOp.filter(sourceRaster, null);
		// The new raster is paired with the source color model, so its band count must match that
		// model.
		BufferedImage newImg = new BufferedImage(image.getColorModel(), dstRaster, false, null);

		// Copy image to buffered image.
		BufferedImage dest = makeCopy(image);
		Graphics2D g2d = (Graphics2D) dest.getGraphics();
		// Drawing uses the default SRC_OVER composite, so translucent pixels of newImg blend with
		// the copied original.
		g2d.drawImage(newImg, 0, 0, null);
		g2d.dispose();

		return dest;
	}

	public enum Flipped {
		HORIZONTAL, VERTICAL, BOTH, NONE
	}

	/**
	 * Get the image to draw and flip it. (Draw at original location to see flip.)
	 * 
	 * @param image The image to flip.
	 * @param axisFlipped What axis to flip the image on.
	 * @return The new flipped image.
	 */
	public Image getFlippedImage(Image image, Flipped axisFlipped) {
		// HORIZONTAL negates the y scale, mirroring rows top to bottom. VERTICAL negates x,
		// mirroring columns.
		if (Flipped.HORIZONTAL.equals(axisFlipped)) {
			return getScaledImage(image, 1, -1);

		} else if (Flipped.VERTICAL.equals(axisFlipped)) {
			return getScaledImage(image, -1, 1);
		}
		// NONE gives an unflipped copy. Any other value, including BOTH and null, flips both axes.
		return Flipped.NONE.equals(axisFlipped) ? getScaledImage(image, 1, 1) : getScaledImage(image, -1, -1);
	}

	/**
	 * Invert every pixel for the new image.
	 * 
	 * @param image The base image to invert.
	 * @return New image with the inverted pixels.
	 */
	public BufferedImage getInvertedImage(BufferedImage image) {
		LookupOp invertOp = ImageOpFX.getInvertOp();
		BufferedImage dest = makeCopy(image);
		Graphics2D g2d = dest.createGraphics();
		g2d.drawImage(image, invertOp, 0, 0);
		g2d.dispose();
		return dest;
	}

	/**
	 * Replace each color of the source image to look for and change colors found.
	 * 
	 * @param image The source image that will be changed.
	 * @param oldColors The array of colors to look for in the image.
	 * @param newColors The array of colors to replace the ones in the image. This
	 * array must have the same number of values as the oldColors array.
	 * @return New image with replaced images.
	 */
	public BufferedImage getReplaceColorImage(BufferedImage image, int[] oldColors, int[] newColors) {
		// First adjust so that the number of colors is equal.
		int colorToReplace = oldColors.length;
		// Extra entries in the longer array are ignored. With 3 old and 2 new colors, only the
		// first 2 pairs are used.
		if (oldColors.length != newColors.length) {
			// The color arrays need to be adjusted so they are both equal.
			colorToReplace = Math.min(oldColors.length, newColors.length);
		}

		// Create an alpha mask and "No alpha" mask so that we can isolate just
		// the RGB value to test.
		int alphaOnlyBitmask = 0xFF000000;
		int noAlphaBitmask = 0x00FFFFFF;
		int[] maskOldColors = new int[colorToReplace];
		for (int colorToMask = 0; colorToMask < colorToReplace; colorToMask++) {
			// Alpha is stripped from both tables, so matching and replacement work on RGB only.
			maskOldColors[colorToMask] = oldColors[colorToMask] & noAlphaBitmask;
		}
		int[] maskNewColors = new int[colorToReplace];
		for (int iColorToMask = 0; iColorToMask < colorToReplace; iColorToMask++) {
			maskNewColors[iColorToMask] = newColors[iColorToMask] & noAlphaBitmask;
		}

		// Pull out the image size.
		final int width = image.getWidth();
		final int height = image.getHeight();
		BufferedImage newImage = makeCopy(image);

		// Go through every pixel and see if the colors match any of the old
		// colors.
		int currentPixel, currentMaskedPixel;
		// getRGB and setRGB convert through default ARGB for every pixel, whatever the image type.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {

				// Grab the current pixel and then mask out the alpha value. The
				// reason we do this is to make it easier when comparing the
				// values.
				currentPixel = newImage.getRGB(x, y);
				currentMaskedPixel = currentPixel & noAlphaBitmask;

				// Cycle through all the colors to replace and see if we match
				// any of them.
				for (int iOldColor = 0; iOldColor < maskOldColors.length; iOldColor++) {
					// Make sure we have color match then check if it matches
					// the color at this location. We'll compare the values of
					// the pixel values with no alphas.
					if (currentMaskedPixel == maskOldColors[iOldColor]) {
						// color match so we'll now set the color to the "new"
						// corresponding color we're looking for. We'll re-add
						// the original alpha amount. (The ANDing with NO alpha
						// mask above made our current pixel 0 in all open
						// locations.)
						newImage.setRGB(x, y, (currentPixel & alphaOnlyBitmask) | maskNewColors[iOldColor]);
						// The first match wins. If an old color appears twice, the earlier pair is
						// the one applied.
						break; // The color palettes shouldn't crossover so we
								// can
								// break out of that final loop.
					}
				}
			}
		}

		return newImage;
	}

	/**
	 * Scale the image to a new size.
	 * 
	 * @param image Source image that will be scaled to a new size or scale.
	 * @param newWidth The new width of the image
	 * @param newHeight The new height of the image.
	 * @return A new image with
	 */
	public BufferedImage getResizedImage(BufferedImage image, int newWidth, int newHeight) {
		int transparency = image.getColorModel().getTransparency();
		// Drawing into the target with a new width and height stretches the source to fit.
		BufferedImage newImage = gfxConfig.createCompatibleImage(newWidth, newHeight, transparency);

		Graphics2D g2d = newImage.createGraphics();
		g2d.drawImage(image, 0, 0, newWidth, newHeight, null);
		g2d.dispose();

		return newImage;
	}

	/**
	 * Rotate the specified image and return a new image.
	 * 
	 * @param image The original image. (It will not be changed.)
	 * @param rotationDegree The rotation in degrees.
	 * @return The new image that was rotated from the original.
	 */
	public BufferedImage getRotatedImage(BufferedImage image, double rotationDegree) {

		// A rotation of 0 returns the same object, not a copy.
		if (rotationDegree == 0) { // Nothing to do!
			return image;
		}

		// The canvas is square with the larger side, so any rotation about its center stays inside
		// it.
		BufferedImage dest = makeEmptyAtMax(image);
		Graphics2D g2d = dest.createGraphics();

		int width = image.getWidth();
		int height = image.getHeight();

		AffineTransform rotation;
		if (rotationDegree == 180) {// Half rotation.
			// Rotates about the image center using integer division, so a width of 5 gives a
			// center at 2.
			rotation = AffineTransform.getRotateInstance(Math.toRadians(rotationDegree), width / 2, height / 2);
			AffineTransformOp op = new AffineTransformOp(rotation, AffineTransformOp.TYPE_BILINEAR);
			g2d.drawImage(op.filter(image, null), 0, 0, null);
			g2d.dispose();
			// Crops the square back to the original width × height from the top-left.
			dest = makeCopy(dest, width, height);

		} else {// Any other rotation, swapping width and height
			// We'll make sure we have the max in case the rotation value ends
			// up being tan(x) > 1, in the final if statement we'll then adjust
			// the width and height to make it the correct size.
			int newHeight = image.getWidth();
			int newWidth = image.getHeight();
			// Rotates about the square's center. A 200×100 image rotates about (100, 100).
			int half = Math.max(image.getWidth(), image.getHeight()) / 2;
			rotation = AffineTransform.getRotateInstance(Math.toRadians(rotationDegree), half, half);
			AffineTransformOp op = new AffineTransformOp(rotation, AffineTransformOp.TYPE_BILINEAR);
			g2d.drawImage(op.filter(image, null), 0, 0, null);
			g2d.dispose();

			// Clip the edges.
			trackImage(dest);
			if (rotationDegree == 90) {
				// For exactly 90, take an h×w window starting at x = max(w−h, 0). For 200×100,
				// that is x = 100 with a size of 100×200.
				dest = dest.getSubimage(Math.max(width - height, 0), 0, newWidth, newHeight);
			}
			// For other angles, the top-left area with width and height swapped is kept.
			dest = makeCopy(dest, newWidth, newHeight);
		}

		return dest;

	}

	/**
	 * Create an image that is translucent.
	 * 
	 * @param image The original image.
	 * @param alpha The alpha amount to make the image. 0 is completely
	 * transparent. 1.0 is completely opaque.
	 * @return A new image that has the alpha value applied.
	 */
	public BufferedImage getTranslucentImage(BufferedImage image, float alpha) {
		BufferedImage dest = gfxConfig.createCompatibleImage(image.getWidth(), image.getHeight(), Transparency.TRANSLUCENT);
		Graphics2D g2d = dest.createGraphics();
		validateAlpha(alpha);
		// Alpha outside 0..1 throws AlphaException before any drawing happens.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return dest;
	}

	/**
	 * Makes copy of original buffered image. This is used multiple times
	 * throughout this class. Before the image can be worked on we must copy the
	 * pixel data to a GAME specific data type. This method accomplishes this and
	 * returns the buffered image.
	 * 
	 * @param original The original image.
	 * @return A copy of the provided original buffered image.
	 */
	private BufferedImage makeCopy(BufferedImage image) {
		int transparency = image.getColorModel().getTransparency();
		// The copy keeps the size and transparency of the original, in the screen-compatible
		// format.
		BufferedImage newImage = gfxConfig.createCompatibleImage(image.getWidth(), image.getHeight(), transparency);

		// Draw the source image onto the destination image through the gfx
		// object and track the data.
		Graphics2D g = (Graphics2D) newImage.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		// Blocks until the copy is fully available.
		trackImage(newImage);
		return newImage;
	}

	/**
	 * Makes a copy of original buffered image and change the dimensions. This is
	 * used to make sure we have a new image with the correct dimensions but keeps
	 * the image's data the same. This method accomplishes this and returns the
	 * new buffered image.
	 * 
	 * @param image The original image.
	 * @param width The new width.
	 * @param height The new height.
	 * @return A copy of the original buffered image with the new dimensions.
	 */
	private BufferedImage makeCopy(BufferedImage image, int width, int height) {
		int transparency = image.getColorModel().getTransparency();
		BufferedImage newImage = gfxConfig.createCompatibleImage(width, height, transparency);

		// Draw the source image onto the destination image through the gfx
		// object and track the data.
		Graphics2D g = (Graphics2D) newImage.getGraphics();
		// Drawn at 0,0 without scaling, so a smaller target crops to the top-left and a larger one
		// leaves the rest empty.
		g.drawImage(image, 0, 0, null);
		g.dispose();
		trackImage(newImage);
		return newImage;
	}

	/**
	 * Create an image large enough with the perfect space for this image. When
	 * rotating images you'll need a size that is at least as large as the largest
	 * of the two size values.
	 * 
	 * @param image The image to make the new formatted image from.
	 * @return The new image large enough for the max larges image dimension.
	 */
	private BufferedImage makeEmptyAtMax(BufferedImage image) {
		// A square with the larger side. A 200×100 image gives 200×200.
		int max = Math.max(image.getWidth(), image.getHeight());
		int transparency = image.getColorModel().getTransparency();
		return gfxConfig.createCompatibleImage(max, max, transparency);
	}

	/**
	 * Get the brightness for all image colors.
	 * 
	 * @param brightness The amount to brighten the image from negative to 1.0+.
	 * Precauthonary: Careful with the numbers!
	 * @return The brightness of image.
	 */
	private short[] getBrightnessForAllColors(float brightness) {
		// Validate brightness
		float actualBrightness = (brightness < 0) ? 0 : brightness;

		// This is the desired algorithms: Color value = 64 + bright*actualPixel
		final int numColors = 256;
		short[] newColorValue = new short[numColors];
		for (int iColor = 0; iColor < numColors; iColor++) {
			// Each value is 64 plus brightness times the input, capped at 255. At brightness 0.5,
			// input 200 gives 164. A negative brightness is treated as 0, so every entry becomes
			// 64.
			newColorValue[iColor] = (short) Math.min(64.0 + (actualBrightness * iColor), 255.0);
		}

		return newColorValue;

	}

	/**
	 * This is a simple operation of flipping a shape. Alternative methods of
	 * flipping images should be used that involve the pixels. This version is
	 * faster because of how heavily optimized the transform is.
	 * 
	 * @param image Image to flip, it will remain unaltered.
	 * @param flipHorizontal The amount to scale the horizontal axis from -1 to 1.
	 * @param flipVertical The amount to scale the vertical axis from -1 to 1.
	 * @return The new image that has been flipped in either of the axis.
	 */
	private Image getScaledImage(Image image, float flipHorizontal, float flipVertical) {
		AffineTransform transform = new AffineTransform();
		transform.scale(flipHorizontal, flipVertical);
		// The translate is applied in scaled space. With a width of 40 and a scale of -1, x maps
		// to 40 − x, keeping the image in place. A scale of 1 gives no shift.
		transform.translate(((flipHorizontal - 1) * image.getWidth(null) / 2), ((flipVertical - 1) * image.getHeight(null) / 2));
		// The BITMASK result keeps only fully transparent or fully opaque pixels.
		Image newImage = gfxConfig.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.BITMASK);
		Graphics2D g = (Graphics2D) newImage.getGraphics();
		g.drawImage(image, transform, null);
		g.dispose();
		trackImage(newImage);
		return newImage;
	}

	private void validateAlpha(double alpha) {
		// 0 and 1 themselves are accepted.
		if ((alpha < 0) || (alpha > 1)) {
			throw new AlphaException("Alpha needs to be between 0 and 1.");
		}
	}

	private void trackImage(Image newImage) {
		// Every image shares ID 1. After waiting, the image is removed so the tracker does not
		// keep a reference to it.
		mediaTracker.addImage(newImage, 1);
		try {
			mediaTracker.waitForID(1);
		} catch (InterruptedException e) {
		}
		mediaTracker.removeImage(newImage, 1);
	}

	/**
	 * Sets the hue for all pixels specified.
	 */
	private class HueFilter extends RGBImageFilter {
		/**
		 * New hue for all specified pixels.
		 */
		private float hue;

		/**
		 * Current HSB values for all pixels. (Brightness and saturation should only
		 * be used.)
		 */
		private float[] hsb;

		/**
		 * Set the hue for all pixels specified.
		 * 
		 * @param newHue New hue for all specified pixels.
		 */
		public HueFilter(float newHue) {
			// The color model for the pixels:
			canFilterIndexColorModel = true;
			hue = newHue;
			// hsb is reused as the output array on every pixel to avoid allocating one each time.
			hsb = new float[] { hue, 0, 0 };
		}

		/**
		 * Change the pixel arg to match the new hue.
		 * 
		 * @param x The x coordinate of this pixel. (Not used.)
		 * @param y The y coordinate of this pixel. (Not used.)
		 * @param rgb The color of the pixel at this location.
		 * @return The new RGB value with the new hue.
		 */
		@Override
		public int filterRGB(int x, int y, int rgb) {
			// Get color & break it down into it's HSB values.
			Color color = new Color(rgb);
			// TODO: Fix the alpha transparency issue
			hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);

			// Set the new hue; the returned color keeps the original alpha.
			return (rgb & 0xFF000000) | (Color.getHSBColor(hue, hsb[1], hsb[2]).getRGB() & 0x00FFFFFF);
		}
	}
}
