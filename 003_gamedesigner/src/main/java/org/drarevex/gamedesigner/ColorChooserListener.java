/*
 * Callback through which a color picker window reports the color the user confirmed.
 */
package org.drarevex.gamedesigner;

import java.awt.Color;

public interface ColorChooserListener {
	public void setColor(Color color);
}
