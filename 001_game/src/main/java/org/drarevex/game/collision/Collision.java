package org.drarevex.game.collision;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Sprite;

/**
 * The results of a collision test between a Sprite and a map tile or another
 * Sprite or Actor.
 */
public class Collision
{
	/**
	 * One instance is reused between tests; clear() resets it before each one.
	 */
	private Sprite spriteCollided;
	private boolean fudge = false;
	/**
	 * These objects are mutated in place, so references returned by the getters change when the
	 * instance is reused.
	 */
	private GameLocation tileLocation = new GameLocation();
	private GameLocation nudgeDistance = new GameLocation();
	private MapSize mapSize;

	public Collision(MapSize mapSize)
	{
		this.mapSize = mapSize;
	}

	/**
	 * Resets the collided sprite, the fudge flag and the nudge distance for
	 * reuse.
	 */
	public void clear()
	{
		// tileLocation is not reset here; it keeps the last tile set until it is overwritten.
		spriteCollided = null;
		fudge = false;
		nudgeDistance.setX(0);
		nudgeDistance.setY(0);
		nudgeDistance.setLayer(0);
	}

	/**
	 * @return The location of the grid tile the sprite collided with.
	 */
	public GameLocation getTileLocation()
	{
		return tileLocation;
	}

	/**
	 * @return The sprite collided with or null on no collision.
	 */
	public Sprite getSpriteCollided()
	{
		return spriteCollided;
	}

	public GameLocation getNudgeDistance()
	{
		return nudgeDistance;
	}

	/**
	 * @return The Map that this Object was collided on.
	 */
	public MapSize getMapSize()
	{
		return mapSize;
	}

	/**
	 * @return TRUE, the collision detection algorithm needs to run again due to
	 *         when collision is with a stair. We don't know what side the actor
	 *         is on.
	 */
	public boolean isFudge()
	{
		return fudge;
	}

	public void setSpriteCollided(Sprite spriteCollided)
	{
		this.spriteCollided = spriteCollided;
	}

	public void setTileLocation(double x, double y, int layer)
	{
		this.tileLocation.setX(x);
		this.tileLocation.setY(y);
		this.tileLocation.setLayer(layer);
	}

	public void setNudgeDistance(double x, double y, int layer)
	{
		this.nudgeDistance.setX(x);
		this.nudgeDistance.setY(y);
		this.nudgeDistance.setLayer(layer);
	}

	public void setFudge(boolean fudge)
	{
		this.fudge = fudge;
	}

	public String toString()
	{
		if (spriteCollided != null)
		{
			// An off-map or sprite-less tile hit has no sprite, so it prints as "No Collision".
			return String.format("Sprite Collide: %s at location: %s.", spriteCollided.toString(), tileLocation.toString());
		}
		else
		{
			return "No Collision";
		}
	}
}
