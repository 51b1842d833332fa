/*
 * Moves its owner in a straight line from wherever it stands when started to a fixed destination.
 * start() records the start point and aims the game vector at the destination; each update turns
 * elapsed time into x and y movement, and once that movement would carry the owner past the
 * destination it places the owner exactly there, zeroes the movement and keeps the unused time as
 * overTime. startAction must run before update, since update reads the vector and start point that
 * start() sets.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;

/**
 * A ScriptedMovementAction that moves to a designated point.  
 */
public class ScriptDestinationAction extends ScriptMovementAction{
    private GameLocation destination;
    /**
     * These hold -1 until start() runs; reset leaves them unchanged.
     */
    private double startX = -1;
    private double startY = -1;

    /**
     * Create a new ScriptDestinationAction with the designated point
     * @param destination
     */

    public ScriptDestinationAction(GameLocation destination){
        super();
        name="ScriptDestinationAction";
        this.destination = destination;
    }


    @Override
    public ScriptDestinationAction copy() {
        // The copy gets its own destination object and the done flag, but no start point, speed or
        // direction, so it must be started before use.
        GameLocation newLocation = new GameLocation(destination.x,destination.y,destination.layer);
        ScriptDestinationAction newAction = new ScriptDestinationAction(newLocation);
        newAction.done=done;
        return newAction;
    }

    @Override
    public void update(long elapseTime) {
        // When the owner already stands on the destination, the action finishes at once and hands
        // the whole elapsed time back as overTime.
        if (startX==destination.x && startY==destination.y){
            overTime=elapseTime;
            done=true;
            return;
        }
        actionXMovement = gameVector.getXMagnitude() * (elapseTime);
        actionYMovement = gameVector.getYMagnitude() * (elapseTime);
        setOverTime(parentLocation);
    }

    @Override
    protected void resetSub() {
        actionXMovement = 0;
        actionYMovement = 0;
        overTime = 0;
    }

    @Override
    protected void start() {
        startX=parentLocation.x;
        startY=parentLocation.y;
        float direction = GameVector.getDirection(startX,startY,destination);
        gameVector.setDirection(direction, speed);
    }

    /**
     * Snaps the parent to the destination once this update would pass it and records the time left over
     */
    private void setOverTime(GameLocation parentLocation) {
        double newX = parentLocation.x+actionXMovement;
        double newY = parentLocation.y+actionYMovement;
        // Overshoot is tested on x first, then on y, each only in the direction travelled. The
        // leftover distance divided by the per-time magnitude gives leftover time. For example,
        // with start 0, destination 10, and the parent at 8 moving 4, newX is 12 and the overshoot
        // is 2; with an x magnitude of 0.5 this gives an overTime of 4.
        if (startX<destination.x && newX>destination.getX()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overXMovement = newX-destination.getX();
            overTime = (long)(overXMovement/gameVector.getXMagnitude());
            done=true;
        } else if (startX>destination.x && newX<destination.getX()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overXMovement = destination.getX()-newX;
            overTime = (long)(overXMovement/gameVector.getXMagnitude());
            done=true;
        } else if (startY<destination.y && newY>destination.getY()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overYMovement = newY-destination.getY();
            overTime = (long)(overYMovement/gameVector.getYMagnitude());
            done=true;
        }else if (startY>destination.y && newY<destination.getY()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overYMovement = destination.getY()-newY;
            overTime = (long)(overYMovement/gameVector.getYMagnitude());
            done=true;
        }
    }




}
