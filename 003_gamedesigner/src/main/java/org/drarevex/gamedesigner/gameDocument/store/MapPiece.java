package org.drarevex.gamedesigner.gameDocument.store;

/**
 * <p/>
 * This class represents a piece of a map.
 * Each map is made up of map pieces.
 * <p/>
 */
public class MapPiece
{
    // the sprite to use when drawing this map piece
    private StoredSprite sprite;
    // where this map piece is located on the map
    private int xLocation;
    // where this map piece is located on the map
    private int yLocation;
    // this is the z index for this piece.
    private int zLocation;

    // is this a solid piece.
    private boolean solid = true;

    // this is the id for a potential controller associated with the piece.
    private String controller;

    /**
     * Solid defaults to true and controller to null until set.
     */
    public MapPiece(int xLocation, int yLocation, int zLocation, StoredSprite sprite)
    {
        this.xLocation = xLocation;
        this.yLocation = yLocation;
        this.zLocation = zLocation;
        this.sprite = sprite;
    }

    /**
     * The copy shares the same StoredSprite reference; only the location, solid flag and
     * controller values are carried over.
     */
    @Override
    public MapPiece clone()
    {
        MapPiece newMapPiece = new MapPiece(xLocation, yLocation, zLocation, sprite);
        newMapPiece.setSolid(solid);
        newMapPiece.setController(controller);

        return newMapPiece;
    }

    public String getController()
    {
        return controller;
    }

    public StoredSprite getSprite()
    {
        return sprite;
    }

    public int getXLocation()
    {
        return xLocation;
    }

    public int getYLocation()
    {
        return yLocation;
    }

    public int getZLocation()
    {
        return zLocation;
    }

    public boolean isSolid()
    {
        return solid;
    }

    public void setController(String controller)
    {
        this.controller = controller;
    }

    public void setSolid(boolean solid)
    {
        this.solid = solid;
    }

    public void setSprite(StoredSprite sprite)
    {
        this.sprite = sprite;
    }

    public void setXLocation(int xLocation)
    {
        this.xLocation = xLocation;
    }

    public void setYLocation(int yLocation)
    {
        this.yLocation = yLocation;
    }

    public void setZLocation(int zLocation)
    {
        this.zLocation = zLocation;
    }
}
