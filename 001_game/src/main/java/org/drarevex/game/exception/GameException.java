package org.drarevex.game.exception;

/**
 * Unchecked exception for errors while building or running a game.
 */
public class GameException extends RuntimeException {

    /**
     * Constructor
     *
     * @param message
     */
    public GameException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message
     * @param cause
     */
    public GameException(String message, Throwable cause) {
        // Keeps the cause so the underlying failure travels along with this message.
        super(message, cause);
    }
}
