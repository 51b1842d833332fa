package org.drarevex.game.map;

/**
 * A location in a game map: x and y (in pixels or tiles, as the user of the
 * location chooses) and the layer.
 */
public class GameLocation {

    /** The x coordinate. */
    public double x;
    /** The y coordinate. */
    public double y;
    /** The layer. */
    public int layer;

    /**
     * Creates a location at 0, 0 on layer 0.
     */
    public GameLocation() {
    }

    /**
     * Creates a location on layer 0.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public GameLocation(double x, double y) {
        // The layer stays 0.
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a location.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @param layer the layer
     */
    public GameLocation(double x, double y, int layer) {
        this.x = x;
        this.y = y;
        this.layer = layer;
    }

    /**
     * Calculates the distance between two locations in the x/y plane.
     *
     * @param from the first location
     * @param to the second location
     * @return the distance
     */
    public static double calculateDistance(GameLocation from, GameLocation to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        // The layer is ignored. From 0, 0 to 3, 4 the distance is 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * @return a copy of this location
     */
    public GameLocation copy() {
        // All fields are primitives, so the copy is fully independent.
        return new GameLocation(x, y, layer);
    }

    /**
     * Tests if this location is at the given coordinates.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @param layer the layer
     * @return true if the location is at x, y, layer
     */
    public boolean equals(double x, double y, int layer) {
        // This is an exact == comparison with no tolerance, so coordinates reached by different
        // arithmetic can compare unequal.
        return this.x == x && this.y == y && this.layer == layer;
    }

    /**
     * Two locations are equal when their coordinates and layer are.
     *
     * @param object the object to compare to
     * @return true if the object is a location at the same place
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GameLocation)) {
            return false;
        }
        GameLocation that = (GameLocation) object;
        // Comparing any other type, including null, has already returned false.
        return equals(that.x, that.y, that.layer);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // The hash combines x, y and layer as hx * 961 + hy * 31 + layer. It matches
        // equals(Object), which compares the same three fields.
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + layer;
    }

    /**
     * @return the layer
     */
    public int getLayer() {
        return layer;
    }

    /**
     * @return the x coordinate
     */
    public double getX() {
        return x;
    }

    /**
     * @return the y coordinate
     */
    public double getY() {
        return y;
    }

    /**
     * @param layer the layer to set
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Sets the coordinates and the layer.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @param layer the layer
     */
    public void setLocation(double x, double y, int layer) {
        this.x = x;
        this.y = y;
        this.layer = layer;
    }

    /**
     * @param x the x coordinate to set
     */
    public void setX(double x) {
        this.x = x;
    }

    /**
     * @param y the y coordinate to set
     */
    public void setY(double y) {
        this.y = y;
    }
}
