package org.drarevex.game.movement;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.movement.actions.TimeMovementAction;
import org.drarevex.game.sprites.Actor;

/**
 * TimeMovement allows the user to set a list of movement actions with time parameters and direction and
 * speed parameters. This movement class then cycles through the movement actions moving the actor
 * according to the parameters of each movement action. If repeats is set to false then once the last
 * movement action cycle is done no actor will be moved with this movement class. If repeats is set to
 * true then the movement class will start back with the first movement action and repeat the cycle
 * continuously.
 */
public class TimeMovement implements Movement {

	private boolean repeats = false;
	private int current = 0;
	private long totalTime = 0;
	private double currentXMovement = 0.0;
	private double currentYMovement = 0.0;
	private List movements = new ArrayList();
	private long fullTime = 0;
	private TimeMovementAction currentMovementAction;
	private String name = "TimeMovement";
	private boolean running = true;

	/**
	 * Does nothing since this movement doesn't use InputActions.
	 * @param inputAction The InputAction to add.
	 * @param action The action to associate with the InputAction.
	 */
	public void addInputAction(InputAction inputAction, int action) {
	}

	/**
	 * Adds a movement action to the list. Movement will execute this list in sequence. For each movement
	 * action the actor will move along the x and y axis based on a GameVector with whatever speed and
	 * direction specified by the user. Then that movement will be performed for the time that is also
	 * specified in the movement action.
	 *
	 * @param timeMovementAction
	 *            The next time movement action after the last one.
	 */
	public void addTimeMovementAction(TimeMovementAction timeMovementAction) {
		movements.add(timeMovementAction);
		// fullTime is the sum of all durations, so 500 ms and 250 ms give 750.
		fullTime += timeMovementAction.getTimeInMilliseconds();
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

	/**
	 * Copies the current TimeMovement. The new TimeMovement shares the movement actions and keeps the
	 * current action index and timing state of this movement.
	 *
	 * @param actor
	 *            the actor that owns this Movement.
	 */
	@Override
	public TimeMovement copy(Actor actor) {
		// The actions themselves are shared, not copied. currentMovementAction is left null, so
		// the copy picks the action at current on its first update and restarts its timing from 0
		// even though totalTime is copied.
		TimeMovement newMovement = new TimeMovement();
		newMovement.repeats = repeats;
		newMovement.current = current;
		newMovement.totalTime = totalTime;
		newMovement.currentXMovement = currentXMovement;
		newMovement.currentYMovement = currentYMovement;
		newMovement.movements.addAll(movements);
		newMovement.fullTime = fullTime;
		return newMovement;
	}

	/**
	 * @return The GameVector being used for the current TimeMovementAction 
	 */
	public GameVector getGameVector() {
		// This is null until the first running update, so calling it earlier throws
		// NullPointerException.
		return currentMovementAction.getGameVector();
	}

	/**
	 * @return Returns null since this movement doesn't use InputActions
	 */
	public InputAction[] getInputActions() {
		return null;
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

	public boolean isRepeats() {
		return repeats;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param repeats Sets a boolean that determines whether the movement actions are cycled through again
	 * once the last one has been finished.
	 */
	public void setRepeats(boolean repeats) {
		this.repeats = repeats;
	}

	/**
	 * Sets whether this movement is running. While not running, update does nothing.
	 *
	 * @param running boolean value where true is running and false is not.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		// update does nothing while stopped, so the last delta would otherwise be reported again.
		if (!running) {
			currentXMovement = 0.0;
			currentYMovement = 0.0;
		}
	}

	/**
	 * Updates the movement vector.
	 */
	public void update(long elapseTime) {
		if (running) {
			// The first update picks the action lazily; the list must not be empty, or get throws
			// IndexOutOfBoundsException.
			if (currentMovementAction == null) {
				currentMovementAction = (TimeMovementAction) movements.get(current);
				totalTime = 0;
			}
			totalTime += elapseTime;
			// The test is strictly greater: a 100 ms action run in 30 ms frames switches at 120
			// and keeps 20 ms for the next action. Only one switch happens per update, even if the
			// remainder exceeds the next action's duration.
			if (totalTime > currentMovementAction.getTimeInMilliseconds()) {
				// it's time to switch
				totalTime -= currentMovementAction.getTimeInMilliseconds();
				current++;
				setCurrentMovementAction();
			}
			// The whole frame uses the new action's vector, including the part that belonged to
			// the previous action.
			currentXMovement = currentMovementAction.getGameVector().getXMagnitude() * elapseTime;
			currentYMovement = currentMovementAction.getGameVector().getYMagnitude() * elapseTime;
		}
	}

	/**
	 * Picks the action at the current index, wrapping around when repeating or falling back to a
	 * motionless action once the list is done.
	 */
	private void setCurrentMovementAction() {
		if (current >= movements.size()) {
			if (repeats) {
				current = 0;
				currentMovementAction = (TimeMovementAction) movements.get(current);
			} else {
				// This is a motionless action of 1000 ms. When it expires, current moves further
				// past the end and another one is made, so the actor stays still.
				currentMovementAction = new TimeMovementAction(new GameVector(), 1000);
			}
		} else {
			currentMovementAction = (TimeMovementAction) movements.get(current);
		}
	}
}
