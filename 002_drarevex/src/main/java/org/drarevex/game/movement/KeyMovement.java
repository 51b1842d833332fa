package org.drarevex.game.movement;

import org.drarevex.game.input.InputListener;
import org.drarevex.game.movement.actions.KeyDirectionAction;

/**
 * Interface for KeyMovement. This provides the base methods that a a specific
 * key input movement implementation will need to control the movement by key
 * inputs.
 *
 */
public interface KeyMovement extends Movement, InputListener
{

	/**
	 * Returns an array of all of the key direction actions being listened for
	 * on this movement
	 * 
	 * @return <code>KeyDirectionAction[]</code>
	 */
	KeyDirectionAction[] getKeyDirectionActions();

	/**
	 * Setter for the speed of the movement
	 * 
	 * @param speed
	 *            (double) change in pixels
	 */
	void setSpeed(double speed);

	/**
	 * Sets the key id to a particular key direction action
	 * 
	 * @param index
	 *            <code>int</code> index of the movement keys to change
	 * @param keyID
	 *            <code>int</code> newkeyID for the key direction action
	 * @param direction
	 *            <code>float</code> direction this key represents
	 */
	public void setKeyDirectionAction( int index, int keyID, float direction );

}
