package org.drarevex.gameDoc.document;

/**
 * Thrown when a game element cannot be built from the game XML.
 * Unchecked, so the factories and the DocumentManager can throw it from any load.
 */
public class FactoryException extends RuntimeException {

    public FactoryException(String message) {
        super(message);
    }

    /**
     * The cause is kept so the failure beneath the load shows in the stack trace.
     */
    public FactoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public FactoryException(Throwable cause) {
        super(cause);
    }
}
