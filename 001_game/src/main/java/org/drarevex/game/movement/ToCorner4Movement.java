package org.drarevex.game.movement;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Actor;

/**
 * Moves the parent one whole tile at a time along 0, 90, 180 or 270 degrees, and picks a new
 * direction only while idle or on reaching a tile. Direction 90 raises the y tile, 270 lowers it,
 * 0 raises the x tile and 180 lowers it.
 */
public abstract class ToCorner4Movement extends BaseMovement implements Movement {

	protected MapSize mapSize;
	protected int currentXTile = -1;
	protected int currentYTile = -1;
	protected int targetXTile = -1;
	protected int targetYTile = -1;
	protected double speed = 0;
	protected Actor parent;
	protected boolean running = true;
	private boolean movingToTile = false;
	private double currentXMovement = 0;
	private double currentYMovement = 0;
	private double targetX = -1;
	private double targetY = -1;

	public ToCorner4Movement() {
		super();
		name = "ToCorner4Movement";
	}

	public ToCorner4Movement(MapSize mapSize, Actor parent)
	{
		this();
		this.mapSize = mapSize;
		this.parent = parent;
	}

	/*
	 * When a horizontal collision occurs stop moving towards the tile
	 * (non-Javadoc)
	 * @see org.drarevex.game.movement.BaseMovement#collideHorizontal()
	 */
	@Override
	public void collideHorizontal() {
		// Only a collision along the axis of travel cancels the step. The parent stays where it
		// stopped, and the next update recomputes its tile from pixels.
		if (movingToTile && (0 == gameVector.getDirection() || 180 == gameVector.getDirection())) {
			movingToTile = false;
			gameVector.updateSpeed(0);
		}

	}

	@Override
	public void collideLayer() {
	}

	/*
	 * When a vertical collision occurs stop moving towards the tile
	 * (non-Javadoc)
	 * @see org.drarevex.game.movement.BaseMovement#collideVertical()
	 */
	@Override
	public void collideVertical() {
		if (movingToTile && (270 == gameVector.getDirection() || 90 == gameVector.getDirection())) {
			movingToTile = false;
			gameVector.updateSpeed(0);
		}
	}

	/**
	 * Copies the step in progress too, so the copy keeps heading for the same target. mapSize and
	 * parent are shared references.
	 */
	public ToCorner4Movement copyBase(ToCorner4Movement toTileMovement)
	{
		baseCopy(toTileMovement);
		toTileMovement.mapSize = mapSize;
		toTileMovement.parent = parent;
		toTileMovement.mapSize = mapSize;
		toTileMovement.currentXTile = currentXTile;
		toTileMovement.currentYTile = currentYTile;
		toTileMovement.targetXTile = targetXTile;
		toTileMovement.targetYTile = targetYTile;
		toTileMovement.speed = speed;
		toTileMovement.movingToTile = movingToTile;
		toTileMovement.parent = parent;
		toTileMovement.currentXMovement = currentXMovement;
		toTileMovement.currentYMovement = currentYMovement;
		toTileMovement.targetX = targetX;
		toTileMovement.targetY = targetY;
		return toTileMovement;
	}
	
