package org.drarevex.game.map.elements;

import org.drarevex.game.sprites.Decor;

/**
 * Represents a MapElement in the tile map.  A Tile Map is a 3D Cartesian plane
 * in X, Y and layer Z map space in units of 1, when in tile space.  When in
 * pixel space, the X and Y components will be in size of player.spritewidth and
 * player.spriteheight.
 */
public class MapElement {

    /**
     * Null on an empty cell.
     */
    private Decor decor;
    /**
     * Both flags default to false, and the four-argument constructor leaves them that way.
     */
    private boolean placeHolder = false;
    /**
     * When true, the decor is left out of collision checks.
     */
    private boolean nonCollision = false;
    protected int xTile;
    protected int yTile;
    protected int layerTile;

    /**
     * Creates a MapElement with the supplied decor at the given location.
     *
     * @param decor
     * @param xTile
     * @param yTile
     * @param layerTile
     */
    public MapElement(Decor decor, int xTile, int yTile, int layerTile) {
        this.xTile = xTile;
        this.yTile = yTile;
        this.layerTile = layerTile;
        this.decor = decor;
    }    

    /**
     * Creates a MapElement with the defined decor, placeHolder bit, nonCollide
     * bit, xTile, yTile, and layerTile.
     *
     * @param decor
     * @param placeHolder
     * @param nonCollision
     * @param xTile
     * @param yTile
     * @param layerTile
     */
    public MapElement(Decor decor, boolean placeHolder, boolean nonCollision, int xTile, int yTile, int layerTile) {
        this.xTile = xTile;
        this.yTile = yTile;
        this.layerTile = layerTile;
        this.decor = decor;
        this.placeHolder = placeHolder;
        this.nonCollision = nonCollision;
    }

    /**
     * @return A Decor object at this MapElement location or null if none exists.
     */
    public Decor getDecor() {
        return decor;
    }

    /**
     * @return the layer location of this MapElement where a layer = tileLayer == game layer.
     */
    public int getLayerTile() {
        return layerTile;
    }

    /**
     * @return the x location of this MapElement in tile space.
     */
    public int getxTile() {
        return xTile;
    }

    /**
     * @return the y location of this MapElement in tile space.
     */
    public int getyTile() {
        return yTile;
    }

    /**
     * @return if the Decor at this MapElement is a placeHolder object.
     */
    public boolean isPlaceHolder() {
        return placeHolder;
    }

    /**
     * @return if the Decor placed at this MapElement should be ignored during Collision.
     */
    public boolean isNonCollision() {
        return nonCollision;
    }

    /**
     * Sets the decor for this MapElement
     * @param decor
     */
    public void setDecor(Decor decor) {
        // Leaves placeHolder and nonCollision as they were; use the three-argument form to reset
        // them too.
        this.decor = decor;
    }
    
    /**
     * Sets the decor placed at his MapElement location.  Setting a decor will
     * not unlink this maplement from other MapElements.
     *
     * @param d the decor object that will be placed.
     * @param placeHolder PlaceHolder objects are defined as tiles above the
     * "root" tile of a Decor.
     * @param nonCollision Decors marked as nonCollision will be ignored during
     * collision detection.
     */
    public void setDecor(Decor d, boolean placeHolder, boolean nonCollision) {
        // Replaces the decor and both flags without touching any links held by a LinkedMapElement
        // subclass.
        this.decor = d;
        this.placeHolder = placeHolder;
        this.nonCollision = nonCollision;
    }

    /**
     * Sets the nonCollision properties for the Decor at this MapElement.
     * @param nonCollision
     */
    public void setNonCollision(boolean nonCollision) {
        this.nonCollision = nonCollision;
    }

    /**
     * Sets the placeHolder properties for the Decor at this MapElement.
     * @param placeHolder
     */
    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * @return A String representing the current location and decor of the MapElement.
     */
    @Override
    public String toString() {
        // With a decor, prints the decor's own location, which TileMap sets in pixels; without
        // one, prints the tile coordinates.
        StringBuilder str = new StringBuilder("MapElement: ");
        if (decor != null){
            str.append("Decor: ");
            str.append(decor.getName());
            str.append(", Loc X: ").append(decor.getLocation().x);
            str.append(", Loc Y: ").append(decor.getLocation().y);
            str.append(", Layer: ").append(decor.getLocation().layer);
        } else {
            str.append("Loc X: ").append(xTile);
            str.append(", Loc Y: ").append(yTile);
            str.append(", Layer: ").append(layerTile);
        }
        return str.toString();
    }
}
