package org.drarevex.game.movement;

import org.drarevex.game.input.InputListener;
import org.drarevex.game.movement.actions.KeyDirectionAction;

/**
 * The Interface KeyMovement.
 */
public interface KeyMovement extends Movement, InputListener
{

    /**
     * Gets the key direction actions, each pairing a key id with a direction.
     * 
     * @return the key direction actions.
     */
    public KeyDirectionAction[] getKeyDirectionActions();

    /**
     * Sets the speed to travel this sprite.
     * 
     * @param speed
     *            the new speed.
     */
    public void setSpeed(double speed);

    /**
     * Sets the key direction action at the given index.
     * 
     * @param index
     *            the index
     * @param keyID
     *            the key id
     * @param direction
     *            the direction
     */
    public void setKeyDirectionAction(int index, int keyID, float direction);
}