	@Override
	public void update(long elapseTime) {
		if (running) {
			if (movingToTile) {
				// This hook runs before this frame's distance is measured, so a subclass can turn
				// the parent around mid-tile.
				checkReverseDirection();
				moveToTile(elapseTime);
			}
			else {
				// Idle frames report no movement unless a step starts below.
				currentXMovement = 0;
				currentYMovement = 0;
				setCurrentTile();
				updateGamevector();

				// A NULL direction leaves speed at 0, so the parent stays put this frame.
				if (gameVector.getSpeedXY() > 0)
					startMoveToTile(elapseTime);

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.drarevex.game.movement.BaseMovement#getXUpdate()
	 */
	@Override
	public double getXUpdate() {
		return currentXMovement;
	}

	/*
	 * (non-Javadoc)
	 * @see org.drarevex.game.movement.BaseMovement#getYUpdate()
	 */
	@Override
	public double getYUpdate() {
		return currentYMovement;
	}

	/**
	 * Set the speed the parent should move towards the tile
	 * @param speed
	 */
	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	protected void checkReverseDirection() {}

	protected abstract void markTileReached();

	/**
	 * 
	 * @return true if the parent is currently moving to a new tile
	 */
	protected boolean isMovingToTile()
	{
		return movingToTile;
	}

	/**
	 * Gets the preferred direction the parent should move toward.
	 */
	protected abstract GameVector.DIRECTION getDirectionEnum();

	/**
	 * Start or stop the movement of the parent
	 * @param running
	 */
	public void setRunning(boolean running)
	{
		// The assignment is inside the test. Stopping zeroes the speed and the pending frame
		// movement, and starting restores the stored speed. movingToTile is kept, so a resumed
		// step aims at the same target.
		if (!(this.running = running))
		{
			gameVector.updateSpeed(0);
			currentXMovement = 0;
			currentYMovement = 0;
		}
		else
		{
			gameVector.updateSpeed(speed);
		}
	}


	/**
	 * Sets the target tile next to the current tile in the direction of the game vector
	 * and the pixel location of that tile.
	 */
	protected void setTargetTile()
	{
		if (270 == gameVector.getDirection()) {
			targetXTile = currentXTile;
			targetYTile = currentYTile - 1;
		} else if (90 == gameVector.getDirection()) {
			targetXTile = currentXTile;
			targetYTile = currentYTile + 1;
		} else if (0 == gameVector.getDirection()) {
			targetXTile = currentXTile + 1;
			targetYTile = currentYTile;
		} else if (180 == gameVector.getDirection()) {
			targetXTile = currentXTile - 1;
			targetYTile = currentYTile;
		}

		// If the direction is none of the four, the previous target tile is kept.
		targetX = mapSize.getXPixelFromTile(targetXTile);
		targetY = mapSize.getYPixelFromTile(targetYTile);
	}

	/*
	 * Check to see if the parent should be turned around
	 */
	private void checkReverseDirection(float direction)
	{
		if (gameVector.getSpeedXY() != 0)
		{
			if (270 == gameVector.getDirection()) {
				if (90 == direction) {
					movingToTile = true;
					gameVector.setDirection(90, speed);
				}
			}
			else if (90 == gameVector.getDirection()) {
				if (270 == direction) {
					movingToTile = true;
					gameVector.setDirection(270, speed);
				}
			}
			else if (0 == gameVector.getDirection()) {
				if (180 == direction) {
					movingToTile = true;
					gameVector.setDirection(180, speed);
				}
			}
			else if (180 == gameVector.getDirection()) {
				if (0 == direction) {
					movingToTile = true;
					gameVector.setDirection(0, speed);
				}
			}
		}
	}

	/*
	 * Start the movement to the new tile
	 * @param elapseTime
	 */
	private void startMoveToTile(long elapseTime) {
		movingToTile = true;
		setTargetTile();
		// Frame distance is magnitude times elapsed time; for example, 0.1 and 16 give 1.6.
		currentXMovement = (gameVector.getXMagnitude() * elapseTime);
		currentYMovement = (gameVector.getYMagnitude() * elapseTime);
	}

	/**
	 * Move towards the target tile
	 * @param elapseTime
	 */
	private void moveToTile(long elapseTime)
	{
		currentXMovement = (gameVector.getXMagnitude() * elapseTime);
		currentYMovement = (gameVector.getYMagnitude() * elapseTime);

		if (isTileReached())
		{
			// This runs before the snap, so the current tile fields still hold the tile being left
			// and the target fields hold the tile being entered.
			markTileReached();
			double leftOverDistance = getLeftOverDistanceAdjustMovement();
			// Landing exactly on the target leaves 0. The parent then rests, and the next step
			// starts from the idle branch on a later update.
			if (leftOverDistance > 0)
			{
				// The leftover is spent only if the new direction has speed; otherwise the parent
				// stops on the tile.
				updateGamevector();
				if (gameVector.getSpeedXY() > 0)
				{
					setLeftOverDistance(leftOverDistance);
				}
			}
		}
	}

	/*
	 * Get a new direction and update the gamevector to force the parent to move in the new direction
	 */
	private void updateGamevector() {
		GameVector.DIRECTION direction = getDirectionEnum();

		if (GameVector.DIRECTION.NULL == direction)
		{
			gameVector.updateSpeed(0);
		}
		else
		{
			gameVector.setDirection(direction.nearest4th().getDegree(), speed);
		}
	}

	/**
	 * When moving towards the tile check for passing the tile location.  
	 * If the tile is passed the parent's location is updated to the tile and
	 * a double value of the remaining distance is returned.
	 * @return
	 */
	private double getLeftOverDistanceAdjustMovement()
	{
		// The left over is made up of how much distance is left unused.
		double leftOver = 0.0f;

		if (270 == gameVector.getDirection()) {
			if (parent.getLocation().y + currentYMovement < targetY)
			{
				leftOver = GameVector.roundOff( targetY - (parent.getLocation().y + currentYMovement) );
				parent.getLocation().setY(targetY);
				// The parent was already placed on the target, so this axis's movement is cleared
				// to keep it from being applied twice.
				currentYMovement = 0;
			}
		}
		else if (90 == gameVector.getDirection()) {
			if (parent.getLocation().y + currentYMovement > targetY)
			{
				leftOver = (parent.getLocation().y + currentYMovement) - targetY;
				parent.getLocation().setY(targetY);
				currentYMovement = 0;
			}
		}
		else if (0 == gameVector.getDirection()) {
			if (parent.getLocation().x + currentXMovement > targetX)
			{
				leftOver = (parent.getLocation().x + currentXMovement) - targetX;
				parent.getLocation().setX(targetX);
				currentXMovement = 0;
			}
		}
		else if (180 == gameVector.getDirection()) {
			if (parent.getLocation().x + currentXMovement < targetX)
			{
				leftOver = targetX - (parent.getLocation().x + currentXMovement);
				parent.getLocation().setX(targetX);
				currentXMovement = 0;
			}
		}

		// The tile advances even without an overshoot. An exact landing is still carried by the
		// unchanged frame movement.
		currentXTile = targetXTile;
		currentYTile = targetYTile;
		movingToTile = false;
		gameVector.updateSpeed(0);

		return leftOver;
	}

	/**
	 * Check if the parent has reached the target tile
	 * @return
	 */
	private boolean isTileReached()
	{
		// The comparisons are inclusive, so touching the target counts as reached.
		if (270 == gameVector.getDirection()) {
			return parent.getLocation().y + currentYMovement <= targetY;

		} else if (90 == gameVector.getDirection()) {
			return parent.getLocation().y + currentYMovement >= targetY;
		} else if (0 == gameVector.getDirection()) {
			return parent.getLocation().x + currentXMovement >= targetX;
		} else if (180 == gameVector.getDirection()) {
			return parent.getLocation().x + currentXMovement <= targetX;
		}

		return false;
	}

	/**
	 * Updates the tile the parent should currently be located 
	 */
	private void setCurrentTile()
	{
		// This is only called when idle, so after a cancelled step the parent resumes from
		// whatever tile its pixels fall in.
		currentXTile = mapSize.getXTileFromPixels(parent.getLocation().x);
		currentYTile = mapSize.getYTileFromPixels(parent.getLocation().y);
	}

	/**
	 * Set the direction and values to continue to travel after reaching the target tile
	 * @param leftOverDistance
	 */
	private void setLeftOverDistance(double leftOverDistance)
	{
		movingToTile = true;
		// The current tile is already the reached one, so the new target is the next adjacent
		// tile. For example, moving at 90 with y 100, movement 5 and target 102, the parent snaps
		// to 102 and the leftover 3 becomes this frame's y movement toward the following tile.
		setTargetTile();

		if (270 == gameVector.getDirection()) {
			currentYMovement = -leftOverDistance;
		} else if (90 == gameVector.getDirection()) {
			currentYMovement = leftOverDistance;
		} else if (0 == gameVector.getDirection()) {
			currentXMovement = leftOverDistance;
		} else if (180 == gameVector.getDirection()) {
			currentXMovement = -leftOverDistance;
		}				
	}
}
