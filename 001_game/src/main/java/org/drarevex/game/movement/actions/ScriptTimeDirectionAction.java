package org.drarevex.game.movement.actions;

/**
 * A ScriptMovementAction that executes a fixed time and direction. 
 */
public class ScriptTimeDirectionAction extends ScriptMovementAction{
    private long actionTime=-1;
    private long currentTime=0;

    /**
     * Create a new ScriptTimeDirectionAction  that has no speed defined and executes for a single time period
     * @param actionTime
     * @param direction
     */
    public ScriptTimeDirectionAction(long actionTime, float direction){
        super();
        name="ScriptTimeDirectionAction";
        this.actionTime = actionTime;
        // Speed is 0 here. start() later applies the speed passed to startAction.
        gameVector.setDirection(direction, 0);
    }
    
    @Override
    public ScriptTimeDirectionAction copy() {
        ScriptTimeDirectionAction newAction = new ScriptTimeDirectionAction(actionTime,getGameVector().getDirection());
        newAction.done=done;
        return newAction;
    }

    @Override
    public void update(long elapseTime) {
        if (!done){
            currentTime +=elapseTime;
            // For example, with actionTime 1000 and currentTime 990, an elapse of 30 gives an
            // over-time of 20. Only 10 is moved.
            if (currentTime >=actionTime){
                done=true;
                overTime = currentTime -actionTime;
                elapseTime-=overTime;
            }
            actionXMovement = gameVector.getXMagnitude() * (elapseTime);
            actionYMovement = gameVector.getYMagnitude() * (elapseTime);
        }
    }
    
    @Override
    protected void resetSub() {
        currentTime =0;
    }

    @Override
    protected void start() {
        gameVector.updateSpeed(speed);
    }


}
