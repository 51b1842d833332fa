package org.drarevex.game.movement;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;

/**
 * A base to tile movement, that provdes several useful methods.
 */
public abstract class ToTileMovementOld implements Movement{

    private GameVector gameVector = new GameVector();
    private MapSize mapSize;
    private double speed = 0;
    private double xPixelToReach = 0.0;
    private double yPixelToReach = 0.0;
    private double currentXMovement = 0.0;
    private double currentYMovement = 0.0;
    private boolean movingToTile = false;
    private int previousX;
    private int previousY;

    /**
     * Default constructor.
     */
    public ToTileMovementOld(){
    }

    /**
     * Constructor.
     * @param mapSize The map's mapsize.
     */
    public ToTileMovementOld(MapSize mapSize){
        this.mapSize = mapSize;
    }

    /**
     * Implements how to move a parent to a tile.
     * @param elapseTime The elapsetime.
     * @see Movement
     */
    public void update(long elapseTime){
        // When idle, a new target is chosen from the current location. When moving, only a
        // reversal can change it.
        if(!movingToTile){
            // get direction and update current move distance
            currentXMovement = 0;
            currentYMovement = 0;
            float direction = getDirection();

            // A -1 direction means there is no tile to reach, but markTileReached is still called
            // before setMovingToTile.
            if(-1.0f == direction){
                markTileReached();
            }

            // update direction
            setMovingToTile(getDirection());
        }
        else{
            // This is zeroed before checkReverseDirection, because the move methods add
            // currentXMovement and currentYMovement to the location when placing the target. A
            // stale value from the last frame would shift it.
            currentXMovement = 0;
            currentYMovement = 0;
            checkReverseDirection(getDirection());
        }
        // If no direction matched, setMovingToTile left the speed at 0, so both updates come out
        // as 0.
        currentXMovement = gameVector.getXMagnitude() * (elapseTime);
        currentYMovement = gameVector.getYMagnitude() * (elapseTime);

        // A positive value means this frame passes the target pixel. The movement is already
        // clipped to land on it, and the rest is carried into the next tile.
        double leftOver = Math.abs(getLeftOverDistance());
        if(leftOver > 0){
            // update sprites tile
            markTileReached();

            setLeftOverDistance(leftOver, getDirection());
        }
        else if(!movingToTile){
            markTileReached();
        }
    }

    /**
     * Returns the speed the parent moves.
     * @return the speed the parent moves.
     */
    public double getSpeed(){
        return speed;
    }

    /**
     * Sets the speed the parent moves at.
     * @param speed The speed the parent moves at.
     */
    public void setSpeed(double speed){
        this.speed = speed;
    }

    /**
     * @see Movement
     * @return the Gamevector.
     */
    public GameVector getGameVector(){
        return gameVector;
    }

    /**
     * Returns a reference to the current map size.
     * @return a reference to the current map size.
     */
    public MapSize getMapSize(){
        return mapSize;
    }

    /**
     * @return the x update
     */
    public double getXUpdate(){
        return currentXMovement;
    }

    /**
     * @return the y update
     */
    public double getYUpdate(){
        return currentYMovement;
    }

    /**
     * @see Movement.
     */
    public void collideHorizontal(){

        // Only the flag is cleared here. The vector keeps its speed until setMovingToTile zeroes
        // it on the next update.
        if(0 == gameVector.getDirection() || 180 == gameVector.getDirection()){
            movingToTile = false;
        }
    }

    /**
     * @see Movement.
     */
    public void collideVertical(){
        if(270 == gameVector.getDirection() || 90 == gameVector.getDirection()){
            movingToTile = false;
        }
    }

    @Override
    public void collideLayer() {
        // A layer collision stops the step on either axis.
        movingToTile = false;
    }

    /**
     * Only the vector, the movement values, speed and mapSize are copied. The pixel targets and
     * movingToTile keep the destination's own values.
     */
    public Movement copyBase(ToTileMovementOld toTileMovement){
            toTileMovement.gameVector = gameVector.copy();
            toTileMovement.currentXMovement = currentXMovement;
            toTileMovement.currentYMovement = currentYMovement;
            toTileMovement.speed = speed;
            toTileMovement.mapSize = mapSize;
            return toTileMovement;
    }

