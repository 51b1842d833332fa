package org.drarevex.game.movement.actions;

/**
 * A ScriptMovementAction that waits and does nothing for a period of time. It is assumed the direction is 
 * already set or assigned at the point of this action. 
 */
public class ScriptWaitAction extends ScriptMovementAction{
    private long actionTime=-1;
    private long currentTime=0;

    /**
     * Create a new ScriptWaitAction that has no speed defined and executes for a single time period. The direction
     * of this action is assumed and already set
     * @param actionTime
     */
    public ScriptWaitAction(long actionTime){
        super();
        name="ScriptWaitAction";
        // The direction is left as the vector already has it.
        this.actionTime = actionTime;
    }

    /**
     * Create a new ScriptWaitAction that has no speed defined and executes for a single time period
     * @param actionTime
     * @param direction
     */
    public ScriptWaitAction(long actionTime, float direction){
        super();
        this.actionTime = actionTime;
        gameVector.setDirection(direction, 0);
    }
    
    @Override
    public ScriptWaitAction copy() {
        ScriptWaitAction newAction = new ScriptWaitAction(actionTime,getGameVector().getDirection());
        newAction.done=done;
        return newAction;
    }

    @Override
    public void update(long elapseTime) {
        // Never sets any movement, so the X and Y movement stay 0 and the parent stands still.
        if (!done){
            currentTime +=elapseTime;
            // For example, with actionTime 500 and currentTime 480, an elapse of 50 gives an
            // over-time of 30.
            if (currentTime >=actionTime){
                done=true;
                overTime = currentTime -actionTime;
                elapseTime-=overTime;
            }
        }
    }

    @Override
    protected void resetSub() {
        currentTime =0;
    }

    @Override
    protected void start() {
        // The speed is applied to the vector, but this action never uses it to move.
        gameVector.updateSpeed(speed);
    }


}
