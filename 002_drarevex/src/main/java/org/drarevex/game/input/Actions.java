package org.drarevex.game.input;

import org.drarevex.game.input.InputMonitor.Mouse;

/**
 * The source that contains the InputActions for our 
 * InputManager and KeyPollManager.
 * 
 * Available actions include: 
 * 1. Keyboard Input
 * 2. Mouse Button Input
 * 3. Mouse Motion Input
 *
 * In order for our InputManager to know what is available to us
 * we must register our InputActions to the Actions object for our
 * input monitor to use.
 */
public class Actions
{
    /** amount of key codes */
    public static final int NUM_KEY_CODES = 600;
    /** number of mouse codes */
    public static final int NUM_MOUSE_CODES = 6;
    /** reference to full key array, except for ANY_KEY */
    private InputAction[] keySingleActions = new InputAction[NUM_KEY_CODES];
    /** reference to ANY_KEY InputAction */
    private InputAction anyKeyActions = new InputAction(Actions.ANY_KEY_ID, Action.Behavior.NORMAL);
    /** reference to full mouse array.*/
    private InputMouseAction[] mouseActions = new InputMouseAction[NUM_MOUSE_CODES];
    /** used for polling for keys. e.g. you hold down a button how many times was it set and then unset*/
    private KeyPollMonitor keyPollMonitor =  new KeyPollMonitor();
    /** used for polling the mouse position, handed to the wired mouse listeners*/
    private MousePollMonitor mousePollMonitor = new MousePollMonitor();

    /**
     * The virtual key code for ANY_KEY.
     */
    public static final int ANY_KEY_ID = -100;

    /**
     * Simple constructor
     */
    public Actions()
    {
    }

    /**
     * Initializer the Actions with the given InputActions
     * @param keySingleActions
     * @param anyKeyActions
     * @param mouseActions
     */
    public Actions(InputAction[] keySingleActions, InputAction anyKeyActions, InputMouseAction[] mouseActions)
    {
        // The arrays are stored by reference. InputMonitor builds two Actions over the same static
        // arrays, so a listener added through one is seen by the other. The poll monitors still
        // come from the field initialisers, so each Actions has its own.
        this.keySingleActions = keySingleActions;
        this.anyKeyActions = anyKeyActions;
        this.mouseActions = mouseActions;
    }

    /**
     * Add an anyKeyListener to our list of listeners.  AnyKeyListeners
     * are notified when a key is activated or deactivated.
     * @param listener
     * @return true if listener was added
     */
    public boolean addAnyKeyListener(InputListener listener)
    {
        // anyKeyActions is never null here unless a null was passed to the three-argument
        // constructor.
        return this.anyKeyActions.add(listener);
    }

    /**
     * Adds a single key listener to be notified when the key corresponding to 
     * keyCode is aticated or deactivated.
     * @param listener to be notified
     * @param keyCode to notify listener of
     * @return true if listener was added
     */
    public boolean addSingleKeyListener(InputListener listener, int keyCode)
    {
        // keyCode must be 0 to 599, or the array access throws ArrayIndexOutOfBoundsException. The
        // action is created on first use with NORMAL behavior.
        if (keySingleActions[keyCode] == null)
        {
            keySingleActions[keyCode] = new InputAction(keyCode, Action.Behavior.NORMAL);
        }
        // notifyList is an ArrayList, so adding the same listener twice makes it notified twice.
        // wireInputListener checks contains first; this method does not.
        return this.keySingleActions[keyCode].add(listener);
    }

    /**
     * Adds a InputMouseListener for the corresponding InputMonitor.Mouse enum. You
     * MUST use an enum to specify the X and Y of the position the button was pressed.
     * 
     * The difference between InputAction and InputMouseAction is the former can 
     * only check if it is active or not but InputMouseAction stores x and y
     * @param listener to add
     * @param mouseEnum to add listener to
     * @return true if listener added successfully.
     */
    public boolean addMouseButtonListener(InputMouseListener listener, Mouse mouseEnum)
    {
        // Mouse indexes run 0 to 5, matching NUM_MOUSE_CODES.
        if (mouseActions[mouseEnum.index()] == null)
        {
            mouseActions[mouseEnum.index()] = new InputMouseAction(mouseEnum, Action.Behavior.NORMAL);
        }
        return mouseActions[mouseEnum.index()].add(listener);
    }

    /**
     * Adds a mouse motion listener notified every time the mouse is moved.
     * @param listener to add
     * @return true if added successfully.
     */
    public boolean addMouseMotionListener(InputMouseListener listener)
    {
        // Motion listeners share the MOVE_ANY slot with any listener added there through
        // addMouseButtonListener.
        if (mouseActions[Mouse.MOVE_ANY.index()] == null)
        {
            mouseActions[Mouse.MOVE_ANY.index()] = new InputMouseAction(Mouse.MOVE_ANY, Action.Behavior.NORMAL);
        }
        return mouseActions[Mouse.MOVE_ANY.index()].add(listener);
    }

