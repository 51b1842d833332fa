package org.drarevex.game.movement;

import org.drarevex.game.sprites.Actor;

/**
 * The simple movement moves in a linear fashion according to the GameVector that is assigned to this
 * movement. Collisions get handled by simply reversing the direction of the appropriate axis in the
 * GameVector.
 */
public class SimpleMovement implements Movement {

	private GameVector gameVector;
	private double currentXMovement = 0.0;
	private double currentYMovement = 0.0;
	private String name = "SimpleMovement";
	private boolean running = true;
	private double speed = 0.0;

	public SimpleMovement(GameVector gameVector) {
		this.gameVector = gameVector;
	}

	/**
	 * Leaves gameVector null; only copy uses this constructor, and it sets the vector right after.
	 */
	protected SimpleMovement() {
	}

	/**
	 * Handles a collision along the x axis.
	 */
	public void collideHorizontal() {
		// Flipping the sign of one component keeps the other, so (2, 1) becomes (-2, 1).
		gameVector.setXMagnitude(-gameVector.getXMagnitude());
	}

	/**
	 * Handles a collision along the y axis.
	 */
	public void collideVertical() {
		gameVector.setYMagnitude(-gameVector.getYMagnitude());
	}

	public void collideLayer() {
		return;
	}

	/**
	 * Copies this movement. <br />
	 * Note: and creates a new gameVector as well.
	 *
	 * @param actor
	 *            the actor that this movement is for.
	 */
	public SimpleMovement copy(Actor actor) {
		SimpleMovement newMovement = new SimpleMovement();
		// The copy gets its own vector, so a collision that flips one movement does not flip the
		// other.
		newMovement.gameVector = gameVector.copy();
		newMovement.speed = speed;
		newMovement.name = name;
		newMovement.running = running;
		return newMovement;
	}

	/**
	 * @return The GameVector being used by this movement.
	 */
	public GameVector getGameVector() {
		return gameVector;
	}

	/**
	 * @return This Movement's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The last speed set with the setSpeed method.
	 */
	public double getSpeed() {
		return speed;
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
	 * Sets the GameVector for this Movement.
	 *
	 * @param gameVector Sets the GameVector for this Movement.
	 */
	public void setGameVector(GameVector gameVector) {
		this.gameVector = gameVector;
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
			// setSpeed only stores the value; it reaches the vector here, on the next
			// setRunning(true).
			gameVector.setSpeedXY(speed);
		} else {
			gameVector.setSpeedXY(0.0);
		}

	}

	/**
	 * Sets the speed of the SimpleMovement.
	 *
	 * @param speed The speed to set this movement.
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * Updates the movement vector.
	 */
	public void update(long elapseTime) {
		if (running) {
			// The delta scales with elapseTime: an x magnitude of 0.2 over 15 units gives 3.0
			// pixels.
			currentXMovement = gameVector.getXMagnitude() * elapseTime;
			currentYMovement = gameVector.getYMagnitude() * elapseTime;
		} else {
			// Zeroed so a stopped actor does not keep receiving the last delta.
			currentXMovement = 0.0;
			currentYMovement = 0.0;
		}
	}
}
