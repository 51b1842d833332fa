/*
 * Turns two input keys into horizontal movement for an actor. Input actions are attached by ID
 * through addInputAction; each update checks which key is active, points the game vector right (0
 * degrees) or left (180 degrees) at the set speed, and scales the vector by the elapsed time into
 * the x and y updates read back through getXUpdate and getYUpdate. The vertical magnitude is kept
 * across direction changes, and a vertical collision clears it.
 */
package org.drarevex.game.movement;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.movement.actions.KeyDirectionAction;
import org.drarevex.game.sprites.Actor;

/**
 * A class, that moves an <code>Actor</code> based on user input.
 *
 */
public class TwoKeyMovement implements KeyMovement{
    protected GameVector gameVector = new GameVector();
    /**
     * Index i here pairs with keyDirectionActions[i]; addInputAction and setKeyDirectionAction
     * rely on that pairing.
     */
    protected int keyIDs[] = new int[2]; // 0 for right, 1 for left.

    protected KeyDirectionAction[] keyDirectionActions = new KeyDirectionAction[2];
    protected double currentXMovement = 0;
    protected double currentYMovement = 0;
    /**
     * The speed the <code>Actor</code> moves at.
     */
    protected double speed = 0;
    private String name = "TwoKeyMovement";

    /**
     * Default Constructor.
     */
    public TwoKeyMovement(){
    }

    /**
     * Constructor that configures TwoKeyMovement to move an <code>Actor</code> using
     * the given right and left keys.
     * <pre>
     * 0 degrees = right key right direction.
     * 180 degrees = left key left direction.
     * </pre>
     *
     * @param rightKeyID ID of right key.
     * @param leftKeyID ID of left key.
     */
    public TwoKeyMovement(int rightKeyID, int leftKeyID){

        keyIDs[0] = rightKeyID;
        keyIDs[1] = leftKeyID;
        // the direction the coressponding key should move the Actor
        keyDirectionActions[0] = new KeyDirectionAction(rightKeyID,0);// right
        keyDirectionActions[1] = new KeyDirectionAction(leftKeyID,180);// left.
    }

    public void addInputAction(InputAction inputAction){

        // Only the first matching slot gets the action, so if both keys share an ID, only the
        // right-key entry is wired.
        for(int i = 0; i < keyIDs.length; i++){

            if(keyIDs[i] == inputAction.getId()){

                keyDirectionActions[i].setInputAction(inputAction);
                break;
            }
        }
    }

    public void collideHorizontal(){
        
    }

    public void collideVertical(){
        // Only the vertical part is cleared, so horizontal key movement goes on after a vertical
        // hit.
        currentYMovement = 0;
        gameVector.setYMagnitude(0);
    }

    public void collideLayer() {
    }
    
    public TwoKeyMovement copy(Actor actor){
        
        TwoKeyMovement newMovement = new TwoKeyMovement();
        newMovement.gameVector = this.gameVector.copy();
        
        newMovement.keyIDs[0] = this.keyIDs[0];
        newMovement.keyIDs[1] = this.keyIDs[1];
        
        // Fresh KeyDirectionAction objects are built, but each is handed the same InputAction
        // reference as the source, so both movements react to the same key state.
        newMovement.keyDirectionActions[0] = new KeyDirectionAction(keyDirectionActions[0].getKeyID(),keyDirectionActions[0].getDirection());
        newMovement.keyDirectionActions[0].setInputAction(keyDirectionActions[0].getInputAction());
        
        newMovement.keyDirectionActions[1] = new KeyDirectionAction(keyDirectionActions[1].getKeyID(),keyDirectionActions[1].getDirection());
        newMovement.keyDirectionActions[1].setInputAction(keyDirectionActions[1].getInputAction());
        
        newMovement.currentXMovement = this.currentXMovement;
        newMovement.currentYMovement = this.currentYMovement;
        newMovement.speed = this.speed;
        
        return newMovement;
    }
    
    public GameVector getGameVector() {
        return gameVector;
    }

    public int[] getInputActionIds(){
        // The internal array is returned, so a caller who changes it changes which IDs
        // addInputAction matches.
        return keyIDs;
    }

    /**
     * To allow for configuration by <code>InputConfigurator</code>.
     * @return The underlying <code>KeyDirectionAction</code> objects.
     */
    @Override
    public KeyDirectionAction[] getKeyDirectionActions(){
        return keyDirectionActions;
    }
    
    public String getName(){
        return name;
    }

    public double getSpeed(){
        return speed;
    }

    public double getXUpdate() {
        return currentXMovement;
    }

    public double getYUpdate() {
        return currentYMovement;
    }
    
    public void notifyListener(InputAction inputAction){
        
    }
    
    public void setKeyDirectionAction(int index, int keyID, float direction){
        
        // Only index 0 (right) and 1 (left) are accepted; others are ignored. The new
        // KeyDirectionAction has no input action, so addInputAction must be called again before
        // update.
        if(index < 2 && index > -1){
            
            keyIDs[index] = keyID;
            keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
        }
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    /*
     * @see org.drarevex.game.movement.KeyMovement#setSpeed(double)
     */
    public void setSpeed(double speed){
        this.speed = speed;
    }

    public void update(long elapseTime){
    
        // The right key wins when both keys are active.
        if(keyDirectionActions[0].getInputAction().isActive()){
            
            // The y magnitude is saved because setting direction and speed rebuilds the vector;
            // writing it back keeps vertical motion set outside this key logic.
            double temp = gameVector.getYMagnitude();
            gameVector.setDirection(keyDirectionActions[0].getDirection());
            gameVector.setSpeedXY(speed);
            gameVector.setYMagnitude(temp);
        }
        else if(keyDirectionActions[1].getInputAction().isActive()){
            double temp = gameVector.getYMagnitude();
            gameVector.setDirection(keyDirectionActions[1].getDirection());
            gameVector.setSpeedXY(speed);
            gameVector.setYMagnitude(temp);
        }
        else{
            gameVector.setSpeedXY(0);
        }
        
        // The per-frame distance is magnitude times elapsed time, e.g. an x magnitude of 0.2 over
        // 16 ms gives 3.2.
        currentXMovement = gameVector.getXMagnitude() * (elapseTime);
        currentYMovement = gameVector.getYMagnitude() * (elapseTime);
    }
}
