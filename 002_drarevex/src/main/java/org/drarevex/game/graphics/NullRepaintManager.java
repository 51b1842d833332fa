package org.drarevex.game.graphics;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * A RepaintManager that ignores every repaint request, so that Swing does not
 * paint over a full screen window that the game draws itself.
 */
public class NullRepaintManager extends RepaintManager {

    /**
     * Makes a NullRepaintManager the current RepaintManager.
     */
    public static void install() {
        // Once installed, Swing repaint requests for every component end in the empty overrides
        // below.
        RepaintManager.setCurrentManager(new NullRepaintManager());
    }

    @Override
    public void addInvalidComponent(JComponent component) {
    }

    @Override
    public void addDirtyRegion(JComponent component, int x, int y, int width, int height) {
    }

    @Override
    public void markCompletelyDirty(JComponent component) {
    }

    /**
     * Dirty regions are never painted, because the game does its own drawing.
     */
    @Override
    public void paintDirtyRegions() {
    }
}
