package org.drarevex.game.map;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.drarevex.game.collision.CollisionMap;
import org.drarevex.game.map.elements.LinkedMapElement;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.elements.Tiles;
import org.drarevex.game.map.wrapping.MapWrapping;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.NullDecor;
import org.drarevex.game.sprites.Sprite;

/**
 * The TileMap will load the the map based on tiles and sprites are placed onto
 * the map by a cartesian grid.
 * TileMap maintains all sprites in the map.
 */
public class TileMap extends GameMap implements TileMapRender {

    protected Tiles tiles;
    /**
     * Flat list of every sprite added through this map. The update method iterates it and drops
     * entries flagged removeFromMap.
     */
    private LinkedList<Sprite> sprites;
    /**
     * Holds the same sprites, indexed by tile row and layer for drawing order. Entries are keyed
     * by the row computed from the sprite's pixel Y, so every add, move and removal must compute
     * the key the same way.
     */
    private SpriteList3D spriteRows;
    private MapWrapping wrapping;
    /**
     * Largest decor width and height seen by addTile, kept in pixels; getMaxTileWidth and
     * getMaxTileHeight convert them to tiles. These values only ever grow, even when tiles are
     * removed.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Creates a new TileMap with the specified width and height of the map.
     *
     * @param width the width of the map.
     * @param height the height of the map.
     */
    public TileMap(int width, int height) {
        // This constructor always builds a single layer.
        setMapSize(new MapSize(width, height, 1));
        tiles = new Tiles(mapSize.getWidth(), mapSize.getHeight(), 1);
        spriteRows = new SpriteList3D(mapSize.getHeight(), 1);
        sprites = new LinkedList<Sprite>();
    }

    /**
     * Creates a new TileMap with the specified width, height, and layers of the map.
     *
     * @param width
     * @param height
     * @param layers
     */
    public TileMap(int width, int height, int layers) {
        setMapSize(new MapSize(width, height, layers));
        tiles = new Tiles(width, height, layers);
        spriteRows = new SpriteList3D(height, layers);
        sprites = new LinkedList<Sprite>();
    }

    /**
     * Construct a new TileMap on the based on the supplied a MapSize object.
     *
     * @param mapSize the MapSize of the map.
     */
    public TileMap(MapSize mapSize) {
        setMapSize(mapSize);
        tiles = new Tiles(mapSize.getWidth(), mapSize.getHeight(), mapSize.getDepth());
        spriteRows = new SpriteList3D(mapSize.getHeight(), mapSize.getDepth());
        sprites = new LinkedList<Sprite>();
    }

    /**
     * Add a section of tiles onto the tile map with a offset of <code>gameLocation</code>.
     *
     * @param section a section object as defined by tile mapping software such as Tiled.
     * @param gameLocation the offset of the section in the tile map.
     */
    @Override
    public void addSection(Section section, GameLocation gameLocation){
        // Fractional offsets are truncated toward zero.
        int startX = (int)gameLocation.x;
        int startY = (int)gameLocation.y;
        int startLy = gameLocation.layer;

        while(section.hasNextTile()){
           SectionElement se = section.getNextTile();
           // Placeholder cells are skipped because addTile fills the extra cells of a multi-tile
           // decor itself.
           if (se != null && !se.isPlaceHolder()){
               // The returned decor is discarded, and cells that fall outside the map are ignored
               // without error.
               addTile(
                    se.getDecor(),
                    new GameLocation(startX + se.getX(), startY + se.getY(), startLy + se.getZ())
               );
           }
        }
    }

