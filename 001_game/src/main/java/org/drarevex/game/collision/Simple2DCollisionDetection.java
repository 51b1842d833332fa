package org.drarevex.game.collision;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.BoundingBox;
import org.drarevex.game.sprites.Sprite;

/**
 * Determines if the sprite collided with a tile on the map or with another sprite
 * on the map.
 */
public class Simple2DCollisionDetection implements CollisionMap
{
	private GameMap gamemap;
	/**
	 * The same Collision is returned by every call and cleared by the next, so callers must read
	 * it before testing again.
	 */
	private Collision collision;
	
	public Simple2DCollisionDetection(GameMap gamemap)
	{
		this.gamemap = gamemap;
		// The detector registers itself on the map, so constructing it replaces any earlier
		// collision map.
		this.gamemap.setCollisionMap(this);
		this.collision = new Collision(gamemap.getMapSize());
	}

	public Collision getSpriteCollision(Sprite sprite)
	{
		collision.clear();
		// The player is checked first and wins over other sprites; a sprite tested against itself
		// is skipped.
		if (isCollision(sprite, gamemap.getPlayer()))
		{
			collision.setSpriteCollided(this.gamemap.getPlayer());
			return collision;
		}
		
		for (Sprite otherSprite:gamemap.getSprites())
		{
			if (isCollision(sprite, otherSprite))
			{
				this.collision.setSpriteCollided(otherSprite);
				return collision;
			}
		}
		// No collision is reported as null, not as a cleared Collision.
		return null;
	}
	
	/**
	 * Determines if this actor collided with a specific portion of the grid
	 * tiles.
	 * 
	 * @param actor
	 *        The actor to perform the collision test on.
	 * @param newX
	 *        Checks for collisions when the actor is moved to this location.
	 * @param newY
	 *        Checks for collisions when the actor is moved to this location.
	 * @param newLayer
	 *        Checks for collisions when the actor is moved to this layer.
	 * @return collision that occurred or null if no collision.
	 */
	public Collision getTileCollision(Actor actor, double newX, double newY, int newLayer)
	{
		collision.clear();
		BoundingBox actorBounds = actor.getBounds();
		
		// find the area of collision
		double lowX = Math.min(actor.getXLocation(), newX)+actorBounds.getLeft();
		double lowY = Math.min(actor.getYLocation(), newY)+actorBounds.getTop();
		int lowLy = Math.min(actor.getLocation().getLayer(), newLayer);
		
		double highX = Math.max(actor.getXLocation(), newX)+actorBounds.getRight();
		double highY = Math.max(actor.getYLocation(), newY)+actorBounds.getBottom();
		int highLy = Math.max(actor.getLocation().getLayer(), newLayer);
		
		// get the grid tile pixel location
		int lowTileX = gamemap.getMapSize().getXTileFromPixels((int) lowX);
		int lowTileY = gamemap.getMapSize().getYTileFromPixels((int) lowY);
		int lowTileLy = gamemap.getMapSize().getZTileFromPixels(lowLy);
		
		// Minus one so a box whose far edge lands exactly on a tile boundary does not reach into
		// the next tile.
		int highTileX = gamemap.getMapSize().getXTileFromPixels((int) highX-1);
		int highTileY = gamemap.getMapSize().getYTileFromPixels((int) highY-1);
		int highTileLy = gamemap.getMapSize().getZTileFromPixels(highLy);
		
		// Loop through all tiles checking for collisions
		for (int z = lowTileLy; z <= highTileLy; z++)
		{	
			for (int x = lowTileX; x <= highTileX; x++)
			{
				for (int y = lowTileY; y <= highTileY; y++)
				{
					MapElement mapElement=gamemap.getTile(x, y, z);
					
					// Leaving the map counts as a collision with no sprite set.
					if (isOffMap(x, y))
					{
						collision.setTileLocation(x, y, z);
						return collision;
					}
					else if (mapElement != null)
					{
						if (!mapElement.isNonCollision())
						{
							collision.setTileLocation(x, y, z);
							collision.setSpriteCollided(mapElement.getDecor());
							return collision;
						}
						else
						{
							// Non-colliding tiles still notify their decor, but only those scanned
							// before the first blocking tile.
							mapElement.getDecor().spriteCollison(actor);
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Determines if an x,y tile location is off the map.
	 * 
	 * @param x
	 *            tile location
	 * @param y
	 *            tile location
	 * @return TRUE, then the x,y tile location is off the map.
	 */
	private boolean isOffMap(int x, int y)
	{
		return (x < 0 || 
				x >= gamemap.getMapSize().getWidth() || 
				y < 0 || 
				y >= gamemap.getMapSize().getHeight());
	}
	
	/**
	 * Determine if one sprite has collided with another sprite.
	 * @param spriteChk Sprite to check for collision.
	 * @param sprite The sprite that we hope is not there.
	 * @return true, Sprites did collide.
	 */
	private boolean isCollision(Sprite spriteChk, Sprite sprite)
	{
		// A sprite never collides with itself; a null on either side means no collision.
		if (spriteChk == sprite) return false;
		if (spriteChk != null && sprite != null)
		{
			// Sprites on different layers never collide, even if their boxes overlap.
			if (spriteChk.getLocation().layer == sprite.getLocation().layer)
			{
				if (spriteChk.getBounds().intersects(sprite.getBounds()))
				{
					return true;
				}
			}
		}
		return false;
	}
}
