package org.drarevex.game.component;

/**
 * The sides and corners of a window border. The sides index both the side images
 * and the edge decors of an {@link ImageBorder}, the corners index its edge decors only.
 */
public enum WindowEdges {
    /**
     * Sides take 0 to 3 so they can index the four side images directly; corners follow at 4 to 7.
     */
    TOP(0),
    RIGHT(1),
    BOTTOM(2),
    LEFT(3),
    TOP_LEFT(4),
    TOP_RIGHT(5),
    BOTTOM_LEFT(6),
    BOTTOM_RIGHT(7);

    private final int index;

    WindowEdges(int index) {
        this.index = index;
    }

    /**
     * @return the index of this side or corner in the border's arrays
     */
    public int index() {
        return index;
    }
}
