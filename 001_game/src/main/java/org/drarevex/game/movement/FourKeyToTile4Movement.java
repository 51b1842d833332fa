/*
 * Drives an actor's tile-to-tile movement from four keys for up, down, right and left, paired with
 * headings of 270, 90, 0 and 180 degrees. Each input action passed to addInputAction is attached
 * to the KeyDirectionAction whose key id matches it. On each update those actions set or stop the
 * game vector before the inherited tile stepping runs. Reversal and direction queries read the
 * same slots by index and ignore input while opposite keys are both held, so slots 0 to 3 must
 * stay in up, down, right, left order.
 */
package org.drarevex.game.movement;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.actions.KeyDirectionAction;
import org.drarevex.game.sprites.Actor;

public class FourKeyToTile4Movement extends ToTile4Movement implements KeyMovement{
    /**
     * Index-aligned with keyDirectionActions: 0 up, 1 down, 2 right, 3 left.
     */
    protected int keyIDs [] = new int[4];
    protected KeyDirectionAction keyDirectionActions[] = new KeyDirectionAction[keyIDs.length];

    /**
     * Leaves the action slots null; copy or setKeyDirectionAction must fill them before update or
     * the direction checks run.
     */
    public FourKeyToTile4Movement(){
        super();
        name = "FourKeyToTile4Movement";
    }

    public FourKeyToTile4Movement(int upKeyID, int downKeyID,int rightKeyID, int leftKeyID, MapSize mapSize, Actor parent){
        super(mapSize, parent);
        name = "FourKeyToTile4Movement";

        keyIDs[0] = upKeyID;
        keyIDs[1] = downKeyID;
        keyIDs[2] = rightKeyID;
        keyIDs[3] = leftKeyID;

        keyDirectionActions[0] = new KeyDirectionAction(upKeyID, 270);
        keyDirectionActions[1] = new KeyDirectionAction(downKeyID, 90);
        keyDirectionActions[2] = new KeyDirectionAction(rightKeyID, 0);
        keyDirectionActions[3] = new KeyDirectionAction(leftKeyID, 180);
    }

    /**
     * Only the first slot with a matching id receives the action. An id matching no slot is
     * ignored.
     */
    public void addInputAction(InputAction inputAction) {
        for (int i =0; i < keyIDs.length; i++){
            if (keyIDs[i] == inputAction.getId()){
                keyDirectionActions[i].setInputAction(inputAction);
                break;
            }
        }
        
    }

    @Override
    public FourKeyToTile4Movement copy(Actor actor) {
        // copyBase fills inherited state into the fresh instance, and the parent is then replaced
        // with the given actor. Each KeyDirectionAction is rebuilt so the copy owns its slots, yet
        // it reuses the same InputAction objects and so reads the same key state.
        FourKeyToTile4Movement newMovement = (FourKeyToTile4Movement)copyBase(new FourKeyToTile4Movement());
        newMovement.parent = actor;
        //set all of the key id's
        newMovement.keyIDs[0] = this.keyIDs[0];
        newMovement.keyIDs[1] = this.keyIDs[1];
        newMovement.keyIDs[2] = this.keyIDs[2];
        newMovement.keyIDs[3] = this.keyIDs[3];
        //set the KeyDirectionActions
        newMovement.keyDirectionActions[0] = new KeyDirectionAction(keyDirectionActions[0].getKeyID(), keyDirectionActions[0].getDirection());
        newMovement.keyDirectionActions[0].setInputAction(keyDirectionActions[0].getInputAction());
        
        newMovement.keyDirectionActions[1] = new KeyDirectionAction(keyDirectionActions[1].getKeyID(), keyDirectionActions[1].getDirection());
        newMovement.keyDirectionActions[1].setInputAction(keyDirectionActions[1].getInputAction());
        
        newMovement.keyDirectionActions[2] = new KeyDirectionAction(keyDirectionActions[2].getKeyID(), keyDirectionActions[2].getDirection());
        newMovement.keyDirectionActions[2].setInputAction(keyDirectionActions[2].getInputAction());
        
        newMovement.keyDirectionActions[3] = new KeyDirectionAction(keyDirectionActions[3].getKeyID(), keyDirectionActions[3].getDirection());
        newMovement.keyDirectionActions[3].setInputAction(keyDirectionActions[3].getInputAction());
        
        return newMovement;
    }

