/*
 * Paints a flat-colored border around a GContainer, a darker shade on the right and bottom edges
 * and the base color on the left and top, one line per inset pixel.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Graphics2D;

public class ColorBorder extends Border {
	private Color borderColor;
	private int x;
	private int y;
	
	public ColorBorder(GContainer container){
		super(container);
		borderColor = new Color(192,192,192);
	}
	
	public ColorBorder(GContainer container,Color borderColor){
		super(container);
		this.borderColor = borderColor;
	}
	public void draw(Graphics2D graphics) {
		graphics.setColor(borderColor.darker());
		// Each pass draws one vertical line, stepping inward from the container's right edge; with
		// insets.right of 2, lines land at x+width and x+width-1.
		for (int i = 0; i < insets.right; i++){
			graphics.drawLine(x + container.getWidth() - i, y, x + container.getWidth() - i,  y + container.getSize().getHeight());
		}
		for (int i = 0; i < insets.bottom; i++){
			graphics.drawLine(x, y  + container.getSize().getHeight() - i, x + container.getWidth(), y + container.getSize().getHeight() - i);
		}
		
		graphics.setColor(borderColor);
		for (int i = 0; i < insets.left; i++){
			graphics.drawLine(x + i, y, x + i, y + container.getSize().getHeight() - i);
		}
		for (int i = 0; i < insets.top; i++){
			graphics.drawLine(x, y + i, x + container.getWidth() - i, y + i);
		}
	}
	@Override
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	@Override
	void setLocations(int x, int y, int height, int width) {
		// Only the origin is kept; the width and height are read from the container each time draw
		// runs.
		this.x  = x;
		this.y = y;
	}
}
