package org.drarevex.game.sprites;

/**
 * A rectangle used to find collisions and hits. Its left, top, right and
 * bottom edges are relative to an origin (usually the location of the sprite
 * it belongs to); {@link #contains(double, double)} and
 * {@link #intersects(BoundingBox)} test the box placed at its origin. The right
 * and bottom edges lie just outside the box.
 */
public class BoundingBox {

    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * The origin starts at 0, 0, so until setOrigin is called the edges alone place the box.
     */
    private int xOrigin = 0;
    private int yOrigin = 0;

    /**
     * Constructor
     *
     * @param left the left edge, from the origin
     * @param top the top edge, from the origin
     * @param right the right edge, from the origin
     * @param bottom the bottom edge, from the origin
     */
    public BoundingBox(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Tests if a point lies inside the box placed at its origin.
     *
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return true if the point is inside the box
     */
    public boolean contains(double x, double y) {
        // Left and top are inside, right and bottom are not. With left 0 and right 32 at origin
        // 64, x 64 up to 95.99 is inside and 96 is outside.
        return x >= xOrigin + left && x < xOrigin + right
                && y >= yOrigin + top && y < yOrigin + bottom;
    }

    /**
     * @return the bottom edge, from the origin
     */
    public int getBottom() {
        return bottom;
    }

    /**
     * @return the left edge, from the origin
     */
    public int getLeft() {
        return left;
    }

    /**
     * @return the right edge, from the origin
     */
    public int getRight() {
        return right;
    }

    /**
     * @return the top edge, from the origin
     */
    public int getTop() {
        return top;
    }

    /**
     * Tests if this box and another one, each placed at its origin, overlap.
     *
     * @param that the other box
     * @return true if the boxes overlap
     */
    public boolean intersects(BoundingBox that) {
        // The comparisons are strict, so two boxes that only touch do not overlap: one ending at
        // 96 and another starting at 96.
        return xOrigin + left < that.xOrigin + that.right && that.xOrigin + that.left < xOrigin + right
                && yOrigin + top < that.yOrigin + that.bottom && that.yOrigin + that.top < yOrigin + bottom;
    }

    /**
     * Sets the origin the edges are measured from.
     *
     * @param x the x coordinate of the origin
     * @param y the y coordinate of the origin
     */
    public void setOrigin(int x, int y) {
        // Only the origin moves here. The edges stay as given, so the same box can be placed again
        // and again.
        this.xOrigin = x;
        this.yOrigin = y;
    }
}
