package org.drarevex.gamedesigner.gameDocument.store;

/**
 * <p/>
 * all items in the game document have the ability to be selected
 */
public interface SelectedFeatures
{
    /**
     * gets called when an item is selected.
     *
     * @param stored
     */
    public void selected(Stored stored);
}
