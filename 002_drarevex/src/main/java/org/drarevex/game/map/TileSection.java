package org.drarevex.game.map;

import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.NullDecor;

/**
 * A {@link TileSection} is a portion of a TileMap that can
 * be added to the map at any given location. Sections themselves
 * are not gameMap objects and doe not display any sprites of their own
 * they are only used to compose a part of the maps layers.
 * <br><br>
 * Sections can be used to preload tiles to break up a very large map into smaller pieces, or
 * randomly placed objects whose x,y locations have been determined by some algorithm (ie. like forest, or trees)
 *
 */
public class TileSection extends Section {

	/**
	 * Indexed [x][y]. Cells hold null until a tile is added.
	 */
	private SectionElement[][] tiles;
	private int x = 0;
	private int y = 0;

	/**
	 * Creates a single layer section.
	 *
	 */
	public TileSection(int width, int height) {
		tiles = new SectionElement[width][height];
		super.setMapSize(new MapSize(width, height));
	}

	public TileSection(MapSize mapSize) {
		tiles = new SectionElement[mapSize.getWidth()][mapSize.getHeight()];
		this.setMapSize(mapSize);
	}

	/**
	 * Adds the given tile to gameMap section. If a duplicate tile exists in the section
	 * it will replace the duplicate.
	 */
	@Override
	public Decor addTile(Decor decor, GameLocation gameLocation) {
		if (!(gameLocation.getX() < 0) && !(gameLocation.getX() >= this.getMapSize().getWidth())
				&& !(gameLocation.getY() < 0) && !(gameLocation.getY() >= this.getMapSize().getHeight())) {

			// find the tile that x, y relate to
			int xLoc = (int)gameLocation.getX();
			int yLoc = (int)gameLocation.getY();
			// Uses the same tile-span rule as TileMap.addTile, without layers. The loops stop at
			// the section edge, and any cells already in the span are overwritten.
			int width =  getMapSize().getXTileFromPixels(decor.getWidth());
			int height =  getMapSize().getYTileFromPixels(decor.getHeight());
			Decor returnDecor = null;
			for (int xVar = 0; xVar < width && xVar + xLoc < tiles.length; xVar++) {
				for (int yVar = 0; yVar < height && yVar + yLoc < tiles[xLoc].length; yVar++) {
					// The anchor cell gets the copy, and the other cells get placeholders carrying
					// the anchor coordinates.
					if (xVar == 0 && yVar == 0) {
						Decor tile = decor.copy();
						tile.setLocation(this.getMapSize().getPixelsFromTiles(gameLocation));
						tiles[xLoc][yLoc] = new SectionElement(tile, false, xLoc, yLoc);
						returnDecor = tile;
					} else {
						NullDecor nullDecor = new NullDecor(decor.getSize());
						tiles[xVar+xLoc][yVar+yLoc] = new SectionElement(nullDecor, true, xLoc, yLoc);
					}
				}
			}
			return returnDecor;
		}
	  return decor;
	}

	@Override
	public SectionElement getNextTile() {
		// Walks along x, then moves to the next row. Past the last row it wraps back to the start
		// instead of failing, so check hasNextTile first.
		if (x == tiles.length) {
			y++;
			x = 0;
		}
		if (y == tiles[0].length) {
			y = 0;
		}
		SectionElement element = tiles[x][y];
		x++;
		return element;
	}

	/**
	 * Returns false once the last tile of the last row has been retrieved.
	 */
	@Override
	public boolean hasNextTile() {
		// A 2x2 section yields (0,0), (1,0), (0,1) and (1,1), then reports false.
		if (x == tiles.length && y + 1 == tiles[0].length) {
			return false;
		}
		return true;
	}

	/**
	 * Moves the iteration back to the first tile.
	 */
	@Override
	public void reset() {
		x = 0;
		y = 0;
	}


}
