package org.drarevex.game.input;

/**
 * InputListeners have the ability to participate in input events using InputActions.
 * 
 * To give a class susceptability to your game's InputActions simply add the InputAction to
 * the list of InputActions that the class is privy to.  Usually this is done within the class's
 * constructor, or where it is created in the game.
 * 
 * public void notifyListener(InputAction inputEvent) {
 *     //check to see if we activated this action
 *     if(this.moveleftKey == inputEvent) {
 *         //ok we did, we can do something now.  
 *     }
 * }
 * 
 * Note: Another way this is done is through the InputMonitor and using the addSingleKeyListener
 * @see InputAction, InputMonitor
 */
public interface InputListener
{
    
    /**
     * Ids of the InputActions this listener uses; InputAction.NO_KEY_IDS is the empty array for
     * none. notifyListener is called while the InputAction's lock is held. A listener that calls
     * consumed() on it keeps the rest of the list from being notified.
     */
    public int[] getInputActionIds();

    /** 
     * This method should be implemented by the class, so this Class can act as an InputListener.
     * @param input the input that the listener responds to, or passes onto other inputListeners.
     * Note that the proper response should be that the InputListener activates after signalling 
     * that the input has been consumed
     * @see InputAction#consumed() 
     */
    public void notifyListener(InputAction input);

    /**
     * Adds the InputAction to the list of inputActions that this action responds to.
     * Normally the InputAction associated to the InputListener that added it
     * @param inputAction
     */
    public void addInputAction(InputAction inputAction);
}
