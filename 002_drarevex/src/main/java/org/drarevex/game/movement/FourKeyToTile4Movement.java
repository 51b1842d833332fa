package org.drarevex.game.movement;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.actions.KeyDirectionAction;
import org.drarevex.game.sprites.Actor;

/**
 * Provides the basic four key pad style movement from tile to tile. this can
 * be easily extended and have additional properties added. The movement is
 * based off of key presses, each key mapped to a direction of movement.
 * 
 */
public class FourKeyToTile4Movement extends ToTile4Movement implements
		KeyMovement {

	/** All of the key action IDs to handle **/
	protected int[] keyIDs = new int[4];

	/**
	 * the keydirectionAction for keeping track of the direction and key ids
	 **/
	protected KeyDirectionAction[] keyDirectionActions = new KeyDirectionAction[4];

	/** Name of the class for clarification **/
	private String name = "FourKeyToTile4Movement";

	/** Default constructor **/
	public FourKeyToTile4Movement() {
		// NA
	}

	/***
	 * Creates the movement object with the four dpad keys.
	 * 
	 * @param upKeyID
	 *            <code>int</code> upKey
	 * @param downKeyID
	 *            <code>int</code> downKeyID
	 * @param rightKeyID
	 *            <code>int</code> rightKeyID
	 * @param leftKeyID
	 *            <code>int</code> leftKeyID
	 * @param mapSize
	 *            <code>MapSize</code>
	 * @param parent
	 *            <code>Actor</code>
	 */
	public FourKeyToTile4Movement(final int upKeyID, final int downKeyID,
			final int rightKeyID, final int leftKeyID, final MapSize mapSize,
			final Actor parent) {
		super(mapSize, parent);
		keyIDs[0] = upKeyID;
		keyIDs[1] = downKeyID;
		keyIDs[2] = rightKeyID;
		keyIDs[3] = leftKeyID;
		keyDirectionActions[0] = new KeyDirectionAction(upKeyID, GameVector.NORTH);
		keyDirectionActions[1] = new KeyDirectionAction(downKeyID, GameVector.SOUTH);
		keyDirectionActions[2] = new KeyDirectionAction(rightKeyID, GameVector.EAST);
		keyDirectionActions[3] = new KeyDirectionAction(leftKeyID, GameVector.WEST);
	}

	/**
	 * Assigns the input action to the key direction action with the matching
	 * key id.
	 * 
	 * @param inputAction
	 *            <code>InputAction</code>
	 */
	@Override
	public void addInputAction(final InputAction inputAction) {
		for (int i = 0; i < keyIDs.length; i++) {
			if (keyIDs[i] == inputAction.getId()) {
				keyDirectionActions[i].setInputAction(inputAction);
				break;
			}
		}
	}

	/**
	 * Creates a copy of this movement. Do not reuse movement across multiple
	 * actors
	 * 
	 * @param actor
	 *            <code>Actor</code>
	 */
	@Override
	public FourKeyToTile4Movement copy(final Actor actor) {
		final FourKeyToTile4Movement newMovement = (FourKeyToTile4Movement) this
				.copyBase(new FourKeyToTile4Movement());
		newMovement.parent = actor;
		newMovement.keyIDs[0] = keyIDs[0];
		newMovement.keyIDs[1] = keyIDs[1];
		newMovement.keyIDs[2] = keyIDs[2];
		newMovement.keyIDs[3] = keyIDs[3];
		newMovement.keyDirectionActions[0] = new KeyDirectionAction(
				keyDirectionActions[0].getKeyID(),
				keyDirectionActions[0].getDirection());
		newMovement.keyDirectionActions[0].setInputAction(keyDirectionActions[0]
				.getInputAction());
		newMovement.keyDirectionActions[1] = new KeyDirectionAction(
				keyDirectionActions[1].getKeyID(),
				keyDirectionActions[1].getDirection());
		newMovement.keyDirectionActions[1].setInputAction(keyDirectionActions[1]
				.getInputAction());
		newMovement.keyDirectionActions[2] = new KeyDirectionAction(
				keyDirectionActions[2].getKeyID(),
				keyDirectionActions[2].getDirection());
		newMovement.keyDirectionActions[2].setInputAction(keyDirectionActions[2]
				.getInputAction());
		newMovement.keyDirectionActions[3] = new KeyDirectionAction(
				keyDirectionActions[3].getKeyID(),
				keyDirectionActions[3].getDirection());
		newMovement.keyDirectionActions[3].setInputAction(keyDirectionActions[3]
				.getInputAction());
		return newMovement;
	}

	@Override
	public int[] getInputActionIds() {
		return keyIDs;
	}

	@Override
	public KeyDirectionAction[] getKeyDirectionActions() {
		return keyDirectionActions;
	}

	@Override
	public String getName() {
		return name;
	}

	public void locationUpdated() {
		// has nothing to do
	}

	@Override
	public void notifyListener(final InputAction inputAction) {
		// has nothing to do
	}

	@Override
	public void setKeyDirectionAction(final int index, final int keyID,
			final float direction) {
		if (index < 4 && index > -1) {
			keyIDs[index] = keyID;
			keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
		}
	}

	public void setName(final String name) {
		this.name = name;
	}

	/** Updates the actor for moving based on key input and then game clock. **/
	@Override
	public void update(final long elapseTime) {
		for (final KeyDirectionAction keyDirectionAction : keyDirectionActions) {
			if (keyDirectionAction.getInputAction().isActive()) {
				gameVector.setDirection(keyDirectionAction.getDirection());
				gameVector.setSpeedXY(speed);
				break;
			}
			if (gameVector.getDirection() == keyDirectionAction.getDirection()) {
				gameVector.setSpeedXY(0);
			}
		}
		if (running) {
			super.update(elapseTime);
		}
	}

	@Override
	protected void checkReverseDirection() {
		if (isKeyInputConflicting()) {
			return;
		}
		// reverse when the key opposite to the current direction is down
		if (GameVector.SOUTH == gameVector.getDirection()
				&& keyDirectionActions[0].isActive()) {
			gameVector.setSpeedXY(speed);
			gameVector.setDirection(GameVector.NORTH);
			setTargetTile();
		} else if (GameVector.NORTH == gameVector.getDirection()
				&& keyDirectionActions[1].isActive()) {
			gameVector.setSpeedXY(speed);
			gameVector.setDirection(GameVector.SOUTH);
			setTargetTile();
		} else if (GameVector.WEST == gameVector.getDirection()
				&& keyDirectionActions[2].isActive()) {
			gameVector.setSpeedXY(speed);
			gameVector.setDirection(GameVector.EAST);
			setTargetTile();
		} else if (GameVector.EAST == gameVector.getDirection()
				&& keyDirectionActions[3].isActive()) {
			gameVector.setSpeedXY(speed);
			gameVector.setDirection(GameVector.WEST);
			setTargetTile();
		}
	}

	@Override
	protected void markTileReached() {
		// has nothing to do
	}

	/**
	 * Determines the direction key is active and returns the direction to move.
	 * This only provides one direction even if there are multiple keys are
	 * active. so it will return the first key that is active.
	 * 
	 * @return <code>DIRECTION</code>
	 */
	@Override
	protected GameVector.DIRECTION getDirection() {
		if (isKeyInputConflicting()) {
			return GameVector.DIRECTION.NULL;
		}
		if (keyDirectionActions[0].isActive()) {
			return GameVector.DIRECTION.NORTH;
		} else if (keyDirectionActions[1].isActive()) {
			return GameVector.DIRECTION.SOUTH;
		} else if (keyDirectionActions[2].isActive()) {
			return GameVector.DIRECTION.EAST;
		} else if (keyDirectionActions[3].isActive()) {
			return GameVector.DIRECTION.WEST;
		}
		return GameVector.DIRECTION.NULL;
	}

	/** Checks to see if opposite direction keys are active at the same time **/
	protected boolean isKeyInputConflicting() {
		if (keyDirectionActions[0].isActive() && keyDirectionActions[1].isActive()) {
			return true;
		}
		if (keyDirectionActions[2].isActive() && keyDirectionActions[3].isActive()) {
			return true;
		}
		return false;
	}
}
