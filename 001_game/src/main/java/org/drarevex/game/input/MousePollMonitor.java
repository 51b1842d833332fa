package org.drarevex.game.input;

import java.awt.event.MouseEvent;

/**
 * The MousePollMonitor keeps the position of the mouse so it can be polled.
 * The InputMonitor feeds it the mouse movements; the map resets it at the end
 * of each update, which makes the latest position the one polled during the
 * next update, so every sprite and component of an update sees the same position.
 * @see MousePolling
 */
public class MousePollMonitor implements MousePolling {

    private int xLocation;
    private int yLocation;
    private int nextXLocation;
    private int nextYLocation;

    public MousePollMonitor() {
    }

    @Override
    public synchronized int getXLocation() {
        return xLocation;
    }

    @Override
    public synchronized int getYLocation() {
        return yLocation;
    }

    /**
     * Keeps the position of a mouse move or drag event.
     * @param e the mouse event
     */
    public synchronized void processMouseMoveEvent(MouseEvent e) {
        // Only the pending position changes here; the polled one stays fixed until reset, so reads
        // within one update agree.
        nextXLocation = e.getX();
        nextYLocation = e.getY();
    }

    /**
     * Ends an update: the latest position of the mouse is polled until the next reset.
     */
    public synchronized void reset() {
        // Synchronized so x and y are taken as one pair, never x from one move and y from another.
        xLocation = nextXLocation;
        yLocation = nextYLocation;
    }
}
