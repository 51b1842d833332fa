package org.drarevex.game;

public interface CheckGameState
{

    /**
     * Transitions and outcomes passed to updateGameState, with optional string arguments for
     * detail.
     */
    public static enum STATE
    {
        CHANGE_MAP, RETRY_MAP, RESTART_MAP, MAIN_MENU, SUCCESS, FAILURE
    }


    /**
     * This method should be called when an input event happens or MapData is
     * updated. The method will look to see if the MapData is in a defeat or
     * victory condition.
     * <p>
     * If either of there events occur then the appropriate CheckMapAction
     * stored in the MapData should be fired.
     */
    public abstract void updateGameState(STATE state, String... args);

}