    /**
     * Resets the tile that the movement object is currently attempting to reach.
     * @param x The tile's map column.
     * @param y The tile's map row.
     */
    protected void resetTileToReach(int x, int y){
        xPixelToReach = mapSize.getXPixelFromTile(x);
        yPixelToReach = mapSize.getYPixelFromTile(y);
    }

    /**
     * Abstract method, return the direction that the parent should face to
     * reach it's new tile.  If there is not a tile to reach returns -1.0f.
     */
    protected abstract float getDirection();

    /**
     * Abstract method, returns parent's current location.
     * @return The parent's current location.
     */
    protected abstract GameLocation getCurrentLocation();

    /**
     * Abstract method.  Called when a tile has been reached.
     */
    protected abstract void markTileReached();

    /**
     * Stops the vector and starts moving toward the next tile in the given direction.
     * @param direction The direction in degrees.
     */
    protected void setMovingToTile(float direction){

        // The speed is zeroed first, so when no direction matches the actor stays stopped with its
        // target at its own truncated position.
        gameVector.setSpeedXY(0);
        // set tile to reach
        yPixelToReach = (int) (getCurrentLocation().y + currentYMovement);
        xPixelToReach = (int) (getCurrentLocation().x + currentXMovement);

        if(270 == direction){
            // north
            moveNorth();
        }
        else if(90 == direction){
            // south
            moveSouth();
        }
        else if(0 == direction){
            // east
            moveEast();
        }
        else if(180 == direction){
            // west
            moveWest();
        }
    }

    /**
     * Sets <code>Gamevector.speedXY</code> to zero thus stopping all movement.
     */
    protected void stop(){
        currentXMovement = 0.0;
        currentYMovement = 0.0;
        movingToTile = false;
        gameVector.setSpeedXY(0);
    }

    /**
     * Returns the left over pixel distance
     * @return The left over pixel distance.
     */
    protected double getLeftOverDistance(){
        // On overshoot, this returns the excess and clips the movement so that location plus
        // movement equals the target. For example, heading east with x 30, movement 4 and target
        // 32 gives a leftover of 2 and a movement of 2. On an exact hit it ends the step and
        // returns 0.
        double leftOver = 0;

        if(270 == gameVector.getDirection()){
            // north
            if(getCurrentLocation().y + currentYMovement < yPixelToReach){
                leftOver = yPixelToReach - (getCurrentLocation().y + currentYMovement);

                // snap the image placement so that there are no leftover fractions of
                // a pixel left to move
                currentYMovement = yPixelToReach - getCurrentLocation().y;

                return leftOver;
            }
            else if(getCurrentLocation().y + currentYMovement == yPixelToReach){
                setDestinationReached();
            }
        }
        else if(90 == gameVector.getDirection()){
            // south
            if(getCurrentLocation().y + currentYMovement > yPixelToReach){
                leftOver = getCurrentLocation().y + currentYMovement - yPixelToReach;

                // snap the current move
                currentYMovement = yPixelToReach - getCurrentLocation().y;

                return leftOver;
            }
            else if(getCurrentLocation().y + currentYMovement == yPixelToReach){
                setDestinationReached();
            }
        }
        else if(0 == gameVector.getDirection()){
            // east
            if(getCurrentLocation().x + currentXMovement > xPixelToReach){
                leftOver = getCurrentLocation().x + currentXMovement - xPixelToReach;

                // snap the image placement so that there are no leftover fractions of
                // a pixel left to move
                currentXMovement = xPixelToReach - getCurrentLocation().x;

                return leftOver;
            }
            else if(getCurrentLocation().x + currentXMovement == xPixelToReach){
                setDestinationReached();

            }
        }
        else if(180 == gameVector.getDirection()){
            // west
            if(getCurrentLocation().x + currentXMovement < xPixelToReach){
                leftOver = xPixelToReach - (getCurrentLocation().x + currentXMovement);

                // snap the image placement so that there are no leftover fractions of
                // a pixel left to move
                currentXMovement = xPixelToReach - getCurrentLocation().x;
                return leftOver;
            }
            else if(getCurrentLocation().x + currentXMovement == xPixelToReach){
                setDestinationReached();
            }
        }
        return 0;
    }

