package org.drarevex.game.input;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import org.drarevex.game.Updateable;

/**
 * The KeyPollMonitor keeps which keys are held down and caches the typed
 * characters, so they can be polled instead of listened to.  The InputMonitor
 * feeds it the key events; it is added to the map's updateables.
 * 
 * Typed characters that nobody reads within CACHE_TIME are dropped, so the
 * keys typed to play do not turn up later in a text entry that gets the focus.
 * @see KeyPolling, InputMonitor
 */
public class KeyPollMonitor implements KeyPolling, Updateable
{

    /** milliseconds that typed characters are kept unread */
    private static final long CACHE_TIME = 1000;
    /** the key codes of the keys held down */
    private Set<Integer> keysDown = new HashSet<Integer>();
    /** the characters typed and not read yet */
    private StringBuilder keyCache = new StringBuilder();
    /** milliseconds since the cache was last read or emptied */
    private long unreadTime = 0;

    /**
     * Simple constructor
     */
    public KeyPollMonitor()
    {
    }

    @Override
    public String getName()
    {
        return "KeyPollMonitor";
    }

    @Override
    public synchronized boolean isAnyKeyDown()
    {
        return !keysDown.isEmpty();
    }

    /**
     * Marks the key of the event as held down
     * @param event the key pressed event
     */
    public synchronized void processKeyPressed(KeyEvent event)
    {
        // This is a set, so repeated pressed events from a held key add nothing.
        keysDown.add(event.getKeyCode());
    }

    /**
     * Marks the key of the event as released
     * @param event the key released event
     */
    public synchronized void processKeyReleased(KeyEvent event)
    {
        keysDown.remove(event.getKeyCode());
    }

    @Override
    public synchronized String readKeyCache()
    {
        // Any read restarts the unread timer, even when it returns nothing.
        unreadTime = 0;
        // A read returns the characters up to the first backspace, or the backspace on its own
        // when it comes first. For "ab\bc", three reads return "ab", "\b" and "c".
        int end = keyCache.indexOf("\b");
        if (end == 0)
        {
            end = 1;
        }
        else if (end < 0)
        {
            end = keyCache.length();
        }
        String keys = keyCache.substring(0, end);
        keyCache.delete(0, end);
        return keys;
    }

    /**
     * Drops the typed characters once they were not read for CACHE_TIME.
     * @param deltaTime the time since the last update in milliseconds
     */
    @Override
    public synchronized void update(long deltaTime)
    {
        unreadTime += deltaTime;
        // While the cache is empty the timer stays at 0, so it only counts time while characters
        // wait. With updates of 400 ms, waiting characters are dropped on the third update (1200 >
        // 1000), including any typed just before it.
        if (keyCache.length() == 0 || unreadTime > CACHE_TIME)
        {
            keyCache.setLength(0);
            unreadTime = 0;
        }
    }

    /**
     * Adds a typed character to the cache
     * @param keyChar the typed character ('\b' for backspace)
     */
    public synchronized void updateKeyCache(char keyChar)
    {
        keyCache.append(keyChar);
    }
}
