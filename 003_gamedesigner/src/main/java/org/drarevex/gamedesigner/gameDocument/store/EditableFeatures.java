package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Items that can be deleted and edited as well as selected.
 */
public interface EditableFeatures extends SelectedFeatures
{
    /**
     * Deletes an item from the document
     */
    public void delete();

    /**
     * opens the item for editing
     *
     * @param stored
     */
    public void edit(Stored stored);

}
