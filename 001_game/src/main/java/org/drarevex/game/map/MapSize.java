package org.drarevex.game.map;

import java.util.StringJoiner;

import org.drarevex.game.utils.FastMath;

/**
 * Class defines the map size. Map can be made of grids or plotted as a
 * dimension
 */
public class MapSize {

    /**
     * Allowed variance when comparing two decimal values
     */
    private static final double VARIANCE = 0.01;
    // height in rows/columns/layers
    private int height = 1;
    // width in rows/columns/layers
    private int width = 1;
    // depth in rows/columns/layers
    private int depth = 1;
    // tile height given in pixels
    private int gridHeight = 1;
    // tile width given in pixels
    private int gridWidth = 1;
    // tile depth of one layer given in pixels
    private int gridDepth = 1;

    /**
     * Default constructor
     */
    public MapSize() {
    }

    /**
     * Constructor injected with map size.
     *
     * @param width
     * @param height
     */
    public MapSize(int width, int height) {
        // All setters clamp values below 1 up to 1; fields left unset stay at 1.
        setHeight(height);
        setWidth(width);
    }

    /**
     * Constructor injected with map size.
     *
     * @param width
     * @param height
     * @param depth
     */
    public MapSize(int width, int height, int depth) {
        setHeight(height);
        setWidth(width);
        setDepth(depth);
    }

    /**
     * Constructor injected with map size and grid size
     *
     * @param width
     * @param height
     * @param gridWidth
     * @param gridHeight
     */
    public MapSize(int width, int height, int gridWidth, int gridHeight) {
        setHeight(height);
        setWidth(width);
        setGridHeight(gridHeight);
        setGridWidth(gridWidth);
    }

    /**
     * Constructor injected with map size and grid size
     *
     * @param width
     * @param height
     * @param depth
     * @param gridWidth
     * @param gridHeight
     * @param gridDepth
     */
    public MapSize(int width, int height, int depth, int gridWidth, int gridHeight, int gridDepth) {
        setHeight(height);
        setWidth(width);
        setDepth(depth);
        setGridHeight(gridHeight);
        setGridWidth(gridWidth);
        setGridDepth(gridDepth);
    }

    /**
     * Gets the current map depth
     *
     * @return map depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Returns the depth of the map in pixels. This is the depth * grid depth
     *
     * @return full depth
     */
    public int getFullDepth() {
        // Example: depth 3 with gridDepth 16 gives 48. This is int multiplication, so very large
        // products wrap.
        return depth * gridDepth;
    }

    /**
     * Returns the height of the map in pixels. This is the height * grid height
     *
     * @return int full height
     */
    public int getFullHeight() {
        // Example: 15 rows of 32-pixel tiles give 480 pixels.
        return height * gridHeight;
    }

    /**
     * Returns the width of the map in pixels. This is the width * grid width
     *
     * @return int full width
     */
    public int getFullWidth() {
        // Example: 20 columns with gridWidth 32 give 640 pixels.
        return width * gridWidth;
    }

    /**
     * Gets the current grid depth
     *
     * @return grid depth
     */
    public int getGridDepth() {
        return gridDepth;
    }

    /**
     * Gets cell height in pixels
     *
     * @return cell height in pixels
     */
    public int getGridHeight() {
        return gridHeight;
    }

    /**
     * Gets cell width in pixels
     *
     * @return cell width in pixels
     */
    public int getGridWidth() {
        return gridWidth;
    }

    /**
     * Get map height in rows/cols/depth
     *
     * @return map height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get map width in rows/cols/depth
     *
     * @return map width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Converts a location given in tiles into a location given in pixels.
     *
     * @param gameLocation location in tiles
     * @return location in pixels
     */
    public GameLocation getPixelsFromTiles(GameLocation gameLocation) {
        GameLocation pixelLocation = new GameLocation();
        // x and y are truncated to int before scaling, so tile 2.7 with gridWidth 32 becomes 64.
        pixelLocation.setX(getXPixelFromTile((int)gameLocation.getX()));
        pixelLocation.setY(getYPixelFromTile((int)gameLocation.getY()));
        // The layer is scaled by gridDepth too; with the default gridDepth of 1 it comes back
        // unchanged.
        pixelLocation.setLayer(getZPixelFromTile(gameLocation.getLayer()));
        return pixelLocation;
    }
    
    /**
     * Determines the location in terms of tiles for that location. Note this
     * location defines the tile starting location and not the center point. So
     * for example if the location is 30,30 and size is 64x64 then it is at tile
     * 0,0 for that location point.
     *
     * @param location
     * @return tile location
     */
    public GameLocation getTileLocationFromLocation(GameLocation location) {
        GameLocation tileLoc = new GameLocation();
        tileLoc.setX(getXTileFromPixels(location.getX()));
        tileLoc.setY(getYTileFromPixels(location.getY()));
        tileLoc.setLayer(getZTileFromPixels(location.getLayer()));
        return tileLoc;
    }

    /**
     * Gets the x tile value from a pixel location
     *
     * @param pixels
     * @return x tile
     */
    public int getXTileFromPixels(int pixels) {
        // Float division keeps the fraction for fastFloor. Example: 65 pixels with gridWidth 64
        // gives 1.015, so tile 1.
        return FastMath.fastFloor((float) pixels / gridWidth);
    }

    /**
     * Gets the x tile value from a pixel location
     *
     * @param pixels
     * @return x tile
     */
    public int getXTileFromPixels(double pixels) {
        // The double is narrowed to float before dividing, so very large pixel values lose
        // precision.
        return FastMath.fastFloor((float) pixels / gridWidth);
    }

