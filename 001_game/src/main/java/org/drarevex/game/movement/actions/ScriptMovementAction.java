package org.drarevex.game.movement.actions;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;

/**
 * A movement action that will alter the direction and speed of the control vector based on
 * events over time or location.      
 */
public abstract class ScriptMovementAction{
    /**
     * Per-update movement. Subclasses overwrite these values on each update.
     */
    protected double actionXMovement = 0;
    protected double actionYMovement = 0;
    protected boolean done = false;
    protected GameVector gameVector= new GameVector();
    /**
     * Time left over from the update that finished the action.
     */
    protected long overTime;
    protected GameLocation parentLocation;
    protected double speed=0;
    protected String name="ScriptMovementAction";
    
    public abstract ScriptMovementAction copy();

    /**
     * Updates the action
     * @param elapseTime
     */
    public abstract void update(long elapseTime);
    
    /**
     * Reset
     */
    public void reset(){
        // done is cleared before resetSub, so subclass reset logic sees an unfinished action.
        done=false;
        resetSub();
    }
    
    /**
     * Start the action
     * @param parentLocation the object which owns the action
     * @param speed
     */
    public void startAction(GameLocation parentLocation, double speed){
        // The location and speed must be set before start(), because subclasses read both there.
        this.parentLocation=parentLocation;
        this.speed=speed;
        start();
    }
    
    /**
     * Returns the x movement since last update
     */
    public double getActionXMovement(){
        return actionXMovement;
    }

    /**
     * Return the y movement since last update
     */
    public double getActionYMovement(){
        return actionYMovement;
    }

    /**
     * Returns the direction of this action
     * @return
     */
    public float getDirection(){
        return gameVector.getDirection();
    }

    /**
     * Returns the gameVector of this action
     * @return
     */
    public GameVector getGameVector(){
        return gameVector;
    }
    
    /**
     * Returns the name of this action
     * @return
     */
    public String getName(){
        return name;
    }

    /**
     * Returns the over time since last update
     * @return
     */
    public long getOverTime(){
        // Returned as an absolute value, so callers never receive a negative remainder.
        return Math.abs(overTime);
    }

    /** Whether the current action has completed or not
     * 
     * @return
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Set whether the action has completed 
     * @param done
     */
    public void setDone(boolean done) {
        this.done = done;
    }
    
    protected abstract void start();
    
    protected abstract void resetSub();

    
    protected ScriptMovementAction(){
        
    }
    
    /**
     * Return a action that does nothing.
     * @return
     */
    public static ScriptMovementAction getNoAction(float direction){
        ScriptMovementAction noAction = new ScriptMovementAction() {

            @Override
            public ScriptMovementAction copy() {
                // Copying returns the same instance rather than a new one.
                return this;
            }

            @Override
            public void update(long elapseTime) {
            }

            @Override
            protected void start() {
            }

            @Override
            protected void resetSub() {
            }
            
        };
        // Speed 0 keeps a direction while producing no movement.
        noAction.getGameVector().setDirection(direction, 0);
        return noAction;
    }

}
