package org.drarevex.game.movement;

/**
 * The TileMovementListener is an interface that gets called whenever a moving actor
 * finishes moving to a tile on a tiled map.
 */
public interface TileMovementListener {

	/**
	 * This method gets called whenever the moving actor reaches a tile on the tile map.
	 * @param x The x tile coordinate on the tile map that was just landed on.
	 * @param y The y tile coordinate on the tile map that was just landed on.
	 */
	public void tileReached(int x, int y);
}
