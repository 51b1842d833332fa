package org.drarevex.game.movement.toTile;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.BaseMovement;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.Movement;
import org.drarevex.game.movement.GameVector.DIRECTION;
import org.drarevex.game.sprites.Actor;

/**
 * Abstract base for movement that travels exactly one tile at a time along the four axis
 * directions. From setTargetTile: 0 increases x, 180 decreases x, 90 increases y and 270 decreases
 * y. Subclasses choose the next direction through getDirectionEnum and are told of arrival through
 * markTileReached. Tile and target fields hold -1 until they are first computed.
 */
public abstract class ToTile4Movement extends BaseMovement implements Movement {
    protected MapSize mapSize = null;
    protected int currentXTile = -1;
    protected int currentYTile = -1;
    protected int targetXTile = -1;
    protected int targetYTile = -1;
    
    protected double targetX = -1;
    protected double targetY = -1;

    protected Actor parent;
    protected boolean running = true;
    protected boolean movingToTile = false;


    public ToTile4Movement() {
        name = "ToTile4Movement";
    }

    public ToTile4Movement(MapSize mapSize, Actor parent) {
        this();
        this.mapSize = mapSize;
        this.parent = parent;
    }

    @Override
    public void collideHorizontal() {
        // Only a move along x (0 or 180 degrees) is cancelled by a horizontal collision; a
        // vertical move in progress carries on.
        if (movingToTile && ((0 == gameVector.getDirection()) || (180 == gameVector.getDirection()))) {
            movingToTile = false;
            gameVector.updateSpeed(0);
        }
    }

    @Override
    public void collideLayer() {
    }

    @Override
    public void collideVertical() {
        // Only a move along y (90 or 270 degrees) is cancelled by a vertical collision.
        if (movingToTile && ((270 == gameVector.getDirection()) || (90 == gameVector.getDirection()))) {
            movingToTile = false;
            gameVector.updateSpeed(0);
        }
    }

    /**
     * Fills the given instance with this movement's tile state and returns it, so each subclass
     * can create its own type first. mapSize and parent are reference assignments, so both
     * movements share the same objects.
     */
    public ToTile4Movement copyBase(ToTile4Movement toTileMovement) {
        baseCopy(toTileMovement);
        
        toTileMovement.mapSize = this.mapSize;
        toTileMovement.parent = this.parent;
        toTileMovement.mapSize = this.mapSize;

        toTileMovement.currentXTile = this.currentXTile;
        toTileMovement.currentYTile = this.currentYTile;
        toTileMovement.targetXTile = this.targetXTile;
        toTileMovement.targetYTile = this.targetYTile;
        toTileMovement.movingToTile = this.movingToTile;


        toTileMovement.parent = this.parent;
        toTileMovement.targetX = this.targetX;
        toTileMovement.targetY = this.targetY;

        return toTileMovement;
    }

    @Override
    public void update(long elapseTime) {
        // Nothing happens while stopped; setRunning(false) has already zeroed the movement.
        if (running) {
            if (movingToTile) {
                checkReverseDirection();
                moveToTile(elapseTime);
            } else {
                // if not currently moving to a tile then we reset
                // out currentXMovement and currentYMovement to stop the
                // actor from moving
                currentXMovement = 0;
                currentYMovement = 0;

                // The tile is recomputed from the pixel location only between tile moves, so
                // during a move currentXTile/currentYTile stay on the tile being left. This must
                // run before updateGamevector because getDirectionEnum works from the current
                // tile.
                setCurrentTile();
                updateGamevector();

                // A move starts only if the direction lookup left a nonzero speed. DIRECTION.NULL
                // sets speed 0, so the actor stays where it is.
                if (gameVector.getSpeedXY() > 0) {
                    startMoveToTile(elapseTime);
                }
            }
        }
    }

    /**
     * Used to resume or stop movement.
     * <p/>
     *
     * @param running
     */
    public void setRunning(boolean running) {
        this.running = running;

        if (running) {
            // Resuming restores the configured speed along whatever direction gameVector last
            // held.
            gameVector.updateSpeed(speed);
        } else {
            gameVector.updateSpeed(0);
            currentXMovement = 0;
            currentYMovement = 0;
        }
    }

