/*
 * Lets detail panels read the owning document and send grid and map sizes, width first, to their
 * owner.
 */
package org.drarevex.gamedesigner.panels.maps;

import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

public interface GridMapSizing {

    GameDesignDocument getGameDocument();

    void setGridSize(int width, int height);

    void setMapSize(int width, int height);
}
