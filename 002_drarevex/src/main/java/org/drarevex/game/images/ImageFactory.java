/*
 * Loads images from classpath resources or files, caches them in a static map keyed by path, and
 * crops, slices, joins or rotates them. Each loaded image is redrawn onto an image compatible with
 * the default screen configuration, which the lazily created singleton fetches once in its
 * constructor. The sprite-sheet overloads all end in the count-based getCellsFromImage, which
 * crops a grid row by row and can flip each cell through ImageFX. Load failures are logged and
 * give null. That null is stored too, but it reads back as a miss, so the next call tries the load
 * again.
 */
package org.drarevex.game.images;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;

/**
 * Extends JPanel so that the factory itself can serve as the ImageObserver passed to getWidth and
 * getHeight.
 */
public class ImageFactory extends JPanel {
	private static ImageFactory instance = null;
	/**
	 * Static, so every caller shares one cache. Keys are classpath names such as "folder/file" or
	 * absolute file paths.
	 */
	private static final HashMap<String, BufferedImage> IMAGE_STORE = new HashMap<String, BufferedImage>(); 
	private GraphicsConfiguration gfxConfig;
	private Toolkit toolKit = Toolkit.getDefaultToolkit();

	private ImageFX imageFX;
	private ImageFactory() {
		gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		imageFX = new ImageFX();
	}

	/**
	 * The first call builds the instance. Later calls return that same instance.
	 */
	public static ImageFactory getInstance() {
		if (instance==null) {
			instance = new ImageFactory();
		}
		return instance;
	}

	public BufferedImage loadImage(String fileName){
		BufferedImage retImg = IMAGE_STORE.get(fileName);
		if (retImg==null) {
			InputStream is = getInputStream(fileName);
			retImg = loadImg(is);
			IMAGE_STORE.put(fileName, retImg);
		}
		return retImg;
	}

	public BufferedImage loadImage(String folderName, String fileName){
		// The key is folderName + "/" + fileName, so loadImage("tiles", "a.png") and
		// loadImage("tiles/a.png") share one cache entry.
		BufferedImage retImg = IMAGE_STORE.get(folderName+"/"+fileName);
		if (retImg==null) {
			InputStream is = getInputStream(folderName+"/"+fileName);
			retImg = loadImg(is);
			IMAGE_STORE.put(folderName+"/"+fileName, retImg);
		}
		return retImg;
	}

	public BufferedImage loadImage(File imageFile) {
		BufferedImage retImg = IMAGE_STORE.get(imageFile.getAbsolutePath());
		if (retImg==null) {
			retImg = loadImg(imageFile);
			IMAGE_STORE.put(imageFile.getAbsolutePath(), retImg);
		}
		return retImg;
	}

	/**
	 * Cells are taken row by row, left to right, until numberOfCells is reached. With a 100x64
	 * image and 32x32 cells there are 3 columns and 2 rows, so asking for 4 cells gives the first
	 * row plus the first cell of the second row. Slots beyond columns*rows stay null.
	 */
	public Image[] getCellsFromImage(Image image, Measurements measurements, int numberOfCells, ImageFX.Flipped imageTransform) {
		Image[] cells = new Image[numberOfCells];
		ImageProducer sourceProducer = image.getSource();
		// getLength clamps a cell size larger than the image down to the image size. This keeps
		// columns and rows at 1 or more.
		int width =  getLength(measurements.getWidth(), image.getWidth(this));
		int height = getLength(measurements.getHeight(), image.getHeight(this));
		// The column and row counts use the full image size and ignore xStart and yStart, which
		// only shift where each crop starts.
		int columns = image.getWidth(this)/width;
		int rows = image.getHeight(this)/ height;

		int cellNumber = 0;

		for (int r=0; r < rows; r++) {
			for (int c=0; c < columns; ++c) {
				if (cellNumber < numberOfCells) {
					int x = (c*width) + measurements.getxStart();
					int y = (r*height) + measurements.getyStart();
					FilteredImageSource filter = new FilteredImageSource(sourceProducer, new CropImageFilter(x, y, width, height));
					Image newImage = toolKit.createImage(filter);
					if (imageTransform != ImageFX.Flipped.NONE)
						newImage = imageFX.getFlippedImage(newImage, imageTransform);
					cells[cellNumber] = newImage;
					++cellNumber;
				}
			}
		}
		return cells;
	}
	