    /**
     * Hook run once per update while a tile move is in progress, before the actor moves. It does
     * nothing here.
     */
    protected void checkReverseDirection() {
    }

    /**
     * Called when the next position would reach or pass the target, before the overshoot is
     * clamped. currentXTile/currentYTile still hold the tile being left at that point.
     */
    protected abstract void markTileReached();
    
    protected boolean isMovingToTile() {
        return movingToTile;
    }

    /**
     * DIRECTION.NULL is returned if there is no DIRECTION
     *
     * @return
     */
    protected abstract DIRECTION getDirectionEnum();

    /**
     * Sets target the target tile.
     */
    protected void setTargetTile() {
        // The target is the neighbouring tile one step along the current direction. Any other
        // direction leaves the previous target unchanged.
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

        // For example, current tile (3,5) heading 0 gives target tile (4,5), converted here to
        // pixels for the reached and overshoot checks.
        targetX = mapSize.getXPixelFromTile(targetXTile);
        targetY = mapSize.getYPixelFromTile(targetYTile);
    }

    /**
     * Checks if if the move is going in the reverse direction and if it is we
     * change the move so the sprite is moving in the reverse direction.
     *
     * @param direction
     */
    private void checkReverseDirection(float direction) {
        if (gameVector.getSpeedXY() != 0) {
            if (270 == gameVector.getDirection()) {
                if (90 == direction) {
                    // if we try to reverse direction within a tile, then we
                    // need to redirect the current move to the tile we had
                    // just left
                    movingToTile = true;
                    gameVector.setDirection(90, speed);
                }
            } else if (90 == gameVector.getDirection()) {
                if (270 == direction) {
                    // if we try to reverse direction
                    movingToTile = true;
                    gameVector.setDirection(270, speed);
                }
            } else if (0 == gameVector.getDirection()) {
                if (180 == direction) {
                    // if we try to reverse direction
                    movingToTile = true;
                    gameVector.setDirection(180, speed);
                }
            } else if (180 == gameVector.getDirection()) {
                if (0 == direction) {
                    // if we try to reverse direction
                    movingToTile = true;
                    gameVector.setDirection(0, speed);
                }
            }
        }
    }

    /**
     * Marks that the move is moving to a tile and updates the currentXMovement
     * and currentYMovement. So the sprite will start moving to the target tile.
     *
     * @param elapseTime elapseTime.
     */
    private void startMoveToTile(long elapseTime) {
        movingToTile = true;
        setTargetTile();
        // This frame's step is the vector magnitude times the elapsed time. For example, 0.1 per
        // time unit over 16 units gives 1.6 pixels.
        currentXMovement = gameVector.getXMagnitude() * elapseTime;
        currentYMovement = gameVector.getYMagnitude() * elapseTime;
    }

    /**
     * Moves the Sprite to a tile. If a tile is reached it marks that the sprite
     * is no longer moving to a tile. If there is any left over distance that
     * will consider that as part of the move and adjust the sprite's x/y by the
     * left over distance.
     * <p/>
     * LeftOver entry is only valid if movingToTile variable is true.
     *
     * @param elapseTime
     */
    private void moveToTile(long elapseTime) {
        currentXMovement = gameVector.getXMagnitude() * elapseTime;
        currentYMovement = gameVector.getYMagnitude() * elapseTime;

        // Arrival is detected before the step is applied, so an overshoot is handled in the same
        // frame rather than one frame late.
        if (isTileReached()) {
            markTileReached();
            // This snaps the location to the target, zeroes that axis's movement, makes the target
            // the current tile and stops the vector.
            double leftOverDistance = getLeftOverDistanceAdjustMovement();

            // Only a strict overshoot carries on. Landing exactly on the target leaves the actor
            // stopped until the next update picks a direction.
            if (leftOverDistance > 0) {
                // The direction for the remaining distance is read with the current tile already
                // advanced to the reached tile.
                updateGamevector();
                if (gameVector.getSpeedXY() > 0) {
                    // The overshoot becomes the first step toward the next tile, so travel this
                    // frame still totals the full step, even across a turn. For example, a 2 px
                    // step with the target 0.5 px away applies 1.5 px toward the next tile.
                    setLeftOverDistance(leftOverDistance);
                }

            }
        }
    }

