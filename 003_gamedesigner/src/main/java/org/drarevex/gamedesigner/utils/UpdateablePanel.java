/*
 * Panel contract for the designer loop: tick with elapsed time, draw onto Graphics2D, report if
 * open.
 */
package org.drarevex.gamedesigner.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;

public interface UpdateablePanel {
    /* Updates */

    void update(final long elapse);

    /* Paints */

    public Graphics getGraphics();

    void draw(Graphics2D gFX);

    public boolean isOpen();
}
