package org.drarevex.game.input;

/**
 * Actions are what respond to InputActions.  For example, you 
 * could have an Action called "JUMP".  Then when the user 
 * presses the Space Key, InputMonitor sets the Jump Action's
 * state to true.  Then using your Actions you can then find the 
 * Actions that are set to true and do something with them e.g.
 * JUMP will make the user's character jump.
 * 
 * However note that Actions aren't necessarly used as this can be 
 * done with just on/off switches instead of using the Amount var
 * however for Actions such as forward that require speed you can 
 * use the amount so that the character's speed can be set to 
 * amount when the Action "forward" is activated.
 * 
 * Also Note that Actions are updated automatically by 
 * InputMonitor so you don't have to worry about exact amounts and 
 * what not.
 * @see InputAction and InputMonitor
 */
public abstract class Action
{

    /**
     * Created Enum to keep track of state
     */
    public enum State {
        /**
         * INACTIVE and ACTIVE follow key presses and releases. WAITING_FOR_DEACTIVATE is entered
         * only from InputAction.getAmount under INITIAL_PRESS_ONLY. It holds until deactivate, and
         * while in it activate adds nothing to the amount.
         */
        INACTIVE,
        ACTIVE,
        WAITING_FOR_DEACTIVATE;
    }
    
    /**
     * Behaviors for actions
     */
    public enum Behavior {
        /**
         * NORMAL reports the accumulated amount. INITIAL_PRESS_ONLY makes InputAction.getAmount
         * report 1 once per hold, then 0 until the action is deactivated and pressed again.
         */
        NORMAL,
        INITIAL_PRESS_ONLY;
    }
    
    /** State of the Action Active = true */
    protected State state;
    /** if Active, how much to use */
    protected int amount;
    /** id of KeyEvent*/
    protected int id;
    /** stores the behavior of the action */
    protected Behavior behavior;
    /** stores true if the action is consumed*/
    protected boolean consumed = false;

    /**
     * Sets the current state as active, and increases amount a 
     * by 1
     */
    public abstract void activate();

    /**
     * Sets the current state as inactive
     */
    public abstract void deactivate();

    /**
     * The ID of the Action.
     * @return id of Action
     */
    public int getId()
    {
        return id;
    }

    /**
     * Returns true if Action is Active
     * @return true if Action is Active
     */
    public synchronized boolean isActive()
    {
        // Only ACTIVE counts here, so WAITING_FOR_DEACTIVATE reads as inactive. InputAction
        // overrides this with a check on getAmount.
        return (state == State.ACTIVE);
    }

    /**
     * Sets the id of the action be uniqued identified from other actions
     * @param id of action.
     */
    public void setId(int id)
    {
        // InputAction.equals compares only this id. Changing it does not move the action to
        // another slot in Actions.
        this.id = id;
    }

    /**
     * Provided that implemented Actions will know how to notify their
     * listeners.
     */
    protected abstract void notifyListeners();

    /**
     * toString: Useful when debugging your game so you can see the Actions and their states
     * @return String containing information about the InputAction
     */
    @Override
	public String toString()
    {
        StringBuilder str = new StringBuilder("Action: ID: ");
        str.append(id).append(" State: ").append(state);
        str.append(" Behavior: ").append(this.behavior);
        str.append(" Amount: ").append(amount);
        return str.toString();
    }
    
    /**
     * return true/false to tell whether the Action has been consumed.
     * This allows InputListeners passing events down to other 
     * InputListeners stop passing the events once they have consumed them
     * @return true if action is consumed
     */
    public boolean isConsumed()
    {
        return consumed;
    }
    
    /**
     * makes the action consumed
     */
    public void consumed()
    {
        // InputAction.notifyListeners stops at the listener that calls this and then clears the
        // flag, so the next event reaches every listener again.
        consumed = true;
    }

}
