/*
 * Checked exception that carries only a message; callers must declare or catch it.
 */
package org.drarevex.game.exception;

public class GameSetupException extends Exception {
    public GameSetupException(String message) {
        super(message);
    }

    public GameSetupException(String message, SecurityException ex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
