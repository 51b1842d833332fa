package org.drarevex.gamedesigner.panels.animations;

/**
 * Callbacks from WorkingImage to the panel that hosts it.
 */
public interface WorkingImageListener {
	/**
	 * Updates the work area with new values.
	 * @param width
	 * @param height
	 */
	public void setCellSize(int width, int height);
	
	/**
	 * call when cell selection is complete
	 */
	public void finishCut();

	/**
	 * Receives the zero-based column and row of a picked cell.
	 */
	public void addCell(int x, int y);
	
}
