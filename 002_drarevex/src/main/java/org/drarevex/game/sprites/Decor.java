package org.drarevex.game.sprites;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;

/**
 * A Decor is a sprite that does not move by itself, such as a tile, a tree or
 * a house. It shows its animation at its location.
 */
public class Decor extends Sprite {

    /**
     * Creates a decor with no animation yet.
     *
     * @param size the size of the decor
     */
    public Decor(SpriteSize size) {
        // This leaves the animation null, and draw and update then do nothing until one is set.
        this.size = size;
    }

    /**
     * Creates a decor.
     *
     * @param animation the animation to show
     * @param size the size of the decor
     */
    public Decor(Animation animation, SpriteSize size) {
        this.animation = animation;
        this.size = size;
    }

    /** {@inheritDoc} */
    @Override
    public Decor copy() {
        // The decor is built without an animation. copyBase then gives it its own copy of this
        // one's animation, if there is one.
        Decor newDecor = new Decor(size);
        copyBase(newDecor);
        return newDecor;
    }

    /**
     * Draws the animation at the location of the decor.
     *
     * @param g the graphics to draw to
     * @param x the x offset (in pixels) of the view the decor is drawn in
     * @param y the y offset (in pixels) of the view the decor is drawn in
     */
    @Override
    public void draw(Graphics2D g, int x, int y) {
        if (animation != null) {
            // The double location is cast before the view offset is added. For example, x 40.7
            // with a view offset of -32 draws at 40 - 32 = 8.
            animation.draw(g, (int) location.x + x, (int) location.y + y);
        }
    }

    /**
     * A plain decor does nothing when a sprite collides with it.
     *
     * @param sprite the sprite that collided
     */
    @Override
    public void spriteCollison(Sprite sprite) {
    }

    /**
     * Updates the animation of the decor.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    @Override
    public void update(long elapseTime) {
        if (animation != null) {
            animation.update(elapseTime);
        }
    }
}
