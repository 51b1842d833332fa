package org.drarevex.game;

import java.awt.AWTEvent;

import org.drarevex.game.input.InputMonitor;

/**
 * The game's canvas, handed the events as AWT does once it has the focus, without a window.
 * The input monitor watches it.
 */
public class SourceCanvas extends GameCanvas {

    public SourceCanvas() {
        super(320, 240);
        // a program has one canvas; another test's canvas may have come first
        if (getMouseListeners().length == 0) {
            InputMonitor.getInstance().setSource(this);
        }
    }

    public void send(AWTEvent event) {
        // processEvent is protected in Component, so this exposes it to let tests hand events
        // straight to the canvas's listeners.
        processEvent(event);
    }
}
