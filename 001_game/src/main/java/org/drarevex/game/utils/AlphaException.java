package org.drarevex.game.utils;

/**
 * Unchecked exception thrown when an alpha (translucency) value is out of range.
 */
public class AlphaException extends RuntimeException {

    /**
     * Constructor
     */
    public AlphaException() {
        // Used when no more specific message is given for the bad alpha value.
        super("Alpha value must be between 0 and 1.");
    }

    /**
     * Constructor
     *
     * @param errorMsg
     */
    public AlphaException(String errorMsg) {
        super(errorMsg);
    }
}
