package org.drarevex.game.input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Action that is linked to a KeyEvent ID
 * This will perform an Action when that key is pressed or released.
 * 
 * Example usage:
 * 
 * InputAction forwardAction = new InputAction(KeyEvent.VK_W, Action.Behavior.NORMAL);
 * InputMonitor.addSingleKeyListener(character, KeyEvent.VK_W);
 * 
 * Then in the character class make it an input listener
 * Override methods from InputListener
 * 
 * public void notifyListener(InputAction inputAction)
 * {
 *  //do nothing if we didn't press the key
 *  //in this case press "w" but could use any key
 *  if(inputAction.getAmount() == 0) return;
 *  //use the input action to move the character or 
 *  //whatever we want to do here.
 *  if(forwardAction.isActive()){
 *  //move the character forward, call your method here or code here
 *  character.moveForward(forwardAction.getAmount());
 *  }
 * }
 * 
 * @see Actions - Holds the Actions
 * @see InputListener - How to notify InputListeners
 * @see InputMonitor - Input Device that updates the InputActions within the Actions
 * @see KeyPollMonitor - Polling method that doesn't use InputAction
 */
public class InputAction extends Action
{

    /** Used to initialize ids to "nothing" */
    public static final int[] NO_KEY_IDS = new int[0];
    
    /**
     * ArrayList keeps registration order, which is the order listeners are notified and the order
     * in which consumed() cuts the chain. Duplicates are allowed.
     */
    private Collection<InputListener> notifyList = new ArrayList<InputListener>();
    /** allows for display */
    private String stringValue;
    /** stores character to send to text */
    private char[] charValue = new char[1];
    
    /**
     * Initialize empty list of Notify list and Creates InputAction and its
     * default behavior
     * @param keyEventId
     * @param behavior 
     */
    public InputAction(int keyEventId, Behavior behavior)
    {
        this.id = keyEventId;
        this.behavior = behavior;
        // Starts INACTIVE with amount 0.
        reset();
    }

    /**
     * Notify all listeners that we have been activated.  If we were 
     * not already active, the amount is increased by 1; otherwise
     * nothing happens.
     */
    @Override
    public synchronized void activate()
    {
        // Only the first press of a hold counts. Key auto-repeat sends more KEY_PRESSED events
        // while ACTIVE; these neither add to the amount nor notify listeners.
        if (state != State.ACTIVE)
        {
            activate(1);
        }
    }

    /**
     * Activates the amount with how many times it has been pressed
     * in this tick.
     * @param amount 
     */
    public synchronized void activate(int amount)
    {
        // Amounts add up until read. For example, a wheel turn of 3 notches on top of 2 gives 5.
        // In WAITING_FOR_DEACTIVATE nothing is added, but listeners are still notified.
        if(state != State.WAITING_FOR_DEACTIVATE)
        {
            this.amount += amount;
            state = State.ACTIVE;
        }
        notifyListeners();
    }

    /**
     * Add an input Listener to be notified when the InputAction is activated or deactivated.
     * The InputListener can have multiple InputActions.
     * @return true if the listener was added
     */
    public boolean add(InputListener listener)
    {
        return notifyList.add(listener);
    }

    /**
     * returns true if the InputListener is already listening
     * @param listener
     * @return 
     */
    public boolean contains(InputListener listener)
    {
        return notifyList.contains(listener);
    }

    /**
     * Notify all listeners that we have been deactivated.  The amount is cleared
     * on the next call to getAmount.
     */
    @Override
    public synchronized void deactivate()
    {
        // Listeners hear only real transitions, so a second release does nothing. The amount is
        // left for getAmount to clear.
        if (state != State.INACTIVE)
        {
            state = State.INACTIVE;
            notifyListeners();
        }
    }

    @Override
    public boolean equals(Object object)
    {
        if(object instanceof InputAction)
        {
            InputAction that = (InputAction) object;
            // Equality ignores amount, state and listeners, so two InputAction objects for the
            // same key code are equal.
            if(this.id == that.getId()) return true;
        }
        return false;
    }
    
    
    /**
     * Get the amount of time pressed
     * @return the amount
     */
    public synchronized int getAmount()
    {
        // Reading changes state. For example, after release with amount 1, this returns 0 and
        // stores 0. Under INITIAL_PRESS_ONLY while active with amount 3, it returns 1, then 0
        // until deactivate.
        if (amount != 0)
        {
            if (state == State.INACTIVE)
            {
                amount = 0;
            }
            else if (behavior == Behavior.INITIAL_PRESS_ONLY) {
                state = State.WAITING_FOR_DEACTIVATE;
                amount = 0;
                return 1;
            }
        }
        return amount;
    }

    /**
     * Returns the character if this inputAction is providing characters
     * @return character for this key if it produces a character
     */
    public char getCharValue()
    {
        return charValue[0];
    }

    /**
     * Retrieves the input Listeners set up to listen to this inputaction
     * @return 
     */
    public Collection<InputListener> getInputListeners()
    {
        return this.notifyList;
    }

    /**
     * returns the string value of this inputAction if it is used for text
     * @return 
     */
    public String getStringValue()
    {
        return stringValue;
    }

    /**
     * Returns a hash for an inputAction based only on the id and amount
     */
    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 19 * hash + id;
        hash = 19 * hash + amount;
        return hash;
    }
    
    
    
    
    /**
     * Returns true if Action is Active
     * we first check to make sure the state hasn't
     * been deactivated without being cleared
     * @return true if Action is Active
     */
    @Override
    public synchronized boolean isActive()
    {
        // isActive goes through getAmount, so under INITIAL_PRESS_ONLY it uses up the single
        // reading. isActive then getAmount gives true, then 0.
        return this.getAmount() != 0;
    }
    
    /**
     * Returns true if there are no listeners
     * @return 
     */
    public boolean isEmpty()
    {
        return this.notifyList.isEmpty();
    }
    
    
    
    /**
     * Resets the data the Action
     */
    public void reset()
    {
        // Listeners and the consumed flag are left as they are.
        state = State.INACTIVE;
        amount = 0;
    }
    
    /**
     * Removes the Listener from the list of listeners
     * @param listener to remove
     * @return true only if listener was in collection
     */
    public boolean remove(InputListener listener)
    {
        return notifyList.remove(listener);
    }
    
    
    
    /**
     * Sets the character being pressed.  
     * @param charValue 
     */
    public void setCharValue(char charValue)
    {
        // The one-element array is reused for every character, and stringValue is rebuilt from it
        // each time.
        this.charValue[0] = charValue;
        this.stringValue = new String(this.charValue);
    }

    /**
     * Notifies all notifyLists of the results
     */
    @Override
    protected void notifyListeners()
    {
        // Adding or removing this action's listeners from inside notifyListener makes the
        // ArrayList iterator throw ConcurrentModificationException. This runs under the action's
        // lock when called from activate or deactivate.
        Iterator<InputListener> iter = notifyList.iterator();
        while (iter.hasNext())
        {
            iter.next().notifyListener(this);
            if(isConsumed()) break;
        }
        // Cleared after every pass, so consuming affects only the current event.
        this.consumed = false;
    }
}
