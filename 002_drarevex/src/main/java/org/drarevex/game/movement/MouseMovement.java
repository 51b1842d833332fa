package org.drarevex.game.movement;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMouseListener;

/**
 * An extension of Movement which allows for mouse control of a sprite
 */
public interface MouseMovement extends Movement, InputMouseListener {
    
    /**
     * All input mouse actions associated with the specific class.
     * @return An arrays of input mouse actions.
     */
    InputMouseAction[] getInputMouseActions();
    
    /**
     * Adds an input mouse action to a specific position in the internal array.
     * @param inputMouseAction A reference to an input mouse action.
     * @param index Specific position index.
     */
    void addInputMouseAction(InputMouseAction inputMouseAction, int index);

}
