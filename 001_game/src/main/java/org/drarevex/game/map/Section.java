package org.drarevex.game.map;

import org.drarevex.game.sprites.Decor;

/**
 * A Section is a 2d or 3d group of tiles on a map. A section can be set and
 * after the section is set, its tiles can be placed on the map. This allows the
 * designer to build custom Tile {@link Section} that can be used by the current
 * GameMap class.
 * <p>
 * Its not required for a section to make use of all of the space allocated by
 * the tiles. A large map can be made by having many sections but not using all
 * tiles that that section allocates.
 */
public abstract class Section {

    // section map size
    protected MapSize mapSize;
    // name of the section
    private String name;

    /**
     * Adds the next tile to the section.
     *
     * @see SectionElement
     * @param tile
     * @param location
     * @return Decor added
     */
    public abstract Decor addTile(Decor tile, GameLocation location);

    /**
     * Does the section have the next tile
     *
     * @return true if it does
     */
    public abstract boolean hasNextTile();

    /**
     * Gets the next tile for the current section. Tiles are clustered by
     * layers. Tiles are gathered one layer at a time before gathering tiles for
     * the next layer.
     *
     * @return SectionElement
     */
    public abstract SectionElement getNextTile();

    /**
     * Gets the map size for this section
     *
     * @return MapSize
     */
    public MapSize getMapSize() {
        // Returns the object setMapSize stored, or null before the first call, since the field has
        // no default.
        return mapSize;
    }

    /**
     * Gets the name of the section.
     *
     * @return name given to section. Null if a name was not given
     */
    public String getName() {
        return name;
    }

    /**
     * Resets the tile iterator.
     */
    public abstract void reset();

    /**
     * Sets the size of the current section.
     *
     * @param mapSize to be used
     */
    public void setMapSize(MapSize mapSize) {
        // The object itself is stored, not copied, so later changes made to it through other
        // references show up here.
        this.mapSize = mapSize;
    }

    /**
     * The name of the section.
     *
     * @param name
     */
    public void setName(String name) {
        // May be null, which getName then returns.
        this.name = name;
    }
}
