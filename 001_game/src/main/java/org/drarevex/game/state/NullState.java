package org.drarevex.game.state;

import org.drarevex.game.GameState;

/**
 * A GameState that does nothing; the state of a canvas before one is set.
 */
public class NullState extends GameState
{

    /**
     * Every hook is empty, so updates and resets before a real state is set do nothing.
     */
    @Override
    public void activateState()
    {
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void update(long deltaTime)
    {
    }
}
