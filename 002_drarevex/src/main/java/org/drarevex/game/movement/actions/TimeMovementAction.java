/*
 * Holds a GameVector and a duration, stored in milliseconds whatever unit it was given in.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.movement.GameVector;

/**
 * 
 * A definition for moving a Actor via a GameVector for a given amount of time.
 *
 */
public class TimeMovementAction {

	private GameVector gameVector;
	private long timeInMilliseconds;

	public TimeMovementAction(GameVector gameVector, long timeInMilliseconds) {
		this.gameVector = gameVector;
		this.timeInMilliseconds = timeInMilliseconds;
	}

	/**
	 * An int argument selects this overload and is taken as seconds, so 3 becomes 3000 ms; a long
	 * argument selects the millisecond constructor.
	 */
	public TimeMovementAction(GameVector gameVector, int timeInSeconds) {
		this.gameVector = gameVector;
		this.timeInMilliseconds = timeInSeconds * 1000;
	}

	public void setGameVector(GameVector gameVector) {
		this.gameVector = gameVector;
	}

	public void setTimeInMilliseconds(long timeInMilliseconds) {
		this.timeInMilliseconds = timeInMilliseconds;
	}

	public void setTimeInSeconds(int timeInSeconds) {
		this.timeInMilliseconds = timeInSeconds * 1000;
	}

	public GameVector getGameVector() {
		return gameVector;
	}

	public long getTimeInMilliseconds() {
		return timeInMilliseconds;
	}

	public int getTimeInSeconds() {
		// Integer division drops the fraction, so 2500 ms reads as 2.
		return ((int) timeInMilliseconds / 1000);
	}

}