    private void updateGamevector() {
        DIRECTION direction = getDirectionEnum();
        if (DIRECTION.NULL == direction) {
            // The DIRECTION.NULL returned signifies that we should stop.
            gameVector.updateSpeed(0);
        } else {
            gameVector.setDirection(direction.nearest4th().getDegree(), speed);
        }
    }

    /**
     * Checks if the movement crossed the target tile. If it did then it returns
     * and calculates how many pixels passed the target tile.
     * <p/>
     *
     * @return number of pixels we went passed the target target or 0 if we
     *         didn't cross the target tile.
     */
    private double getLeftOverDistanceAdjustMovement() {
        double leftOver = 0;

        if (270 == gameVector.getDirection()) {
            // Example: moving 270 from y=40.5 with a step of -2 toward targetY 40 reaches 38.5,
            // giving a leftover of 1.5.
            if ((parent.getLocation().y + currentYMovement) < targetY) {
                leftOver = GameVector.roundOff(targetY - (parent.getLocation().y + currentYMovement));
                parent.getLocation().setY(targetY);
                currentYMovement = 0;
            }
        } else if (90 == gameVector.getDirection()) {
            if ((parent.getLocation().y + currentYMovement) > targetY) {
                leftOver = (parent.getLocation().y + currentYMovement) - targetY;
                parent.getLocation().setY(targetY);
                currentYMovement = 0;
            }
        } else if (0 == gameVector.getDirection()) {
            if ((parent.getLocation().x + currentXMovement) > targetX) {
                leftOver = (parent.getLocation().x + currentXMovement) - targetX;
                parent.getLocation().setX(targetX);
                currentXMovement = 0;
            }
        } else if (180 == gameVector.getDirection()) {
            if ((parent.getLocation().x + currentXMovement) < targetX) {
                leftOver = targetX - (parent.getLocation().x + currentXMovement);
                parent.getLocation().setX(targetX);
                currentXMovement = 0;
            }
        }


        // These lines run even when there is no overshoot, so every call completes the tile move.
        currentXTile = targetXTile;
        currentYTile = targetYTile;
        movingToTile = false;

        // we must stop because we are are approaching a new target.
        gameVector.updateSpeed(0);

        return leftOver;
    }

    /**
     * Checks if we have moved completely into the tile.
     *
     * @return
     */
    private boolean isTileReached() {
        // if moving up and we reached the tile then return true.
        if (270 == gameVector.getDirection()) {
            // Heading 270 decreases y, so the target is reached at or below targetY.
            return ((parent.getLocation().y + currentYMovement) <= targetY);
        } else if (90 == gameVector.getDirection()) {
            return ((parent.getLocation().y + currentYMovement) >= targetY);
        } else if (0 == gameVector.getDirection()) {
            return ((parent.getLocation().x + currentXMovement) >= targetX);
        } else if (180 == gameVector.getDirection()) {
            return ((parent.getLocation().x + currentXMovement) <= targetX);
        } else {
            // A non-axis direction never reaches a tile.
            return false;
        }
    }

    private void setCurrentTile() {
        currentXTile = mapSize.getXTileFromPixels(parent.getLocation().x);
        currentYTile = mapSize.getYTileFromPixels(parent.getLocation().y);
    }

    /**
     * Sets movingToTile = true and sets targetXTile, targetYTile. And sets
     * currentXMovement, currentYMovement according to how many pixels over the
     * target tile we went.
     * <p/>
     *
     * @param leftOverDistance
     */
    private void setLeftOverDistance(double leftOverDistance) {
        // The target is computed from the new direction and the already-advanced current tile. The
        // leftover is positive and gets its sign from the direction.
        movingToTile = true;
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
    
    /**
     * Returns the tile state to -1 without touching running or the vector speed. The next update
     * recomputes the tile from pixels because movingToTile is false.
     */
    public void reset()
    {
        currentXTile = -1;
        currentYTile = -1;
        targetXTile = -1;
        targetYTile = -1;

        targetX = -1;
        targetY = -1;


        movingToTile = false;
        currentXMovement = 0;
        currentYMovement = 0;
    }
}