    /**
     * Given a pixel location, gets the x tiles value converted back from tile
     * to pixels. For example if pixels is 65 and grid size is 64 then the tile
     * is 1 and the resulting conversion is 64
     *
     * @param pixels
     *
     * @return x tile pixel location
     */
    public double getXTilePixelFromPixel(double pixels) {
        // The (int) cast truncates toward zero, so -10 with grid 64 gives 0, not -64.
        int tilePixel = (int) (pixels / gridWidth) * gridWidth;
        return tilePixel;
    }

    /**
     * Gets the actual pixel location for the given tile
     *
     * @param tile
     * @return x pixel location
     */
    public int getXPixelFromTile(int tile) {
        return tile * gridWidth;
    }

    /**
     * Gets the y tiles value from a pixel location
     *
     * @param pixels
     * @return y tile
     */
    public int getYTileFromPixels(int pixels) {
        return FastMath.fastFloor((float) pixels / gridHeight);
    }

    /**
     * Gets the y tiles value from a pixel location
     *
     * @param pixels
     * @return y tile
     */
    public int getYTileFromPixels(double pixels) {
        return FastMath.fastFloor((float) pixels / gridHeight);
    }

    /**
     * Given a pixel location, gets the y tiles value converted back from tile
     * to pixels. For example if pixels is 65 and grid size is 64 then the tile
     * is 1 and the resulting conversion is 64
     *
     * @param pixels
     *
     * @return y tile pixel location
     */
    public double getYTilePixelFromPixel(double pixels) {
        int tilePixel = (int) (pixels / gridHeight) * gridHeight;
        return tilePixel;
    }

    /**
     * Gets the actual pixel location for the given tile
     *
     * @param tile
     * @return y pixel location
     */
    public int getYPixelFromTile(int tile) {
        return tile * gridHeight;
    }

    /**
     * Gets the z tile value from a pixel location
     *
     * @param pixels
     * @return z tile
     */
    public int getZTileFromPixels(int pixels) {
        return FastMath.fastFloor((float) pixels / gridDepth);
    }

    /**
     * Gets the actual pixel location for the given tile
     *
     * @param tile
     * @return z pixel location
     */
    public int getZPixelFromTile(int tile) {
        return tile * gridDepth;
    }

    /**
     * Is the pixel location an exact fit in terms of the tile.
     *
     * @param pixels
     *
     * @return true if there is an exact fit in terms of pixel to tile.
     */
    public boolean isXTileFromPixelsExact(int pixels) {
        // A fraction of a tile below 0.01 counts as exact. With grid 64, 64 is exact and 65 is
        // not. Negative pixels leave a negative remainder, which is always below VARIANCE.
        return (pixels / (double) gridWidth) % 1.0 < VARIANCE;
    }

    /**
     * Is the pixel location an exact fit in terms of the tile.
     *
     * @param pixels
     *
     * @return true if there is an exact fit in terms of pixel to tile.
     */
    public boolean isXTileFromPixelsExact(double pixels) {
        return (pixels / (double) gridWidth) % 1.0 < VARIANCE;
    }

    /**
     * Is the pixel location an exact fit in terms of the tile.
     *
     * @param pixels
     *
     * @return true if there is an exact fit in terms of pixel to tile.
     */
    public boolean isYTileFromPixelsExact(int pixels) {
        return (pixels / (double) gridHeight) % 1.0 < VARIANCE;
    }

    /**
     * Is the pixel location an exact fit in terms of the tile.
     *
     * @param pixels
     *
     * @return true if there is an exact fit in terms of pixel to tile.
     */
    public boolean isYTileFromPixelsExact(double pixels) {
        return (pixels / (double) gridHeight) % 1.0 < VARIANCE;
    }

    /**
     * current map depth
     *
     * @param depth
     */
    public void setDepth(int depth) {
        // Clamped to at least 1, like every other setter, which keeps the divisions by grid sizes
        // off zero.
        this.depth = insureMinimum(depth);
    }

    /**
     * Sets the current grid depth
     *
     * @param gridDepth
     */
    public void setGridDepth(int gridDepth) {
        this.gridDepth = insureMinimum(gridDepth);
    }

    /**
     * Tile Height in pixels
     *
     * @param gridHeight
     */
    public void setGridHeight(int gridHeight) {
        this.gridHeight = insureMinimum(gridHeight);
    }

    /**
     * Tile Width in pixels
     *
     * @param gridWidth
     */
    public void setGridWidth(int gridWidth) {
        this.gridWidth = insureMinimum(gridWidth);
    }

    /**
     * Map height in rows
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = insureMinimum(height);
    }

    /**
     * Map width in columns
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = insureMinimum(width);
    }

    /**
     * Readable output of map size
     *
     * @return
     */
    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(" ");
        joiner.add("Height:").add(Integer.toString(height));
        joiner.add("Width:").add(Integer.toString(width));
        joiner.add("Depth:").add(Integer.toString(depth));
        joiner.add("Grid Height:").add(Integer.toString(gridHeight));
        joiner.add("Grid Width:").add(Integer.toString(gridWidth));
        joiner.add("Grid Depth:").add(Integer.toString(gridDepth));
        return joiner.toString();
    }

    /**
     * No values should be less than one. 0 can mess up a number of
     * calculations. This function simply makes sure the minimum is 1.
     *
     * @param value
     * @return value, at least 1
     */
    private int insureMinimum(int value) {
        // Zero and negative values become 1; for example setGridWidth(0) leaves a grid width of 1.
        if (value < 1) {
            value = 1;
        }
        return value;
    }
}
