package org.drarevex.game.collision;

import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.MapElement;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;

/**
 * A simple collision between either tiles and Decors. Only returns a collision with one
 * tile or Decor at a time.
 *
 * @see CollisionMap
 * @see #isOffMap
 */
public class Simple2DCollisionDetection implements CollisionMap {

    private GameMap gamemap;
    // Collision data, is re-used in this class
    private Collision collision;

    /**
     * Create a new instance of this class
     *
     * @param gamemap the {@linkplain  GameMap} containing the {@linkplain  org.drarevex.game.sprites.Sprite Sprites} and
     * {@linkplain  MapElement MapElements} to test collisions for
     */
    public Simple2DCollisionDetection(GameMap gamemap) {
        this.gamemap = gamemap;
        // The map is given this detector as soon as the detector is built.
        this.gamemap.setCollisionMap(this);

        // One Collision is shared by both checks. A returned result is overwritten by the next
        // call, so read it before checking again.
        collision = new Collision(gamemap.getMapSize());
    }

    @Override
    public Collision getSpriteCollision(Sprite sprite) {
        // Clearing first stops the sprite and nudge values from a previous hit from leaking into
        // this result.
        collision.clear();

        // checking Sprite with Player
        if (isCollision(sprite, gamemap.getPlayer())) {
            collision.setSpriteCollided(gamemap.getPlayer());
            return collision;
        }

        // checking Sprite with other Sprites
        Iterator<Sprite> iter = gamemap.getSprites().iterator();
        while (iter.hasNext()) {
            Sprite otherSprite = iter.next();

            if (isCollision(sprite, otherSprite)) {
                collision.setSpriteCollided(otherSprite);
                return collision;
            }
        }

        // Null, not an empty Collision, means nothing was hit.
        return null;
    }

    /**
     * Check a Actor Collision, given a movement in X, Y and layer with tiles and Decors.
     * @param actor the source Actor to check for collision
     * @param nextX the next location in the X dimension
     * @param nextY  the next location in the Y dimension
     * @param mapID  the next layer
     * @return a collision data structure if a collision occurred, otherwise null
     */
    @Override
    public Collision getTileCollision(Actor actor, double nextX, double nextY, int mapID) {
        collision.clear();

        // determine the top left and bottom right corner of the Rectangle containing both the current
        // and the next location of the Actor.

        double x0 = Math.min(actor.getXLocation(), nextX);
        // The box spans both the current and the next position, so a move that jumps past a tile
        // still tests every tile in between.
        double y0 = Math.min(actor.getYLocation(), nextY);
        int z0 = Math.min(actor.getLocation().getLayer(), mapID);

        double x1 = Math.max(actor.getXLocation(), nextX);
        double y1 = Math.max(actor.getYLocation(), nextY);
        int z1 = Math.max(actor.getLocation().getLayer(), mapID);

        // determine which tile that Actor will occupy if the Actor is to move to the next sprite location.
        int tileX0 = gamemap.getMapSize().getXTileFromPixels((int)x0);
        int tileY0 = gamemap.getMapSize().getYTileFromPixels((int)y0);
        int tileZ0 = gamemap.getMapSize().getZTileFromPixels(z0);

        // The -1 makes the last covered pixel the edge. At x 0 with width 16, the pixels are 0 to
        // 15, so a sprite flush against the next tile does not reach into it.
        int tileX1 = gamemap.getMapSize().getXTileFromPixels((int)x1 + actor.getWidth() + actor.getXOffset() - 1);
        int tileY1 = gamemap.getMapSize().getYTileFromPixels((int)y1 + actor.getHeight() + actor.getYOffset() - 1);
        int tileZ1 = gamemap.getMapSize().getZTileFromPixels(z1);

        // now loop through all the tiles that Actor might overlap and if any particular tile 
        // returns true for isOffMap() then Actor has collided with the map.
        for (int tz = tileZ0; tz <= tileZ1; tz++) {
            // The loops run by layer, then x, then y, and the first hit in that order is the only
            // one returned.
            for (int tx = tileX0; tx <= tileX1; tx++) {
                for (int ty = tileY0; ty <= tileY1; ty++) {
                    MapElement mapElement = gamemap.getTile(tx, ty, tz);                    
                    
                    // check if Actor in off map location.
                    if (isOffMap(tx, ty)) {
                        collision.setTileLocation(tx, ty, tz);
                        return collision;
                    }
                    
                    // check the map element for a collision
                    if (mapElement != null) {
                        // Non-colliding decors are only notified and the loop goes on, so several
                        // can be notified in one call even when a later tile blocks.
                        if (mapElement.isNonCollision()) {

                            // is a non collidable Decor
                            mapElement.getDecor().spriteCollison(actor);
                            
                        } else {
                            collision.setTileLocation(tx, ty, tz);
                            collision.setSpriteCollided(mapElement.getDecor());
                            return collision;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check if a tile location lies outside the map.
     *
     * @param tx X location in tiles
     * @param ty Y location in tiles
     * @return true if the X,Y tile location is outside the map bounds.
     */
    private boolean isOffMap(int tx, int ty) {
        // The map width and height are compared against tile indices, so here they count tiles.
        return tx < 0 || tx >= gamemap.getMapSize().getWidth()
                || ty < 0 || ty >= gamemap.getMapSize().getHeight();
    }

    /* check that two sprites are colliding */
    private boolean isCollision(Sprite sprite1, Sprite sprite2) {
        // sprites are the same
        if (sprite1 == sprite2) {
            // Identity is tested first, so a sprite in the list is never reported against itself.
            return false;
        }

        // check for nulls or have the same layer
        if (sprite1 == null || sprite2 == null
                || sprite1.getLocation().layer != sprite2.getLocation().layer) {
            // Sprites on different layers never collide here.
            return false;
        }

        // check if the two sprites' boundary rectangles intersect
        return sprite1.getBounds().intersects(sprite2.getBounds());
    }
}
