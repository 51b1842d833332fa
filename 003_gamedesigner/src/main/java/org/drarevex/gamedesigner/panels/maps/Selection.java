package org.drarevex.gamedesigner.panels.maps;

import java.awt.Graphics2D;
import java.awt.Point;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.RectangleShapeAnimation;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;

/**
 * Drag highlight over a block of tiles. xSrc, ySrc is the pressed tile. highlightStart is the
 * negative pixel shift when dragging left or up, and highlightEnd is the full pixel size including
 * the source tile.
 */
public class Selection extends Decor {

	// pixel offset of the highlight start relative to the source tile
	private Point highlightStart = new Point(0, 0);
	private Point highlightEnd = new Point(0, 0);
	private RectangleShapeAnimation rectangle;
	private int xSrc = 0;
	private int ySrc = 0;

	/**
	 * @param animation
	 * @param size
	 */
	public Selection(Animation animation, SpriteSize size) {
		super(animation, size);
		// The animation must be a RectangleShapeAnimation, because its dimensions change on every
		// edge update.
		this.rectangle = (RectangleShapeAnimation) animation;
	}

	@Override
	public Decor copy() {
		Selection newSelction = new Selection(this.animation, this.size);
		this.copyBase(newSelction);
		newSelction.highlightStart.y = highlightStart.y;
		newSelction.highlightStart.x = highlightStart.x;
		newSelction.highlightEnd.y = highlightEnd.y;
		newSelction.highlightEnd.x = highlightEnd.x;
		// The copy refers to the same location object and animation as this one.
		newSelction.location = this.location;
		newSelction.xSrc = this.xSrc;
		newSelction.ySrc = this.ySrc;
		newSelction.rectangle = (RectangleShapeAnimation) newSelction.animation;
		return newSelction;
	}

	/**
	 * @param graphics
	 * @param xOffset
	 * @param yOffset
	 */
	@Override
	public void draw(Graphics2D graphics, int xOffset, int yOffset) {
		// Shifted so the rectangle starts at the leftmost and topmost selected tile.
		xOffset += this.highlightStart.x;
		yOffset += this.highlightStart.y;
		super.draw(graphics, xOffset, yOffset);
	}

	/**
	 * @return
	 */
	public int getBottom() {
		// if the start is 0, then selection is downward and the bottom
		// is found from the highlight end
		if (this.highlightStart.y == 0) {
			return ySrc
					+ (this.highlightEnd.y / this.size.getHeight()) - 1;
		}
		// if the start value is negative, the selection is upward and
		// the source is the bottom
		return ySrc;
	}

	/**
	 * @return
	 */
	public int getLeft() {
		if (this.highlightStart.x < 0) {
			// Example: with 32 pixel tiles, a start of -64 from source 5 gives left 3.
			return xSrc - (-this.highlightStart.x / this.size.getWidth());
		}
		return xSrc;
	}

	/**
	 * @return
	 */
	public int getRight() {
		if (this.highlightStart.x == 0) {
			// Example: source 5 with end 96 gives right 5 + 3 - 1 = 7. Dragging left keeps the
			// source as the right edge.
			return xSrc + (this.highlightEnd.x / this.size.getWidth()) - 1;
		}
		return xSrc;
	}

	/**
	 * @return
	 */
	public int getTop() {
		if (this.highlightStart.y < 0) {
			return ySrc - (-this.highlightStart.y / this.size.getHeight());
		}
		return ySrc;
	}

	/**
	 * @return
	 */
	public int getYSource() {
		return ySrc;
	}

	/**
	 * This will determine based on the current cursor location and the source
	 * where the direction of the selection.
	 * 
	 * @param x
	 * @param y
	 */
	public void setNewEdge(int x, int y) {
		if (x < xSrc) {
			// select to left
			int nX = xSrc - x;
			// Dragging from column 5 to 3 with 32 pixel tiles gives start -64 and end 96, which is
			// three tiles.
			this.highlightStart.x = -(nX * this.size.getWidth());
			this.highlightEnd.x = (nX + 1) * this.size.getWidth();
		} else if (x > xSrc) {
			int nX = x - xSrc + 1; // add 1 so highlight is inclusive
			this.highlightStart.x = 0;
			this.highlightEnd.x = nX * this.size.getWidth();
		} else {
			this.highlightStart.x = 0;
			this.highlightEnd.x = this.size.getWidth();
		}
		// now the y direction
		if (y < ySrc) {
			// select upward
			int nY = ySrc - y;
			this.highlightStart.y = -(nY * this.size.getHeight());
			this.highlightEnd.y = (nY + 1) * this.size.getHeight();
		} else if (y > ySrc) {
			int nY = y - ySrc + 1; // add 1 so highlight is inclusive
			this.highlightStart.y = 0;
			this.highlightEnd.y = nY * this.size.getHeight();
		} else {
			this.highlightStart.y = 0;
			this.highlightEnd.y = this.size.getHeight();
		}

		// re-set the rectangle dimensions
		this.rectangle.setDimensions(this.highlightEnd.x, this.highlightEnd.y);
	}

	/**
	 * @param x
	 * @param y
	 */
	public void setSourceLocation(int x, int y) {
		// Resets to a single tile at the source. Call this before the first setNewEdge of a drag.
		this.xSrc = x;
		this.ySrc = y;
		this.highlightStart.y = 0;
		this.highlightStart.x = 0;
		this.highlightEnd.x = this.size.getWidth();
		this.highlightEnd.y = this.size.getHeight();
		this.rectangle.setDimensions(this.highlightEnd.x, this.highlightEnd.y);
	}
}