    /**
     * Returns the live array, so writes through it change which ids addInputAction matches.
     */
    public int[] getInputActionIds() {
        return keyIDs;
    }

    public KeyDirectionAction[] getKeyDirectionActions() {
        return keyDirectionActions;
    }

    public void locationUpdated() {
        //do nothing
    }

    @Override
    public void notifyListener(InputAction inputAction) {
        //do nothing
    }

    /**
     * Indexes outside 0 to 3 are ignored. The new action holds no InputAction until addInputAction
     * supplies one with this key id.
     */
    public void setKeyDirectionAction(int index, int keyID, float direction) {
        if (index < 4 && index > -1){
            keyIDs[index] = keyID;
            keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
        }
        
    }

    @Override
    public void update(long elapseTime) {
        // The first active key in slot order wins: with up and right held, the heading becomes
        // 270. A released key whose heading equals the current direction zeroes the speed, and the
        // loop goes on so a later active key can still set a heading.
        for (KeyDirectionAction keyDirectionAction : keyDirectionActions) {
            if (keyDirectionAction.getInputAction().isActive()) {
                gameVector.setDirection(keyDirectionAction.getDirection(), speed);
                break;
            } else if (gameVector.getDirection() == (keyDirectionAction.getDirection())) {
                gameVector.updateSpeed(0);
            }
        }
        // Tile stepping in the superclass runs only while running is set.
        if (running)
            super.update(elapseTime);
    }
    
    @Override
    protected void checkReverseDirection() {
        // With both keys of a pair held, the current heading is kept.
        if (isKeyInputConflicting()) {
            return;
        }
        //get the direction, north/south, east/west and test to see if we need to reverse
        if (90.0f == gameVector.getDirection() && keyDirectionActions[0].isActive()) {
            gameVector.setDirection(270.0f, speed);
            setTargetTile();
        } else if (270.0f == gameVector.getDirection() && keyDirectionActions[1].isActive()) {
            gameVector.setDirection(90.0f, speed);
            setTargetTile();
        } else if (180.0f == gameVector.getDirection() && keyDirectionActions[2].isActive()) {
            gameVector.setDirection(0.0f, speed);
            setTargetTile();
        } else if (0.0f == gameVector.getDirection() && keyDirectionActions[3].isActive()) {
            gameVector.setDirection(180.0f, speed);
            setTargetTile();
        }
    }

    @Override
    protected void markTileReached() {
        return;
    }
    
    @Override
    protected GameVector.DIRECTION getDirectionEnum() {
        // Conflicts give NULL; otherwise the priority is north, south, east, west, so down plus
        // right yields SOUTH.
        if (isKeyInputConflicting()) {
            return GameVector.DIRECTION.NULL;
        }
        if (keyDirectionActions[0].isActive()) {
            return GameVector.DIRECTION.NORTH;
        }
        else if (keyDirectionActions[1].isActive()) {
            return GameVector.DIRECTION.SOUTH;
        }
        else if (keyDirectionActions[2].isActive()) {
            return GameVector.DIRECTION.EAST;
        }
        else if (keyDirectionActions[3].isActive()) {
            return GameVector.DIRECTION.WEST;
        } else {
            return GameVector.DIRECTION.NULL;
        }
    }
       
    /**
     * Only opposite pairs conflict; up with right is allowed.
     */
    protected boolean isKeyInputConflicting() {
        if (keyDirectionActions[0].isActive() && keyDirectionActions[1].isActive()) {
            return true;
        }
        if (keyDirectionActions[2].isActive() && keyDirectionActions[3].isActive()) {
            return true;
        }
        return false;
    }
}
