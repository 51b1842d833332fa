package org.drarevex.game.images;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.drarevex.game.exception.GameSetupException;
import org.drarevex.game.images.ImageFX.Flipped;
import org.drarevex.game.utils.GameLog;

/**
 * The ImageFactory can be used to load images from storage. The Factory will
 * keep track of all images loaded by saving them into a HashMap. If requested
 * again, the Factory will return the stored image instead of reloading the
 * image.
 * <p>
 * The ImageFactory also handles Image creation tasks such as flipping images
 * vertically and horizontally and rotating them.
 *
 */
public class ImageFactory extends JPanel {

/**
 * The Class ImageNumbers is used to manage what images have been
 * retrieved from the image source.
 * <p>
 * This class is used by the ImageFactory class to manage the production of
 * image cells.
 *
 */
protected class ImageNumbers {

    /**
     * Results in request order: slot i holds the cell for cellNumbers[i], or cell i in count mode.
     * Cells the grid never reaches stay null.
     */
    private Image[] cells;
    private int numberOfCells;
    private int[] cellNumbers;
    private boolean byCount = true;

    /**
     * Instantiates a new image numbers instance. Pass in the number of
     * images that will be returned. For example: 10
     *
     * @param numberOfCells
     * the number of cells to return
     */
    public ImageNumbers(final int numberOfCells) {
        this.numberOfCells = numberOfCells;
        byCount = true;
        cells = new Image[numberOfCells];
    }

    /**
     * Instantiates a new image numbers instance. <br>
     * Pass in the image numbers that will be returned.<br>
     * For example: 0,1,2,6,7,8,9.
     *
     * @param cellNumbers
     * the cell numbers to return.
     */
    public ImageNumbers(final int... cellNumbers) {
        // The array is kept as given, not copied. With duplicate numbers only the first matching
        // slot is filled; later duplicate slots stay null.
        this.cellNumbers = cellNumbers;
        byCount = false;
        cells = new Image[cellNumbers.length];
    }

    /**
     * Checks if a cell has been defined, for example '15'.
     *
     * @param cellNumber
     * the cell number to check
     * @return true, if the cell number has been defined
     */
    public boolean isImageToUse(final int cellNumber) {
        if (byCount) {
            // Count mode takes cells 0 to numberOfCells - 1 in grid order; a count larger than the
            // grid leaves the extra slots null.
            return cellNumber < numberOfCells;
        } else {
            return contains(cellNumber);
        }
    }

    /**
     * Gets the cells that were requested.
     *
     * @return the cells requested
     */
    public Image[] getCells() {
        return cells;
    }

    /**
     * Gets the cell numbers.
     *
     * @return the cell numbers
     */
    public int[] getCellNumbers() {
        return cellNumbers;
    }

    /**
     * Adds the new image to the ImageNumbers management.
     *
     * @param cellNumber
     * the cell number
     * @param image
     * the image to return.
     */
    public void addImage(final int cellNumber, final Image image) {
        int id = getLocation(cellNumber);
        cells[id] = image;
    }

