package org.drarevex.game.input;

/**
 * MousePolling lets a class poll the mouse position instead of listening to
 * InputMouseActions.  The Actions of a map hand their MousePollMonitor to the
 * components and mouse movements wired to it.
 * @see MousePollMonitor
 */
public interface MousePolling {

    /**
     * @return the x position of the mouse
     */
    public int getXLocation();

    /**
     * @return the y position of the mouse
     */
    public int getYLocation();
}
