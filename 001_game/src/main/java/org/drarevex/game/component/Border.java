/*
 * Abstract border that reserves an inset on each edge of a GContainer; subclasses place and paint
 * it, and the inset sums give the extra height and width it adds.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;

public abstract class Border {
	protected Insets insets;
	protected GContainer container;
	
	public Border(GContainer container){
		// Every border starts two pixels thick on each edge until setInsets replaces them.
		insets = new Insets(2,2,2,2);
		this.container = container;
	}
	
	abstract void setLocations(int x, int y, int height, int width);
	abstract public void draw(Graphics2D graphics);
	public Insets getInsets() {
		return insets;
	}
	public int getInsetHeight(){
		return insets.top + insets.bottom;
	}
	public int getInsetWidth(){
		return insets.left + insets.right;
	}
	/**
	 * Does nothing here; ColorBorder overrides it to store the color.
	 */
	public void setBorderColor(Color borderColor) {
		
	}
	public void setInsets(Insets insets2) {
		insets = insets2;
		
	}
}