    private boolean contains(final int check) {
        for (int i = 0; i < cellNumbers.length; i++) {
            int cellNumber = cellNumbers[i];
            if (cellNumber == check) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a grid cell number to its slot in cells: for cellNumbers {6, 0}, cell 6 goes to slot 0
     * and cell 0 to slot 1. Callers in this class only pass numbers isImageToUse accepted.
     */
    private int getLocation(final int cellNumber) {
        if (byCount) {
            return cellNumber;
        } else {
            for (int i = 0; i < cellNumbers.length; i++) {
                int check = cellNumbers[i];
                if (cellNumber == check) {
                    return i;
                }
            }
        }
        return 0;
    }
}

private static ImageFactory instance = null;
/**
 * Shared by every instance and keyed by the exact string given, so one file reached through
 * different path strings is read and cached twice. Callers get the stored object itself, so
 * drawing on a returned image changes it for every later load.
 */
private static final HashMap<String, BufferedImage> IMAGE_STORE = new HashMap<>();
private GraphicsConfiguration gfxConfig;
private Toolkit toolKit = Toolkit.getDefaultToolkit();
private ImageFX imageFX;
private MediaTracker mediaTracker;

/**
 * Instantiates the ImageFactory
 *
 */
private ImageFactory() {
    // Uses the default screen's configuration so loaded images match the display format; in a
    // headless environment this throws HeadlessException.
    gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
    imageFX = new ImageFX(this);
    // The panel itself is the Component MediaTracker requires and the ImageObserver passed to the
    // size queries below.
    mediaTracker = new MediaTracker(this);
}

/**
 * Gets the instance of the ImageFactory.
 *
 * @return instance
 */
public static ImageFactory getInstance() {
    if (instance == null) {
        instance = new ImageFactory();
    }
    return instance;
}

/**
 * Adds a image to the HashMap image store.
 *
 * @param fileName
 * the filename that represents this image
 * @param image
 * the actual image
 */
public void addImageToStore(final String fileName, final BufferedImage image) {
    // Replaces any image already stored under this name; later loadImage calls with that name
    // return it without reading storage.
    IMAGE_STORE.put(fileName, image);
}

/**
 * Creates a image one color and no image file. The image may have no alpha
 * (transparency) and therefore, will have no file representation.<br>
 *
 * @param color
 * color to color the image
 * @param width
 * width of the image
 * @param height
 * hight of image
 * @param fillImage
 * fill in the image
 * @return the buffered image that was created.
 */
public BufferedImage createColorImage(final Color color, final int width, final int height,
        final boolean fillImage) {
    BufferedImage bi = gfxConfig.createCompatibleImage(width, height);
    Graphics2D gf = (Graphics2D) bi.getGraphics();
    gf.setColor(color);
    if (fillImage) {
        gf.fillRect(0, 0, width, height);
    } else {
        // Java2D outlines cover width + 1 pixels, so a 10 x 10 image is outlined with drawRect(0,
        // 0, 9, 9) to keep the right and bottom edges inside.
        gf.drawRect(0, 0, width - 1, height - 1);
    }
    return bi;
}

/**
 * Load an image from storage. Use the <code>Measurements</code> and <code>
 * ImageNumbers</code> classes to determine how to slice up the image into
 * multiple images.
 *
 * @param fileName
 * filename of image to load
 * @return the buffered image that was loaded
 * @throws GameSetupException
 * thrown when there is a problem loading the image from file
 */
public BufferedImage loadImage(final String fileName) throws GameSetupException {
    BufferedImage retImg = IMAGE_STORE.get(fileName);
    if (retImg == null) {
        InputStream is = getInputStream(fileName);
        if (is == null) {
            throw new GameSetupException(
                    String.format("Image not found: %s.", fileName));
        }
        retImg = loadImg(is);
        if (retImg == null) {
            throw new GameSetupException(
                    String.format("Image could not be read: %s.", fileName));
        }
        IMAGE_STORE.put(fileName, retImg);
    }
    return retImg;
}

/**
 * Load an image from storage. Use the <code>Measurements</code> and <code>
 * ImageNumbers</code> classes to determine how to slice up the image into
 * multiple images.
 *
 * @param folderName
 * folder where file resides
 * @param fileName
 * filename of image to load
 * @return the buffered image that was loaded
 * @throws GameSetupException
 * thrown when there is a problem loading the image from file
 */
public BufferedImage loadImage(final String folderName, final String fileName)
        throws GameSetupException {
    // Builds the same key as loadImage("folder/file"), so the two overloads share cache entries.
    String folderFile = folderName + "/" + fileName;
    BufferedImage retImg = IMAGE_STORE.get(folderFile);
    if (retImg == null) {
        InputStream is = getInputStream(folderFile);
        if (is == null) {
            throw new GameSetupException(String.format("Image not found: %s/%s.",
                    folderName, fileName));
        }
        retImg = loadImg(is);
        if (retImg == null) {
            throw new GameSetupException(String.format("Image could not be read: %s/%s.",
                    folderName, fileName));
        }
        IMAGE_STORE.put(folderFile, retImg);
    }
    return retImg;
}

/**
 * Load an image from file. Use the <code>Measurements</code> and <code>
 * ImageNumbers</code> classes to determine how to slice up the image into
 * multiple images.
 *
 * @param imageFile
 * file path to where the image exists
 * @return the buffered image that was loaded
 * @throws GameSetupException
 * thrown when there is a problem loading the image from file
 */
public BufferedImage loadImage(final File imageFile) throws GameSetupException {
    // Keyed by File.toString(), the path as given, so relative and absolute forms of one file are
    // separate entries.
    BufferedImage retImg = IMAGE_STORE.get(imageFile.toString());
    if (retImg == null) {
        if (!imageFile.exists()) {
            throw new GameSetupException(
                    String.format("Image not found: %s.", imageFile.toString()));
        }
        retImg = loadImg(imageFile);
        if (retImg == null) {
            throw new GameSetupException(
                    String.format("Image could not be read: %s.", imageFile.toString()));
        }
        IMAGE_STORE.put(imageFile.toString(), retImg);
    }
    return retImg;
}

/**
 * Create images by progressing through x and then y, left to right, top to
 * bottom. <br>
 * <br>
 * A new sub image of dimensions width/height will be retrieved and stored
 * in an arrays of images.
 *
 * @param image
 * source image to cut into pieces
 * @param measurements
 * sizing of images to create
 * @param numberOfCells
 * number of cells to create
 * @param imageTransform
 * transform to apply to images
 * @return Array of Image(s) cells
 */
public Image[] getCellsFromImage(final Image image, final Measurements measurements,
        final int numberOfCells, final Flipped imageTransform) {
    ImageNumbers imageNumbers = new ImageNumbers(numberOfCells);
    return getImageCells(measurements, imageNumbers, image, imageTransform);
}

/**
 * Create images by progressing through x and then y, left to right, top to
 * bottom. <br>
 * <br>
 * A new sub image of dimensions width/height will be retrieved and stored
 * in an arrays of images.
 *
 * @param image
 * source image to cut into pieces
 * @param measurements
 * sizing of images to create
 * @param cellNumbers
 * list of cell images to retrieve
 * @param imageTransform
 * transform to apply to images
 * @return Array of Image(s) cells
 */
public Image[] getCellsFromImage(final Image image, final Measurements measurements,
        final int[] cellNumbers, final Flipped imageTransform) {
    ImageNumbers imageNumbers = new ImageNumbers(cellNumbers);
    return getImageCells(measurements, imageNumbers, image, imageTransform);
}

/**
 * Create images by progressing through x and then y, left to right, top to
 * bottom. <br>
 * <br>
 * A new sub image of dimensions width/height will be retrieved and stored
 * in an arrays of images.
 *
 * @param image
 * source image to cut into pieces
 * @param measurements
 * sizing of images to create
 * @param imageTransform
 * transform to apply to images
 * @return Array of Image(s) cells
 */
public Image[] getCellsFromImage(final Image image, final Measurements measurements,
        final Flipped imageTransform) {

    // Integer division drops partial cells: a 50 x 40 image with 16 x 16 cells gives 3 columns and
    // 2 rows, 6 cells. Sizes are -1 until an image is loaded, so it must be fully loaded first.
    int columns = image.getWidth(this) / measurements.getWidth();
    int rows = image.getHeight(this) / measurements.getHeight();
    int numberOfCells = columns * rows;

    ImageNumbers imageNumbers = new ImageNumbers(numberOfCells);
    return getImageCells(measurements, imageNumbers, image, imageTransform);
}

/**
 * Gets a image cells from the image source.
 *
 * @param image
 * source image to cut into pieces
 * @param measurements
 * sizing of images to create
 * @param numberOfCells
 * number of cells to create
 * @param rotation
 * rotated image cells
 * @return Array of Image(s) cells
 */
public Image[] getCellsFromImage(final Image image, final Measurements measurements,
        final int numberOfCells, final double rotation) {
    ImageNumbers imageNumbers = new ImageNumbers(numberOfCells);
    // This changes the caller's Measurements; the rotation stays set for later calls that reuse
    // the object, including the Flipped overloads. Pass copy() to keep the original.
    measurements.setRotation(rotation);
    Flipped imageTransform = Flipped.NONE;

    return getImageCells(measurements, imageNumbers, image, imageTransform);
}

/**
 * Gets a image cells from the image source.
 *
 * @param image
 * source image to cut into pieces
 * @param measurements
 * sizing of images to create
 * @param cellNumbers
 * list of cell images to retrieve
 * @param rotation
 * rotated image cells
 * @return Array of Image(s) cells
 */
public Image[] getCellsFromImage(final Image image, final Measurements measurements,
        final int[] cellNumbers, final double rotation) {
    ImageNumbers imageNumbers = new ImageNumbers(cellNumbers);
    measurements.setRotation(rotation);
    Flipped imageTransform = Flipped.NONE;

    return getImageCells(measurements, imageNumbers, image, imageTransform);
}

/**
 * Gets the cut image. An image is retrieved from specified size and location
 * of original image.
 *
 * @param originalImage
 * the original image
 * @param startX
 * the start x
 * @param startY
 * the start y
 * @param width
 * the width
 * @param height
 * the height
 * @return the new image
 */
public Image getCutImage(final Image originalImage, final int startX, final int startY,
        final int width, final int height) {
    BufferedImage buffered = ImageFX.toBufferedImage(originalImage);
    // getSubimage shares pixels with the buffered source rather than copying them, and throws
    // RasterFormatException if the rectangle lies outside it.
    BufferedImage croppedImage = buffered.getSubimage(startX, startY, width, height);
    return croppedImage;

}

/**
 * Gets the join image by taking an image list and stacking them either
 * horizontally or vertically.
 *
 * @param horizontal
 * do the images get stacked horizontal
 * @param images
 * list of images to stack
 * @return the join image
 */
public Image getJoinImage(final boolean horizontal, final List<Image> images) {
    // Images must be loaded, since getWidth(null) and getHeight(null) return -1 otherwise. An
    // empty list gives a 0 x 0 size, which BufferedImage rejects with IllegalArgumentException.
    int totalSize = 0;
    int maxSize = 0;
    Iterator<Image> i = images.iterator();
    while (i.hasNext()) {
        Image image = i.next();
        if (horizontal) {
            totalSize += image.getWidth(null);
            if (maxSize < image.getHeight(null)) {
                maxSize = image.getHeight(null);
            }
        } else {
            totalSize += image.getHeight(null);
            if (maxSize < image.getWidth(null)) {
                maxSize = image.getWidth(null);
            }
        }
    }

    BufferedImage bimage;
    if (horizontal) {
        // Width is the sum, height the tallest: 10 x 20 and 30 x 5 join into 40 x 20 with the
        // second image at x = 10. Images are top-aligned and uncovered ARGB pixels stay
        // transparent.
        bimage = new BufferedImage(totalSize, maxSize, BufferedImage.TYPE_INT_ARGB);
        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        int x = 0;
        for (Image image : images) {
            bGr.drawImage(image, x, 0, null);
            x += image.getWidth(null);
        }

        // Release the resources used to draw the buffered image
        bGr.dispose();
    } else {
        bimage = new BufferedImage(maxSize, totalSize, BufferedImage.TYPE_INT_ARGB);
        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        int y = 0;
        for (Image image : images) {
            bGr.drawImage(image, 0, y, null);
            y += image.getHeight(null);
        }

        // Release the resources used to draw the buffered image
        bGr.dispose();
    }

    return bimage;
}

/**
 * Flips the given image
 *
 * @param image
 * given image to transform
 * @param imageTransform
 * how to transform the image
 * @return the flipped image
 */
public Image getTransformedImage(final Image image, final Flipped imageTransform) {
    if (imageTransform != Flipped.NONE) {
        return imageFX.getFlippedImage(image, imageTransform);
    } else {
        return image;
    }
}

/**
 * Rotates the given image
 *
 * @param image
 * given image to transform
 * @param rotation
 * degrees rotated
 * @return the rotated image
 */
public Image getRotatedImage(final Image image, final double rotation) {
    Image i = image;
    i = imageFX.getRotatedImage(ImageFX.toBufferedImage(i), rotation);
    return i;
}

private Image[] getImageCells(final Measurements measurements, final ImageNumbers imageNumbers,
        final Image image, final Flipped imageTransform) {

    // Rotation is compared exactly, so only 90, 180 and 270 take effect; any other value, such as
    // 45, returns unrotated cells.
    if (measurements.getRotation() == 180) {
        return getCells(imageNumbers, image, measurements, imageTransform,
                (i) -> getRotatedImage(i, 180));
    } else if (measurements.getRotation() == 90 || measurements.getRotation() == 270) {
        return getCells90_270Rotation(imageNumbers, image, measurements, imageTransform);
    }

    return getCells(imageNumbers, image, measurements, imageTransform, (i) -> i);
}

private Image[] getCells90_270Rotation(final ImageNumbers imageNumbers, final Image image,
        final Measurements measurements, final Flipped imageTransform) {
    Image newImage;
    Image rotatedImage;
    ImageProducer sourceProducer = image.getSource();
    Image newSrcImage;
    int columns = image.getWidth(this) / measurements.getWidth();
    int rows = image.getHeight(this) / measurements.getHeight();
    int cellNumber = 0;

    // Each cell is cut as a square of its longer side before rotating; when width and height
    // differ, that square also takes in pixels beyond the cell.
    int max = Math.max(measurements.getWidth(), measurements.getHeight());
    // Rotated cells swap dimensions: a 16 x 32 cell comes back 32 wide and 16 tall.
    int rotatedWidth = measurements.getHeight();
    int rotatedHeight = measurements.getWidth();
    // The 270 cut starts at y = max - width: for a 16 x 32 cell, max is 32 and the cut starts at y
    // = 16. The 90 cut starts at the top.
    int rotatedYStart = max - measurements.getWidth();

    for (int r = 0; r < rows; r++) {
        for (int c = 0; c < columns; c++) {
            if (imageNumbers.isImageToUse(cellNumber)) {
                int x = (c * measurements.getWidth()) + measurements.getxStart();
                int y = (r * measurements.getHeight()) + measurements.getyStart();

                newSrcImage = getImageCell(sourceProducer, x, y, max, max);
                newImage = getRotatedImage(newSrcImage, measurements.getRotation());

                ImageProducer rotatedSourceProducer = newImage.getSource();

                if (measurements.getRotation() == 90) {
                    rotatedImage = getImageCell(rotatedSourceProducer, 0, 0, rotatedWidth,
                            rotatedHeight);
                } else {
                    // 270 rotation
                    rotatedImage = getImageCell(rotatedSourceProducer, 0, rotatedYStart,
                            rotatedWidth, rotatedHeight);
                }

                if (imageTransform != Flipped.NONE) {
                    rotatedImage = imageFX.getFlippedImage(rotatedImage, imageTransform);
                }

                imageNumbers.addImage(cellNumber, rotatedImage);
            }
            cellNumber++;
        }
    }
    return imageNumbers.getCells();
}

private Image[] getCells(final ImageNumbers imageNumbers, final Image image,
        final Measurements measurements, final Flipped imageTransform,
        final Function<Image, Image> rotationFunction) {
    ImageProducer sourceProducer = image.getSource();
    Image newImage;

    // Clamps the cell size to the image, so a 64-wide cell on a 48-wide image yields one 48-wide
    // column. A cell size of zero makes the division below throw ArithmeticException.
    int width = getLength(measurements.getWidth(), image.getWidth(this));
    int height = getLength(measurements.getHeight(), image.getHeight(this));

    int columns = image.getWidth(this) / width;
    int rows = image.getHeight(this) / height;
    int cellNumber = 0;

    for (int r = 0; r < rows; r++) {
        for (int c = 0; c < columns; c++) {
            // Cells are numbered row by row, counting skipped ones too, so cell 5 in a 4-column
            // grid is row 1, column 1.
            if (imageNumbers.isImageToUse(cellNumber)) {
                // xStart and yStart shift the whole grid; they do not reduce the column or row
                // count.
                int x = (c * width) + measurements.getxStart();
                int y = (r * height) + measurements.getyStart();
                newImage = getImageCell(sourceProducer, x, y, width, height);

                newImage = rotationFunction.apply(newImage);

                if (imageTransform != Flipped.NONE) {
                    newImage = imageFX.getFlippedImage(newImage, imageTransform);
                }

                imageNumbers.addImage(cellNumber, newImage);
            }
            cellNumber++;
        }
    }
    return imageNumbers.getCells();
}

private InputStream getInputStream(final String fileName) {
    // The leading slash resolves the name from the classpath root instead of this class's package;
    // a missing resource gives null.
    InputStream is = getClass().getResourceAsStream("/" + fileName);
    return is;
}

private Image getImageCell(final ImageProducer sourceProducer, final int x, final int y,
        final int width, final int height) {
    ImageFilter filter = new CropImageFilter(x, y, width, height);
    FilteredImageSource filter_source = new FilteredImageSource(sourceProducer, filter);

    Image newImage = toolKit.createImage(filter_source);
    // Toolkit images are produced asynchronously; waiting here gives the cell its real size before
    // it is rotated, flipped or measured. Every cell shares ID 1, so each wait also covers cells
    // tracked in earlier calls.
    mediaTracker.addImage(newImage, 1, width, height);
    try {
        mediaTracker.waitForID(1);
    } catch (InterruptedException e) {
    }
    return newImage;
}

private int getLength(final int measurementSize, final int imageSize) {
    if (measurementSize > imageSize) {
        return imageSize;
    } else {
        return measurementSize;
    }
}

/**
 * Redraws the decoded image into a screen-compatible one with the same transparency, so later
 * drawing needs no format conversion. ImageIO.read returns null for an unknown format; the
 * exception that follows is caught and null is returned.
 */
private BufferedImage loadImg(final InputStream imageIS) {
    try {
        // Read from an input stream
        BufferedImage bi = ImageIO.read(imageIS);
        // Determine if the image has transparent pixels
        int transparency = bi.getColorModel().getTransparency();
        // Create the buffered image
        BufferedImage copy = gfxConfig.createCompatibleImage(bi.getWidth(), bi.getHeight(),
                transparency);
        // Copy image to buffered image
        Graphics2D g2d = copy.createGraphics();
        // Paint the image onto the buffered image
        g2d.drawImage(bi, 0, 0, null);
        g2d.dispose();
        return copy;
    } catch (Exception e) {
        GameLog.log(getClass(), "Error loading file: ", e);
    }
    return null;
}

private BufferedImage loadImg(final File file) {
    try {
        // Read from a file
        BufferedImage bi = ImageIO.read(file);
        // Determine if the image has transparent pixels
        int transparency = bi.getColorModel().getTransparency();
        // Create the buffered image
        BufferedImage copy = gfxConfig.createCompatibleImage(bi.getWidth(), bi.getHeight(),
                transparency);
        // Copy image to buffered image
        Graphics2D g2d = copy.createGraphics();
        // Paint the image onto the buffered image
        g2d.drawImage(bi, 0, 0, null);
        g2d.dispose();
        return copy;
    } catch (Exception e) {
        GameLog.log(getClass(), "Error loading file: ", e);
    }
    return null;
}
}
