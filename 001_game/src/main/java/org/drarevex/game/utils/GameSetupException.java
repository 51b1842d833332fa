/*
 * Checked exception for setup failures, carrying a message and optionally a wrapped
 * SecurityException as its cause.
 */
package org.drarevex.game.utils;

public class GameSetupException extends Exception{

    /**
     * Constructor
     *
     * @param errorMsg
     */
    public GameSetupException(String errorMsg){
        super(errorMsg);
    }

    public GameSetupException(String string, SecurityException ex) {
        super(string, ex);
    }
}
