/*
 * Moves its owner with speed scaled by an easing curve, either along a fixed direction for a set
 * time or toward a destination point. start() aims the game vector and, for a destination, records
 * the start point and total distance. Each update computes a percent complete (time over total
 * time, or distance covered over total distance), raises it or its complement to the EASING_POWER
 * exponent, and scales the vector's magnitudes by that factor times the elapsed time. A
 * destination move that would pass the point is snapped onto it, with the leftover time kept as
 * overTime.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;

/**
 * A ScriptMovementAction that creates an easing effected over time.  
 */
public class ScriptEasingAction extends ScriptMovementAction{

    private GameLocation destination;
    private GameLocation start;
    private long currentTime=0;
    private double distance;
    private float direction;
    private boolean easeIn;
    private double totalTime;
    /**
     * This field hides the inherited speed, so start() aims the vector with the constructor's
     * speed rather than the one passed to startAction.
     */
    private double speed;
    private EASING_POWER power = EASING_POWER.QUAD;
    
    /**
     * Create a new ScriptEasingAction with a specified movement based on a direction, time, and speed 
     * @param totalTimeSeconds time in seconds to move
     * @param speed
     * @param direction
     * @param easeIn whether this is moving fast then continues to speed down or the other way
     * @param power
     */
    public ScriptEasingAction(double totalTimeSeconds,double speed, float direction, boolean easeIn, EASING_POWER power){
        super();
        name="ScriptEasingAction";
        // Stored in milliseconds, matching elapseTime; copy divides by 1000 to pass seconds back.
        this.totalTime= totalTimeSeconds*1000;
        this.speed = speed;
        this.easeIn=easeIn;
        this.direction=direction;
        this.power=power;
    }

    /**
     * Create a new ScriptEasingAction based on a destination point, speed, and easing direction
     * @param destination
     * @param speed
     * @param easeIn whether it starts fast or not 
     * @param power the default is QUAD
     */
    public ScriptEasingAction(GameLocation destination, double speed,  boolean easeIn, EASING_POWER power){
        super();
        name="ScriptEasingAction";
        this.destination=destination;
        this.speed=speed;
        this.easeIn=easeIn;
        this.power=power;
    }

    @Override
    public ScriptMovementAction copy() {
        ScriptEasingAction newAction;
        // A non-null destination picks the destination constructor; only done is carried over, so
        // progress begins fresh once the copy is started.
        if (destination != null){
            newAction = new ScriptEasingAction(destination, speed, easeIn, power);
        } else {
            newAction = new ScriptEasingAction(totalTime/1000.0, speed,direction,easeIn, power);
        }
        newAction.done=done;
        return newAction;
    }
    
    /**
     * Sets or re-sets the power of the easing 
     * @param power
     */
    public void setPower(EASING_POWER power){
        this.power=power;
    }
    
    @Override
    public void update(long elapseTime) {
        // start is set only by start(), so a destination move must be started before its first
        // update.
        if (destination!=null && start.x==destination.x && start.y==destination.y){
            overTime=elapseTime;
            done=true;
            return;
        }
        // Time is added before the percent is read, so a timed ease-out gives a non-zero factor on
        // its first update.
        currentTime+=elapseTime;
        double factor;
        if (easeIn){
            factor = easeIn();
        } else {
            factor = easeOut();
        }
        // Worked example, QUAD ease-in at 75 percent: (1-0.75)^2 = 0.0625, and over 16 time units
        // the factor becomes 1.0.
        factor *= elapseTime;
        if (destination==null){
            actionXMovement = gameVector.getXMagnitude() * (factor);
            actionYMovement = gameVector.getYMagnitude() * (factor);
        } else {
            actionXMovement = getAdjustedMagnitude(gameVector.getXMagnitude(),factor);
            actionYMovement = getAdjustedMagnitude(gameVector.getYMagnitude(), factor);
            setOverTime(parentLocation);
        }

    }

    @Override
    protected void start() {
        start = new GameLocation(parentLocation.x,parentLocation.y);
        if (destination!=null){
            float direction = GameVector.getDirection(start.x,start.y,destination);
            gameVector.setDirection(direction, speed);
            distance = GameLocation.calculateDistance(start, destination);
            start=parentLocation.copy();
        } else {
            gameVector.setDirection(direction, speed);
        }
    }

    @Override
    protected void resetSub() {
        // Only the clock is cleared; the start point and distance stay until start() runs again.
        currentTime =0;

    }

    /**
     * This factor falls from 1 toward 0 as the move completes, so motion starts fast and slows.
     */
    private double easeIn(){
        return Math.pow(1.0-getPercentComplete(),power.power);
    }

    /**
     * This factor rises from 0 toward 1, so motion starts slow and speeds up.
     */
    private double easeOut(){
        return Math.pow(getPercentComplete(),power.power);
    }


    /**
     * Truncates the scaled magnitude to two decimals, keeping a minimum of .01 so a moving axis never stops
     */
    private double getAdjustedMagnitude(double magnitude,double factor){
        // Truncation keeps two decimals, e.g. magnitude 0.3 times factor 0.41 is 0.123 and becomes
        // 0.12. At the start of a destination ease-out the factor is 0, which is where the .01
        // floor applies.
        double newMag = (int)(magnitude*factor*100)/100.0;
        if (magnitude!=0 && newMag==0){
            newMag=.01;
        }
        return newMag;
    }

    private double getPercentComplete(){
        double percent;
        if (destination==null){
            percent = (currentTime/(double)totalTime);
        } else {
            // Progress is the distance already covered over the starting distance, rounded to two
            // decimals, e.g. a starting distance of 200 with 50 left gives 0.75.
            double currentDist = distance-GameLocation.calculateDistance(parentLocation, destination);
            percent = currentDist/distance;
            percent=Math.round(percent*100.0)/100.0;
        }
        // Reaching 1 marks the action done, though the current update still applies its movement.
        if (percent>=1){
            done=true;
        }
        return percent;

    }

    /**
     * Uses the same overshoot rule as a straight destination move: x is checked before y, each in
     * the direction travelled, and an overshoot snaps the parent onto the destination and turns
     * the leftover distance into leftover time.
     */
    private void setOverTime(GameLocation parentLocation) {
        double newX = parentLocation.x+actionXMovement;
        double newY = parentLocation.y+actionYMovement;
        if (start.x<destination.x && newX>destination.getX()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overXMovement = newX-destination.getX();
            overTime = (long)(overXMovement/gameVector.getXMagnitude());
            done=true;
        } else if (start.x>destination.x && newX<destination.getX()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overXMovement = destination.getX()-newX;
            overTime = (long)(overXMovement/gameVector.getXMagnitude());
            done=true;
        } else if (start.y<destination.y && newY>destination.getY()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overYMovement = newY-destination.getY();
            overTime = (long)(overYMovement/gameVector.getYMagnitude());
            done=true;
        }else if (start.y>destination.y && newY<destination.getY()){
            parentLocation.setX(destination.getX());
            parentLocation.setY(destination.getY());
            actionXMovement=0;
            actionYMovement=0;
            double overYMovement = destination.getY()-newY;
            overTime = (long)(overYMovement/gameVector.getYMagnitude());
            done=true;
        }
    }

    /**
     * Exponent applied to the percent complete; a higher power makes the curve steeper at one end.
     */
    public static enum EASING_POWER {
        QUAD (2),
                CUBIC (3),
                QUART (4),
                QUINT(5);

        int power;

        EASING_POWER(int power){
            this.power=power;
        }
    }

}
