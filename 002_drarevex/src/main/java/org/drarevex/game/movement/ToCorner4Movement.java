package org.drarevex.game.movement;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Actor;

/**
 * This base class takes care of basic movement to corners on a tile map. The ToCorner4Movement keeps track
 * of the current tile and target tile as well as movement direction. Because of the fact that movement
 * direction is a 0-360 degree vector the direction can only be set every 90 degrees. So in other words all
 * diagonal directions still get interpreted as one of the four main directions (north, south, east, west).
 * The real trickiness of this class comes in dealing with how to move from tile to to tile since the actual
 * pixel locations have a resolution much higher than the tile map.
 */
public abstract class ToCorner4Movement implements Movement {

	protected MapSize mapSize;
	protected GameVector gameVector = new GameVector();
	protected int currentXTile = -1;
	protected int currentYTile = -1;
	protected int targetXTile = -1;
	protected int targetYTile = -1;
	protected double speed = 0.0;
	protected Actor parent;
	protected boolean running = true;

	private boolean movingToTile = false;
	private double currentXMovement = 0.0;
	private double currentYMovement = 0.0;
	private double targetX = -1;
	private double targetY = -1;

	/**
	 * The default constructor.
	 */
	public ToCorner4Movement() {
	}
	
	/**
	 * Constructor for the ToCorner4Movement. 
	 * @param mapSize The mapSize for this ToCorner4Movement tile map. 
	 * @param parent The Actor that this Movement is for.
	 */
	public ToCorner4Movement(MapSize mapSize, Actor parent) {
		this.mapSize = mapSize;
		this.parent = parent;
	}

	/**
	 * Handles a collision along the x axis. Stops the movement to the tile if moving horizontally.
	 */
	public void collideHorizontal() {
		if (movingToTile) {
			// The comparison is exact: only a heading of exactly 0 or 180 is stopped by a
			// horizontal collision, and a vertical heading ignores it.
			if (0.0f == gameVector.getDirection() || 180.0f == gameVector.getDirection()) {
				movingToTile = false;
				// With movingToTile false, the next update reads the tile from the pixel location
				// again and may start a new move.
				gameVector.setSpeedXY(0.0);
			}
		}
	}

	/**
	 * Handles a collision along the y axis. Stops the movement to the tile if moving vertically.
	 */
	public void collideVertical() {
		if (movingToTile) {
			if (270.0f == gameVector.getDirection() || 90.0f == gameVector.getDirection()) {
				movingToTile = false;
				gameVector.setSpeedXY(0.0);
			}
		}
	}

	/**
	 * Handles a collision at the very bounds of the layer.
	 * TODO: figure out what to do if this gets called.
	 */
	public void collideLayer() {
	}

	/**
	 * This is a helper method to be used by all children of this class for creation of a copied object.
	 * @param toCorner4Movement The subclass of ToCorner4Movement that needs to have all the ToCorner4Movement
	 * data copied into it.
	 * @return The copied ToCorner4Movement.
	 */
	public ToCorner4Movement copyBase(ToCorner4Movement toCorner4Movement) {
		// The copy keeps the same parent and mapSize; only the vector is given a separate copy.
		toCorner4Movement.mapSize = mapSize;
		toCorner4Movement.parent = parent;
		toCorner4Movement.mapSize = mapSize;
		toCorner4Movement.gameVector = gameVector.copy();
		toCorner4Movement.currentXTile = currentXTile;
		toCorner4Movement.currentYTile = currentYTile;
		toCorner4Movement.targetXTile = targetXTile;
		toCorner4Movement.targetYTile = targetYTile;
		toCorner4Movement.speed = speed;
		toCorner4Movement.movingToTile = movingToTile;
		toCorner4Movement.parent = parent;
		toCorner4Movement.currentXMovement = currentXMovement;
		toCorner4Movement.currentYMovement = currentYMovement;
		toCorner4Movement.targetX = targetX;
		toCorner4Movement.targetY = targetY;
		return toCorner4Movement;
	}

	/**
	 * @see Movement.update
	 */
	public void update(long elapseTime) {
		if (running) {
			if (movingToTile) {
				// This hook runs before the step, so a subclass can turn the actor around
				// mid-move.
				checkReverseDirection();
				moveToTile(elapseTime);
			} else {
				// need to start moving to the next tile if the direction is not dead
				currentXMovement = 0.0;
				currentYMovement = 0.0;
				// The tile is read from the pixel location, so the next target is always one tile
				// from where the actor stands now.
				setCurrentTile();
				updateGamevector();
				// Speed is zero when the controls give DIRECTION.NULL or when speed was never set,
				// and then no move starts.
				if (gameVector.getSpeedXY() > 0.0) {
					startMoveToTile(elapseTime);
				}
			}
		}
	}
	
	@Override
	public GameVector getGameVector() {
		return gameVector;
	}

	@Override
	public double getXUpdate() {
		return currentXMovement;
	}

