package org.drarevex.game.input;

/**
 * <p>
 * Listens to a subset (or all) of the input events that can be
 * thrown by a KeyboardManager.</p>
 * <p>
 * The getInputActionIds function of this class specifies the exact set of events
 * the this listener is to handle.</p>
 *
 */
public interface InputListener {


    /**
     * Notify this listener that a particular KeyAction has occurred.
     * @param keyAction the action to be performed.
     */
    public void notifyListener(InputAction keyAction);

    /**
     * Adds an input action to this listener.
     * @param inputAction the input action to add
     */
    public void addInputAction(InputAction inputAction);

    /**
     * Gets the int values of the keycodes that this input listener is
     * interested in.  By default, it returns InputAction.NO_KEY_IDS.
     *
     * @return a list of the keycodes this listener will handle.
     */
    default public int[] getInputActionIds(){
        // Implementations that do not override this share the InputAction.NO_KEY_IDS array itself,
        // since it is returned rather than copied, so callers must not modify the result.
        return InputAction.NO_KEY_IDS;
    }
}
