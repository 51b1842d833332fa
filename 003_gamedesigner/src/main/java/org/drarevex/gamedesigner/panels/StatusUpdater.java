/*
 * Contract for showing a status message, optionally tagged with a severity.
 */
package org.drarevex.gamedesigner.panels;

public interface StatusUpdater {

    public enum STATUS_LEVEL {

        INFO, WARN, ERROR
    }

    public void updateStatus(String message);

    public void updateStatus(String message, STATUS_LEVEL s);

}
