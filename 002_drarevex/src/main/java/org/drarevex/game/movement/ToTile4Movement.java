package org.drarevex.game.movement;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Actor;

/**
 * A class that moves to adjacent, non-diagonal tiles.
 *
 */
public abstract class ToTile4Movement implements Movement{

    /**
     * The vector data, used to hold onto vector info and reuse.
     */
    protected GameVector gameVector = new GameVector();
    /**
     * The map's mapsize.
     */
    protected MapSize mapSize;
    /**
     * The parent Actor.
     */
    protected Actor parent;
    /**
     * The current x tile.
     */
    protected int currentXTile = -1;
    /**
     * The current y tile.
     */
    protected int currentYTile = -1;
    /**
     * The targeted destination x tile.
     */
    protected int targetXTile = -1;
    /**
     * The targeted destination y tile.
     */
    protected int targetYTile = -1;
    /**
     * The targeted destination pixel in the x.
     */
    protected double targetX = -1;
    /**
     * The targeted destination pixel in the y.
     */
    protected double targetY = -1;
    /**
     * The current speed the <code>Actor</code> moves.
     */
    protected double speed = 0;
    /**
     * True if <code>Actor</code> is between two different tiles or false
     * otherwise.
     */
    protected boolean movingToTile = false;

    /**
     * When false, update does nothing. setRunning is the only method here that changes it, and it
     * also restores or zeroes the vector speed.
     */
    protected boolean running = true;
    /**
     * The current move distance in the x direction.
     */
    private double currentXMovement = 0;
    /**
     * The current move distance in the y direction.
     */
    private double currentYMovement = 0;

    /**
     * Default constructor.
     */
    public ToTile4Movement(){
        
    }
    
    /**
     * Constructor.
     * @param mapSize The map's mapsize.
     * @param parent The parent Actor.
     */
    public ToTile4Movement(MapSize mapSize, Actor parent){
        this.mapSize = mapSize;
        this.parent = parent;
    }

    /*
     * @see org.drarevex.game.movement.Movement#collideHorizontal()
     */
    public void collideHorizontal(){
        // Only a collision along the axis being travelled ends the step, so a vertical contact
        // leaves an east or west step running. The next idle update takes the tile again from the
        // parent's pixel location.
        if(movingToTile && (0 == gameVector.getDirection() || 180 == gameVector.getDirection())){
            movingToTile = false;
            gameVector.setSpeedXY(0.0);
        }
    }

    @Override
    public void collideLayer() {
    }

    /*
     * @see org.drarevex.game.movement.Movement#collideVertical()
     */
    public void collideVertical(){
        // This is the same rule for the y axis: only a north or south step is cancelled here.
        if(movingToTile && (270 == gameVector.getDirection() || 90 == gameVector.getDirection())){
            movingToTile = false;
            gameVector.setSpeedXY(0.0);
        }
    }

