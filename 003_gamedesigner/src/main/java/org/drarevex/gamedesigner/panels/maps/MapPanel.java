package org.drarevex.gamedesigner.panels.maps;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.drarevex.game.animation.RectangleShapeAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredGridInterface;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.utils.AdjustableMap2D;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * Map editing surface. Tiles are stored in mapLayout by row, then column, so every get, set and
 * remove passes y before x.
 */
public class MapPanel extends JPanel implements MouseListener,
		MouseMotionListener, EditableFeatures, UpdateablePanel, Mapping {

	/**
	 * Largest loaded sprite extent in whole tiles, rounded down by integer division.
	 */
	private int biggestGridHeight = 0;
	private int biggestGridWidth = 0;
	private boolean clickActive = false;
	private StoredBackground currentBackground;
	private StoredSprite currentSprite;
	private StoredGridInterface currentStored;
	private Point cursorLocation = new Point(0, 0);
	private Point cursorOffset = new Point(0, 0);
	private Image cursorSprite;
	private DetailSpritePanel detailSpritePanel;
	private volatile boolean displayGrid = true;
	private Point firstClick = new Point(0, 0);
	private BasicStroke gridStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f, 3.0f }, 0f);
	private Selection highlighted;
	private AdjustableMap2D mapLayout = new AdjustableMap2D();
	private MapSize mapSize = new MapSize();
	private boolean onView = false;
	private boolean open = false;
	private MapParent parent;
	private RectangleShapeAnimation rectangle;
	/**
	 * Render start. Add this to offset to x and y before rendering to title.
	 * Update in update(...)
	 */
	private Point renderStart = new Point(0, 0);
	/**
	 * Tile of the piece picked with the select tool. The yellow box is skipped when either
	 * coordinate is -1.
	 */
	private Point selectedLocation = new Point(0, 0);
	private BasicStroke selectStroke = new BasicStroke(3f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f, 3.0f }, 0f);
	private boolean selectTool = false;
	private Dimension viewSize = new Dimension(0, 0);

	/**
	 * 
	 * This creates a map panel
	 * 
	 * @param parent
	 * @param detailSpritePanel
	 */
	public MapPanel(MapParent parent, DetailSpritePanel detailSpritePanel) {
		this.parent = parent;
		this.detailSpritePanel = detailSpritePanel;
		this.detailSpritePanel.setMapping(this);
		this.setMinimumSize(new Dimension(800, 800));
		this.setPreferredSize(new Dimension(1000, 1000));
		addMouseMotionListener(this);
		addMouseListener(this);
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		setIgnoreRepaint(true);

		// initialize the highlight selection
		this.rectangle = new RectangleShapeAnimation(12, 12, Color.GREEN, false);
		// The highlight starts as a single 12 by 12 tile. setGridSize later resizes it to the
		// grid.
		highlighted = new Selection(rectangle, new SpriteSize(12, 12));
		highlighted.setLocation(new GameLocation());
	}

	public void clearMap() {
		GameLog.log(getClass(), "Clear map.");
		this.mapLayout.clear();
		this.setMapSize(10, 10);
	}

	/**
	 * Clear a map location
	 * 
	 * @param x
	 * @param y
	 */
	@Override
	public void clearMapLocation(int x, int y) {
		mapLayout.set(y, x, null);
	}

	/**
	 * Not used; deletion is ignored.
	 */
	@Override
	public void delete() {
		// This is not being used.
	}

	/**
	 * Delete the currently selected sprite
	 * 
	 */
	public void deleteCurrentSprite() {
		// Removes the piece at the last selected tile, not the one under the cursor, and only
		// while a sprite is current.
		if (this.currentSprite != null) {
			this.mapLayout.remove(this.selectedLocation.y,
					this.selectedLocation.x);
		}
	}

	@Override
	public void draw(Graphics2D g2d) {
		GameDesignProperties properties = GameDesignProperties.getInstance();
		int offsetX = properties.getOffsetX();
		int offsetY = properties.getOffsetY();

		g2d.setColor(Color.BLACK);
		g2d.fillRect(this.renderStart.x, 0, this.getWidth(), this.getHeight());
		g2d.setColor(properties.getBackgroundColor());
		// The background covers the smaller of map and view, plus a 10 pixel margin and the offset
		// on both sides.
		int width = mapSize.getFullWidth() < this.viewSize.width ? mapSize
				.getFullWidth() : this.viewSize.width;
		int height = mapSize.getFullHeight() < this.viewSize.height ? mapSize
				.getFullHeight() : this.viewSize.height;
		width += 10;
		height += 10;
		g2d.fillRect(this.renderStart.x, this.renderStart.y, //
				width + (2 * offsetX), //
				height + (2 * offsetY));

		// draw horizontal and vertical lines indicating the offset
		if (properties.isDisplayOffset()) {
			g2d.setColor(Color.DARK_GRAY);
			g2d.setStroke(gridStroke);
			g2d.drawLine(this.renderStart.x, offsetY, this.renderStart.x + width
					+ (2 * offsetX), offsetY);
			g2d.drawLine(offsetX, this.renderStart.y, offsetX, this.renderStart.y
					+ height + (2 * offsetY));
		}

		// draw the grid if it is enabled and the map is set
		if (this.displayGrid && isMapSet()) {
			// The 10 pixel margin is taken back off so grid lines stop at the map or view edge.
			this.drawGrid(g2d, offsetX, offsetY, this.renderStart.x + width - 10,
					this.renderStart.y + height - 10);
		}

		// render each sprite present in the map
		drawGameMap(offsetX, offsetY, g2d);

		// With the select tool, the cursor is a dashed outline of one tile instead of the sprite
		// image.
		if (this.selectTool) {
			g2d.setColor(Color.GREEN);
			g2d.setStroke(this.gridStroke);
			g2d.drawRect(cursorLocation.x + offsetX, cursorLocation.y + offsetY,
					mapSize.getGridWidth(), mapSize.getGridHeight());
			// draw the selected location
			if (selectedLocation.x != -1 && selectedLocation.y != -1) {
				// Example: tile 2, grid 32, offset 10 gives 2*32-1+10 = 73, one pixel left of the
				// tile edge.
				int rawX = selectedLocation.x * mapSize.getGridWidth() - 1 + offsetX;
				int rawY = selectedLocation.y * mapSize.getGridHeight() - 1 + offsetY;
				g2d.setColor(Color.YELLOW);
				g2d.setStroke(this.selectStroke);
				g2d.drawRect(rawX, rawY, mapSize.getGridWidth(),
						mapSize.getGridHeight());
			}
		} else if (cursorSprite != null && onView) {
			// draw the cursor when it is not a selection tool
			g2d.drawImage(cursorSprite, cursorLocation.x + cursorOffset.x
					+ offsetX, cursorLocation.y + cursorOffset.y + offsetY, this);
			// The drag rectangle only shows between press and release while a sprite is being
			// placed.
			if (this.clickActive) {
				this.highlighted.draw(g2d, offsetX, offsetY);
			}
		}

	}

	@Override
	public void edit(Stored stored) {
		// do nothing;edit method isn't needed
	}

	/**
	 * Not used.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (this.clickActive) {
			GameDesignProperties properties = GameDesignProperties.getInstance();
			int offsetX = properties.getOffsetX();
			int offsetY = properties.getOffsetY();

			// Drags outside the map leave the last valid edge in place.
			int x = mapSize.getXTileFromPixels(e.getX() - offsetX);
			int y = mapSize.getYTileFromPixels(e.getY() - offsetY);
			if ((x < mapSize.getWidth() && y < mapSize.getHeight())
					&& (x > -1 && y > -1)) {
				this.highlighted.setNewEdge(x, y);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	/**
	 * Passes the grid location of the cursor to the parent
	 */
	@Override
	public void mouseMoved(MouseEvent event) {
		// Cleared first so any move off the grid hides the sprite cursor in draw.
		onView = false;

		GameDesignProperties properties = GameDesignProperties.getInstance();
		int offsetX = properties.getOffsetX();
		int offsetY = properties.getOffsetY();

		// Get actual location in the panel
		// turn this into its position in the grid
		int rawX = event.getX();
		int rawY = event.getY();

		// First check if it is within grid/view
		if (this.checkCursorOnGrid(rawX, offsetX, rawY, offsetY)) {
			onView = true;
			updateLocation(rawX, rawY, offsetX, offsetY);
		}
	}

	/**
	 * Checks if cursor is actually on the grid
	 * 
	 * @param rawX
	 * @param offsetX
	 * @param rawY
	 * @param offsetY
	 */
	private boolean checkCursorOnGrid(int rawX, int offsetX, int rawY,
			int offsetY) {

		// Get actual location on the grid itself
		rawX -= offsetX;
		rawY -= offsetY;

		// Upper bounds are strict because full width in pixels is the first pixel past the last
		// tile.
		return rawX > -1 && rawY > -1 && //
				rawX < mapSize.getFullWidth() && rawY < mapSize.getFullHeight();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		GameDesignProperties properties = GameDesignProperties.getInstance();
		int offsetX = properties.getOffsetX();
		int offsetY = properties.getOffsetY();

		firstClick.x = event.getX();
		firstClick.y = event.getY();

		if (selectTool) {
			// The select tool takes precedence. A press with neither the tool nor a sprite does
			// nothing.
			selectSprite(offsetX, offsetY);
		} else if (this.currentSprite != null) {
			this.clickActive = true;
			// properly position highlight section
			int x = this.getXLocation(firstClick.x, offsetX);
			int y = this.getYLocation(firstClick.y, offsetY);
			this.highlighted.setSourceLocation(x, y);

			// The x value where the highlighted item is rendered to screen
			// it needs to be the grid location - mapStart
			x = (int) mapSize.getXTilePixelFromPixel(firstClick.x - offsetX);
			y = (int) mapSize.getYTilePixelFromPixel(firstClick.y - offsetY);
			this.highlighted.getLocation().setLocation(x, y, 0);
		}
	}

	/**
	 * Places the current sprite on every tile of the highlighted selection.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// onView is only set by mouseMoved, which Swing does not call during a drag, so a press
		// that started off the grid places nothing.
		if (this.clickActive && onView) {
			GameDesignProperties properties = GameDesignProperties.getInstance();
			int offsetX = properties.getOffsetX();
			int offsetY = properties.getOffsetY();

			// also moves the cursor location to the first clicked tile
			this.getXLocation(firstClick.x, offsetX);
			this.getYLocation(firstClick.y, offsetY);
			int left = highlighted.getLeft();
			int top = highlighted.getTop();
			int right = highlighted.getRight();
			int bottom = highlighted.getBottom();
			// Bounds are inclusive, so a click without a drag fills exactly the source tile.
			for (int x = left; x <= right; x++) {
				for (int y = top; y <= bottom; y++) {
					placeSprite(x, y);
				}
			}
		}
		// Reset on every release so a later drag does not extend an old selection.
		this.clickActive = false;
	}

	/**
	 * Reset the map panel. Doesn't delete anything.
	 */
	public void resetPanel() {
		// reset minimum and maximum size
		this.setMinimumSize(new Dimension(800, 800));
		this.setPreferredSize(new Dimension(800, 800));
		this.disableEvents(AWTEvent.MOUSE_EVENT_MASK);
		this.disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		// A zero grid size also turns grid display off, and setGridSize never turns it back on.
		this.setGridSize(0, 0);
		this.setMapSize(0, 0);
	}

	/**
	 * Set the stored object that was selected
	 */
	@Override
	public void selected(Stored stored) {
		// Choosing a sprite leaves select mode. Choosing a background only records it for
		// getStoredMap.
		if (Stored.STORED_TYPE.SPRITE.equals(stored.getStoredType())) {
			this.currentSprite = (StoredSprite) stored;
			this.cursorSprite = currentSprite.getActualImage();
			this.cursorOffset.x = currentSprite.getxOffset();
			this.cursorOffset.y = currentSprite.getyOffset();
			// tell the parent which sprite is current
			this.parent.setCurrentSprite(currentSprite.getId());
			this.selectTool = false;
			// tell the parent to turn off other select tools
			// since a sprite was selected
			this.parent.turnoffSelected();
		} else if (Stored.STORED_TYPE.BACKGROUND.equals(stored.getStoredType())) {
			this.currentBackground = (StoredBackground) stored;
		}

	}

	public int getGridHeight() {
		return mapSize.getGridHeight();
	}

	public int getGridWidth() {
		return mapSize.getGridWidth();
	}

	public int getMapHeight() {
		return mapSize.getHeight();
	}

	public int getMapWidth() {
		return mapSize.getWidth();
	}

	/**
	 * Get the map that has been design.
	 * 
	 * @return
	 */
	public StoredGridInterface getStoredMap() {
		// Requires setStoredGrid first. Pieces are rebuilt from the layout, so cleared tiles do
		// not survive.
		this.currentStored.getMapPieces().clear();
		this.updateMapPieces(currentStored);
		// The stored background is kept unless a new one was selected.
		if (this.currentBackground != null) {
			currentStored.getMapBackground().clear();
			currentStored.getMapBackground().add(currentBackground);
		}
		return currentStored;
	}

	/**
	 * @return the open
	 */
	@Override
	public boolean isOpen() {
		return open;
	}

	/**
	 * Does a simple set, no sanity check being performed
	 * 
	 * @param displayGrid
	 */
	public void setDisplayGrid(boolean displayGrid) {
		this.displayGrid = displayGrid;
	}

	/**
	 * No sprite is selected, All variables are cleared from the map panel
	 * 
	 * @param select
	 */
	public void setEnableSelectTool(boolean select) {
		// The sprite is cleared whether the tool is being turned on or off.
		this.currentSprite = null;
		this.cursorSprite = null;
		this.cursorOffset.x = 0;
		this.cursorOffset.y = 0;
		this.parent.setCurrentSprite("");
		this.selectTool = select;
	}

	/**
	 * Sets the grid panel to the correct size
	 * 
	 * @param gridHeightSize
	 * @param gridWidthSize
	 */
	public void setGridSize(int gridHeightSize, int gridWidthSize) {
		// Gridlines display is disabled when the grid height or width is
		// below 3
		if (gridHeightSize < 3 || gridWidthSize < 3) {
			// This only turns display off. A larger grid afterwards needs setDisplayGrid(true) to
			// show lines again.
			this.displayGrid = false;
		}
		mapSize.setGridHeight(gridHeightSize);
		mapSize.setGridWidth(gridWidthSize);
		// The size must be settled before setTotal computes the preferred size.
		mapSize.ensureSize();
		this.setTotal();
		this.rectangle.setDimensions(gridWidthSize, gridHeightSize);
		this.highlighted.setSize(new SpriteSize(gridWidthSize, gridHeightSize));
	}

	/**
	 * This method set the map size measured in number of grids
	 * 
	 * @param mapHeight
	 * @param mapWidth
	 */
	public void setMapSize(int mapHeight, int mapWidth) {
		// setting the map size to zero will cause images to not draw
		mapSize.setHeight(mapHeight);
		mapSize.setWidth(mapWidth);
		mapSize.ensureSize();
		// Gives the layout room for every tile of the new size.
		mapLayout.ensureCapacity(mapHeight, mapWidth);
		// With zero height or width, setTotal leaves the panel size unchanged.
		setTotal();
	}

	/**
	 * @param open
	 *           the open to set
	 */
	public void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * Sets the map that has been opened for editing.
	 * 
	 * @param storedGrid
	 */
	public void setStoredGrid(StoredGridInterface storedGrid) {
		this.currentStored = storedGrid;
		this.mapLayout.clear();
		// Grid size goes first because the loop below divides by it. Grid width and height must be
		// nonzero whenever the map has pieces.
		setGridSize(storedGrid.getGridHeight(), storedGrid.getGridWidth());
		setMapSize(storedGrid.getMapHeight(), storedGrid.getMapWidth());
		Iterator iter = storedGrid.getMapPieces().iterator();
		while (iter.hasNext()) {
			MapPiece mapPiece = (MapPiece) iter.next();
			this.mapLayout.set(mapPiece.getYLocation(), mapPiece.getXLocation(),
					mapPiece);
			// track the largest sprite size measured in grids
			StoredSprite sprite = mapPiece.getSprite();

			// Example: a sprite 70 pixels wide on a 32 pixel grid counts as 2 tiles.
			if ((sprite.getWidth() / mapSize.getGridWidth()) > (biggestGridWidth)) {
				biggestGridWidth = (sprite.getWidth() / mapSize.getGridWidth());
			}
			if ((sprite.getHeight() / mapSize.getGridHeight()) > biggestGridHeight) {
				biggestGridHeight = sprite.getHeight() / mapSize.getGridHeight();
			}
		}
	}

	/**
	 * Updates the render start and view size from the parent's view.
	 */
	@Override
	public void update(long elapseTime) {
		Point p = this.parent.getViewStartPosition();
		// Rendering starts 20 pixels before the view and never below 0: a view start of 100 gives
		// 80, and 15 gives 0.
		this.renderStart.x = p.x < 20 ? 0 : //
				p.x - 20;
		this.renderStart.y = p.y < 20 ? 0 : //
				p.y - 20;
		this.viewSize = this.parent.getViewSize();
	}

	/**
	 * This allows the map to be modify from other panels
	 * 
	 * @param mapPiece
	 */
	@Override
	public void updateMapPiece(MapPiece mapPiece) {
		int x = mapPiece.getXLocation();
		int y = mapPiece.getYLocation();
		// Replaces any piece already at that tile.
		this.mapLayout.set(y, x, mapPiece);
		this.repaint();
	}

	/**
	 * Using the information from this map panel update the stored map.
	 * 
	 * @param sm
	 */
	public void updateMapPieces(StoredGridInterface sm) {
		// Appends without clearing. getStoredMap clears the list first so pieces are not
		// duplicated.
		for (int x = 0; x < this.mapLayout.columnSize(); x++) {
			for (int y = 0; y < this.mapLayout.rowSize(); y++) {
				if (this.mapLayout.get(y, x) != null) {
					MapPiece mapPiece = (MapPiece) this.mapLayout.get(y, x);
					sm.getMapPieces().add(mapPiece);
				}
			}
		}
	}

	/**
	 * Draws the systems sprites onto the design board. Only draws sprites within
	 * the view. No other optimization at the moment.
	 * 
	 */
	private void drawGameMap(int offsetX, int offsetY, Graphics2D g2d) {
		// determine view position in tile to save iteration through unseen tiles
		int xStart = mapSize.getXTileFromPixels(this.renderStart.x);
		// One extra tile is scanned on each side of the visible range, clamped to the layout. A
		// render start in tile 2 with a view 20 tiles wide scans tiles 1 to 21.
		xStart = xStart > 0 ? xStart - 1 : 0;
		int yStart = mapSize.getYTileFromPixels(this.renderStart.y);
		yStart = yStart > 0 ? yStart - 1 : 0;
		int xEnd = xStart + mapSize.getXTileFromPixels(this.viewSize.width) + 1;
		if (xEnd > this.mapLayout.columnSize()) {
			xEnd = this.mapLayout.columnSize();
		}
		int yEnd = yStart + mapSize.getYTileFromPixels(this.viewSize.height) + 1;
		if (yEnd > this.mapLayout.rowSize()) {
			yEnd = this.mapLayout.rowSize();
		}
		// loop through each map location
		for (int x = xStart; x < xEnd; x++) {
			for (int y = yStart; y < yEnd; y++) {
				// A failing tile is logged and skipped so the rest of the map still draws.
				try {
					// Draw the sprite in its grid location
					if (this.mapLayout.get(y, x) != null) {
						MapPiece mapPiece = (MapPiece) this.mapLayout.get(y, x);
						StoredSprite storeSprite = mapPiece.getSprite();
						// Sprite offsets shift the image relative to the tile's top-left corner.
						int rawX = (x * mapSize.getGridWidth())
								+ storeSprite.getxOffset() + offsetX;
						int rawY = (y * mapSize.getGridHeight())
								+ storeSprite.getyOffset() + offsetY;
						g2d.drawImage(storeSprite.getActualImage(), rawX, rawY, this);
					}
				} catch (IndexOutOfBoundsException ex) {
					GameLog.log(getClass(), "IndexOutOfBoundsException: X: " + x
							+ " Y: " + y);
					GameLog.log(getClass(),
							"Map columns: " + this.mapLayout.columnSize());
					GameLog.log(getClass(), "Map rows: " + this.mapLayout.rowSize());
					GameLog.log(getClass(), ex);
				}
			}

		}
	}

	/**
	 * Draw the grid only up to the point where there is a map. Otherwise grid can
	 * be drawn throughout visible panel area.
	 * 
	 * @param g2d
	 * @param offsetX
	 * @param offsetY
	 * @param widthEnd
	 * @param heightEnd
	 */
	private void drawGrid(Graphics2D g2d, int offsetX, int offsetY, int widthEnd,
			int heightEnd) {

		g2d.setColor(Color.BLACK);
		g2d.setStroke(this.gridStroke);
		// use the smaller of the map size and the given end
		int width = mapSize.getFullWidth() < widthEnd ? mapSize.getFullWidth() : widthEnd;
		int height = mapSize.getFullHeight() < heightEnd ? mapSize.getFullHeight() : heightEnd;
		// determine vertical grids
		for (int x = mapSize.getGridWidth(); x < width + offsetX; x += mapSize.getGridWidth()) {
			if (x > this.renderStart.x) {
				g2d.drawLine(x + offsetX, renderStart.y + offsetY, x + offsetX, height
						+ offsetY);
			}
		}
		// determine horizontal grids
		for (int y = mapSize.getGridHeight(); y < height + offsetY; y +=  mapSize.getGridHeight()) {
			if (y > this.renderStart.y) {
				g2d.drawLine(this.renderStart.x + offsetX, y + offsetY, width + offsetX, y
						+ offsetY);
			}
		}
	}

	private int getXLocation(int rawX, int offsetX) {
		// Left of the offset; don't want selection of negative positions.
		if (rawX < offsetX) {
			return 0;
		}
		int x = -1;
		rawX -= offsetX;
		if (rawX < mapSize.getFullWidth()) {
			x = rawX / mapSize.getGridWidth();
			cursorLocation.x = x * mapSize.getGridWidth();
			return x;
		} else {
			// Gives -1 when the layout has no columns.
			return mapLayout.columnSize() - 1;
		}
	}

	private int getYLocation(int rawY, int offsetY) {
		// Above the offset; don't want selection of negative positions.
		if (rawY < offsetY) {
			return 0;
		}
		int y = -1;
		rawY -= offsetY;
		if (rawY < mapSize.getFullHeight()) {
			y = rawY / mapSize.getGridHeight();
			cursorLocation.y = y * mapSize.getGridHeight();
		} else {
			return mapLayout.rowSize() - 1;
		}
		return y;
	}

	/**
	 * Return true if all fields are set.
	 * 
	 * @return
	 */
	private boolean isMapSet() {
		// Any zero dimension means the map is not sized yet. The grid drawing and setTotal both
		// wait for this.
		return mapSize.getGridHeight() > 0 && mapSize.getGridWidth() > 0 && mapSize.getHeight() > 0
				&& mapSize.getWidth() > 0;
	}

	/**
	 * @param x
	 * @param y
	 * @param x1
	 * @param y1
	 * @param xGrids
	 * @param yGrids
	 * @return
	 */
	private boolean isOnSprite(int x, int y, int x1, int y1, int xGrids,
			int yGrids) {
		// True when tile (x, y) lies in the xGrids by yGrids block starting at (x1, y1). Zero
		// counts never match.
		for (int checkX = x1; checkX < x1 + xGrids; checkX++) {
			for (int checkY = y1; checkY < y1 + yGrids; checkY++) {
				if (x == checkX && y == checkY) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param x
	 * @param y
	 */
	private void placeSprite(int x, int y) {
		if (currentSprite != null) {
			cursorSprite = currentSprite.getActualImage();
			// Each tile gets its own MapPiece, overwriting any piece already there.
			if (x >= 0 && y >= 0) {
				MapPiece mapPiece = new MapPiece(x, y, 0, currentSprite);
				this.mapLayout.set(y, x, mapPiece);
			}
		}
	}

	/**
	 * Select the sprite from the map
	 * 
	 * @param offsetX
	 * @param offsetY
	 */
	private void selectSprite(int offsetX, int offsetY) {
		int x = this.getXLocation(firstClick.x, offsetX);
		int y = this.getYLocation(firstClick.y, offsetY);
		// Clicking an empty tile keeps the previous selection.
		if (x >= 0 && y >= 0) {
			MapPiece mapPiece = (MapPiece) this.mapLayout.get(y, x);
			if (mapPiece != null) {
				currentSprite = mapPiece.getSprite();
				selectedLocation.setLocation(x, y);
				// Mapping needs to edit most of the
				// mapPiece's contents, otherwise DetailPanel
				// needs to have more and more methods written
				// for each method from the map piece
				this.detailSpritePanel.setMapPiece(mapPiece, x, y);
			}
		}
	}

	/**
	 * This will determine with the grid width and height and the number of grids
	 * in each dimension, what the max pixel width and height of the map will be.
	 * If the map is smaller than the view, it will display regardless.
	 */
	private void setTotal() {
		if (isMapSet()) {

			GameDesignProperties properties = GameDesignProperties.getInstance();
			int offsetX = properties.getOffsetX();
			int offsetY = properties.getOffsetY();
			int paneWidth = mapSize.getFullWidth() + (2 * offsetX);
			int paneHeight = mapSize.getFullHeight() + (2 * offsetY);

			// The panel is never smaller than 500 by 400. Example: 20 tiles of 32 with offset 10
			// gives 640 + 20 = 660 wide.
			if (paneWidth < 500) {
				paneWidth = 500;
			}
			if (paneHeight < 400) {
				paneHeight = 400;
			}
			this.setMinimumSize(new Dimension(paneWidth, paneHeight));
			this.setPreferredSize(new Dimension(paneWidth, paneHeight));
		}
	}

	/**
	 * The location is only updated when the cursor has been moved so that it
	 * doesn't impact performance.
	 * 
	 * @param rawX
	 * @param rawY
	 * @param offsetX
	 * @param offsetY
	 */
	private void updateLocation(int rawX, int rawY, int offsetX, int offsetY) {
		if (this.currentSprite != null) {
			// Refreshed on each move so the cursor follows the current sprite's image and offsets.
			cursorSprite = this.currentSprite.getActualImage();
			cursorOffset.x = this.currentSprite.getxOffset();
			cursorOffset.y = this.currentSprite.getyOffset();
		}

		// just like the set total, this only when the grid height and width
		// are resolved.
		if (mapSize.getGridHeight() > 0 && mapSize.getGridWidth() > 0) {
			int x = getXLocation(rawX, offsetX);
			int y = getYLocation(rawY, offsetY);

			// Past the map plus both offsets, the sprite cursor is hidden. The parent still
			// receives the clamped tile.
			if ((rawX > mapSize.getFullWidth() + (2 * offsetX))
					|| (rawY > mapSize.getFullHeight() + (2 * offsetY))) {
				cursorSprite = null;
				cursorOffset.x = 0;
				cursorOffset.y = 0;
			}
			this.parent.updateLocation(x, y);
		}
	}
}
