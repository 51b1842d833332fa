/*
 * Waits a set number of milliseconds without producing movement and keeps the overrun of the last
 * tick as overTime. The optional direction is only stored in the vector.
 */
package org.drarevex.game.movement.actions;

public class ScriptWaitAction extends ScriptMovementAction {

	private long actionTime = -1;

	private long currentTime = 0;

	public ScriptWaitAction(long actionTime) {
		this.actionTime = actionTime;
	}

	public ScriptWaitAction(long actionTime, float direction) {
		this.actionTime = actionTime;
		gameVector.setDirection(direction);
	}

	@Override
	public ScriptWaitAction copy() {
		ScriptWaitAction newAction = new ScriptWaitAction(actionTime, getGameVector().getDirection());
		newAction.done = this.done;
		return newAction;
	}

	@Override
	public void update(long elapseTime) {
		if (!done) {
			currentTime += elapseTime;
			// Example: actionTime 500, currentTime 480 and a 40 ms tick give currentTime 520 and
			// overTime 20.
			if (currentTime >= actionTime) {
				done = true;
				overTime = currentTime - actionTime;
				elapseTime -= overTime;
			}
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
