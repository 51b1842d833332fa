package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.Point;

public interface MapParent extends GridMapSizing {

	public void createUpdateMap();

	public Dimension getViewSize();

	public Point getViewStartPosition();

	/**
	 * MapPanel passes an empty id when the select tool clears the sprite.
	 */
	public void setCurrentSprite(String id);

	public void updateLocation(int x, int y);

	/**
	 * Turn off other select tools since a sprite was selected
	 */
	public void turnoffSelected();
}
