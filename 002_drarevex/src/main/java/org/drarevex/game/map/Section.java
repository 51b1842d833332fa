package org.drarevex.game.map;

import org.drarevex.game.sprites.Decor;

/**
 * A {@link Section} is a portion of a TileMap that can
 * be added to the map at any given location. Sections themselves
 * are not gameMap objects and doe not display any sprites of their own
 * they are only used to compose a part of the maps layers.
 * <br><br>
 * Sections can be used to preload tiles to break up a very large map into smaller pieces, or
 * randomly placed objects whose x,y locations have been determined by some algorithm (ie. like forest, or trees)
 */
public abstract class Section {

	/**
	 * Section dimensions. After setMapSize, every value is at least 1.
	 */
	protected MapSize mapSize;
	private String name;

	/**
	 * Adds the given tile to gameMap section.
	 */
	public abstract Decor addTile(Decor decor, GameLocation gameLocation);

	/**
	 *
	 * @return if there is another tile available that can be retrieved from the section.
	 */
	public abstract boolean hasNextTile();

	/**
	 * @return SectionElement
	 */
	public abstract SectionElement getNextTile();

	public MapSize getMapSize() {
		return mapSize;
	}

	public String getName() {
		return name;
	}

	/**
	 * will reset the iterator
	 */
	public abstract void reset();

	/**
	 * The size of the section in terms of sections.
	 */
	public void setMapSize(MapSize mapSize) {
		// Clamps the caller's object in place and keeps that same instance, so later changes to it
		// also change this section.
		mapSize.ensureSize();
		this.mapSize = mapSize;
	}


	public void setName(String name) {
		this.name = name;
	}

}
