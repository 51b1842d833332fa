package org.drarevex.gamedesigner.gameDocument.store;

import java.util.List;

/**
 * Exposes grid and map sizes together with the pieces and backgrounds placed on a map. It declares
 * no setters.
 */
public interface StoredGridInterface {

	/**
	 * This provides a reference to the actual Grid Width being displayed in the map.
	 * 
	 * @return
	 */
	public int getGridWidth();

	/**
	 * This provides a reference to the actual Grid Height being displayed in the map.
	 * 
	 * @return
	 */
	public int getGridHeight();

	/**
	 * Return the difference between the rendered Map width and what the game Map width is.
	 * This is the reference to the background piece size.
	 * 
	 * @return
	 */
	public int getMapWidth();

	/**
	 * Return the difference between the rendered Map height and what the game Map height is.
	 * This is the reference to the background piece size.
	 * 
	 * @return
	 */
	public int getMapHeight();

	/**
	 * This is a list of objects that have been placed on the GridWorld level
	 * 
	 * @return
	 */
	public List<MapPiece> getMapPieces();

	/**
	 * The backgrounds of the map.
	 * 
	 * @return
	 */
	public List<StoredBackground> getMapBackground();
}
