package org.drarevex.game.movement;

import org.drarevex.game.input.InputMouseListener;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.input.MousePolling;

/**
 * The Interface MouseMovement.
 */
public interface MouseMovement extends Movement, InputMouseListener
{

    /**
     * Adds the mouse input action ad part of this movement.
     * 
     * @param mouseAction
     *            the mouse action
     */
    void addMouseAction(Mouse mouseAction);

    /**
     * Sets the mousePolling for this movement.
     * 
     * @param mousePolling
     *            the new mouse polling used by this movement.
     */
    @Override
    public void setMousePolling(final MousePolling mousePolling);

    /**
     * Sets the speed for this movement.
     * 
     * @param speed
     *            the speed
     */
    void setSpeed(double speed);
}
