package org.drarevex.game;

import java.awt.Canvas;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.GameState;

public abstract class BaseGameCanvas extends Canvas
{
    /** The GameMap used by the canvas. **/
    protected GameMap gameMap;
    /** The current state of the game. **/
    protected GameState currentState;

    /**
     * Get the timer for the game.
     * @return GameTimer.
     */
    public abstract GameTimer getGameTimer();
    
    /**
     * get the current state of the game.
     * @return GameState.
     */
    public GameState getGameState()
    {
        return this.currentState;
    }

    /**
     *  Set the game's state.
     * @param state new state.
     */
    public final void setGameState(GameState state)
    {
        // A null state is ignored, so the previous state stays current and active.
        if (state != null)
        {
            this.currentState = state;
            // The canvas is handed to the state before activateState runs, so activation can
            // already reach the canvas.
            this.currentState.setGameCanvas(this);
            this.currentState.activateState();
        }
    }

    /**
     * Set the canvas GameMap.
     * @param gameMap the GameMap.
     */
    public abstract void setGameMap(GameMap gameMap);
}
