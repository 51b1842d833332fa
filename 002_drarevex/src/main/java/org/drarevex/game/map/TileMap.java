/*
 * Keeps a layered grid of tile elements indexed [layer][x][y] and a list of sprites, and also
 * files each sprite in a per-layer, per-row bucket so a renderer can fetch one row at a time
 * through getSprites(z, y). Tiles and sprites are placed in tile coordinates and converted to
 * pixel locations by the map size. Each update runs the superclass update and player wrapping
 * first, then updates sprites, then updates tiles. Sprites are dropped when flagged and moved
 * between buckets when their row or layer changes. The sprite list and row buckets are shared
 * state that the adding methods and update keep in step.
 */
package org.drarevex.game.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.drarevex.game.collision.CollisionMap;
import org.drarevex.game.map.wrapping.MapWrapping;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.NullDecor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.EmptyList;

/**
 * The {@link TileMap} maintains the map of game {@link Decor} objects that use
 * a tile system to render the map. All of the methods to add {@link Decor},
 * {@link Sprite}, and {@link Actor} objects are here, including the logic
 * to update each as well.
 * <p>
 * This class can be extended in order for customization to be added.
 * <p>
 * Contains a multiple layered grid  in order to draw, or handle collisions in order.
 */
public class TileMap extends GameMap implements TileMapRender {

	/**
	 * A decor larger than one grid cell fills its origin cell, and the other cells it covers hold
	 * placeholder elements carrying the origin's coordinates.
	 */
	protected MapElement[][][] tiles; // put tiles into grid
	private LinkedList sprites;
	/**
	 * A sprite's row is its pixel y floor-divided by the grid height, so a 32-pixel grid puts
	 * pixel y 100 in row 3.
	 */
	private List<Sprite>[][] spriteRows;
	private Actor player;
	private MapWrapping wrapping;

	/**
	 * Will construct a mapping with 1 layer.
	 */
	public TileMap(int width, int height) {
		setMapSize(new MapSize(width, height, 1));
		// Array sizes are read back from the map size rather than from the arguments.
		tiles = new MapElement[1][mapSize.getWidth()][mapSize.getHeight()];
		spriteRows = new List[1][mapSize.getHeight()];
		sprites = new LinkedList();
		setupSpriteRows();
	}

	public TileMap(int width, int height, int layers) {
		setMapSize(new MapSize(width, height, layers));
		tiles = new MapElement[layers][width][height];
		spriteRows = new List[layers][height];
		sprites = new LinkedList();
		setupSpriteRows();
	}

	public TileMap(MapSize mapSize) {
		setMapSize(mapSize);
		tiles = new MapElement[mapSize.getDepth()][mapSize.getWidth()][mapSize.getHeight()];
		spriteRows = new List[mapSize.getDepth()][mapSize.getHeight()];
		sprites = new LinkedList();
		setupSpriteRows();

	}

	@Override
	public void addSection(Section section, GameLocation gameLocation) {
		// Section coordinates are offsets added to this origin; the section is not reset here, so
		// iteration starts from wherever its cursor stands.
		int startX = (int)gameLocation.x;
		int startY = (int)gameLocation.y;
		int startLy = gameLocation.layer;
		while (section.hasNextTile()) {
			SectionElement se = section.getNextTile();
			// Empty section cells come back as null and are skipped.
			if (se != null) {
				addTile(se.getDecor(), new GameLocation(startX + se.getX(), startY + se.getY(), startLy + se.getZ()));
			}
		}
	}

	@Override
	public synchronized void addSprite(Sprite sprite, GameLocation gameLocation) {

		// The bounds are checked in tile units; a null or out-of-range sprite is silently ignored.
		if (sprite != null
				&& gameLocation.getLayer() >= 0  && gameLocation.getLayer() < this.getMapSize().getDepth()
				&& !(gameLocation.getX() < 0) && !(gameLocation.getX() >= this.getMapSize().getWidth())
				&& !(gameLocation.getY() < 0) && !(gameLocation.getY() >= this.getMapSize().getHeight())) {
			sprite.setLocation(this.getMapSize().getPixelsFromTiles(gameLocation));
			sprites.add(sprite);
			sprite.setCollisionMap(collisionMap);
			// For example, tile y 3 on a 32-pixel grid gives pixel y 96, which maps back to row 3.
			int newY = mapSize.getYTileFromPixels(sprite.getYLocation());
			int newZ = sprite.getLocation().layer;
			spriteRows[newZ][newY].add(sprite);
		}
	}

