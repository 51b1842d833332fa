/*
 * Holds a cell width and height plus an x/y offset into a sprite sheet, which ImageFactory reads
 * when slicing a sheet into cells. The two-argument constructor leaves both offsets at 0.
 */
package org.drarevex.game.images;

public class Measurements {
	private int width=0;
	private int height=0;
	private int xStart=0;
	private int yStart=0;

	public Measurements (int width, int height){
		this.height = height;
		this.width = width;
	}

	public Measurements (int width, int height, int xStart, int yStart){
		this.height = height;
		this.width = width;
		this.xStart = xStart;
		this.yStart = yStart;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getxStart() {
		return xStart;
	}

	public int getyStart() {
		return yStart;
	}

	public String toString() {
		StringBuilder str = new StringBuilder(255);
		str.append("Width: ").append(width).append(" Height: ").append(height);
		str.append(" X Start: ").append(xStart).append(" Y Start: ").append(yStart);
		return str.toString();
	}
}
