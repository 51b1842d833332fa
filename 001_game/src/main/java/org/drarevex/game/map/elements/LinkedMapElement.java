package org.drarevex.game.map.elements;

import org.drarevex.game.sprites.Decor;

/**
 * A LinkedMapElement extends MapElement and adds links to other MapElement
 * objects in 2D space.  This allows modifications to be made in the map
 * quicker.
 */
public class LinkedMapElement extends MapElement{
    /**
     * Set by Tiles when decor is added or removed, and null until then. It jumps forward to the
     * next linked cell, possibly in a later row.
     */
    private LinkedMapElement nextMapElement;
    /**
     * Set by Tiles together with the next link, but only for part of the backward walk.
     */
    private LinkedMapElement nextRowMapElement;
    /**
     * Fixed once when Tiles builds the grid: it points to the cell before this one in row-major
     * order within the layer, crossing row ends. It is null for the first cell of a layer.
     */
    private LinkedMapElement prevMapElement;

    /**
     * Creates a LinkedMapElement with no decor at the specified location.
     * 
     * @param xTile
     * @param yTile
     * @param layerTile
     */
    public LinkedMapElement(int xTile, int yTile, int layerTile){
        // Creates the element with no decor, and with placeHolder and nonCollision false.
        super(null, xTile, yTile, layerTile);
    }

    /**
     * Creates a LinkedMapElement with the supplied decor at the specified location.
     * @param decor
     * @param xTile
     * @param yTile
     * @param layerTile
     */
    public LinkedMapElement(Decor decor, int xTile, int yTile, int layerTile){
        super (decor, xTile, yTile, layerTile);
    }

    /**
     * Creates a LinkedMapElement this specified Decor, placeHolder, nonCollision
     * properties at the specified location.
     * @param decor
     * @param placeHolder
     * @param nonCollision
     * @param xTile
     * @param yTile
     * @param layerTile
     */
    public LinkedMapElement(Decor decor, boolean placeHolder, boolean nonCollision, int xTile, int yTile, int layerTile){
        super(decor, placeHolder, nonCollision, xTile, yTile, layerTile);
    }

    /**
     * @return The next MapElement up in the map in the 3D Cartesian aspect.
     */
    public LinkedMapElement getNext(){
        return nextMapElement;
    }

    /**
     * @return The MapElement in the row "under" this MapElement.  A 2D
     * Cartesian Element would be a MapElement in the next row one down in the X
     * direction.
     */
    public LinkedMapElement getRowNext(){
        return nextRowMapElement;
    }

    /**
     * @return Returns the previous MapElement in the X, Y, Z direction, of the
     * MapElement with no other MapElement elements with "Placement" defined
     * ahead of this MapElement.
     */
    public LinkedMapElement getPrevious(){
        return prevMapElement;
    }

    /**
     * Sets the next MapElement in the map in the 3D Cartesian aspect.
     *
     * @param nextMapElement
     */
    public void setNext(LinkedMapElement nextMapElement){
        this.nextMapElement = nextMapElement;
    }

    /**
     * Sets the MapElement in the row "under" this MapElement.  A 2D Cartesian
     * Element would be a MapElement in the next row one down in the X direction.
     *
     * @param nextMapElement
     */
    public void setRowNext(LinkedMapElement nextMapElement){
        nextRowMapElement = nextMapElement;
    }

    /**
     * Sets the previous MapElement in the X, Y, Z direction at the MapElement.
     *
     * @param prevMapElement
     */
    public void setPrevMapElement(LinkedMapElement prevMapElement){
        this.prevMapElement = prevMapElement;
    }

    /**
     * @return A String representing the current location and decor of the MapElement.
     */
    @Override
    public String toString(){
        // Adds nothing to the MapElement text; links are not printed.
        return(super.toString());
    }
}
