package org.drarevex.game.sprites;

/**
 * The size of a sprite: width and height in pixels, and depth in layers.
 */
public class SpriteSize {

    private int width;
    private int height;
    /**
     * Depth defaults to 1, so a size made without a depth, including the empty one, is one layer
     * deep.
     */
    private int depth = 1;

    /**
     * Creates an empty size, one layer deep.
     */
    public SpriteSize() {
    }

    /**
     * Creates a size one layer deep.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     */
    public SpriteSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Creates a size.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     * @param depth the depth in layers
     */
    public SpriteSize(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /**
     * @return a copy of this size
     */
    public SpriteSize copy() {
        // The copy holds its own values, so setSize on one does not change the other.
        return new SpriteSize(width, height, depth);
    }

    /**
     * @return the depth in layers
     */
    public int getDepth() {
        return depth;
    }

    /**
     * @return the height in pixels
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the width in pixels
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the size.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     * @param depth the depth in layers
     */
    public void setSize(int width, int height, int depth) {
        // This changes the object in place. Every sprite holding it changes size too, including a
        // BaseActor or Decor built with it.
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
