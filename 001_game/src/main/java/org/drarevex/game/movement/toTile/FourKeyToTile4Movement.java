package org.drarevex.game.movement.toTile;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.KeyMovement;
import org.drarevex.game.movement.GameVector.DIRECTION;
import org.drarevex.game.movement.actions.KeyDirectionAction;
import org.drarevex.game.sprites.Actor;

/**
 * The FourKeyToTile4Movement class provides a '4 way' movement controller for
 * an actor.This class takes four keys that need to be mapped in pairs to do
 * movement on the x and y axis.Movement using this class will snap the
 * character to his current tile then move to the next one on the maps grid. It
 * also prvents him from moving diagonaly.
 *
 */
public class FourKeyToTile4Movement extends ToTile4Movement implements KeyMovement {

    protected int keyIDs[] = new int[4];
    protected KeyDirectionAction keyDirectionActions[] = new KeyDirectionAction[4];

    public FourKeyToTile4Movement() {
        super();
        name = "FourKeyToTile4Movement";
    }

    /**
     * Key order in the arrays: 0 up, 1 down, 2 right, 3 left.
     *
     * @param upKeyID the key id for moving up (270 degrees)
     * @param downKeyID the key id for moving down (90 degrees)
     * @param rightKeyID the key id for moving right (0 degrees)
     * @param leftKeyID the key id for moving left (180 degrees)
     * @param mapSize the size of the map
     * @param parent the actor being moved
     */
    public FourKeyToTile4Movement(int upKeyID, int downKeyID, int rightKeyID, int leftKeyID, MapSize mapSize, Actor parent) {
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

    @Override
    public void addInputAction(InputAction inputAction) {
        for (int i = 0; i < keyIDs.length; i++) {
            if (keyIDs[i] == inputAction.getId()) {
                keyDirectionActions[i].setInputAction(inputAction);
                break;
            }
        }
    }

    @Override
    public FourKeyToTile4Movement copy(Actor actor) {
        FourKeyToTile4Movement newMovement = (FourKeyToTile4Movement) copyBase(new FourKeyToTile4Movement());
        newMovement.parent = actor;
        newMovement.keyIDs[0] = keyIDs[0];
        newMovement.keyIDs[1] = keyIDs[1];
        newMovement.keyIDs[2] = keyIDs[2];
        newMovement.keyIDs[3] = keyIDs[3];
        newMovement.keyDirectionActions[0] =
                new KeyDirectionAction(keyDirectionActions[0].getKeyID(), keyDirectionActions[0].getDirection());
        newMovement.keyDirectionActions[0].setInputAction(keyDirectionActions[0].getInputAction());
        newMovement.keyDirectionActions[1] =
                new KeyDirectionAction(keyDirectionActions[1].getKeyID(), keyDirectionActions[1].getDirection());
        newMovement.keyDirectionActions[1].setInputAction(keyDirectionActions[1].getInputAction());
        newMovement.keyDirectionActions[2] =
                new KeyDirectionAction(keyDirectionActions[2].getKeyID(), keyDirectionActions[2].getDirection());
        newMovement.keyDirectionActions[2].setInputAction(keyDirectionActions[2].getInputAction());
        newMovement.keyDirectionActions[3] =
                new KeyDirectionAction(keyDirectionActions[3].getKeyID(), keyDirectionActions[3].getDirection());
        newMovement.keyDirectionActions[3].setInputAction(keyDirectionActions[3].getInputAction());
        return newMovement;
    }

    @Override
    public int[] getInputActionIds() {
        return keyIDs;
    }

    @Override
    public KeyDirectionAction[] getKeyDirectionActions() {
        return keyDirectionActions;
    }

    public void locationUpdated() {
        // intentionally empty
    }

    @Override
    public void notifyListener(InputAction inputAction) {
        // override base
    }

    /**
     * Sets the key direction
     *
     * @param index the index in of the action in the array (see the index of
     * the keys in the object description)
     * @param keyID the key id for the movement direction (you can use key state
     * for latch)
     * @param direction the direction (in degrees) the sprite is to move when
     * the key is down
     */
    @Override
    public void setKeyDirectionAction(int index, int keyID, float direction) {
        if (index < 4 && index > -1) {
            keyIDs[index] = keyID;
            keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
        }
    }

    @Override
    public void update(long elapseTime) {
        for (KeyDirectionAction keyDirectionAction : keyDirectionActions) {
            if (keyDirectionAction.getInputAction().isActive()) {
                gameVector.setDirection(keyDirectionAction.getDirection(), speed);
                break;
            } else if (gameVector.getDirection() == keyDirectionAction.getDirection()) {
                gameVector.updateSpeed(0);
            }
        }
        if (running) {
            super.update(elapseTime);
        }
    }

    @Override
    protected void checkReverseDirection() {
        if (isKeyInputConflicting()) {
            return;
        }
        if (90f == gameVector.getDirection() && keyDirectionActions[0].isActive()) {
            gameVector.setDirection(270, speed);
            setTargetTile();
        } else if (270f == gameVector.getDirection() && keyDirectionActions[1].isActive()) {
            gameVector.setDirection(90, speed);
            setTargetTile();
        } else if (180f == gameVector.getDirection() && keyDirectionActions[2].isActive()) {
            gameVector.setDirection(0, speed);
            setTargetTile();
        } else if (0f == gameVector.getDirection() && keyDirectionActions[3].isActive()) {
            gameVector.setDirection(180f, speed);
            setTargetTile();
        }
    }

    @Override
    protected void markTileReached() {
        // override base
    }

    @Override
    protected DIRECTION getDirectionEnum() {
        if (isKeyInputConflicting()) {
            return DIRECTION.NULL;
        }
        if (keyDirectionActions[0].isActive()) {
            return DIRECTION.NORTH;
        } else if (keyDirectionActions[1].isActive()) {
            return DIRECTION.SOUTH;
        } else if (keyDirectionActions[2].isActive()) {
            return DIRECTION.EAST;
        } else if (keyDirectionActions[3].isActive()) {
            return DIRECTION.WEST;
        } else {
            return DIRECTION.NULL;
        }
    }

    /**
     * Check to see if the user has opposing directional keys pressed.
     *
     * @return true when up and down, or right and left, are both active
     */
    protected boolean isKeyInputConflicting() {
        if (keyDirectionActions[0].isActive() && keyDirectionActions[1].isActive()) {
            return true;
        } else if (keyDirectionActions[2].isActive() && keyDirectionActions[3].isActive()) {
            return true;
        } else {
            return false;
        }
    }
}
