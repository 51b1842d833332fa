package org.drarevex.game.input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * An <code>InputKeyAction</code> defines an input action that occurs as the result of a key
 * press, key release, etc.
 * <p/>
 * The result of getAmount is affected by the Behavior of this InputAction. If InputAction.Behavior
 * is NORMAL (the default), it returns the number of events detected. That result is reset to
 * zero once the action is inactive. If InputAction.Behavior is INITIAL_PRESS_ONLY, it will
 * return one no matter how many events are detected, once until it is deactivated.
 */
public class InputKeyAction extends InputAction {

    public static final int[] NO_KEY_IDS = new int[0];
    private Collection<InputKeyListener> notifyList = new ArrayList<>();
    private char[] charValue = new char[1];
    private String stringValue;

    /**
     * Creates an InputKeyAction with the specified identifier (KeyEvent VK values) and behavior.
     *
     * @param keyEventId
     * @param behavior
     */
    public InputKeyAction(int keyEventId, Behavior behavior) {
        id = keyEventId;
        this.behavior = behavior;
        reset();
    }

    /**
     * Sets the state of this InputAction to ACTIVE if it is not already. The amount for the
     * action is incremented and listeners are notified of the activation.
     */
    @Override
    public synchronized void activate() {
        if (state != State.ACTIVE) {
            activate(1);
        }
    }

    /**
     * Sets the state of this InputAction to ACTIVE. The amount for the action is
     * increased by the specified amount and listeners are notified of the activation.
     *
     * @param amount the amount to increase the action amount.
     */
    public synchronized void activate(int amount) {
        if (state != State.WAITING_FOR_DEACTIVATE) {
            this.amount += amount;
            state = State.ACTIVE;
        }
        notifyListeners();
    }

    public boolean add(InputKeyListener listener) {
        return notifyList.add(listener);
    }

    public boolean contains(InputKeyListener listener) {
        return notifyList.contains(listener);
    }

    /**
     * Sets the state of this InputAction (even InputAction.Behavior.INITIAL_PRESS_ONLY)
     * to INACTIVE and notifies listeners that this action was deactivated.
     */
    @Override
    public synchronized void deactivate() {
        if (state != State.INACTIVE) {
            state = State.INACTIVE;
            notifyListeners();
        }

    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof InputKeyAction) {
            InputKeyAction that = (InputKeyAction) object;
            if (id == that.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the amount for this InputAction. If the InputAction.Behavior is INITIAL_PRESS_ONLY
     * then the amount will be one once until deactivated. If the State is INACTIVE, the amount
     * will be zero.
     *
     * @return the amount. May be zero.
     */
    public synchronized int getAmount() {
        if (amount != 0) {
            if (state == State.INACTIVE) {
                amount = 0;
            } else if (behavior == Behavior.INITIAL_PRESS_ONLY) {
                // set to waiting for deactivate, so that deactivate is called before
                // another press is detected
                state = State.WAITING_FOR_DEACTIVATE;
                amount = 0;
                return 1; // only one event registered for INITIAL_PRESS_ONLY
            }
        }

        return amount;
    }

    public char getCharValue() {
        return charValue[0];
    }

    public Collection<InputKeyListener> getInputListeners() {
        return notifyList;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + this.id;
        hash = 19 * hash + this.amount;
        return hash;
    }

    /**
     * Returns true if the amount reported by getAmount is not zero.
     *
     * @return true if the amount is not zero, false otherwise.
     */
    @Override
    public synchronized boolean isActive() {
        return getAmount() != 0;
    }

    public boolean isEmpty() {
       return notifyList.isEmpty();
    }

    /**
     * Resets the State to INACTIVE and amount to zero.
     */
    public void reset() {
        state = State.INACTIVE;
        amount = 0;
    }

    /**
     * Removes an InputKeyListener from the listener collection associated
     * with this triggering event (such as a key release).
     *
     * @param listener
     * @return true if removed
     */
    public boolean remove(InputKeyListener listener) {
        return notifyList.remove(listener);
    }

    public void setCharValue(char charValue) {
        this.charValue[0] = charValue;
        stringValue = new String(this.charValue);
    }

    @Override
    protected void notifyListeners() {
        try {
            for (Iterator<InputKeyListener> iter = notifyList.iterator(); iter.hasNext(); ) {
                iter.next().notifyListener(this);
                if (isConsumed()) {
                    break;
                }
            }
            consumed = false;
        } catch (ConcurrentModificationException ex) {
        }
    }
}