	@Override
	public double getYUpdate() {
		return currentYMovement;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * An empty method inside of this base class and is only here for reverse logic of an opposite key press
	 * while the character is moving to a tile. To turn reverse logic on this method must be overridden.
	 */
	protected void checkReverseDirection() {
		// empty method
		return;
	}

	/**
	 * Called whenever the target tile has been reached.
	 */
	protected abstract void markTileReached();

	/**
	 * @return TRUE while the actor is moving towards a target tile or FALSE otherwise.
	 */
	protected boolean isMovingToTile() {
		return movingToTile;
	}

	/**
	 * @return The GameVector.DIRECTION that should be moved towards as determined by game controls.
	 */
	protected abstract GameVector.DIRECTION getDirection();

	public void setRunning(boolean running) {
		this.running = running;

		if (running) {
			gameVector.setSpeedXY(speed);
		} else {
			// Stopping clears the deltas but leaves movingToTile set, so setRunning(true) resumes
			// toward the same target.
			gameVector.setSpeedXY(0.0);
			currentXMovement = 0.0;
			currentYMovement = 0.0;
		}

	}

	/**
	 * Sets the target tile that the actor is moving towards. In particular this sets the targetXTile and
	 * the targetYTile as well as the targetX and targetY pixel locations.
	 */
	protected void setTargetTile() {
		// A heading of 270 decreases the y tile, 90 increases it, 0 increases the x tile and 180
		// decreases it. Any other heading keeps the previous target tile.
		if (270.0f == gameVector.getDirection()) {
			targetXTile = currentXTile;
			targetYTile = currentYTile - 1;
		} else if (90.0f == gameVector.getDirection()) {
			targetXTile = currentXTile;
			targetYTile = currentYTile + 1;
		} else if (0.0f == gameVector.getDirection()) {
			targetXTile = currentXTile + 1;
			targetYTile = currentYTile;
		} else if (180.0f == gameVector.getDirection()) {
			targetXTile = currentXTile - 1;
			targetYTile = currentYTile;
		}
		targetX = mapSize.getXPixelFromTile(targetXTile);
		targetY = mapSize.getYPixelFromTile(targetYTile);
	}

	/**
	 * Actually reverses the direction of the actor when a key is pressed in the opposite direction.
	 *
	 * @param direction
	 *            the numerical direction key.
	 */
	private void checkReverseDirection(float direction) {
		// only reverse while actually moving
		if (gameVector.getSpeedXY() != 0.0) {
			// now just setup the other tile to move to
			if (270.0f == gameVector.getDirection()) {
				if (90.0f == direction) {
					movingToTile = true;
					gameVector.setSpeedXY(speed);
					gameVector.setDirection(90.0f);
				}
			} else if (90.0f == gameVector.getDirection()) {
				if (270.0f == direction) {
					movingToTile = true;
					gameVector.setSpeedXY(speed);
					gameVector.setDirection(270.0f);
				}
			} else if (0.0f == gameVector.getDirection()) {
				if (180.0f == direction) {
					movingToTile = true;
					gameVector.setSpeedXY(speed);
					gameVector.setDirection(180.0f);
				}
			} else if (180.0f == gameVector.getDirection()) {
				if (0.0f == direction) {
					movingToTile = true;
					gameVector.setSpeedXY(speed);
					gameVector.setDirection(0.0f);
				}
			}
		}
	}

	/**
	 * Sets up the start to move to the next tile based on the current gameVector set.
	 *
	 * @param elapseTime
	 *            the long elapse time between the system updates.
	 */
	private void startMoveToTile(long elapseTime) {
		movingToTile = true;
		setTargetTile();
		// The first step uses a full frame's delta; an overshoot past the target is caught and
		// clamped only on the next update.
		currentXMovement = gameVector.getXMagnitude() * elapseTime;
		currentYMovement = gameVector.getYMagnitude() * elapseTime;
	}

	/**
	 * Sets the current movement up to get the actor to move from one tile to the next. Whenever the target
	 * tile is reached the markTileReached() method is called, the movement is clamped to the target tile and
	 * any left over distance is carried on towards the next tile if a direction is still given.
	 *
	 * @param elapseTime
	 *            the long elapse time between the system updates.
	 */
	private void moveToTile(long elapseTime) {
		currentXMovement = gameVector.getXMagnitude() * elapseTime;
		currentYMovement = gameVector.getYMagnitude() * elapseTime;
		// On arrival the location is clamped and the overshoot is kept. Heading 90 at y 100 with
		// target 104 and delta 6: y becomes 104, the leftover is 2, and if a direction is still
		// given the next target is one tile further with a delta of 2.
		if (isTileReached()) {
			markTileReached();
			double leftOverDistance = getLeftOverDistanceAdjustMovement();
			// A leftover of exactly 0 starts nothing now, so the next update begins the following
			// tile through the idle branch.
			if (leftOverDistance > 0.0) {
				updateGamevector();
				if (gameVector.getSpeedXY() > 0.0) {
					setLeftOverDistance(leftOverDistance);
				}
			}
		}
	}

	/**
	 * Updates the gameVector to the current directional from the game controls and then sets speed to the
	 * speed set by the parent. The gameVector will be set to 0 speed if there is no direction coming from
	 * the game controls.
	 */
	private void updateGamevector() {
		GameVector.DIRECTION direction = getDirection();
		if (GameVector.DIRECTION.NULL == direction) {
			gameVector.setSpeedXY(0.0);
		} else {
			gameVector.setSpeedXY(speed);
			gameVector.setDirection(direction.nearest4th().getDegree());
		}
	}

	/**
	 * If the actor moved past the target tile based on the current value of the movement for the long elapse
	 * time then place the actor on the target tile instead. So moveToTile()'s isTileReached() method will
	 * check and see if the movement was completed but it may not check to see if the movement took the actor
	 * past the target tile. So this method sets the location to the target tile then calculates the leftover
	 * movement distance and returns that distance.
	 *
	 * @return The distance left over that the actor would have moved past the target tile.
	 */
	private double getLeftOverDistanceAdjustMovement() {
		double leftOver = 0.0;
		if (270.0f == gameVector.getDirection()) {
			if ((parent.getLocation().y + currentYMovement) < targetY) {
				leftOver = GameVector.roundOff(targetY - (parent.getLocation().y + currentYMovement));
				// The location is set directly and that axis' delta is zeroed, so the old delta is
				// not added on top.
				parent.getLocation().setY(targetY);
				currentYMovement = 0.0;
			}
		} else if (90.0f == gameVector.getDirection()) {
			if ((parent.getLocation().y + currentYMovement) > targetY) {
				leftOver = (parent.getLocation().y + currentYMovement) - targetY;
				parent.getLocation().setY(targetY);
				currentYMovement = 0.0;
			}
		} else if (0.0f == gameVector.getDirection()) {
			if ((parent.getLocation().x + currentXMovement) > targetX) {
				leftOver = (parent.getLocation().x + currentXMovement) - targetX;
				parent.getLocation().setX(targetX);
				currentXMovement = 0.0;
			}
		} else if (180.0f == gameVector.getDirection()) {
			if ((parent.getLocation().x + currentXMovement) < targetX) {
				leftOver = targetX - (parent.getLocation().x + currentXMovement);
				parent.getLocation().setX(targetX);
				currentXMovement = 0.0;
			}
		}
		// This runs whether or not the move overshot: the target becomes the current tile, and the
		// actor stops until updateGamevector gives it speed again.
		currentXTile = targetXTile;
		currentYTile = targetYTile;
		movingToTile = false;
		gameVector.setSpeedXY(0.0);
		return leftOver;
	}

	/**
	 * This method checks to see if a tile was reached but not taking the jump past the target tile into
	 * consideration. So if this method returns FALSE then that means that the target tile has not been
	 * reached and it can complete the current movement. If this method returns TRUE then the target tile has
	 * been reached and the movement vars must be adjusted so that the character does not move past the
	 * target tile.
	 *
	 * @return TRUE if the target tile has been reached or FALSE otherwise.
	 */
	private boolean isTileReached() {
		if (270.0f == gameVector.getDirection()) {
			// The test is inclusive, so landing exactly on the target counts as reached.
			return ((parent.getLocation().y + currentYMovement) <= targetY);
		} else if (90.0f == gameVector.getDirection()) {
			return ((parent.getLocation().y + currentYMovement) >= targetY);
		} else if (0.0f == gameVector.getDirection()) {
			return ((parent.getLocation().x + currentXMovement) >= targetX);
		} else if (180.0f == gameVector.getDirection()) {
			return ((parent.getLocation().x + currentXMovement) <= targetX);
		}
		return false;
	}

	/**
	 * Sets what tile the actor is currently on. The x and y location of the actor must be in a tile for this
	 * to get set.
	 */
	private void setCurrentTile() {
		currentXTile = mapSize.getXTileFromPixels(parent.getLocation().x);
		currentYTile = mapSize.getYTileFromPixels(parent.getLocation().y);
	}

	/**
	 * Sets the current movement if there is a left over distance. This will make sure that the current
	 * movement for the left over distance gets covered properly which will involve adjusting the current
	 * x/y movement variables.
	 *
	 * @param leftOverDistance
	 *            the double value of the pixels that the current movement is left over on.
	 */
	private void setLeftOverDistance(double leftOverDistance) {
		movingToTile = true;
		// This uses the current tile just set to the old target, so the new target is one tile
		// further.
		setTargetTile();
		if (270.0f == gameVector.getDirection()) {
			// The leftover replaces that axis' delta with the sign of the heading, so 2 pixels at
			// 270 gives -2.
			currentYMovement = -leftOverDistance;
		} else if (90.0f == gameVector.getDirection()) {
			currentYMovement = leftOverDistance;
		} else if (0.0f == gameVector.getDirection()) {
			currentXMovement = leftOverDistance;
		} else if (180.0f == gameVector.getDirection()) {
			currentXMovement = -leftOverDistance;
		}
	}

}
