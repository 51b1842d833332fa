package org.drarevex.game.images;

/**
 * The Class Measurements stores information about the cell size, dimension, and
 * rotation.
 *
 * <br>
 * Use Measurements when slicing an image by cells. <br>
 * ImageFactory.getCellsFromImage(image, measurements, imageTransform)
 *
 */
public class Measurements {

private int width = 0;
private int height = 0;
/**
 * Offset of the top-left cell; added to every cell position, not subtracted from the image size
 * when counting cells.
 */
private int xStart = 0;
private int yStart = 0;
/**
 * Only exactly 90, 180 and 270 change how ImageFactory cuts cells; 0 and other values leave cells
 * unrotated.
 */
private double rotation = 0.0;

/**
 * Defines the width and height per cell.<br>
 * width/height <br>
 *
 * @param width
 * width per cell
 * @param height
 * height per cell
 */
public Measurements(final int width, final int height) {
    this.height = height;
    this.width = width;
}

/**
 * Defines the width, height of cell as well as where to start slicing the
 * image. Use when starting slicing image somewhere other than starting in
 * the top left corner of image. Useful when dealing with multiple images on
 * the same image source. Slicing should start at x and y.<br>
 * width/height starting at (x,y) <br>
 *
 * @param width
 * width of cell (x-axis)
 * @param height
 * height of cell (y-axis)
 * @param xStart
 * start of cell on x axis (x-start)
 * @param yStart
 * start of cell on y axis (y-start)
 */
public Measurements(final int width, final int height, final int xStart,
        final int yStart) {
    this.height = height;
    this.width = width;
    this.xStart = xStart;
    this.yStart = yStart;
}

/**
 * Defines the width, height of cell as well as where to start slicing the
 * image. Use when starting slicing image somewhere other than starting in
 * the top left corner of image. Useful when dealing with multiple images on
 * the same image source. Slicing should start at x and y.<br>
 * width/height starting at (x,y) rotated <br>
 *
 * @param width
 * width of cell (x-axis)
 * @param height
 * height of cell (y-axis)
 * @param xStart
 * start of cell on x axis (x-start)
 * @param yStart
 * start of cell on y axis (y-start)
 * @param rotation
 * rotation of image when retrieved
 */
public Measurements(final int width, final int height, final int xStart,
        final int yStart, final double rotation) {
    this.height = height;
    this.width = width;
    this.xStart = xStart;
    this.yStart = yStart;
    this.rotation = rotation;
}

/**
 * Copy this Measurements object.
 *
 * @return the measurements
 */
public Measurements copy() {
    // Includes rotation, so a copy can be handed to the rotation overloads of ImageFactory without
    // changing this instance.
    return new Measurements(width, height, xStart, yStart, rotation);
}

/**
 * Gets the width.
 *
 * @return width of cells
 */
public int getWidth() {
    return width;
}

/**
 * Gets the height.
 *
 * @return height of cells
 */
public int getHeight() {
    return height;
}

/**
 * Gets the rotation.
 *
 * @return the rotation
 */
public double getRotation() {
    return rotation;
}

/**
 * Gets the x start.
 *
 * @return the x start
 */
public int getxStart() {
    return xStart;
}

/**
 * Gets the y start.
 *
 * @return the y start
 */
public int getyStart() {
    return yStart;
}

@Override
public String toString() {

    // 255 is only the initial capacity; the builder grows if needed.
    StringBuilder builder = new StringBuilder(255);

    builder.append("Width: ").append(width).append(" Height: ").append(height);
    builder.append(" X Start: ").append(xStart).append(" Y Start: ").append(yStart);
    builder.append(" Rotation: ").append(rotation);

    return builder.toString();
}

/**
 * Package-private; the rotation overloads of ImageFactory call this on the caller's instance.
 */
void setRotation(final double rotation) {
    this.rotation = rotation;
}
}
