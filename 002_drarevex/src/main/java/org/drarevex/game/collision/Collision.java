package org.drarevex.game.collision;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Sprite;

/**
 * A list of data to indicate a Collision for a sprite or Actor. This object will either have a valid {@link Actor}
 * collision, a {@link Sprite} collision, But both can contain valid X,Y map tile data.
 *
 * <p>If a Actor is the reason for this Collision use: {@link #getSpriteCollided()}, to get the Sprite collided with.
 * <p>If a tile is the reason for this Collision use: {@link #getTileLocation()}, to get the X,Y tile collided with.
 *
 * <p>Also: {@link #getNudgeDistance()}, to get X,Y distance to modify the original movement by so it does not collide.
 *
 * <p>If {@link #isFudge()} is true, the X,Y of the tile collision the Actor may be very close to the tile.
 *
 * <p>The actual Actor which created this collision is kept internal in the sub classes of {@link CollisionMap}.
 *
 * @see CollisionMap
 *
 * @see Simple2DCollisionDetection#getSpriteCollision(Sprite)
 * @see Simple2DCollisionDetection#getTileCollision(Actor, double, double, int)
 */
public class Collision {

    // the Sprite (if any) that we collided with
    private Sprite spriteCollided;
    // if valid, the Actor collided with a fudge factor,
    // drawn on top of a tile or any tile collision, Actor is very close to tile
    private boolean fudge = false;
    // the location of the tile where a collision occurred
    private GameLocation tileLocation = new GameLocation();
    // the distance in X,Y to nudge the original X,Y location of the Actor so Actor is not colliding
    private GameLocation nudgeDistance = new GameLocation();
    // the map size
    private MapSize mapSize;

    /**
     * Create a new Collision object
     *
     * @param mapSize the size of the map
     */
    public Collision(MapSize mapSize) {
        // Kept only so callers can read it back through getMapSize.
        this.mapSize = mapSize;
    }

    /**
     * clear the sprite, fudge and nudge data in this Collision object
     */
    public void clear() {
        // tileLocation is not reset here. It keeps its last value until setTileLocation is called
        // again, and toString still prints it.
        this.spriteCollided = null;
        this.fudge = false;
        this.nudgeDistance.setX(0d);
        this.nudgeDistance.setY(0d);
        this.nudgeDistance.setLayer(0);
    }

    /**
     * get the location of tile collided.
     *
     * @return Returns the GameLocation where a tile collision occurred.
     */
    public GameLocation getTileLocation() {
        // Returns the live object, not a copy. Detectors reuse a single Collision, so this value
        // changes on their next check.
        return tileLocation;
    }

    /**
     * get the Sprite that collided with Actor
     *
     * @return the Sprite associated with Actor collision
     */
    public Sprite getSpriteCollided() {
        return spriteCollided;
    }

    /**
     * get a distance (in pixels) to nudge the Actor so Actor will not collide with anything
     *
     * @return the distance to nudge an Actor by so there is not a collision
     */
    public GameLocation getNudgeDistance() {
        // This is the same live object, and clear() sets it back to 0,0,0.
        return nudgeDistance;
    }

    /**
     * The map size of the collision
     *
     * @return the maps size {@linkplain MapSize}
     */
    public MapSize getMapSize() {
        return mapSize;
    }

    /**
     * Indicates that an actor Actor is colliding with a tile very close to the edge. The nudge distance should be 
     * very small.
     *
     * @return true if the Actor is very close to the tile's edge.
     */
    public boolean isFudge() {
        return fudge;
    }

    /**
     * Set a Sprite that has collided
     *
     * @param spriteCollided the sprite that collided with Actor
     */
    public void setSpriteCollided(Sprite spriteCollided) {
        this.spriteCollided = spriteCollided;
    }

    /**
     * set the x, y, layer location of the tile where the collision occurred
     *
     * @param x the x tile coordinate
     * @param y the y tile coordinate
     * @param layer the layer location of tile
     */
    public void setTileLocation(double x, double y, int layer) {
        // Collision detectors pass tile indices here, not pixels.
        this.tileLocation.setX(x);
        this.tileLocation.setY(y);
        this.tileLocation.setLayer(layer);
    }

    /**
     * set a distance to nudge the Actor, so Actor is no longer colliding
     *
     * @param x the x coordinate to nudge Actors location by
     * @param y the y coordinate to nudge Actors location by
     * @param layer the layer to nudge Actors location by
     */
    public void setNudgeDistance(double x, double y, int layer) {
        this.nudgeDistance.setX(x);
        this.nudgeDistance.setY(y);
        this.nudgeDistance.setLayer(layer);
    }

    /**
     * set if the nudge direction for this collision is a fudge factor.
     *
     * @param fudge true if Actor nudge distance is very small.
     */
    public void setFudge(boolean fudge) {
        this.fudge = fudge;
    }

    @Override
    public String toString() {
        // The text depends only on spriteCollided, so a result that has only a tile location
        // prints No Collision.
        if (spriteCollided != null) {
            return "Sprite Collide: " + spriteCollided.toString() + " at location: " + tileLocation.toString();
        }
        return "No Collision";
    }
}