    /**
     * Removes the given action.  After an action is cleared listeners won't be notified of events
     * @param inputAction to remove
     */
    public void clearAction(InputAction inputAction)
    {
        // Slots are compared by identity, not equals, and every slot holding this object is
        // cleared. The listeners stay attached to the removed object.
        for (int i = 0; i < NUM_KEY_CODES; i++)
        {
            if (keySingleActions[i] == inputAction)
            {
                keySingleActions[i] = null;
            }
        }
    }

    /**
     * clears the given InputMouseAction
     * @param inputMouseAction to remove
     */
    public void clearMouseAction(InputMouseAction inputMouseAction)
    {
        // Identity comparison, as in clearAction.
        for (int i = 0; i < NUM_MOUSE_CODES; i++)
        {
            if (mouseActions[i] == inputMouseAction)
            {
                mouseActions[i] = null;
            }
        }
    }

    /**
     * Clears a single key from the full keyset
     * @param keyCode corresponding to the Action you want to remove
     */
    public void clearSingleKey(int keyCode)
    {
            // A later add for this keyCode creates a fresh action with no listeners; the old
            // listeners are not carried over.
            this.keySingleActions[keyCode] = null;
    }

    public InputAction getAnyKeyActions()
    {
        return this.anyKeyActions;
    }

    public KeyPollMonitor getKeyPollMonitor()
    {
        return this.keyPollMonitor;
    }

    public MousePollMonitor getMousePollMonitor()
    {
        return this.mousePollMonitor;
    }

    /**
     * Sets the given InputMouseAction to the given mouse button
     * @param inputAction action to map
     * @param mouseEnum index to to put the action in.
     */
    public void mapToMouse(InputMouseAction inputAction, Mouse mouseEnum)
    {
        mouseActions[mouseEnum.index()] = inputAction;
    }

    /**
     * Removes the given listener from Any Key Events
     * @param listener to remove
     * @return true only if the listener was in the collection.
     */
    public boolean removeAnyKeyListener(InputListener listener)
    {
        return anyKeyActions.remove(listener);
    }

    /**
     * Removes the given InputListener when a key is pressed.
     * @param listener to remove
     * @param keyCode of key
     * @return true only if the listener was in the collection.
     */
    public boolean removeSingleKeyListener(InputListener listener, int keyCode)
    {
        // No action is created here, so a keyCode that never had one throws NullPointerException.
        return this.keySingleActions[keyCode].remove(listener);
    }

    /**
     * Removes the InputMouseListener related to the given Mouse enum
     * @param listener to remove
     * @param mouseEnum to remove listener from
     * @return true if listener was actually attatched to the button
     */
    public boolean removeMouseListener(InputMouseListener listener, Mouse mouseEnum)
    {
        // As above, an empty slot for mouseEnum throws NullPointerException.
        return mouseActions[mouseEnum.index()].remove(listener);
    }

    
    
    /**
     * Performs a reset on all Actions Including the anyKeyActions,
     * full inputActions Array, and all mouseActions that are not 
     * null
     */
    public void resetAllInputActions()
    {
        // reset sets state to INACTIVE and amount to 0. Listeners are kept.
        anyKeyActions.reset();
        for (int i = 0; i < keySingleActions.length; i++)
        {
                if (keySingleActions[i] != null) keySingleActions[i].reset();
        }
        for (int i = 0; i < mouseActions.length; i++)
        {
                if (mouseActions[i] != null) mouseActions[i].reset();
        }

    }

    /**
     * This is a wrapper to make it simpler to remove single key InputActions
     * from the InputMonitor.
     * 
     * Normally there would be two actions needed to remove an action from the InputMonitor
     * 1. getInputActionForKey
     * 2. removeSingleKeyListener
     * 
     * All this Action does is combine those two calls into one.
     * @param keyID reference to the key Code
     * @param inputListener the InputListener to set
     * @see InputListener, InputAction, InputMonitor
     */
    public void unwireInputListener(int keyID, InputListener inputListener)
    {
        // The lookup creates an action if the slot is empty. The listener keeps the InputAction it
        // was given by addInputAction.
        InputAction inputAction = getInputActionForKey(keyID);
        inputAction.remove(inputListener);
    }

