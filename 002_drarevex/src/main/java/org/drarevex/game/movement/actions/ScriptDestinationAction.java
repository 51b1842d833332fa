/*
 * Moves an actor in a straight line toward a fixed destination and snaps it onto the destination
 * on the tick it would pass it. startAction must run first: start records the starting point and
 * aims the vector at the destination. Each update then sets the per-tick movement for the caller
 * to apply. Once the destination is reached, update sets done and the leftover time.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.sprites.Actor;

/**
 * Moves an Actor/Sprite to a point.
 * 
 */
public class ScriptDestinationAction extends ScriptMovementAction {

	private GameLocation destination;
	/**
	 * These stay -1 until start records the actor's position.
	 */
	private double startX = -1;
	private double startY = -1;
	
	public ScriptDestinationAction(GameLocation destination) {
		this.destination = destination;
	}

	@Override
	public ScriptDestinationAction copy() {
		// Only the destination and the done flag carry over, so the copy must be started again
		// before update.
		GameLocation newLocation = new GameLocation(destination.x, destination.y, destination.layer);
		ScriptDestinationAction newAction = new ScriptDestinationAction(newLocation);
		newAction.done = done;
		return newAction;
	}

	@Override
	public void update(long elapseTime) {
		// If the actor starts on the destination, it does not move and the whole tick counts as
		// leftover time.
		if (startX == destination.getX() && startY == destination.getY()) {
			actionXMovement = 0;
			actionYMovement = 0;
			overTime = elapseTime;
			done = true;
			return;
		}
		actionXMovement = gameVector.getXMagnitude() * elapseTime;
		actionYMovement = gameVector.getYMagnitude() * elapseTime;
		setOverTime(parent);
	}

	@Override
	protected void resetSub() {
		actionXMovement = 0;
		actionYMovement = 0;
		overTime = 0;
	}

	/**
	 * Sets the vector magnitude and direction for motion to end point.
	 */
	@Override
	protected void start() {
		startX = parent.getXLocation();
		startY = parent.getYLocation();
		gameVector.setSpeedXY(speed);
		gameVector.setDirection(GameVector.getDirection(startX, startY, destination));
	}

	/**
	 * Overshoot is tested on X first, then Y. If the next step would carry the actor past the
	 * destination on an axis it moves along, the actor is placed on the destination and the
	 * movement is zeroed. The time that was not needed becomes overTime. Example: start x 0,
	 * destination x 10, x magnitude 0.1, actor at 9 and a 20 ms tick give newX 11, an overshoot of
	 * 1 and an overTime of 10 ms.
	 */
	private void setOverTime(Actor parent) {

		double newX = parent.getLocation().x + actionXMovement;
		double newY = parent.getLocation().y + actionYMovement;

		if (startX < destination.x && newX > destination.getX()) {
			parent.getLocation().setX(destination.getX());
			parent.getLocation().setY(destination.getY());
			actionXMovement = 0;
			actionYMovement = 0;
			double overXMovement = newX - destination.getX();
			overTime = (long) (overXMovement / gameVector.getXMagnitude());
			done = true;
		} else if (startX > destination.x && newX < destination.getX()) {
			parent.getLocation().setX(destination.getX());
			parent.getLocation().setY(destination.getY());

			actionXMovement = 0;
			actionYMovement = 0;
			double overXMovement = newX - destination.getX();
			overTime = (long) (overXMovement / gameVector.getXMagnitude());
			done = true;
		} else if (startY < destination.y && newY > destination.getY()) {
			parent.getLocation().setX(destination.getX());
			parent.getLocation().setY(destination.getY());

			actionXMovement = 0;
			actionYMovement = 0;
			double overYMovement = newY - destination.getY();
			overTime = (long) (overYMovement / gameVector.getYMagnitude());
			done = true;
		} else if (startY > destination.y && newY < destination.getY()) {
			parent.getLocation().setX(destination.getX());
			parent.getLocation().setY(destination.getY());
			actionXMovement = 0;
			actionYMovement = 0;

			double overYMovement = newY - destination.getY();
			overTime = (long) (overYMovement / gameVector.getYMagnitude());
			done = true;
		}

	}

}
