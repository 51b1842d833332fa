package org.drarevex.game.input;

/**
 * The Actions class stores the arrays for input actions.
 * <p/>
 * InputMonitor also has access to Actions.
 *
 */
public class Actions {

    public static final int ANY_KEY_ID = -100;
    public static final int NUM_KEY_CODES = 600;
    public static final int NUM_MOUSE_CODES = 6;
    private InputKeyAction[] keySingleActions = new InputKeyAction[NUM_KEY_CODES];
    private InputKeyAction   anyKeyActions = new InputKeyAction(ANY_KEY_ID, InputAction.Behavior.NORMAL);
    private InputMouseAction[] mouseActions = new InputMouseAction[NUM_MOUSE_CODES];
    private KeyPollMonitor   keyPollMonitor = new KeyPollMonitor();
    private MousePollMonitor mousePollMonitor = new MousePollMonitor();

    /**
     * No reference to shared input actions will be in this version.
     */
    public Actions() {
    }

    /**
     * This saves all the references to the input actions in the passed around parameters.
     * @param keySingleActions - references to single key actions
     * @param anyKeyActions - reference to the any key action
     * @param mouseActions - references to mouse actions
     */
    public Actions(InputKeyAction[] keySingleActions, InputKeyAction anyKeyActions, InputMouseAction[] mouseActions) {
        this.keySingleActions = keySingleActions;
        this.anyKeyActions = anyKeyActions;
        this.mouseActions = mouseActions;
    }

    public boolean addAnyKeyListener(InputKeyListener listener) {
        return anyKeyActions.add(listener);
    }

    public boolean addSingleKeyListener(InputKeyListener listener, int keyCode) {
        if (keySingleActions[keyCode] == null) {
            keySingleActions[keyCode] = new InputKeyAction(keyCode, InputAction.Behavior.NORMAL);
        }
        return keySingleActions[keyCode].add(listener);
    }

    public boolean addMouseButtonListener(InputMouseListener listener, Mouse mouseEnum) {
        if (mouseActions[mouseEnum.index()] == null) {
            mouseActions[mouseEnum.index()] = new InputMouseAction(mouseEnum, InputAction.Behavior.NORMAL);
        }
        return mouseActions[mouseEnum.index()].add(listener);
    }

    public boolean addMouseMotionListener(InputMouseListener listener) {
        if (mouseActions[Mouse.MOVE_ANY.index()] == null) {
            mouseActions[Mouse.MOVE_ANY.index()] = new InputMouseAction(Mouse.MOVE_ANY, InputAction.Behavior.NORMAL);
        }
        return mouseActions[Mouse.MOVE_ANY.index()].add(listener);
    }

    public InputKeyAction getAnyKeyActions() {
        return anyKeyActions;
    }

    public KeyPollMonitor getKeyPollMonitor() {
        return this.keyPollMonitor;
    }

    public MousePollMonitor getMousePollMonitor() {
        return this.mousePollMonitor;
    }

    public boolean removeAnyKeyListener(InputKeyListener listener) {
        return anyKeyActions.remove(listener);
    }

    public boolean removeSingleKeyListener(InputKeyListener listener, int keyCode) {
        return keySingleActions[keyCode].remove(listener);
    }

    public boolean removeMouseListener(InputMouseListener listener, Mouse mouseEnum) {
        return mouseActions[mouseEnum.index()].remove(listener);
    }

    public void resetAllInputActions() {
        anyKeyActions.reset();
        for (int i = 0; i < keySingleActions.length; i++) {
            if (keySingleActions[i] != null) {
                keySingleActions[i].reset();
            }
        }

        for (int i = 0; i < mouseActions.length; i++) {
            if (mouseActions[i] != null) {
                mouseActions[i].reset();
            }
        }
    }

    public void unwireInputKeyListener(int keyID,
                                       InputKeyListener inputKeyListener) {
        InputKeyAction inputAction = getInputActionForKey(keyID);
        inputAction.remove(inputKeyListener);
    }

    public void unwireInputMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener) {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        inputMouseAction.remove(inputMouseListener);
    }

    public void wireInputKeyListener(int keyID,
                                     InputKeyListener inputKeyListener) {
        InputKeyAction inputAction = getInputActionForKey(keyID);
        if (!inputAction.contains(inputKeyListener)) {
            inputAction.add(inputKeyListener);
            inputKeyListener.addInputKeyAction(inputAction);
        }
    }

    public void wireInputMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener) {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        if (!inputMouseAction.contains(inputMouseListener)) {
            inputMouseAction.add(inputMouseListener);
        }
        inputMouseListener.setMousePolling(mousePollMonitor);
    }

    public void wireInputComponentMouseListener(Mouse mouseAction, InputMouseListener inputMouseListener) {
        InputMouseAction inputMouseAction = getInputMouseActionForCode(mouseAction);
        if (!inputMouseAction.contains(inputMouseListener)) {
            inputMouseAction.addComponent(inputMouseListener);
        }
         inputMouseListener.setMousePolling(mousePollMonitor);
    }

    protected InputKeyAction getKeySingleAction(int keyCode) {
        if (keyCode < NUM_KEY_CODES) {
            return keySingleActions[keyCode];
        } else {
            return null;
        }
    }

    protected InputMouseAction getMouseAction(int mouseCode) {
        if (mouseCode < NUM_MOUSE_CODES) {
            return mouseActions[mouseCode];
        } else {
            return null;
        }
    }

    private InputKeyAction getInputActionForKey(int keyCode) {
        InputKeyAction inputAction = keySingleActions[keyCode];
        if (inputAction == null) {
            inputAction = new InputKeyAction(keyCode, InputAction.Behavior.NORMAL);
            keySingleActions[keyCode] = inputAction;
        }
        return inputAction;
    }

    private InputMouseAction getInputMouseActionForCode(Mouse mouseEnum) {
        InputMouseAction inputMouseAction = mouseActions[mouseEnum.index()];
        if (inputMouseAction == null) {
            inputMouseAction = new InputMouseAction(mouseEnum, InputAction.Behavior.NORMAL);
            mouseActions[mouseEnum.index()] = inputMouseAction;
        }
        return inputMouseAction;
    }
}
