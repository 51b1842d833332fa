/*
 * Base for scripted movement steps that run one tick at a time. A caller starts an action with
 * startAction, then calls update with the elapsed time and reads actionXMovement and
 * actionYMovement to move the actor. When isDone turns true, getOverTime gives the unused part of
 * the last tick, and reset prepares the action for reuse.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.movement.GameVector;
import org.drarevex.game.sprites.Actor;

/**
 * Move an Actor/Sprite.
 * 
 */
public abstract class ScriptMovementAction {

	protected Actor parent;

	protected double actionXMovement = 0, actionYMovement = 0;
	protected GameVector gameVector = new GameVector();
	protected double speed = 0;
	protected long overTime;

	protected boolean done = false;

	protected ScriptMovementAction() {
	}

	public static ScriptMovementAction getNoAction(float direction) {
		// This action never moves and never finishes on its own. It only carries a direction, and
		// copy returns the same instance.
		ScriptMovementAction noAction = new ScriptMovementAction() {

			@Override
			public ScriptMovementAction copy() {
				return this;
			}

			@Override
			public void update(long elapseTime) {
			}

			@Override
			protected void start() {
			}

			@Override
			protected void resetSub() {
			}

		};
		noAction.getGameVector().setDirection(direction);
		return noAction;
	}

	public abstract ScriptMovementAction copy();

	public abstract void update(long elapseTime);

	/**
	 * Marks the movement action as not finished and resets its state.
	 */
	public void reset() {
		done = false;
		resetSub();
	}

	public void startAction(Actor parent, double speed) {
		this.parent = parent;
		this.speed = speed;
		start();
	}

	protected abstract void resetSub();

	protected abstract void start();

	public double getActionXMovement() {
		return actionXMovement;
	}

	public double getActionYMovement() {
		return actionYMovement;
	}

	public float getDirection() {
		return gameVector.getDirection();
	}

	public GameVector getGameVector() {
		return gameVector;
	}

	public long getOverTime() {
		// Returns the absolute value, so callers get a non-negative duration whatever sign a
		// subclass stored.
		return Math.abs(overTime);
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