	@Override
	public synchronized Sprite addSpriteCopy(Sprite sprite, GameLocation gameLocation) {

		if (sprite != null
				&& gameLocation.getLayer() >= 0  && gameLocation.getLayer() < this.getMapSize().getDepth()
				&& !(gameLocation.getX() < 0) && !(gameLocation.getX() >= this.getMapSize().getWidth())
				&& !(gameLocation.getY() < 0) && !(gameLocation.getY() >= this.getMapSize().getHeight())) {
			Sprite mapSprite = sprite.copy();
			mapSprite.setLocation(this.getMapSize().getPixelsFromTiles(gameLocation));
			sprites.add(mapSprite);
			mapSprite.setCollisionMap(collisionMap);
			int newY = mapSize.getYTileFromPixels(mapSprite.getYLocation());
			int newZ = mapSprite.getLocation().layer;
			spriteRows[newZ][newY].add(mapSprite);
			return mapSprite;
		}
		// When rejected, the original sprite is returned and no copy is made.
		return sprite;
	}

	@Override
	public synchronized Decor addTile(Decor decor, GameLocation gameLocation) {
		return addTile(decor, gameLocation, false, false);
	}

	@Override
	public Decor addTile(Decor decor, GameLocation gameLocation, boolean placeHolder, boolean nonTileCollision) {
		if (gameLocation.getLayer() >= 0  && gameLocation.getLayer() < this.getMapSize().getDepth()
				&& !(gameLocation.getX() < 0) && !(gameLocation.getX() >= this.getMapSize().getWidth())
				&& !(gameLocation.getY() < 0) && !(gameLocation.getY() >= this.getMapSize().getHeight())) {

			// find the x,y location of the tile
			int xLoc = (int)gameLocation.getX();
			int yLoc = (int)gameLocation.getY();
			int zLoc = gameLocation.getLayer();

			// Footprint in tiles is the decor's pixel size floor-divided by the grid size, e.g. 64
			// pixels on a 32-pixel grid gives 2; anything narrower than one cell gives 0, the
			// loops never run and null is returned.
			int width =  getMapSize().getXTileFromPixels(decor.getWidth());
			int height =  getMapSize().getYTileFromPixels(decor.getHeight());
			int depth = decor.getDepth();
			Decor returnDecor = null;
			for (int z = 0; z < depth; z++) {
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						// Only the origin cell gets a copy of the decor with its pixel location
						// and the caller's placeholder flag. Every other covered cell inside the
						// map gets a NullDecor flagged as a placeholder, and cells past the map
						// edge are skipped.
						if (x == 0 && y ==0 && z ==0) {
							Decor tile = decor.copy();
							tile.setLocation(this.getMapSize().getPixelsFromTiles(gameLocation));
							tiles[zLoc][xLoc][yLoc] = new MapElement(tile, placeHolder, nonTileCollision, xLoc, yLoc, zLoc);
							if (nonTileCollision) {
								tile.setCollisionMap(collisionMap);
							}
							returnDecor = tile;
						} else if (z+zLoc < getMapSize().getDepth() && x+xLoc < getMapSize().getWidth()
								&& y+yLoc < getMapSize().getHeight()) {
							NullDecor nullDecor = new NullDecor(decor.getSize());
							tiles[z+zLoc][x+xLoc][y+yLoc] = new MapElement(nullDecor, true, nonTileCollision, xLoc, yLoc, zLoc);
						}
					}
				}
			}
			return returnDecor;

		}
		// An out-of-range location returns the argument itself, not a copy.
		return decor;
	}

	@Override
	public Decor removeTile(GameLocation gameLocation) {
		// getTile bounds-checks, so an out-of-range location yields null here; only the named cell
		// is cleared, not placeholders around it.
		MapElement me = this.getTile((int)gameLocation.getX(), (int)gameLocation.getY(), gameLocation.getLayer());
		if (me == null) {
			return null;
		}
		Decor decor = me.getDecor();
		if (decor != null) {
			tiles[gameLocation.getLayer()][(int)gameLocation.getX()][(int)gameLocation.getY()] = null;
		}
		return decor;
	}

	@Override
	public MapElement getTile(int x, int y, int z) {
		if (z >= 0 && z < this.getMapSize().getDepth() && x >= 0 && x < this.getMapSize().getWidth()
				&& y >= 0 && y < this.getMapSize().getHeight()) {
			return tiles[z][x][y];
		}
		return null;
	}

	@Override
	public synchronized void update(long elapseTime) {
		super.update(elapseTime);
		// The player is wrapped before any sprite moves.
		if (wrapping != null) {
			wrapping.doWrapping(player);
		}
    /// will update all the sprites in the gameMap
		Iterator iter = sprites.iterator();
    while (iter.hasNext()) {
      Sprite sprite = (Sprite)iter.next();
      if(sprite.removeFromMap()) {
        iter.remove();
        // The bucket row is taken from the sprite's current position, which is where the last
        // update filed it.
        int rowY = mapSize.getYTileFromPixels(sprite.getYLocation());
        int rowZ = sprite.getLocation().layer;
        if (isSpriteRow(rowZ, rowY)) {
          spriteRows[rowZ][rowY].remove(sprite);
        }
      } else {
      	// The row and layer are captured before the update so that a move across rows can be
      	// detected afterwards.
      	int oldY = mapSize.getYTileFromPixels(sprite.getYLocation());
      	int oldZ = sprite.getLocation().layer;
        sprite.update(elapseTime);

        if (wrapping != null) {
        	wrapping.doWrapping(sprite);
        }
        int newY = mapSize.getYTileFromPixels(sprite.getYLocation());
        int newZ = sprite.getLocation().layer;
        if (oldY != newY || oldZ != newZ) {
          // Both buckets are range-checked, so a sprite wrapped or moved off the grid leaves its
          // old row but joins no new one.
          if (isSpriteRow(oldZ, oldY)) {
            spriteRows[oldZ][oldY].remove(sprite);
          }
          if (isSpriteRow(newZ, newY)) {
            spriteRows[newZ][newY].add(sprite);
          }
        }
      }
    }
    /// will update all the tiles in the gameMap
    for (int ly = 0; ly < tiles.length; ly++) {
    	for (int x = 0; x < tiles[ly].length; x++) {
    		for (int y = 0; y < tiles[ly][x].length; y++) {
    			// Placeholders are skipped, so a multi-tile decor is updated and removed only
    			// through its origin cell.
    			if (tiles[ly][x][y] != null && !tiles[ly][x][y].isPlaceHolder()) {
    				Decor decor = tiles[ly][x][y].getDecor();
    				if (decor.removeFromMap()) {
    					tiles[ly][x][y] = null;
    				} else {
    					decor.update(elapseTime);
    				}
    			}
    		}
    	}
    }

	}

	@Override
	public synchronized void setPlayer(Actor player, GameLocation gameLocation) {
		this.setupPlayer(player);
		player.setLocation(this.getMapSize().getPixelsFromTiles(gameLocation));
		this.player = player;
		this.addUpdateable(player);
		// The player gets the collision map only if one is already set; setCollisionMap passes on
		// a later one.
		if (collisionMap != null) {
			player.setCollisionMap(collisionMap);
		}
	}

	/**
	 * @return MapElement[][][]
	 */
	public MapElement[][][] getMapElements() {
		return tiles;
	}

	@Override
	public Actor getPlayer() {
		return player;
	}

	@Override
	public Collection<Sprite> getSprites() {
		// This is the live list that update changes, not a copy.
		return sprites;
	}

	@Override
	public Collection<Sprite> getSprites(int z, int y) {
		if (!isSpriteRow(z, y)) {
			// An out-of-range row yields an empty list instead of null, so callers can loop
			// without checks.
			return new EmptyList<Sprite>();
		}
		return spriteRows[z][y];
	}

	@Override
	public void setCollisionMap(CollisionMap cm) {
		this.collisionMap = cm;
		if (player != null) {
			player.setCollisionMap(cm);
		}
		Iterator iter = sprites.iterator();
		while (iter.hasNext()) {
			Sprite sprite = (Sprite)iter.next();
			// Only Actor sprites receive the new map here; other sprites keep the one they were
			// given when added.
			if (sprite instanceof Actor) {
				((Actor)sprite).setCollisionMap(cm);
			}
		}
	}

	public void setWrapping(MapWrapping wrapping) {
		this.wrapping = wrapping;
	}

	/**
	 * Every bucket starts as an empty list, so add and remove never meet a null.
	 */
	private void setupSpriteRows() {
		for (int i = 0; i < spriteRows.length; i++) {
			for (int j = 0; j < spriteRows[i].length; j++) {
				spriteRows[i][j] = new ArrayList<Sprite>();
			}
		}
	}

	private boolean isSpriteRow(int z, int y) {
		return z >= 0 && z < spriteRows.length && y >= 0 && y < spriteRows[z].length;
	}



}