    /**
     * Copies the base movement into the given tomovement.
     * @param toTileMovement The destination movement.
     * @return The destination movement.
     */
    public ToTile4Movement copyBase(ToTile4Movement toTileMovement){
        // The vector comes from gameVector.copy(), while mapSize and parent are shared with this
        // movement. The destination keeps its own running value.
        toTileMovement.mapSize = mapSize;
        toTileMovement.parent = parent;
        toTileMovement.mapSize = mapSize;
        toTileMovement.gameVector = gameVector.copy();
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

    /*
     * @see org.drarevex.game.movement.Movement#update(long)
     */
    public void update(long elapseTime){
        if(running){
            if(movingToTile){
                // This runs before moveToTile, so a turn made by a subclass already shapes this
                // frame's movement.
                checkReverseDirection();
                moveToTile(elapseTime);
            }
            else{
                // An idle frame reports zero movement unless a new step starts below.
                currentXMovement = 0;
                currentYMovement = 0;
                // note:order is important
                setCurrentTile();
                // setCurrentTile has already set the tile, and the direction must also be set
                // before startMoveToTile, because setTargetTile steps from both.
                updateGamevector();
                // A NULL direction leaves the speed at 0, so no step starts and the actor stays on
                // its tile.
                if(gameVector.getSpeedXY() > 0){
                    startMoveToTile(elapseTime);
                }
            }
        }
    }

    public GameVector getGameVector() {
        return gameVector;
    }

    public double getXUpdate() {
        return currentXMovement;
    }

    public double getYUpdate() {
        return currentYMovement;
    }
    
    /**
     * This returns to the -1 state with no tile or target. It does not touch running, speed or the
     * vector.
     */
    public void reset(){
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

    /**
     * Starts or stops the movement.
     * @param running True to run, false to stop.
     */
    public void setRunning(boolean running){
        // Stopping keeps movingToTile and the targets, so setRunning(true) resumes the same step
        // at the stored speed.
        this.running = running;
        if(running){
            gameVector.setSpeedXY(speed);
        }
        else{
            gameVector.setSpeedXY(0);
            currentXMovement = 0;
            currentYMovement = 0;
        }
    }

    /**
     * Sets the speed the <code>Actor</code> moves at.
     * @param speed The speed the <code>Actor</code> moves at.
     */
    public void setSpeed(double speed){
        // The speed is only stored. It reaches the vector on the next updateGamevector, reversal
        // or setRunning(true).
        this.speed = speed;
    }
    
    /**
     * Do nothing.  Up to child class.
     */
    protected void checkReverseDirection(){
        
    }
    
    /**
     * Abstract method to do custom actions for when tile is reached.
     * For instance can  update the <code>Actor</code> direction.
     */
    protected abstract void markTileReached();

    protected boolean isMovingToTile(){
        return movingToTile;
    }

    /**
     * A template method.  Returns the correct
     * <code>DIRECTION</code> or <code>DIRECTION.NULL</code> if there is not one.  
     * @return the correct <code>DIRECTION</code> or <code>DIRECTION.NULL</code>.
     * @see GameVector.DIRECTION
     */
    protected abstract GameVector.DIRECTION getDirection();

    /**
     * Directions are in degrees, with y growing south: 270 is row - 1, 90 is row + 1, 0 is column
     * + 1 and 180 is column - 1. For example, tile (3, 5) heading 270 targets (3, 4). Any other
     * direction keeps the previous target tile.
     */
    protected void setTargetTile(){
        if(270 == gameVector.getDirection()){
            targetXTile = currentXTile;
            targetYTile = currentYTile - 1;
        }
        else if(90 == gameVector.getDirection()){
            targetXTile = currentXTile;
            targetYTile = currentYTile + 1;
        }
        else if(0 == gameVector.getDirection()){
            targetXTile = currentXTile + 1;
            targetYTile = currentYTile;
        }
        else if(180 == gameVector.getDirection()){
            targetXTile = currentXTile - 1;
            targetYTile = currentYTile;
        }
        
        targetX = mapSize.getXPixelFromTile(targetXTile);
        targetY = mapSize.getYPixelFromTile(targetYTile);
    }

    /**
     * Only a turn onto the exact opposite direction is accepted, and only while the vector has
     * speed. A perpendicular request waits until the tile is reached.
     */
    private void checkReverseDirection(float direction){
        if(gameVector.getSpeedXY() != 0){
            if(270 == gameVector.getDirection()){
                if(90 == direction){
                    movingToTile = true;
                    gameVector.setSpeedXY(speed);
                    gameVector.setDirection(90);
                }
            }
            else if(90 == gameVector.getDirection()){
                if(270 == direction){
                    movingToTile = true;
                    gameVector.setSpeedXY(speed);
                    gameVector.setDirection(270);
                }
            }
            else if(0 == gameVector.getDirection()){
                if(180 == direction){
                    movingToTile = true;
                    gameVector.setSpeedXY(speed);
                    gameVector.setDirection(180);
                }
            }
            else if(180 == gameVector.getDirection()){
                if(0 == direction){
                    movingToTile = true;
                    gameVector.setSpeedXY(speed);
                    gameVector.setDirection(0);
                }
            }
        }
    }

    /**
     * The first frame of a step moves without a reach check. With an x magnitude of 0.1 and
     * elapseTime 16, the step reports 1.6.
     */
    private void startMoveToTile(long elapseTime){
        // start movement
        movingToTile = true;
        setTargetTile();
        currentXMovement = gameVector.getXMagnitude() * elapseTime;
        currentYMovement = gameVector.getYMagnitude() * elapseTime;
    }
    
    private void moveToTile(long elapseTime){
        currentXMovement = gameVector.getXMagnitude() * elapseTime;
        currentYMovement = gameVector.getYMagnitude() * elapseTime;

        if(isTileReached()){
            // This runs before getDirection is asked for the next step, so the subclass sees the
            // arrival first.
            markTileReached();
            // Besides returning the overshoot, this snaps the parent, makes the target the current
            // tile and stops the vector.
            double leftOverDistance = this.getLeftOverDistanceAdjustMovement();
            // An exact landing returns 0. The actor then rests this frame, and the next idle
            // update starts the following step.
            if(leftOverDistance > 0){
                updateGamevector();
                // The overshoot is only carried on while the subclass still gives a direction.
                // Otherwise the actor stays on the snapped pixel.
                if(gameVector.getSpeedXY() > 0){
                    setLeftOverDistance(leftOverDistance);
                }
            }
        }
    }

    /**
     * setTargetTile and the reach checks only know 0, 90, 180 and 270, so the direction passes
     * through nearest4th first.
     */
    private void updateGamevector(){
        GameVector.DIRECTION direction = getDirection();
        if(GameVector.DIRECTION.NULL == direction){
            gameVector.setSpeedXY(0);
        }
        else{
            gameVector.setSpeedXY(speed);
            gameVector.setDirection(direction.nearest4th().getDegree());
        }
    }

    /*
     * Returns any leftover distance; on overshoot snaps the parent onto the
     * target pixel and zeroes the movement along the current axis.
     */
    private double getLeftOverDistanceAdjustMovement(){
        // The parent is placed on the target pixel, so the movement on that axis is zeroed to stop
        // it being applied twice. For example, heading north with y 100, y movement -5 and targetY
        // 96 gives 95 < 96, a leftover of 1, and y set to 96.
        double leftOver = 0;

        if(270 == gameVector.getDirection()){
            // north
            if(parent.getLocation().y + currentYMovement < targetY){
                leftOver = GameVector.roundOff(targetY - (parent.getLocation().y + currentYMovement));
                parent.getLocation().setY(targetY);
                currentYMovement = 0;
            }
        }
        else if(90 == gameVector.getDirection()){
            // south
            if(parent.getLocation().y + currentYMovement > targetY){
                leftOver = parent.getLocation().y + currentYMovement - targetY;
                parent.getLocation().setY(targetY);
                currentYMovement = 0;
            }
        }
        else if(0 == gameVector.getDirection()){
            // east
            if(parent.getLocation().x + currentXMovement > targetX){
                leftOver = parent.getLocation().x + currentXMovement - targetX;
                parent.getLocation().setX(targetX);
                currentXMovement = 0;
            }
        }
        else if(180 == gameVector.getDirection()){
            // west
            if(parent.getLocation().x + currentXMovement < targetX){
                leftOver = targetX - (parent.getLocation().x + currentXMovement);
                parent.getLocation().setX(targetX);
                currentXMovement = 0;
            }
        }
        
        // This also runs on an exact landing, so the target becomes the current tile whether or
        // not there is leftover.
        currentXTile = targetXTile;
        currentYTile = targetYTile;
        movingToTile = false;
        gameVector.setSpeedXY(0);

        return leftOver;
    }
    
    /*
     * Return true if the destination tile is reached otherwise false.
     */
    private boolean isTileReached(){
        if(270 == gameVector.getDirection()){
            // north
            return parent.getLocation().y + currentYMovement <= targetY;
        }
        else if(90 == gameVector.getDirection()){
            // south
            return parent.getLocation().y + currentYMovement >= targetY;
        }
        else if(0 == gameVector.getDirection()){
            // east
            return parent.getLocation().x + currentXMovement >= targetX;
        }
        else if(180 == gameVector.getDirection()){
            // west
            return parent.getLocation().x + currentXMovement <= targetX;
        }
        // An unknown direction never counts as reached.
        return false;
    }

    /*
     * Updates the currentXTile and currentYTile fields with the
     * parent Actor's current position.
     */
    private void setCurrentTile(){
        currentXTile = mapSize.getXTileFromPixels(parent.getLocation().x);
        currentYTile = mapSize.getYTileFromPixels(parent.getLocation().y);
    }

    /**
     * The current tile already holds the tile just reached, so setTargetTile picks its neighbour.
     * The leftover goes on the new axis: an east overshoot of 1.5 followed by a turn south gives a
     * y movement of 1.5 and an x movement of 0.
     */
    private void setLeftOverDistance(double leftOverDistance){
        // if we have extra distance then we must have changed tiles
        movingToTile = true;
        setTargetTile();
        
        if(270 == gameVector.getDirection()){
            // north
            currentYMovement = -leftOverDistance;
        }
        else if(90 == gameVector.getDirection()){
            // south
            currentYMovement = leftOverDistance;
        }
        else if(0 == gameVector.getDirection()){
            // east
            currentXMovement = leftOverDistance;
        }
        else if(180 == gameVector.getDirection()){
            // west
            currentXMovement = -leftOverDistance;
        }
    }
}
