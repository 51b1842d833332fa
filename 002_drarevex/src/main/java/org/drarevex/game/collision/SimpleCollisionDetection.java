package org.drarevex.game.collision;

import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;

/**
 * A simple collision between Sprites.
 * <p>
 * Only sprite bounding boxes are checked, tile collisions are not detected.
 */
public class SimpleCollisionDetection implements CollisionMap {

    private GameMap gamemap;
    // Collision data, is reused in this class
    private Collision collision;

    /**
     * Create a new instance of this class
     *
     * @param gamemap the gamemap data object to test collisions for
     */
    public SimpleCollisionDetection(GameMap gamemap) {
        this.gamemap = gamemap;
        this.gamemap.setCollisionMap(this);

        // A single Collision is reused, and each call to getSpriteCollision overwrites the
        // previous result.
        collision = new Collision(gamemap.getMapSize());
    }

    @Override
    public Collision getSpriteCollision(Sprite sprite) {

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


        return null;
    }

    @Override
    public Collision getTileCollision(Actor actor, double nextX, double nextY, int mapID) {
        // This detector never reports tile collisions, so the result is always null.
        return null;
    }

        // check that two sprites are colliding
    private boolean isCollision(Sprite sprite1, Sprite sprite2) {
        // sprites are the same
        if (sprite1 == sprite2) {
            return false;
        }

        // check for nulls
        if (sprite1 == null || sprite2 == null) {
            // Layers are not compared here, so sprites on different layers can still collide.
            return false;
        }

        // check if the two sprites' boundary rectangles intersect
        return sprite1.getBounds().intersects(sprite2.getBounds());
    }
}
