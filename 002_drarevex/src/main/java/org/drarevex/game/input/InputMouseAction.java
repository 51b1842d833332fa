package org.drarevex.game.input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.drarevex.game.input.InputMonitor.Mouse;

/**
 * Action that is linked to a mouse button, the mouse wheel or the mouse
 * movement (see InputMonitor.Mouse).  Next to its state it holds the position
 * of the mouse at the last event and how far the mouse moved since the event
 * before it.
 * 
 * A button is activated when pressed and deactivated when released, the wheel
 * is activated by the number of clicks and then deactivated, and the movement
 * is activated on every move so its listeners are notified each time.
 * 
 * Components are notified before the other listeners, so a component (e.g. a
 * button) can consume a click before it reaches the game.
 * @see InputMouseListener, Actions, InputMonitor
 */
public class InputMouseAction extends Action
{

    /** the mouse button, wheel or movement of this action */
    private Mouse mouseID;
    /** components to notify, before the other listeners */
    private Collection<InputMouseListener> componentList = new ArrayList<InputMouseListener>();
    /** listeners to notify */
    private Collection<InputMouseListener> notifyList = new ArrayList<InputMouseListener>();
    /** position of the mouse at the last event */
    private int xPosition;
    private int yPosition;
    /** how far the mouse moved between the last two events */
    private int amountX;
    private int amountY;

    /**
     * Creates the action of the given mouse button, wheel or movement
     * @param mouseID the Mouse enum of the action
     * @param behavior of the action
     */
    public InputMouseAction(Mouse mouseID, Behavior behavior)
    {
        this.mouseID = mouseID;
        // The id comes from the Mouse enum index, which ties this action to its slot.
        this.id = mouseID.index();
        this.behavior = behavior;
        reset();
    }

    /**
     * Activates the action by 1 and notifies the listeners, also when it is
     * already active (every mouse move activates the movement action).
     */
    @Override
    public synchronized void activate()
    {
        activate(1);
    }

    /**
     * Activates the action, increasing its amount (e.g. the number of wheel
     * clicks), and notifies the listeners.
     * @param amount to add
     */
    public synchronized void activate(int amount)
    {
        // While WAITING_FOR_DEACTIVATE, neither the amount nor the state changes, but the
        // listeners are still notified.
        if (state != State.WAITING_FOR_DEACTIVATE)
        {
            this.amount += amount;
            state = State.ACTIVE;
        }
        // Notifying even when already active lets every mouse move reach the listeners.
        notifyListeners();
    }

    /**
     * Adds a listener to be notified when the action is activated or deactivated.
     * @param listener to add
     * @return true if the listener was added
     */
    public boolean add(InputMouseListener listener)
    {
        // The list accepts duplicates, so a listener added twice is notified twice. Use contains()
        // first to avoid this.
        return notifyList.add(listener);
    }

    /**
     * Adds a component to be notified, before the other listeners, when the
     * action is activated or deactivated.
     * @param listener the component to add
     * @return true if the component was added
     */
    public boolean addComponent(InputMouseListener listener)
    {
        return componentList.add(listener);
    }

    /**
     * Returns true if the listener or component is already notified by this action
     * @param listener to look for
     * @return true if the listener is in the action
     */
    public boolean contains(InputMouseListener listener)
    {
        return componentList.contains(listener) || notifyList.contains(listener);
    }

    /**
     * Sets the action inactive and notifies the listeners, if it was not inactive.
     */
    @Override
    public synchronized void deactivate()
    {
        // Deactivating an inactive action sends no notification.
        if (state != State.INACTIVE)
        {
            state = State.INACTIVE;
            notifyListeners();
        }
    }

    @Override
    public boolean equals(Object object)
    {
        if (object instanceof InputMouseAction)
        {
            InputMouseAction that = (InputMouseAction) object;
            // Equality depends only on the mouse id, matching hashCode. Two actions for the same
            // button are equal whatever their listeners or state.
            if (this.mouseID == that.getMouseID()) return true;
        }
        return false;
    }

    /**
     * How far the mouse moved along x between the last two events
     * @return the x distance in pixels
     */
    public int getAmountX()
    {
        return amountX;
    }

    /**
     * How far the mouse moved along y between the last two events
     * @return the y distance in pixels
     */
    public int getAmountY()
    {
        return amountY;
    }

    /**
     * The mouse button, wheel or movement of this action
     * @return the Mouse enum of the action
     */
    public Mouse getMouseID()
    {
        return mouseID;
    }

    /**
     * The name of the mouse button, wheel or movement of this action
     * @return the name of the Mouse enum
     * @see InputMonitor.Mouse#getName()
     */
    public String getName()
    {
        return mouseID.getName();
    }

    /**
     * The x position of the mouse at the last event
     * @return the x position
     */
    public int getXPosition()
    {
        return xPosition;
    }

    /**
     * The y position of the mouse at the last event
     * @return the y position
     */
    public int getYPosition()
    {
        return yPosition;
    }

    @Override
    public int hashCode()
    {
        return mouseID.hashCode();
    }

    /**
     * Returns true if this is the action of the mouse movement
     * @return true for Mouse.MOVE_ANY
     */
    public boolean isMovement()
    {
        return mouseID == Mouse.MOVE_ANY;
    }

    /**
     * Removes the listener or component from the action
     * @param listener to remove
     * @return true only if the listener was in the action
     */
    public boolean remove(InputMouseListener listener)
    {
        // The non-short-circuit | removes the listener from both lists, even when it was found in
        // the first.
        return componentList.remove(listener) | notifyList.remove(listener);
    }

    /**
     * Resets the action to inactive with no amount
     */
    public void reset()
    {
        // The positions and moved amounts are kept, so the next move is measured from the last
        // known position.
        state = State.INACTIVE;
        amount = 0;
    }

    /**
     * Sets the x position of the mouse, keeping how far it moved
     * @param xPosition the new x position
     */
    public void setXPosition(int xPosition)
    {
        // If x was 100 and becomes 130, amountX is 30. The first call measures from 0.
        this.amountX = xPosition - this.xPosition;
        this.xPosition = xPosition;
    }

    /**
     * Sets the y position of the mouse, keeping how far it moved
     * @param yPosition the new y position
     */
    public void setYPosition(int yPosition)
    {
        this.amountY = yPosition - this.yPosition;
        this.yPosition = yPosition;
    }

    /**
     * Notifies the components, then the listeners, until one consumes the action
     */
    @Override
    protected void notifyListeners()
    {
        try
        {
            // Components go first, so a component such as a button can consume the click before
            // the game listeners see it.
            Iterator<InputMouseListener> iter = componentList.iterator();
            // Notification stops at the first listener that consumes the action.
            while (iter.hasNext() && !isConsumed())
            {
                iter.next().notifyListener(this);
            }
            iter = notifyList.iterator();
            while (iter.hasNext() && !isConsumed())
            {
                iter.next().notifyListener(this);
            }
        }
        catch (ConcurrentModificationException e)
        {
            // a listener was added or removed while notifying; the next event reaches it
        }
        // consumed is cleared even after a ConcurrentModificationException, so the next event
        // starts unconsumed.
        this.consumed = false;
    }
}
