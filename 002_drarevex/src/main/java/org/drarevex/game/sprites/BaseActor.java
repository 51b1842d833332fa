package org.drarevex.game.sprites;

/**
 * BaseActor is the plain {@link Actor}: it moves by its movement and shows its
 * motions, and does nothing when another sprite collides with it. Games extend
 * it to react to collisions.
 */
public class BaseActor extends Actor {

    /**
     * Constructor
     *
     * @param size the size of the actor
     */
    public BaseActor(SpriteSize size) {
        this.size = size;
    }

    /**
     * Gets an actor with no size, motion or movement, that stands in for the
     * player of a map until one is set.
     *
     * @return an empty actor
     */
    public static Actor getEmptyActor() {
        // An empty size has no width or height and is one layer deep, so this placeholder covers
        // no pixels.
        return new BaseActor(new SpriteSize());
    }

    /** {@inheritDoc} */
    @Override
    public BaseActor copy() {
        // The new actor holds this size object only until copyBase gives it its own copy.
        BaseActor newActor = new BaseActor(size);
        copyBase(newActor);
        return newActor;
    }

    /**
     * A plain actor does nothing when a sprite collides with it.
     *
     * @param sprite the sprite that collided
     */
    @Override
    protected void spriteCollison(Sprite sprite) {
    }
}
