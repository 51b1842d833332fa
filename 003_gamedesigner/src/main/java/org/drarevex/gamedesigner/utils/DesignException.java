package org.drarevex.gamedesigner.utils;

public class DesignException extends Exception {

    /**
     * DesignException constructor.
     *
     * @param string String
     * @param e Exception
     */
    public DesignException(String string, Exception e) {
        super(string);
        // Takes over the cause's stack trace, so the trace shows where the cause was thrown.
        setStackTrace(e.getStackTrace());
    }
}
