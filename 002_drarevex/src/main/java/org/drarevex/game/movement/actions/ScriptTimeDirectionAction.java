/*
 * Moves along a fixed direction for a set number of milliseconds, using the speed that start
 * applies.
 */
package org.drarevex.game.movement.actions;

public class ScriptTimeDirectionAction extends ScriptMovementAction {

	private long actionTime = -1;

	private long currentTime = 0;

	public ScriptTimeDirectionAction(long actionTime, float direction) {
		this.actionTime = actionTime;
		gameVector.setDirection(direction);
	}

	@Override
	public ScriptTimeDirectionAction copy() {
		ScriptTimeDirectionAction newAction = new ScriptTimeDirectionAction(actionTime, getGameVector().getDirection());
		newAction.done = this.done;
		return newAction;
	}

	@Override
	public void update(long elapseTime) {
		if (!done) {
			currentTime += elapseTime;
			if (currentTime >= actionTime) {
				done = true;
				overTime = currentTime - actionTime;
				// Trims the final tick so movement covers only the remaining time: actionTime 100,
				// currentTime 90 and a 20 ms tick give overTime 10 and 10 ms of movement.
				elapseTime -= overTime;
			}
			actionXMovement = gameVector.getXMagnitude() * elapseTime;
			actionYMovement = gameVector.getYMagnitude() * elapseTime;
		}
	}

	@Override
	protected void resetSub() {
		currentTime = 0;
	}

	@Override
	protected void start() {
		gameVector.setSpeedXY(speed);
	}

}
