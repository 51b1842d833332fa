package org.drarevex.game.input;

/**
 * An interface that classes that want to receive notification of input action events
 * will implement.
 *
 */
public interface InputKeyListener {

    /**
     * Gets the array of InputKeyActions ids. This method is optional.
     * Use the Actions class to wire the buttons instead of using this method.
     * @return an array of InputKeyAction keys ids
     */
    default int[] getInputKeyActionIds() {
        return InputKeyAction.NO_KEY_IDS;
    }

    /**
     * Notifies this listener that the specified InputKeyAction has been changed.
     *
     * @param inputKeyAction
     */
    public void notifyListener(InputKeyAction inputKeyAction);

    /**
     * Gets called from Actions when this key listener is wired with the key.
     *
     * @param keyAction
     */
    public void addInputKeyAction(InputKeyAction keyAction);
}
