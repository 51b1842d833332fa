package org.drarevex.game.movement;

import org.drarevex.game.movement.actions.KeyDirectionAction;

/**
 * BaseKeyMovement controls the key inputs and key actions for all sub classes's
 * of KeyMovment.
 */
public abstract class BaseKeyMovement extends BaseMovement implements KeyMovement
{

    /** The key direction actions. */
    protected KeyDirectionAction[] keyDirectionActions;
    /** The key ids. */
    protected int[]      keyIDs;

    @Override
    protected void baseCopy(final Movement newMovement)
    {
        // Only the base fields are copied here; each subclass's copy must copy its own key ids and
        // actions.
        super.baseCopy(newMovement);
    }

}