    /**
     * This is a wrapper to make it simpler to remove InputMouseListeners
     * from the InputMonitor.
     * 
     * Normally there would be two actions needed to remove a listener from the InputMonitor
     * 1. getInputMouseActionForCode
     * 2. removeMouseListener
     * 
     * All this Action does is combine those two calls into one.
     * @param mouseAction reference to the Mouse Button
     * @param inputMouseListener the InputListener to set
     * @see InputMouseListener, InputMouseAction, InputMonitor, InputAction
     */
    public void unwireInputMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener)
    {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        inputMouseAction.remove(inputMouseListener);
    }

    /**
     * This is a wrapper to reduce clutter when setting InputActions to 
     * an InputListener.
     * 
     * Normally when using an InputAction and InputListener you need to:
     * 1. getInputActionForKey
     * 2. and add the note through addSingleKeyListener
     * 3. Then within the InputListener add the inputAction to the 
     * collection of Input Actions.
     * 
     * This combines them into one call.
     * @param keyID reference to the key Code
     * @param inputListener the InputListener to set
     * @see InputListener, InputAction, InputMonitor
     */
    public void wireInputListener(int keyID, InputListener inputListener)
    {
        InputAction inputAction = getInputActionForKey(keyID);
        // The contains check keeps a second wiring from notifying the listener twice. It also
        // keeps addInputAction to the first wiring only.
        if (!inputAction.contains(inputListener))
        {
            inputAction.add(inputListener);
            inputListener.addInputAction(inputAction);
        }
    }

    /**
     * Same as wireInputListener, under the name the map uses.
     * @param keyID reference to the key Code
     * @param inputListener the InputListener to set
     * @see #wireInputListener(int, InputListener)
     */
    public void wireInputKeyListener(int keyID, InputListener inputListener)
    {
        wireInputListener(keyID, inputListener);
    }
    
    /**
     * This is a wrapper to reduce clutter when setting InputMouseAcitons to
     * anInputListener
     * 
     * @param mouseAction reference to the Mouse Button
     * @param inputMouseListener the InputListener to set
     * @see InputMouseListener, InputMouseAction, InputMonitor, InputAction
     */
    public void wireInputMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener)
    {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        if (!inputMouseAction.contains(inputMouseListener))
        {
            inputMouseAction.add(inputMouseListener);
        }
        // Runs even when already wired, so the listener always ends up with this Actions'
        // MousePollMonitor.
        inputMouseListener.setMousePolling(mousePollMonitor);
    }

    /**
     * Same as wireInputMouseListener for a component: components are notified
     * before the other listeners, so they can consume the mouse action.
     * @param mouseAction reference to the Mouse Button
     * @param inputMouseListener the component to set
     * @see InputMouseAction#addComponent(InputMouseListener)
     */
    public void wireInputComponentMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener)
    {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        if (!inputMouseAction.contains(inputMouseListener))
        {
            // The contains check spans both kinds of listener, so a listener already wired the
            // plain way is not added again as a component.
            inputMouseAction.addComponent(inputMouseListener);
        }
        inputMouseListener.setMousePolling(mousePollMonitor);
    }

    /**
     * Returns the single key action for the given key code
     * @param keyCode of the key
     * @return the InputAction, or null if none is set or keyCode is out of range
     */
    protected InputAction getKeySingleAction(int keyCode)
    {
            // Only the upper bound is checked. Codes of 600 and up give null, which
            // processKeyEvent skips, but a negative code throws.
            if (keyCode < NUM_KEY_CODES)
            {
                return this.keySingleActions[keyCode];
            }

        return null;

    }

    /**
     * Gets a mouse action
     * @param mouseCode
     * @return the InputMouseAction
     */
    protected InputMouseAction getMouseAction(int mouseCode)
    {
        // Same bound rule as getKeySingleAction. Button codes from getMouseButtonCode are only 2
        // to 4, or -1, which is filtered out before the call.
        if (mouseCode < NUM_MOUSE_CODES)
        {
            return mouseActions[mouseCode];
        }
        return null;
    }

    /**
     * Returns an inputAction for the keyCode.  If one doesn't
     * already exist, a new one will be created for the given key code.
     * @param keyCode to get InputAction of
     * @return InputAction
     */
    private InputAction getInputActionForKey(int keyCode)
    {
        // Lazy creation, so wiring and unwiring both leave an action in the slot afterwards.
        InputAction inputAction = this.keySingleActions[keyCode];
        if (inputAction == null)
        {
            inputAction = new InputAction(keyCode, Action.Behavior.NORMAL);
            this.keySingleActions[keyCode] = inputAction;
        }
        return inputAction;
    }

    /**
     * Gets the InputMouseAction desired.  If it doesn't exist it is created.
     * @param mouseEnum to search for
     * @return InputMouseAction in the Mouse Actions field
     */
    private InputMouseAction getInputMouseActionForCode(Mouse mouseEnum)
    {
        InputMouseAction inputMouseAction = mouseActions[mouseEnum.index()];
        if (inputMouseAction == null)
        {
            inputMouseAction = new InputMouseAction(mouseEnum, Action.Behavior.NORMAL);
            mouseActions[mouseEnum.index()] = inputMouseAction;
        }

        return inputMouseAction;
    }
}