    /*
     * Checks if the new direction dictated by direction conflicts with current motion, if so
     * it reverses motion direction.
     */
    private void checkReverseDirection(float direction){
        // Each move method recomputes the target from the current position, so a mid-tile reversal
        // heads for the nearest boundary in the new direction.
        if(gameVector.getSpeedXY() != 0){
            if(270 == gameVector.getDirection()){
                if(90 == direction){
                    moveSouth();
                }
            }
            else if(90 == gameVector.getDirection()){
                if(270 == direction){
                    moveNorth();
                }
            }
            else if(0 == gameVector.getDirection()){
                if(180 == direction){
                    moveWest();
                }
            }
            else if(180 == gameVector.getDirection()){
                if(0 == direction){
                    moveEast();
                }
            }
        }
    }

    /**
     * If the position already equals its tile pixel, the target is one grid height further north.
     * Otherwise the tile pixel itself is the target. With a grid height of 32: tile pixel 64 at y
     * 64 gives 32, and tile pixel 64 at y 70 gives 64.
     */
    private void moveNorth(){
        movingToTile = true;
        gameVector.setSpeedXY(speed);
        gameVector.setDirection(270);
        // reset next destination tile's value
        double y = getCurrentLocation().y + currentYMovement;
        double tileY = mapSize.getYTilePixelFromPixel(y);
        yPixelToReach = (int) (tileY == y ? tileY - mapSize.getGridHeight() : tileY);
        // The cast binds to the location x alone, so a fractional currentXMovement is kept.
        xPixelToReach = (int) getCurrentLocation().x + currentXMovement;
    }

    private void moveSouth(){
        movingToTile = true;
        gameVector.setSpeedXY(speed);
        gameVector.setDirection(90);
        // reset next destination tile's value
        yPixelToReach = (int) (mapSize.getYTilePixelFromPixel(getCurrentLocation().y + currentYMovement) + mapSize.getGridHeight());
        xPixelToReach = (int) getCurrentLocation().x + currentXMovement;
    }

    private void moveEast(){
        movingToTile = true;
        gameVector.setSpeedXY(speed);
        gameVector.setDirection(0);
        xPixelToReach = (int) (mapSize.getXTilePixelFromPixel(getCurrentLocation().x + currentXMovement) + mapSize.getGridWidth());
        yPixelToReach = (int) getCurrentLocation().y + currentYMovement;

    }

    private void moveWest(){
        movingToTile = true;
        gameVector.setSpeedXY(speed);
        gameVector.setDirection(180);
        // reset next destination tile's value
        double x = getCurrentLocation().x + currentXMovement;
        double tileX = mapSize.getXTilePixelFromPixel(x);
        xPixelToReach = (int) (tileX == x ? tileX - mapSize.getGridWidth() : tileX);
        yPixelToReach = (int) getCurrentLocation().y + currentYMovement;
    }

    private void setDestinationReached(){
        movingToTile = false;
        gameVector.setSpeedXY(0);
    }

    /**
     * setMovingToTile leaves movingToTile untouched when no direction matches, so it is cleared in
     * the else branch. The new target is placed from the clipped position, which is the target
     * just reached.
     */
    private void setLeftOverDistance(double leftOver, float direction){
        // if we have extra distance then we must have changed tiles
        setMovingToTile(direction);

        if(getGameVector().getSpeedXY() != 0){
            if(270 == getGameVector().getDirection()){
                // north
                currentYMovement -= leftOver;
            }
            else if(90 == getGameVector().getDirection()){
                // south
                currentYMovement += leftOver;
            }
            else if(0 == getGameVector().getDirection()){
                // east
                currentXMovement += leftOver;
            }
            else if(180 == getGameVector().getDirection()){
                // west
                currentXMovement -= leftOver;
            }
        }
        else{
            // no new direction to move in
            movingToTile = false;
        }
    }
}
