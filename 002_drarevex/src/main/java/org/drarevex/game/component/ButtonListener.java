package org.drarevex.game.component;

/**
 * A Button listener for the drarevex game API.
 * This is a simple callback system for any GButton
 * that requires mouse or keyboard hot key actions
 */
public interface ButtonListener {

    /**
     * Notify an object being checked for action in an Event,
     * in this case the object is a Button
     * 
     * @param buttonName the name of the button that caused the event
     */
    public void notifyButtonListener(String buttonName);
}
