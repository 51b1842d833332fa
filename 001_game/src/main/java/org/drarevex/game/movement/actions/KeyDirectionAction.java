package org.drarevex.game.movement.actions;

import org.drarevex.game.input.InputAction;

/**
 * A class that defines a InputAction and a direction. So, an action starts based on a key press 
 * then that will change the event of a movement vector is changed. This is NOT a MovementAction
 * but a class the movement system builds upon.
 */
public class KeyDirectionAction {
    private int keyID;
    private float direction;
    /**
     * Stays null until setInputAction is called. While it is null the key counts as not pressed.
     */
    private InputAction inputAction;
    /**
     * Create a new KeyDirectionAction
     * @param keyID
     * @param direction
     */
    public KeyDirectionAction (int keyID, float direction){
        this.keyID=keyID;
        this.direction=direction;
    }

    /**
     * Returns the keyID for this action
     * @return
     */
    public int getKeyID(){
        return keyID;
    }

    /** 
     * Returns the new direction to overwrite the control vector when it is activated
     * @return
     */
    public float getDirection(){
        return direction;
    }
    /**
     * Return whether this Key is pushed/active or not
     * @return
     */
    public boolean isActive(){
        // A key with no bound InputAction reports inactive instead of throwing.
        if (inputAction!=null){
            return inputAction.isActive();
        } else {
            return false;
        }
    }

    /**
     * Get the associated input action
     * @return
     */
    public InputAction getInputAction(){
        return inputAction;
    }

    /***
     * Associate an InputAction to this KeyDirectionAction
     * @param inputAction
     */
    public void setInputAction(InputAction inputAction){
        // Passing null unbinds the key, so isActive returns false afterwards.
        this.inputAction = inputAction;
    }
}
