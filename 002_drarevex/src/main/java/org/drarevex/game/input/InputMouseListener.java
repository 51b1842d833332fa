package org.drarevex.game.input;

import java.util.Collections;
import java.util.List;

import org.drarevex.game.input.InputMonitor.Mouse;

/**
 * InputMouseListeners are notified of mouse button, wheel and movement events
 * through InputMouseActions.
 * 
 * A listener is added to an InputMouseAction directly, through the InputMonitor
 * (addMouseButtonListener, addMouseMotionListener) or through the Actions of a
 * map (wireInputMouseListener), which also hands it the map's MousePolling.
 * @see InputMouseAction, Actions, InputMonitor
 */
public interface InputMouseListener
{

    /**
     * Called when an InputMouseAction the listener is added to is activated
     * or deactivated.
     * @param inputMouseAction the action holding the mouse id and position.
     * Call consumed() on it to stop passing it to the remaining listeners.
     * @see InputMouseAction#consumed()
     */
    public void notifyListener(InputMouseAction inputMouseAction);

    /**
     * The mouse actions that the listener wants to be wired to when it is
     * added to a map.  By default a listener asks for none and is wired by hand.
     * @return the list of mouse actions of this listener
     */
    default public List<Mouse> getMouseActions()
    {
        // Collections.emptyList() is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    /**
     * Hands the listener the MousePolling of the map it is wired to.  By
     * default a listener does not poll the mouse and ignores it.
     * @param mousePolling the mouse polling of the map
     */
    default public void setMousePolling(MousePolling mousePolling)
    {
    }
}