	/**
	 * Each entry of cellNumbers indexes the full row-major grid. An index of columns*rows or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public Image[] getCellsFromImage(Image image, Measurements measurements, int[] cellNumbers, ImageFX.Flipped imageTransform, GraphicsConfiguration graphicsConfig) {
		Image[] selectCells = new Image[cellNumbers.length];
		Image[] cells = this.getCellsFromImage(image, measurements, imageTransform, graphicsConfig);
		for (int i=0; i < cellNumbers.length; i++) {
			selectCells[i] = cells[cellNumbers[i]];
		}
		return selectCells;
	}
	
	/**
	 * Unlike the count-based overload, this one does not clamp. A cell wider than the image gives
	 * 0 columns and an empty array, and a width or height of 0 throws ArithmeticException.
	 */
	public Image[] getCellsFromImage(Image image, Measurements measurements, ImageFX.Flipped imageTransform, GraphicsConfiguration graphicsConfig) {
		Image[] cells = null;

		int width =  measurements.getWidth(); 
		int height = measurements.getHeight();
		int columns = image.getWidth(this)/width;
		int rows = image.getHeight(this)/ height;

		int numberOfCells = (columns * rows);

		cells = getCellsFromImage(image, measurements, numberOfCells, imageTransform);

		return cells;
	}
	
	/**
	 * Cuts a part out of the given image.
	 *
	 * @param originalImage the original image
	 * @param startX the start x
	 * @param startY the start y
	 * @param width the width
	 * @param height the height
	 * @return the new image
	 */
	public Image getCutImage(Image originalImage, int startX, int startY, int width, int height) {
		BufferedImage buffered = ImageFX.toBufferedImage(originalImage);
		return buffered.getSubimage(startX, startY, width, height);
	}

	/**
	 * Gets the join image by taking an image list and stacking them either
	 * horizontally or vertically.
	 *
	 * @param horizontal do the images get stacked horizontal
	 * @param images list of images to stack
	 * @return the join image
	 */
	public Image getJoinImage(boolean horizontal, List<Image> images) {
		// First pass: sum the sizes along the stacking axis and find the largest size across it.
		// For example, 10x20 and 15x30 stacked horizontally give a 25x30 canvas, with the second
		// image drawn at x=10. An empty list gives a zero-sized BufferedImage, which throws
		// IllegalArgumentException.
		int totalSize = 0;
		int maxSize = 0;
		Iterator<Image> i = images.iterator();
		while (i.hasNext()) {
			Image image = i.next();
			if (horizontal) {
				totalSize += image.getWidth(null);
				if (maxSize < image.getHeight(null))
					maxSize = image.getHeight(null);
			} else {
				totalSize += image.getHeight(null);
				if (maxSize < image.getWidth(null))
					maxSize = image.getWidth(null);
			}
		}
		BufferedImage bimage;
		if (horizontal) {
			bimage = new BufferedImage(totalSize, maxSize, BufferedImage.TYPE_INT_ARGB);
			Graphics2D bGr = bimage.createGraphics();
			int x = 0;
			for (Image image : images) {
				bGr.drawImage(image, x, 0, null);
				x += image.getWidth(null);
			}
			bGr.dispose();
		} else {
			bimage = new BufferedImage(maxSize, totalSize, BufferedImage.TYPE_INT_ARGB);
			Graphics2D bGr = bimage.createGraphics();
			int y = 0;
			for (Image image : images) {
				bGr.drawImage(image, 0, y, null);
				y += image.getHeight(null);
			}
			bGr.dispose();
		}
		return bimage;
	}

	/**
	 * Rotates the given image
	 *
	 * @param image given image to transform
	 * @param rotation degrees rotated
	 * @return the rotated image
	 */
	public Image getRotatedImage(Image image, double rotation) {
		return imageFX.getRotatedImage(ImageFX.toBufferedImage(image), rotation);
	}

	/**
	 * Redraws the decoded image onto one created by gfxConfig with the same transparency mode. A
	 * null stream makes ImageIO.read throw, and an unrecognised format makes it return null, which
	 * then fails at getColorModel. Both cases are caught here.
	 */
	private BufferedImage loadImg(InputStream imageIS) {
		try {
			BufferedImage bi = ImageIO.read(imageIS);
			int transparency = bi.getColorModel().getTransparency();
			BufferedImage copy = gfxConfig.createCompatibleImage(
					bi.getWidth(), bi.getHeight(), transparency);
			Graphics2D g2d = copy.createGraphics();
			g2d.drawImage(bi, 0, 0, null);
			g2d.dispose();
			return copy;
		} catch (Exception e) {
			GameLog.log(getClass(), "Error loading file: "+e.toString());
			return null;
		}
	}

	private BufferedImage loadImg(File file) {
		try {

			BufferedImage bi = ImageIO.read(file);
			int transparency = bi.getColorModel().getTransparency();
			BufferedImage copy = gfxConfig.createCompatibleImage(
					bi.getWidth(), bi.getHeight(), transparency);
			Graphics2D g2d = copy.createGraphics();
			g2d.drawImage(bi, 0, 0, null);
			g2d.dispose();
			return copy;
		} catch (Exception e) {
			GameLog.log(getClass(), "Error loading file: "+e.toString());
			return null;
		}
	}

	private InputStream getInputStream(String file) {
		// The leading "/" resolves the name from the classpath root rather than from this class's
		// package.
		return getClass().getResourceAsStream("/"+file);
	}
	

	private int getLength(int measurementSize, int imageSize) {
		if (measurementSize > imageSize)
			return imageSize;
		return measurementSize;
	}
}
