/*
 * Turns four keys into movement along the compass: each slot pairs a key id with a direction,
 * input actions are attached to slots by matching id, and each update takes the first pressed
 * key's direction at the movement's speed and turns it into x and y distances for the elapsed
 * time. keyIDs and keyDirectionActions share indexes, so the two arrays must stay in step; the
 * four-key constructor or setKeyDirectionAction fills them before addInputKeyAction and update are
 * used.
 */
package org.drarevex.game.movement;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.actions.KeyDirectionAction;

/**
 * The Class FourKeyMovement.
 */
public class FourKeyMovement extends BaseKeyMovement
{

    /**
     * Instantiates a new four key movement.
     */
    public FourKeyMovement()
    {
        name = "FourKeyMovement";
        // Slot order set by the four-key constructor is up, down, right, left; this constructor
        // only sizes the arrays.
        keyDirectionActions = new KeyDirectionAction[4];
        keyIDs = new int[4];
    }

    /**
     * Allows the user to set the keys and direction per action in the constructor.
     *
     * @param upKeyID
     *            the up key id
     * @param downKeyID
     *            the down key id
     * @param rightKeyID
     *            the right key id
     * @param leftKeyID
     *            the left key id
     */
    public FourKeyMovement(final int upKeyID, final int downKeyID, final int rightKeyID, final int leftKeyID)
    {
        this();
        keyIDs[0] = upKeyID;
        keyIDs[1] = downKeyID;
        keyIDs[2] = rightKeyID;
        keyIDs[3] = leftKeyID;

        // Degrees start at 0 pointing east and grow clockwise, as in GameVector, so up is 270 and
        // down is 90.
        keyDirectionActions[0] = new KeyDirectionAction(upKeyID, 270);
        keyDirectionActions[1] = new KeyDirectionAction(downKeyID, 90);
        keyDirectionActions[2] = new KeyDirectionAction(rightKeyID, 0);
        keyDirectionActions[3] = new KeyDirectionAction(leftKeyID, 180);
    }

    @Override
    public void addInputKeyAction(final InputAction inputAction)
    {
        // Only the first slot whose key id matches gets the action, so a key id used in two slots
        // binds just the earlier one.
        for (int i = 0; i < keyIDs.length; i++)
        {
            if (keyIDs[i] == inputAction.getId())
            {
                keyDirectionActions[i].setInputAction(inputAction);
                break;
            }
        }
    }

    @Override
    public void collideHorizontal()
    {

    }

    @Override
    public void collideVertical()
    {

    }

    @Override
    public void collideLayer()
    {

    }

    @Override
    public FourKeyMovement copy(final GameLocation parentLocation)
    {
        final FourKeyMovement newMovement = new FourKeyMovement();
        baseCopy(newMovement);
        // Each copied slot is a new KeyDirectionAction, but it shares the original's InputAction,
        // so both movements react to the same key state.
        newMovement.keyIDs[0] = keyIDs[0];
        newMovement.keyIDs[1] = keyIDs[1];
        newMovement.keyIDs[2] = keyIDs[2];
        newMovement.keyIDs[3] = keyIDs[3];
        newMovement.keyDirectionActions[0] = new KeyDirectionAction(keyDirectionActions[0].getKeyID(),
                                                                    keyDirectionActions[0].getDirection());
        newMovement.keyDirectionActions[0].setInputAction(keyDirectionActions[0].getInputAction());
        newMovement.keyDirectionActions[1] = new KeyDirectionAction(keyDirectionActions[1].getKeyID(),
                                                                    keyDirectionActions[1].getDirection());
        newMovement.keyDirectionActions[1].setInputAction(keyDirectionActions[1].getInputAction());
        newMovement.keyDirectionActions[2] = new KeyDirectionAction(keyDirectionActions[2].getKeyID(),
                                                                    keyDirectionActions[2].getDirection());
        newMovement.keyDirectionActions[2].setInputAction(keyDirectionActions[2].getInputAction());
        newMovement.keyDirectionActions[3] = new KeyDirectionAction(keyDirectionActions[3].getKeyID(),
                                                                    keyDirectionActions[3].getDirection());
        newMovement.keyDirectionActions[3].setInputAction(keyDirectionActions[3].getInputAction());
        return newMovement;
    }

    @Override
    public int[] getInputKeyActionIds()
    {
        return keyIDs;
    }

    @Override
    public KeyDirectionAction[] getKeyDirectionActions()
    {
        return keyDirectionActions;
    }

    @Override
    public void notifyListener(final InputAction inputAction)
    {
    }

    @Override
    public void setKeyDirectionAction(final int index, final int keyID, final float direction)
    {
        // Indexes outside 0 to 3 are ignored without error; the replacement slot has no input
        // action attached here, so addInputKeyAction must be called again for that key.
        if (index < 4 && index > -1)
        {
            keyIDs[index] = keyID;
            keyDirectionActions[index] = new KeyDirectionAction(keyID, direction);
        }
    }

    @Override
    public void update(final long elapseTimeMillis)
    {
        // Slots are scanned in order and the first pressed key wins, so with up and right both
        // held the sprite goes up; a released key whose direction matches the current one drops
        // the speed to zero but keeps the direction.
        for (final KeyDirectionAction keyDirectionAction : keyDirectionActions)
        {
            if (keyDirectionAction.getInputAction().isActive())
            {
                gameVector.setDirection(keyDirectionAction.getDirection(), speed);
                break;
            }
            else if (gameVector.getDirection() == keyDirectionAction.getDirection())
            {
                gameVector.setDirection(gameVector.getDirection(), 0);
            }
        }
        // Magnitudes are distance per millisecond, e.g. speed 0.2 facing east over 16 ms gives x
        // 3.2 and y 0.
        currentXMovement = gameVector.getXMagnitude() * elapseTimeMillis;
        currentYMovement = gameVector.getYMagnitude() * elapseTimeMillis;
    }
}
