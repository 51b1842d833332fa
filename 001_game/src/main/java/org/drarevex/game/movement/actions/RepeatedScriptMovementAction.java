package org.drarevex.game.movement.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;

/**
 * A ScriptMovementAction that has a list of actions and goes through those actions each time it resets. 
 */
public class RepeatedScriptMovementAction extends ScriptMovementAction{
    private List<ScriptMovementAction> actions = new ArrayList<ScriptMovementAction>();
    private ScriptMovementAction currentAction;
    /**
     * Points at the next child to start, not the running one, because startNextAction increments
     * it after starting.
     */
    private int currentActionIndex=0;

    /**
     * Create a new RepeatedScriptMovementAction defined by a list of script actions
     * @param actions
     */
    public RepeatedScriptMovementAction(ScriptMovementAction ... actions){
        super();
        name="RepeatedScriptMovementAction";
        this.actions.addAll(Arrays.asList(actions));
        // At least one action is required. With no arguments, get(0) throws
        // IndexOutOfBoundsException.
        currentAction=this.actions.get(currentActionIndex);
    }
    
    /**
     * empty constructor so we can copy this class 
     */
    RepeatedScriptMovementAction(){
        // Leaves the list empty and currentAction null until actions are added and the action is
        // started.
        super();
    }

    /**
     * Adds a new script action to this action
     * @param action
     */
    public void addScriptAction(ScriptMovementAction action){
        actions.add(action);
    }
    
    @Override
    public ScriptMovementAction copy() {
        RepeatedScriptMovementAction that = new RepeatedScriptMovementAction();
        // Each child is copied, so the copy advances independently of this instance.
        actions.forEach(action->that.addScriptAction(action.copy()));
        that.currentActionIndex=currentActionIndex;
        return that;
    }

    @Override
    public void startAction(GameLocation parentLocation, double speed){
        this.parentLocation=parentLocation;
        this.speed=speed;
        // Every child gets the parent location and speed before start() launches the first one.
        actions.forEach(action->action.startAction(parentLocation,speed));
        start();
    }

    @Override
    public double getActionXMovement() {
        return currentAction.getActionXMovement();
    }

    @Override
    public double getActionYMovement() {
        return currentAction.getActionYMovement();
    }

    @Override
    public float getDirection() {
        return currentAction.getDirection();
    }

    @Override
    public GameVector getGameVector() {
        return currentAction.getGameVector();
    }

    @Override
    public long getOverTime() {
        return currentAction.getOverTime();
    }

    @Override
    public void update(long elapseTime) {
        // A finished child is replaced before updating, so this tick's elapsed time goes to the
        // next child.
        if (currentAction.isDone()){
            startNextAction();
        }
        currentAction.update(elapseTime);
        
    }

    @Override
    protected void start() {
        startNextAction();
    }

    @Override
    protected void resetSub() {
        currentActionIndex=0;
        actions.forEach(action->action.reset());
    }

    /**
     * Starts the next action in the list, wrapping around to the first and resetting all actions when the end is reached
     */
    private void startNextAction(){
        // After the last child, every child is reset and the cycle starts again at index 0.
        if (currentActionIndex>=actions.size()){
            currentActionIndex=0;
            actions.forEach(action->action.reset());
        }
        currentAction=actions.get(currentActionIndex);
        currentAction.startAction(parentLocation, speed);
        currentActionIndex++;

    }

}
