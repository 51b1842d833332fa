package org.drarevex.game.input;

/**
 * KeyPolling lets a class poll the keyboard instead of listening to
 * InputActions.  A component that asks for key polling (e.g. a text entry)
 * is handed the KeyPollMonitor of the current map's Actions.
 * @see KeyPollMonitor
 */
public interface KeyPolling
{

    /**
     * Returns true while any key is held down
     * @return true if at least one key is down
     */
    public boolean isAnyKeyDown();

    /**
     * Reads the characters typed since the last read and removes them from the
     * cache.  A backspace is returned on its own as "\b"; the characters typed
     * before it are returned by one read and the backspace by the next.
     * @return "\b" for a backspace, else the typed characters (empty if none)
     */
    public String readKeyCache();
}
