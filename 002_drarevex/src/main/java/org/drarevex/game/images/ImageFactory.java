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

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;

public class ImageFactory extends JPanel {
	private static ImageFactory instance = null;
	private static final HashMap<String, BufferedImage> IMAGE_STORE = new HashMap<String, BufferedImage>(); 
	private GraphicsConfiguration gfxConfig;
	private Toolkit toolKit = Toolkit.getDefaultToolkit();

	private ImageFX imageFX;
	private ImageFactory() {
		gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		imageFX = new ImageFX();
	}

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
		BufferedImage retImg = IMAGE_STORE.get(fileName);
		if (retImg==null) {
			InputStream is = getInputStream(folderName+"/"+fileName);
			retImg = loadImg(is);
			IMAGE_STORE.put(fileName, retImg);
		}
		return retImg;
	}

	public BufferedImage loadImage(File imageFile) {
		BufferedImage retImg = IMAGE_STORE.get(imageFile.getName());
		if (retImg==null) {
			retImg = loadImg(imageFile);
			IMAGE_STORE.put(imageFile.getName(), retImg);
		}
		return retImg;
	}

	public Image[] getCellsFromImage(Image image, Measurements measurements, int numberOfCells, ImageFX.Flipped imageTransform) {
		Image[] cells = new Image[numberOfCells];
		ImageProducer sourceProducer = image.getSource();
		int width =  getLength(measurements.getWidth(), image.getWidth(this));
		int height = getLength(measurements.getHeight(), image.getHeight(this));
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
	
	public Image[] getCellsFromImage(Image image, Measurements measurements, int[] cellNumbers, ImageFX.Flipped imageTransform, GraphicsConfiguration graphicsConfig) {
		Image[] selectCells = new Image[cellNumbers.length];
		Image[] cells = this.getCellsFromImage(image, measurements, imageTransform, graphicsConfig);
		for (int i=0; i < cellNumbers.length; i++) {
			selectCells[i] = cells[cellNumbers[i]];
		}
		return selectCells;
	}
	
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
		return getClass().getResourceAsStream("/"+file);
	}
	

	private int getLength(int measurementSize, int imageSize) {
		if (measurementSize > imageSize)
			return imageSize;
		return measurementSize;
	}
}
