/*
 * Pairs an input key code with a movement direction and reports the key as active only while an
 * attached InputAction is active.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.input.InputAction;

public class KeyDirectionAction {
	private int keyID;
	private float direction;
	private InputAction inputAction;
	
	public KeyDirectionAction(int keyID, float direction) {
		super();
		this.keyID = keyID;
		this.direction = direction;
	}

	public int getKeyID() {
		return keyID;
	}

	public float getDirection() {
		return direction;
	}

	/**
	 * Without an attached InputAction this returns false rather than failing.
	 */
	public boolean isActive() {
		if (inputAction != null)
			return inputAction.isActive();
		return false;
	}

	public InputAction getInputAction() {
		return inputAction;
	}

	public void setInputAction(InputAction inputAction) {
		this.inputAction = inputAction;
	}

}
