/*
 * Callback that TypePanel rows use to fetch the current Stored of a type and report a chosen key.
 */
package org.drarevex.gamedesigner.panels.helpers;

import org.drarevex.gamedesigner.gameDocument.store.Stored;

public interface TypeListPanelParent {
    public void addTypeToCurrent(String key);
    public Stored getCurrentStored(String type);
}
