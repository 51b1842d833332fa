package org.drarevex.game.map;

import org.drarevex.game.utils.FastMath;

/**
 * This class will hold the information to how big a given map is by
 * giving the number of tiles in the x,y direction and the size of these same tiles in pixels.
 */
public class MapSize {

	/**
	 * A tile or pixel quotient whose fractional part is under this counts as exact.
	 */
	private static final double VARIANCE = .01;
	/**
	 * Counts are in tiles, with depth in layers, and grid sizes are in pixels per tile. All start
	 * at 1. The constructors store their arguments unchecked, so a size given only width and
	 * height keeps a depth and grid sizes of 1.
	 */
	private int height = 1;
	private int width = 1;
	private int depth = 1;
	private int gridHeight = 1;
	private int gridWidth = 1;
	private int gridDepth = 1;

	public MapSize() {

	}

	public MapSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public MapSize(int width, int height, int depth) {
		this.height = height;
		this.width = width;
		this.setDepth(depth);
	}

	public MapSize(int width, int height, int gridWidth, int gridHeight) {
		this.height = height;
		this.width = width;
		this.gridHeight = gridHeight;
		this.gridWidth = gridWidth;
	}

	public MapSize(int width, int height, int depth, int gridWidth, int gridHeight, int gridDepth) {
		this.height = height;
		this.width = width;
		this.setDepth(depth);
		this.gridHeight = gridHeight;
		this.gridWidth = gridWidth;
		this.gridDepth = gridDepth;
	}

	/**
	 * Raises every count and grid size below 1 to 1, so the pixel and tile divisions never divide
	 * by zero. Section.setMapSize calls this on the instance it keeps.
	 */
	public void ensureSize() {
		if (height < 1) {
			height = 1;
		}
		if (width < 1) {
			width = 1;
		}
		if (depth < 1) {
			depth = 1;
		}
		if (gridHeight < 1) {
			gridHeight = 1;
		}
		if (gridWidth < 1) {
			gridWidth = 1;
		}
		if (gridDepth < 1) {
			gridDepth = 1;
		}
	}

	public int getDepth() {
		return depth;
	}

	public int getFullDepth() {
		return depth * gridDepth;
	}

	public int getFullHeight() {
		return height * gridHeight;
	}

	/**
	 * Map extent in pixels. For example, 20 tiles of 32 pixels gives 640.
	 */
	public int getFullWidth() {
		return width * gridWidth;
	}

	/**
	 * The z grid size in pixel units.
	 */
	public int getGridDepth() {
		return gridDepth;
	}

	/**
	 * The y grid size in pixel units.
	 */
	public int getGridHeight() {
		return gridHeight;
	}

	/**
	 * The x grid size in pixel units.
	 */
	public int getGridWidth() {
		return gridWidth;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Takes a location in tiles and returns a new one in pixels. Fractional tile coordinates are
	 * truncated first, so x 2.7 on a 32-pixel grid gives 64.
	 */
	public GameLocation getPixelsFromTiles(GameLocation gameLocation) {
		GameLocation pixelLocation = new GameLocation();
		pixelLocation.setX(getXPixelFromTile((int)gameLocation.getX()));
		pixelLocation.setY(getYPixelFromTile((int)gameLocation.getY()));
		pixelLocation.setLayer(getZPixelFromTile(gameLocation.getLayer()));
		return pixelLocation;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Does the reverse of getPixelsFromTiles: a pixel location goes in, and a new tile location
	 * comes out.
	 */
	public GameLocation getTileLocationFromLocation(GameLocation location) {
		GameLocation tileLoc = new GameLocation();
		tileLoc.setX(getXTileFromPixels(location.getX()));
		tileLoc.setY(getYTileFromPixels(location.getY()));
		tileLoc.setLayer(this.getZTileFromPixels(location.getLayer()));
		return tileLoc;
	}

	/**
	 * Based upon the given x pixel location will find out what tile it relates to
	 */
	public int getXTileFromPixels(int pixels) {
		int tile = FastMath.fastFloor((float)pixels / (float)gridWidth);
		return tile;
	}

	public int getXTileFromPixels(double pixels) {
		int tile = FastMath.fastFloor((float)pixels / (float)gridWidth);
		return tile;
	}

	/**
	 * Gets the x pixel location that <i>should</i> align with a tile whose top
	 * left pixel is <i>pixels</i>.  So if you have an x location of 40 and the grid width of your tiles
	 * are 32 it will return 32 since the tile that has 40 pixels of x location will always have 32
	 * as its top left edge.
	 * @param pixels
	 * @return X tile pixel based upon the pixels given
	 */
	public double getXTilePixelFromPixel(double pixels) {
		int tilePixel = 0;
		// The int cast truncates toward zero, so 70.5 on a 32-pixel grid gives 64.
		tilePixel = ((int)(pixels / gridWidth)) * gridWidth;
		return tilePixel;
	}

	public int getXPixelFromTile(int tile) {
		int pixelLocation = 0;
		pixelLocation = tile * gridWidth;
		return pixelLocation;
	}

	public int getYTileFromPixels(int pixels) {
		int tile = FastMath.fastFloor((float)pixels / (float)gridHeight);
		return tile;
	}

	public int getYTileFromPixels(double pixels) {
		int tile = FastMath.fastFloor((float)pixels / (float)gridHeight);
		return tile;
	}

	/**
	 * @param pixels
	 * @return Y tile pixel based upon the pixels given
	 */
	public double getYTilePixelFromPixel(double pixels) {
		int tilePixel = 0;
		tilePixel = ((int)(pixels / gridHeight)) * gridHeight;
		return tilePixel;
	}

	public int getYPixelFromTile(int tile) {
		int pixelLocation = 0;
		pixelLocation = tile * gridHeight;
		return pixelLocation;
	}

	public int getZTileFromPixels(int pixels) {
		int tile = FastMath.fastFloor((float)pixels / (float)gridDepth);
		return tile;
	}

	public int getZPixelFromTile(int tile) {
		int pixelLocation = 0;
		pixelLocation = tile * gridDepth;
		return pixelLocation;
	}

	/**
	 * True only when the pixel is at most 1% of a tile past a tile edge. On a 32-pixel grid, 32
	 * leaves remainder 0 (true) and 33 leaves .03125 (false). A value just below an edge, such as
	 * 31.9, leaves .996875 and is false.
	 */
	public boolean isXTileFromPixelsExact(int pixels) {
		double tile = (double)pixels / gridWidth;
		double check = tile % 1;
		if (check < VARIANCE) {
			return true;
		}
		return false;
	}

	public boolean isXTileFromPixelsExact(double pixels) {
		double tile = pixels / gridWidth;
		double check = tile % 1;
		if (check < VARIANCE) {
			return true;
		}
		return false;
	}

	public boolean isYTileFromPixelsExact(int pixels ) {
		double tile = (double)pixels / gridHeight;
		double check = tile % 1;
		if (check < VARIANCE) {
			return true;
		}
		return false;
	}

	public boolean isYTileFromPixelsExact(double pixels ) {
		double tile = pixels / gridHeight;
		double check = tile % 1;
		if (check < VARIANCE) {
			return true;
		}
		return false;
	}

	/**
	 * Only zero is replaced with 1. Negative values are stored as given until ensureSize runs.
	 */
	public void setDepth(int depth) {
		if (depth == 0) {
			depth = 1;
		}
		this.depth = depth;
	}

	public void setGridDepth(int gridDepth) {
		this.gridDepth = gridDepth;
	}

	public void setGridHeight(int gridHeight) {
		this.gridHeight = gridHeight;
	}

	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
