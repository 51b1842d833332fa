package org.drarevex.game.collision;

import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;

/**
 * This interface is used for when and Actor or Sprite need have collisions in a game map setting.
 * <p>
 * Calling this class to get a Sprite collision done a bit differently than a tiled collision. This is because the
 * Sprite is not moving, it is just be requested if some sort of collision occurred. On the other hand, a {@link Actor}
 * is a moving object, and so the class needs additional info like its movement in the x and y direction, and where on
 * the map it is located.
 *
 * @see Simple2DCollisionDetection
 */
public interface CollisionMap {

    /**
     * Get a Actor Collision, given a movement in X, Y and layer. This is where the actor is trying to move to and must
     * check Actors bounding box against any tiles on the map or Decor objects (may be non collidable)
     *
     * @param actor the Actor to check for collisions
     * @param nextXLocation the next X location of Actor
     * @param nextYLocation the next Y location of Actor
     * @param nextMapDestination the next layer of Actor
     * @return a collision data structure if a collision occurred, otherwise null
     *
     * @see Actor
     * @see Collision
     */
    public Collision getTileCollision(Actor actor, double nextXLocation, double nextYLocation, int nextMapDestination);

    /**
     * the Check collision between two Sprites (or Actor) bounding boxes, without movement.
     *
     * @param sprite1 the source Sprite to check for collisions
     * @return a valid collision data structure filled with Sprite or Actor if collision, otherwise null
     *
     * @see Collision
     * @see Sprite
     */
    public Collision getSpriteCollision(Sprite sprite1);
}
