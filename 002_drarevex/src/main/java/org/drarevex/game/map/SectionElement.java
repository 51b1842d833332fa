package org.drarevex.game.map;

import org.drarevex.game.sprites.Decor;

/**
 * A tile of a {@link Section}: the {@link Decor} and its tile location inside the
 * section. {@link GameMap#addSection(Section, GameLocation)} adds the location to
 * the section's starting location.
 */
public class SectionElement {

	private Decor decor;
	private boolean placeHolder;
	private int x;
	private int y;
	/**
	 * z stays 0, because no constructor or setter here changes it.
	 */
	private int z = 0;

	/**
	 * Creates a tile of a single layer section.
	 *
	 * @param decor the tile
	 * @param placeHolder true if the tile is a placeholder filling the extra tiles of a larger decor
	 * @param x the x tile location in the section
	 * @param y the y tile location in the section
	 */
	public SectionElement(Decor decor, boolean placeHolder, int x, int y) {
		this.decor = decor;
		this.placeHolder = placeHolder;
		// x and y are tile offsets inside the section, not map coordinates.
		this.x = x;
		this.y = y;
	}

	public Decor getDecor() {
		return decor;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	/**
	 * @return true if the tile is a placeholder; the map adds its own placeholders for a larger decor.
	 */
	public boolean isPlaceHolder() {
		// Placeholder elements fill the extra tiles of a larger decor. The map makes its own
		// placeholders for these tiles.
		return placeHolder;
	}
}
