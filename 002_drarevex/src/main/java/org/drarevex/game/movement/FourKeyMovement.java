package org.drarevex.game.movement;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.movement.actions.KeyDirectionAction;
import org.drarevex.game.sprites.Actor;

/**
 * Provides the basic four key pad style movement. this can be easily extended
 * and have additional properties added. The movement is based off of key
 * presses, each key mapped to a direction of movement.
 * 
 */
public class FourKeyMovement implements KeyMovement {

	/** The current movement vector **/
	protected GameVector gameVector = new GameVector();

	/**
	 * the keydirectionAction for keeping track of the direction and key ids
	 **/
	protected KeyDirectionAction[] keyDirectionActions = new KeyDirectionAction[4];

	/** All of the key action IDs to handle **/
	protected int[] keyIDs = new int[4];

	/**
	 * Value the x coordinate is currently moving or set to move by when the
	 * actor is updated
	 **/
	protected double currentXMovement = 0;

	/**
	 * Value the y coordinate is currently moving or set to move by when the
	 * actor is updated
	 **/
	protected double currentYMovement = 0;

	/** The current speed of the movement **/
	protected double speed = 0;

	/** Name of the class for clarification **/
	private String name = "FourKeyMovement";

	/** Default constructor **/
	public FourKeyMovement() {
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
	 */
	public FourKeyMovement(final int upKeyID, final int downKeyID,
			final int rightKeyID, final int leftKeyID) {
		// Slot order is fixed: 0 up/NORTH, 1 down/SOUTH, 2 right/EAST, 3 left/WEST. keyIDs[i] must
		// stay paired with keyDirectionActions[i], because addInputAction matches by index.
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
		// Only the first slot whose id matches gets the action. An id matching no slot is ignored,
		// and a key id used in two slots only ever reaches the first.
		for (int i = 0; i < keyIDs.length; i++) {
			if (keyIDs[i] == inputAction.getId()) {
				keyDirectionActions[i].setInputAction(inputAction);
				break;
			}
		}
	}

	/** No implementation. **/
	@Override
	public void collideHorizontal() {
		// has nothing to do
	}

	/** No implementation. **/
	@Override
	public void collideVertical() {
		// has nothing to do
	}

	/** No implementation. **/
	@Override
	public void collideLayer() {
		// has nothing to do
	}

	/**
	 * Creates a copy of this movement. do not reuse movement across multiple
	 * actors
	 * 
	 * @param actor
	 *            <code>Actor</code>
	 */
	@Override
	public FourKeyMovement copy(final Actor actor) {
		// The copy gets its own GameVector and KeyDirectionAction objects but shares the same
		// InputAction objects, so both movements respond to the same keys.
		final FourKeyMovement newMovement = new FourKeyMovement();
		newMovement.gameVector = gameVector.copy();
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
		newMovement.currentXMovement = currentXMovement;
		newMovement.currentYMovement = currentYMovement;
		newMovement.speed = speed;
		return newMovement;
	}

	@Override
	public GameVector getGameVector() {
		return gameVector;
	}

	@Override
	public int[] getInputActionIds() {
		// Returns the live array. Writing to it changes what addInputAction matches without
		// touching keyDirectionActions.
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

	public double getSpeed() {
		return speed;
	}

	@Override
	public double getXUpdate() {
		return currentXMovement;
	}

	@Override
	public double getYUpdate() {
		return currentYMovement;
	}

	@Override
	public void notifyListener(final InputAction inputAction) {
		// has nothing to do
	}

	@Override
	public void setKeyDirectionAction(final int index, final int keyID,
			final float direction) {
		// Indices outside 0..3 are ignored without notice.
		if (index < 4 && index > -1) {
			keyIDs[index] = keyID;
			// This does not carry over the slot's earlier input action. addInputAction must assign
			// one for keyID before update runs.
			keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
		}
	}

	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public void setSpeed(final double speed) {
		this.speed = speed;
	}

	/** Updates the actor for moving based on key input and game clock. **/
	@Override
	public void update(final long elapseTime) {
		// Every slot must hold an action with an input action assigned. The default constructor
		// leaves all four slots null. Slots are checked up, down, right, left, and the first
		// active one wins.
		for (final KeyDirectionAction keyDirectionAction : keyDirectionActions) {
			if (keyDirectionAction.getInputAction().isActive()) {
				gameVector.setDirection(keyDirectionAction.getDirection());
				gameVector.setSpeedXY(speed);
				break;
			}
			// When an inactive key matches the current heading, speed drops to 0 but the direction
			// stays, so the actor keeps facing the way it last moved.
			if (gameVector.getDirection() == keyDirectionAction.getDirection()) {
				gameVector.setSpeedXY(0);
			}
		}
		// Components are per unit of elapseTime. For example, speed 0.1 heading EAST with
		// elapseTime 16 gives about 1.6 in x and 0 in y.
		currentXMovement = gameVector.getXMagnitude() * elapseTime;
		currentYMovement = gameVector.getYMagnitude() * elapseTime;
	}
}
