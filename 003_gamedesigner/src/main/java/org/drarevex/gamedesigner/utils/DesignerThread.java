/*
 * Drives the designer's redraw loop. begin starts a thread that runs a GameTimer, whose update and
 * render hooks walk the panels added through addUpdateablePanel. Each tick passes the elapsed time
 * to each open panel. Then every open panel that has a Graphics is filled black, drawn by the
 * panel and painted to screen. end only clears the timer's running flag.
 */
package org.drarevex.gamedesigner.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.drarevex.game.GameTimer;
import org.drarevex.game.utils.GameLog;

/**
 * Custom Thread class for use in designer Used for controlling the designer's
 * graphics updates
 * 
 */
public class DesignerThread extends Thread {

    private List<UpdateablePanel> updatePanels = new ArrayList<UpdateablePanel>();
    /**
     * Its update and render hooks route into this class; paint stays empty because gameRender
     * calls paintScreen itself.
     */
    private GameTimer gameTimer = new GameTimer() {

        @Override
        public void update(final long deltaTime) {
            gameUpdate(deltaTime);
        }

        @Override
        public void render() {
            gameRender();
        }

        @Override
        public void paint() {
        }
    };
    private Thread animator;

    /**
     * private synchronized update
     */
    private synchronized void gameUpdate(final long elapse) {

        // Synchronized with addUpdateablePanel, so no panel joins the list mid-loop; closed panels
        // are skipped but remain registered.
        Iterator<UpdateablePanel> iter = updatePanels.iterator();
        while (iter.hasNext()) {
            UpdateablePanel panel = iter.next();
            if (panel.isOpen()) {
                panel.update(elapse);
            }
        }
    }

    /**
     * Applies graphics updates to designable classes
     */
    private void gameRender() {

        Iterator<UpdateablePanel> iter = updatePanels.iterator();
        while (iter.hasNext()) {
            UpdateablePanel panel = iter.next();
            if (panel.getGraphics() != null && panel.isOpen()) {
                // A new DesignGameGFX is built per panel per frame; panels must be JPanel
                // subclasses or these casts throw ClassCastException.
                DesignGameGFX gFX = new DesignGameGFX(((JPanel) panel));
                gFX.setgScr((Graphics2D) panel.getGraphics());
                // A failure on one panel is logged, and the loop carries on with the next panel.
                try {
                    gFX.updateBuffer();
                    gFX.gfx().setColor(Color.BLACK);
                    gFX.gfx().fillRect(0, 0, ((JPanel) panel).getWidth(), ((JPanel) panel).getHeight());
                    panel.draw(gFX.gfx());
                    gFX.paintScreen();
                    gFX.dbImage.flush();
                } catch (Exception ex) {
                    GameLog.log(getClass(), ex);
                }
            }
        }
    }

    public synchronized void addUpdateablePanel(final UpdateablePanel panel) {

        updatePanels.add(panel);
    }

    public void begin() {

        // Starts a thread only when none exists or the timer has stopped, so a second begin while
        // running does nothing.
        if (animator == null || !gameTimer.isRunning()) {
            animator = new Thread(this);
            animator.start();
        }
    }

    public void end() {

        // The animator thread is neither joined nor cleared here.
        if (animator != null) {
            gameTimer.setRunning(false);
        }
    }

    @Override
    public void run() {

        gameTimer.run();
    }
}