    /**
     * Adds a Sprite to the map and locks the sprite in a tile.  Because sprites
     * are tile locked, they will be moved in Tile Width/Height/Depth increments
     * ie. if the tile dimensions are 8 x 8 pixels with a layer depth of 16, the
     * sprite will be moved in increments of 8 for the x/y and 16 for the z size.
     *
     * A Sprite not moved off tile increments can be added directly
     *
     * @param sprite The sprite to be added.
     * @param gameLocation the tile location where the sprite will be placed.
     */
    @Override
    public synchronized void addSprite(Sprite sprite, GameLocation gameLocation) {

        // A null sprite or a location outside the map is ignored: nothing is added and no
        // exception is thrown.
        if ((sprite != null) && (gameLocation.getLayer() >= 0) && (gameLocation.getLayer() < getMapSize().getDepth()) && (! (gameLocation.getX() < 0)) &&
                (!(gameLocation.getX() >= getMapSize().getWidth()) && ! (gameLocation.getY() < 0) && ! (gameLocation.getY() >= getMapSize().getHeight()))) {
            // set the sprite level in the map:
            sprite.setLocation(getMapSize().getPixelsFromTiles(gameLocation));
            // Clears a flag left by an earlier removeSprite; otherwise the next update would purge
            // the sprite at once.
            sprite.setRemoveFromMap(false);
            sprites.add(sprite);
            // The sprite takes whatever collision map is current when it is added.
            sprite.setCollisionMap(collisionMap);
            
            // The row key comes from the pixel location just set, not from gameLocation, so it
            // matches the key that update recomputes with getYTileFromPixels.
            int newY = mapSize.getYTileFromPixels(sprite.getYLocation());
            int newZ = sprite.getLocation().layer;

            spriteRows.add(newY, newZ, sprite);
        }
    }

    /**
     * Creates a copy of the provided sprite.
     *
     * <b>Note:</b> When using this method, be sure to grab references to the
     * returned Sprite instead of the one passed so that the sprite then instead
     * of the placeholder sprite passed is reflected in the map.
     *
     * @param sprite a sprite object to be duplicated
     * @param gameLocation the tile location where the sprite will be placed.
     * @return a copy of the sprite.
     */
    @Override
    public synchronized Sprite addSpriteCopy(Sprite sprite, GameLocation gameLocation) {
        if ((sprite != null) && ((gameLocation.getLayer() >= 0) && (gameLocation.getLayer() < getMapSize().getDepth())) && ((!(gameLocation.getX() < 0)) &&
                ((!(gameLocation.getX() >= getMapSize().getWidth())) &&
                (! (gameLocation.getY() < 0) && ! (gameLocation.getY() >= getMapSize().getHeight()))))) {
            // Only the copy goes into the map, so later changes must be made on the returned
            // object.
            Sprite mapSprite = sprite.copy();
            mapSprite.setLocation(getMapSize().getPixelsFromTiles(gameLocation));
            mapSprite.setRemoveFromMap(false);
            sprites.add(mapSprite);
            mapSprite.setCollisionMap(collisionMap);

            int newY = mapSize.getYTileFromPixels(mapSprite.getYLocation());
            int newZ = mapSprite.getLocation().layer;

            spriteRows.add(newY, newZ, mapSprite);
            return mapSprite;
        }

        // When the sprite is null or the location is out of range, nothing is added and the
        // argument comes back unchanged. Compare the result with the argument to tell whether a
        // copy was placed.
        return sprite;
    }

    /**
     * Adds a Decor object to the TileMap. "Decor" objects are non-moving Sprites
     * used to represent objects in the tile map, such as trees, houses, etc.
     *
     * Note: Decor sprites must the Sprite passed must derive from Decor.
     *
     * <b>Default Settings</b> <p><ul>
     * <li>placeHolder: false <br>
     * <li>tileColisioncheck: false <br>
     * </ul>
     *
     * <br>This method will return the decor image added to the map.  Grab a
     * reference to the returned object instead of the object added as it may
     * not be the same object if the object was more than one tile in the x/y
     * direction.  Also, if added to multiple layers, the object A placeholder
     * decor object will be added to tiles for each additional layer.
     *
     * @param tile Decor object to be used in the map.
     * @param gameLocation the location where the tile should be placed.
     * @return A Decore object that was actually inserted into the map.  Note: this
     * may not be the Decor specified as Decor objects that take up as space of
     * more than one tile in either direction will be take a "first come first
     * serve" approach.
     */
    @Override
    public synchronized Decor addTile(Decor tile, GameLocation gameLocation) {
        // Defaults to not a placeholder and false for the collision flag.
        return addTile(tile, gameLocation, false, false);
    }

