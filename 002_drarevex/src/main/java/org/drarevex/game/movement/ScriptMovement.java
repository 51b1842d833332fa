package org.drarevex.game.movement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.movement.actions.ScriptMovementAction;
import org.drarevex.game.sprites.Actor;

/**
 * ScriptMovement executes a list of ScriptMovementActions. The list of actions can be added to by invoking
 * the addAction() method. The ScriptMovement starts with an already finished no-action entry, so once invoked
 * the ScriptMovement will execute the movement script until done is TRUE. Done gets set to TRUE once the last
 * ScriptMovementAction is executed. This script can be looped back to the beginning by invoking the reset()
 * method.
 */
public class ScriptMovement implements Movement {

	private List<ScriptMovementAction> actions = new ArrayList<ScriptMovementAction>();
	private ScriptMovementAction currentAction;
	private int currentActionIndex = 0;
	private double currentXMovement = 0.0;
	private double currentYMovement = 0.0;
	private boolean done;
	private Actor parent;
	private double speed = 0.0;
	private String name = "ScriptMovement";
	private boolean running = true;

	/**
	 * The list always starts with a finished no-action at index 0, so the first update advances
	 * straight to index 1, the first added action.
	 */
	public ScriptMovement(Actor actor) {
		this.parent = actor;
		currentAction = ScriptMovementAction.getNoAction(0.0f);
		currentAction.setDone(true);
		actions.add(currentAction);
	}

	/**
	 * Adds the specified action to the script.
	 *
	 * @param scriptMovementAction
	 *            The MovementAction to add to the ScriptMovement
	 */
	public void addAction(ScriptMovementAction scriptMovementAction) {
		actions.add(scriptMovementAction);
	}

	// does nothing
	@Override
	public void collideHorizontal() {
		return;
	}

	// does nothing
	@Override
	public void collideVertical() {
		return;
	}

	public void collideLayer() {
		return;
	}

	@Override
	public Movement copy(Actor actor) {
		ScriptMovement newMovement = new ScriptMovement(actor);
		Iterator<ScriptMovementAction> iter = actions.iterator();
		// Skips that leading no-action, because the new instance's constructor has already added
		// its own.
		iter.next();
		while (iter.hasNext()) {
			newMovement.addAction(iter.next().copy());
		}
		newMovement.speed = speed;
		// the copy starts its own copy of the current action on its first update
		newMovement.currentActionIndex = Math.max(currentActionIndex - 1, 0);
		newMovement.currentXMovement = currentXMovement;
		newMovement.currentYMovement = currentYMovement;
		newMovement.done = done;
		newMovement.name = name;
		return newMovement;
	}

	/**
	 * @return The current action's gameVector.
	 */
	public GameVector getGameVector() {
		return currentAction.getGameVector();
	}

	/**
	 * @return This Movement's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the current x movement update.
	 *
	 * @return The number of pixels that the actor wants to move in the x direction.
	 */
	public double getXUpdate() {
		return currentXMovement;
	}

	/**
	 * Gets the current y movement update.
	 *
	 * @return The number of pixels that the actor wants to move in the y direction.
	 */
	public double getYUpdate() {
		return currentYMovement;
	}

	/**
	 * @return TRUE if and only if the last action has fired or false otherwise
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Resets the script to the beginning and sets the done flag to false.
	 */
	public void reset() {
		done = false;
		for (ScriptMovementAction scriptMovementAction : actions) {
			scriptMovementAction.reset();
		}
		currentActionIndex = 0;
		currentXMovement = 0.0;
		currentYMovement = 0.0;
		// Back on the finished no-action at index 0, so the next update starts the first added
		// action again from the parent's location at that moment.
		currentAction = actions.get(currentActionIndex);
		currentAction.setDone(true);
		running = true;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the speed based on isRunning. If true then the movement should jump to full speed. If false
	 * then stop and have to gain full speed.
	 *
	 * @param running
	 *            boolean value where true is running and false is not.
	 */
	public void setRunning(boolean running) {
		this.running = running;

		if (running) {
			// Only the current action's vector is changed here; later actions get the speed when
			// startAction is called.
			getGameVector().setSpeedXY(speed);
		} else {
			getGameVector().setSpeedXY(0.0);
		}

	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * Updates the movement vector.
	 */
	public void update(long elapseTime) {
		if (running) {
			if (currentAction.isDone()) {
				setupNextAction(parent);
			}
			currentAction.update(elapseTime);
			currentXMovement = currentAction.getActionXMovement();
			currentYMovement = currentAction.getActionYMovement();
			// Time the finished action did not use is handed to the next action in the same
			// update, and both movements are added, so no time is lost between actions. Only one
			// hand-over happens per update; if the next action also finishes, it is advanced on
			// the following update.
			if (currentAction.isDone()) {
				long overTime = currentAction.getOverTime();
				setupNextAction(parent);
				currentAction.update(overTime);
				currentXMovement += currentAction.getActionXMovement();
				currentYMovement += currentAction.getActionYMovement();
			}
		}
	}

	private void setupNextAction(Actor parent) {
		currentActionIndex++;
		if (currentActionIndex < actions.size()) {
			currentAction = actions.get(currentActionIndex);
			currentAction.startAction(parent.getLocation(), speed);
		} else {
			currentAction = ScriptMovementAction.getNoAction(currentAction.getDirection());
			getGameVector().setSpeedXY(0.0);
			done = true;
		}
	}
}
