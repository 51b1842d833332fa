package org.drarevex.game.input;

/**
 * Defines the interface for all input actions.
 *
 */
public abstract class InputAction {

    /**
     * Specifies the state of the InputAction. State.ACTIVE means that the triggering event (such
     * as a key press) has been detected and this action hasn't been reset. State.INACTIVE means
     * that the action has been reset. State.WAITING_FOR_DEACTIVATE means the triggering event
     * has been detected and <code>Behavior.INITIAL_PRESS_ONLY</code> has been set for this action.
     */
    public enum State {

        INACTIVE,
        ACTIVE,
        WAITING_FOR_DEACTIVATE
    }

    /**
     * Specifies the behavior of the InputAction. Behavior.NORMAL means that this action will
     * be detected every time the triggering event is detected. Behavior.INITIAL_PRESS_ONLY
     * means that the event will be detected only once until <code>deactivate</code>
     * is called.
     */
    public enum Behavior {
        NORMAL,
        INITIAL_PRESS_ONLY
    }

    protected int amount;
    protected Behavior behavior;
    protected int id;
    protected State state;
    protected boolean consumed = false; // If consumed, stops executing listeners in a listener collection.

    /**
     * If the Behavior of this InputAction is NORMAL, sets the State to ACTIVE.
     * If the Behavior is INITIAL_PRESS_ONLY, sets the State to ACTIVE unless
     * the State is WAITING_FOR_DEACTIVATE.
     */
    public abstract void activate();

    /**
     * Sets the State to INACTIVE.
     */
    public abstract void deactivate();

    public int getId() {
        return id;
    }

    /**
     * Returns true if the State is ACTIVE.
     *
     * @return true if the State is ACTIVE, false otherwise.
     */
    public synchronized boolean isActive() {
        return state == State.ACTIVE;
    }

    public void setId(int id) {
        this.id = id;
    }

    protected abstract void notifyListeners();

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("Action: ID: ");
        str.append(id).append(" State: ").append(state);
        str.append(" Behavior: ").append(behavior);
        str.append(" Amount: ").append(amount);
        return str.toString();
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void consumed() {
        consumed = true;
    }
}
