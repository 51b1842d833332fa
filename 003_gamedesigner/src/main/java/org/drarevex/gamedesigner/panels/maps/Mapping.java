/*
 * Lets another panel, such as the sprite detail panel, clear a map cell or place a piece in a
 * cell.
 */
package org.drarevex.gamedesigner.panels.maps;

import org.drarevex.gamedesigner.gameDocument.store.MapPiece;

public interface Mapping {

	public void clearMapLocation(int x, int y);

	public void updateMapPiece(MapPiece mapPiece);
}
