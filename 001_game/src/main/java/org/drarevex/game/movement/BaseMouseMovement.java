/*
 * Keeps the mouse buttons or motions a mouse-driven movement listens for, the polling source it
 * reads pointer positions from, and a parent location. Subclasses fill these in, and baseCopy
 * carries the listened actions over into a copy.
 */
package org.drarevex.game.movement;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.input.MousePolling;
import org.drarevex.game.map.GameLocation;

/**
 * BaseMouseMovement holds the mouse actions and mouse polling shared by mouse driven movements.
 */
public abstract class BaseMouseMovement extends BaseMovement implements MouseMovement
{

    /** The mouse listener. */
    protected List<Mouse>  mouseActions = new ArrayList<Mouse>();

    /** The mouse polling. */
    protected MousePolling mousePolling;

    /** The parent location. */
    protected GameLocation parentLocation;

    public void addMouseAction(final Mouse mouseAction)
    {
        mouseActions.add(mouseAction);
    }

    @Override
    public List<Mouse> getMouseActions()
    {
        return mouseActions;
    }

    @Override
    public void setMousePolling(final MousePolling mousePolling)
    {
        this.mousePolling = mousePolling;
    }

    @Override
    protected void baseCopy(final Movement newMovement)
    {
        super.baseCopy(newMovement);
        // The same Mouse values go into the copy's own list, so later additions to either list do
        // not affect the other; mousePolling and parentLocation are not carried over.
        mouseActions.stream().forEach(action -> ((BaseMouseMovement) newMovement).addMouseAction(action));
    }
}