    /**
     * Adds a Decor object to the TileMap. "Decor" objects are non-moving Sprites
     * used to represent objects in the tile map, such as trees, houses, etc.
     *
     * Note: Decor sprites must the Sprite passed must derive from Decor.
     *
     * <br>This method will return the decor image added to the map.  Grab a
     * reference to the returned object instead of the object added as it may
     * not be the same object if the object was more than one tile in the x/y
     * direction.  Also, if added to multiple layers, the object A placeholder
     * decor object will be added to tiles for each additional layer.
     *
     * @param decor Decor object to be used in the map.
     * @param gameLocation the location of element the should be placed.
     * @param placeHolder Whether or not the decor object is a placeholder or not.  A
     * "placeHolder" decor object is for instance where the decor takes up more
     * than one tile.  The first tile on the map will be the actual decor object,
     * and the other tiles will have the "placeholder" decor object inserted.
     * Once a decor image is changed to be a "placeHolder" object, it can not be changed
     * back.  That is, once it is a placeHolder object you are dealing with a
     * copy of the original decor image.
     * @param tileColisioncheck Whether or not to insert the decor into the tile collision
     * map or not.  Pass in true if you want the tile to collision check with
     * other Sprite objects on the tilemap.
     * @return A Decor object that was actually inserted into the map.  Note: this
     * may not be the Decor specified as Decor objects that take up as space of
     * more than one tile in either direction will be take a "first come first
     * serve" approach.
     */
    @Override
    public Decor addTile(Decor decor, GameLocation gameLocation, boolean placeHolder, boolean tileColisioncheck) {
        // Stays null when any tile extent below is zero, since the loops then never reach the root
        // cell.
        Decor returnDecor = null;

        if ((gameLocation.getLayer() >= 0) && (gameLocation.getLayer() < getMapSize().getDepth()) && ((!(gameLocation.getX() < 0)) &&
                ((!(gameLocation.getX() >= getMapSize().getWidth())) &&
                (! (gameLocation.getY() < 0) && ! (gameLocation.getY() >= getMapSize().getHeight()))))) {
            // for sections of tiles, check for multiple tiles:
            if (decor.getWidth() > maxWidth) {
                // Recorded in pixels from the full decor size, before any clipping at the map
                // edge.
                maxWidth = decor.getWidth();
            }
            if (decor.getHeight() > maxHeight) {
                maxHeight = decor.getHeight();
            }

            // insert tile sections.
            int xLoc = (int)gameLocation.getX();
            int yLoc = (int)gameLocation.getY();
            int zLoc = gameLocation.getLayer();

            // Width and height are pixel sizes converted to tile counts; depth is already a count
            // of layers.
            int width = getMapSize().getXTileFromPixels(decor.getWidth());
            int height = getMapSize().getYTileFromPixels(decor.getHeight());
            int depth = decor.getDepth();

            for (int z = 0; z < depth; z++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if ((x == 0) &&
                                (y == 0) &&
                                (z == 0)) {
                            // The root cell gets a copy, so the caller's decor is never placed in
                            // the map itself. The copy is what this method returns.
                            Decor tile = (Decor) decor.copy();
                            tile.setRemoveFromMap(false);
                            tile.setLocation(getMapSize().getPixelsFromTiles(gameLocation));
                            // Here placeHolder comes from the caller, while every other cell below
                            // is forced to be a placeholder.
                            tiles.addDecorToTiles(zLoc, xLoc, yLoc, tile, placeHolder, tileColisioncheck);
                            if (tileColisioncheck){
                                tile.setCollisionMap(collisionMap);
                            }
                            returnDecor = tile;
                        } else if ((y + yLoc) < getMapSize().getHeight() && (x + xLoc) < getMapSize().getWidth() && (z + zLoc) < getMapSize().getDepth()) {
                            // Each extra cell gets a fresh NullDecor of the same size, marked as a
                            // placeholder so Tiles does not relink the chain for it.
                            NullDecor nullDecor = new NullDecor(decor.getSize());
                            tiles.addDecorToTiles(z + zLoc, x + xLoc, y + yLoc, nullDecor, true, tileColisioncheck);
                        }
                    }
                }
            }
        } else {
            // No decor was added.
            return (decor);
        }

        return returnDecor;
    }

    /**
     * Returns all tiles in the tile map based on the provided tileset.
     *
     * @return a Tiles object.
     */
    public Tiles getTiles() {
        return tiles;
    }

    /**
     * @return the maximum tile height.
     */
    public int getMaxTileHeight() {
        // Height of the tallest decor added so far, in tiles.
        return mapSize.getYTileFromPixels(maxHeight);
    }

    /**
     * @return the maximum tile width.
     */
    public int getMaxTileWidth() {
        return mapSize.getXTileFromPixels(maxWidth);
    }

    /**
     * Returns the tile at locations x, y, tileLayer. Return null of unavailable.
     *
     * @param x the X location in Tiles of the map.
     * @param y the Y location in Tiles of the map.
     * @param z the Z layer location of the map.
     * @return a MapElement object.
     */
    @Override
    public MapElement getTile(int x, int y, int z) {
        // Returns null both outside the map and on empty cells. Cells covered by a multi-tile
        // decor hold a NullDecor, so they are returned.
        if ((z >= 0) && (z < getMapSize().getDepth()) && (x >= 0 && x < getMapSize().getWidth()) && (y >= 0 && y < getMapSize().getHeight())
                && tiles.getTile(z, x, y).getDecor() != null){
            return tiles.getTile(z, x, y);
        }
        return(null);
    }

    /**
     * Returns all sprites on the tile map.
     *
     * @return a collection of Sprite objects.
     */
    @Override
    public Collection<Sprite> getSprites() {
        // Returns the internal list itself, not a copy; adding or removing through it bypasses the
        // row index.
        return ((Collection<Sprite>) sprites);
    }

    /**
     * Returns all sprites on the tile map at layer and row.
     *
     * @param layer the layer to pull sprites from.
     * @param row the row to pull sprites from.
     * @return a collection of Sprite objects.
     */
    @Override
    public Collection<Sprite> getSprites(int layer, int row) {
        // The spriteRows call takes the row first and the layer second, the reverse of this
        // method's parameters.
        return spriteRows.getSprites(row, layer);
    }

    /**
     * Removes the specified sprite from the map.
     *
     * @param sprite the Sprite object to be removed from the map.
     * @return a boolean of whether or not the sprite was successful removed.
     */
    @Override
    public boolean removeSprite(Sprite sprite) {
        // The flag is set even if the sprite was not in the list; the result reflects only the
        // list removal.
        sprite.setRemoveFromMap(true);
        return (sprites.remove(sprite));
    }

    /**
     * Removes the desired Tile from the tile map for the specified location.
     *
     * @param gameLocation the location of the tile to be removed.
     * @return a Decor object of the tile that was removed.
     */
    @Override
    public Decor removeTile(GameLocation gameLocation) {
        // Fractional coordinates are truncated toward zero.
        return removeTile((int)gameLocation.getX(), (int)gameLocation.getY(), gameLocation.getLayer());
    }

    /**
     * Removes the decor object from the tile map at the specified x, y,
     * depth location in the tile map.
     *
     * @param x
     * @param y
     * @param layer
     *
     * @return Decor - the decor object at the specified x and y location that was removed from the map.
     */
    public Decor removeTile(int x, int y, int layer) {
        // Expects (x, y, layer) to be the root cell of a decor, because the block cleared below is
        // measured from this decor and starts here. An empty cell yields null here, so the cell
        // must hold a decor.
        Decor decor = tiles.removeDecor(layer, x, y);
        int height, width, depth;
        decor.setRemoveFromMap(true);

        width = getMapSize().getXTileFromPixels(decor.getWidth());
        height = getMapSize().getYTileFromPixels(decor.getHeight());
        depth = decor.getDepth();

        for (int zph = 0; zph < depth; zph++){
            for (int yph = 0; yph < height; yph++) {
                for (int xph = 0; xph < width; xph++) {
                    // Same walk as addTile: it skips the root cell, which was already cleared
                    // above, and clips at the map edges.
                    if (! ((xph == 0) && (yph == 0) && (zph == 0)) && ((yph + y) < getMapSize().getHeight()) && (xph + x) < getMapSize().getWidth() && (zph + layer) < getMapSize().getDepth()) {
                        tiles.removeDecor((zph + layer), (xph + x), (yph + y));
                    }
                }
            }
        }

        return (decor);
    }

    /**
     * Sets the collision map for all sprites and the player actor.  If there are
     * any objects needing collision of maintained by the map they should also be
     * updated if a new collision map is used.
     *
     * @param collisionMap
     */
    @Override
    public void setCollisionMap(CollisionMap collisionMap){
        this.collisionMap = collisionMap;
        
        //set the player collision map:
        if (player != null){
            player.setCollisionMap(collisionMap);
        }
        // set collision map for every sprite:
        for (Iterator iter = sprites.iterator(); iter.hasNext();){
            Sprite sprite = (Sprite) iter.next();
            // Only Actor sprites are re-pointed; other sprites keep the map they were given when
            // added.
            if (sprite instanceof Actor){
                ((Actor)sprite).setCollisionMap(collisionMap);
            }
        }
    }
    
    /**
     * Sets the player Actor that will be moved about in the tile map.
     *
     * @param player
     * @param gameLocation
     */
    @Override
    public synchronized void setPlayer(Actor player, GameLocation gameLocation) {
        // set the player:
        setupPlayer(player);

        // set the sprite level in the map:
        player.setLocation(getMapSize().getPixelsFromTiles(gameLocation));
        this.player = player;
        // The player is registered through addUpdateable rather than the sprite list, so the
        // sprite loop in update and the row index never hold it.
        addUpdateable(player);
        // If no collision map is set yet, setCollisionMap assigns one to the player later.
        if (collisionMap != null){
            player.setCollisionMap(collisionMap);
        }

    }

    /**
     * Sets the map wrapping algorithm to be used.  MapWrapping objects determine
     * how the TileMap will "wrap" when the player moves beyond the bounds of the
     * map.
     * @param wrapping
     */
    public void setWrapping(MapWrapping wrapping){
        this.wrapping = wrapping;
    }

    /**
     * Update all sprites on the map.  Sprites are sorted in order of layer and
     * then Y to be added to the screen.  That is layers residing in <= 0 are
     * rendered first, followed by Sprites on Layer 1, 2, etc.  A layer is made
     * up of all Sprite objects with the same map tile layer.  Within a layer,
     * sprites closer to the top of the screen (lower Y) are rendered first, followed
     * by on with a larger Y.  The camera is centered on the player Sprite.
     *
     * <b>Note:</b> No update of any other Sprite contained in a different
     * thread should attempt to run concurrent with update.  If other threads
     * modify the contents of tilemap during calls to update, unpredictable
     * results may occur (exception could be thrown).
     *
     * @param elapseTime the time fragment since the last update.
     */
    @Override
    public synchronized void update(long elapseTime) {
        // The base update runs first, before wrapping and the sprite updates.
        super.update(elapseTime);

        if (wrapping != null) {
            wrapping.doWrapping(player);
        }

        int oldY, oldZ, newY, newZ;
        // Update all current sprites, removing if needed:
        for (Iterator<Sprite> iter = sprites.iterator(); iter.hasNext();) {
            Sprite sprite = (Sprite) iter.next();
            // remove stale sprites:
            if (sprite.removeFromMap()){
                // Removal must go through the iterator; calling sprites.remove inside this loop
                // would make the LinkedList iterator throw ConcurrentModificationException.
                iter.remove();
                // The row key is recomputed from the current position. It matches the stored key
                // because every row change is applied with move below.
                spriteRows.getSprites(mapSize.getYTileFromPixels(sprite.getYLocation()), sprite.getLocation().layer).remove(sprite);
            } else {
                // Old row and layer are read before the sprite moves, since the row index can only
                // find the entry under its old key.
                oldY = mapSize.getYTileFromPixels(sprite.getYLocation());
                oldZ = sprite.getLocation().layer;
                
                sprite.update(elapseTime);

                if (wrapping != null){
                    // Wrapping is applied before the new row is read, so the index holds the
                    // wrapped position.
                    wrapping.doWrapping(sprite);
                }
                newY = mapSize.getYTileFromPixels(sprite.getYLocation());
                newZ = sprite.getLocation().layer;

                // Note: spriteRows is not sensitive to the current position.  It
                // requires "old" position in order to remove the data correctly.
                if ((oldY != newY) || (oldZ != newZ)){
                    spriteRows.move(sprite, oldZ, oldY, newZ, newY);
                }                
            }
        }

        // Update all tiles:
        LinkedMapElement lme;
        // Each layer is walked from cell (0, 0) along getNext, so only decor on that linked chain
        // is updated, not every cell.
        for (int ly = 0; ly < tiles.getLayerSize(); ly++){

            // Requires a map at least one cell wide and high. Cell (0, 0) itself may be empty,
            // hence the null check below.
            lme = tiles.getTile(ly, 0,0);
            
            do{
                if (lme.getDecor() != null){
                    lme.getDecor().update(elapseTime);
                }
                lme = lme.getNext();
            } while (lme != null);
        }
    }
}
