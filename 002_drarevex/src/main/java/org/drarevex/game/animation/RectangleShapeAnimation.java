package org.drarevex.game.animation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * RectangleShapeAnimation draws a plain rectangle, outlined or filled, in one
 * colour; used to highlight an area.
 */
public class RectangleShapeAnimation extends BaseAnimation {

    private int width;
    private int height;
    private Color color;
    private boolean filled;

    /**
     * Constructor
     *
     * @param width the width of the rectangle in pixels
     * @param height the height of the rectangle in pixels
     * @param color the colour of the rectangle
     * @param filled true to fill the rectangle, false to draw its outline
     */
    public RectangleShapeAnimation(int width, int height, Color color, boolean filled) {
        // Width and height are in pixels. setDimensions can change them later.
        this.width = width;
        this.height = height;
        this.color = color;
        this.filled = filled;
        // There is one frame, and addFrame never adds more.
        this.totalFrames = 1;
    }

    /**
     * A rectangle has no image frames; the frame is not added.
     *
     * @param image the image of the frame
     * @param duration how long (time wise) the frame is shown
     */
    public void addFrame(Image image, long duration) {
    }

    /** {@inheritDoc} */
    public RectangleShapeAnimation copy() {
        // Size, colour and fill come from the constructor, and copyParent copies the base state.
        RectangleShapeAnimation newAnimation = new RectangleShapeAnimation(width, height, color, filled);
        copyParent(newAnimation);
        return newAnimation;
    }

    /**
     * Draws the rectangle at the location plus the offsets.
     *
     * @param g the graphics to draw to
     * @param x the x location of the base object
     * @param y the y location of the base object
     */
    public void draw(Graphics2D g, int x, int y) {
        // The old colour is restored after drawing, so later drawing on the same graphics keeps
        // its own colour.
        Color oldColor = g.getColor();
        g.setColor(color);
        if (filled) {
            g.fillRect(x + xOffset, y + yOffset, width, height);
        } else {
            g.drawRect(x + xOffset, y + yOffset, width, height);
        }
        g.setColor(oldColor);
    }

    /** {@inheritDoc} */
    public int getHeight() {
        return height;
    }

    /**
     * @return an image of the rectangle
     */
    public Image getImage() {
        // An outline drawn with drawRect covers width + 1 by height + 1 pixels, so the image is
        // one pixel larger each way. The image is rebuilt on every call, so it follows
        // setDimensions and the colour.
        BufferedImage image = new BufferedImage(width + 1, height + 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // draw adds the offsets, so passing their negatives puts the rectangle at 0, 0 of the
        // image.
        draw(g, -xOffset, -yOffset);
        g.dispose();
        return image;
    }

    /** {@inheritDoc} */
    public int getWidth() {
        return width;
    }

    /** {@inheritDoc} */
    public void reset() {
        // Only the time is reset, because there are no frames to rewind.
        sequenceTime = 0;
    }

    /**
     * Sets the size of the rectangle.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** {@inheritDoc} */
    public void update(long elapseTime) {
        baseUpdate(elapseTime);
    }
}
