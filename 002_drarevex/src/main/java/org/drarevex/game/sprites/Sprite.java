package org.drarevex.game.sprites;

import java.awt.Graphics2D;

import org.drarevex.game.Updateable;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.collision.CollisionMap;
import org.drarevex.game.map.GameLocation;

/**
 * A Sprite is an object placed in a game map: it has a name, a size, a
 * location, an animation to show and a bounding box to find collisions with.
 * The map updates and draws it, and drops it once it is marked to be removed
 * from the map.
 */
public abstract class Sprite implements Updateable {

    /** The animation shown by the sprite. */
    protected Animation animation;
    /** The size of the sprite. */
    protected SpriteSize size = new SpriteSize();
    /** The location of the sprite in the map, in pixels. */
    protected GameLocation location = new GameLocation();
    /** The bounding box of the sprite; when null the box covers its size. */
    protected BoundingBox boundingBox;
    /** The collision map of the map the sprite is in, or null. */
    protected CollisionMap collisionMap;
    private String name;
    /**
     * The offsets start at 0 and copyBase carries them over. getBounds does not use them.
     */
    private int xOffset = 0;
    private int yOffset = 0;
    /**
     * This starts false. copyBase carries it over, so a copy of a sprite already marked is marked
     * as well.
     */
    private boolean removeFromMap = false;

    /**
     * Creates a copy of this sprite, with its own location and animation.
     *
     * @return the copy
     */
    public abstract Sprite copy();

    /**
     * Draws the sprite.
     *
     * @param g the graphics to draw to
     * @param x the x offset (in pixels) of the view the sprite is drawn in
     * @param y the y offset (in pixels) of the view the sprite is drawn in
     */
    public abstract void draw(Graphics2D g, int x, int y);

    /**
     * Updates the sprite by the elapsed time.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    @Override
    public abstract void update(long elapseTime);

    /**
     * Called when another sprite collides with this one.
     *
     * @param sprite the sprite that collided
     */
    protected abstract void spriteCollison(Sprite sprite);

    /**
     * Gets the bounding box placed at the location of the sprite.
     *
     * @return the bounding box
     */
    public BoundingBox getBounds() {
        // A set boundingBox is returned as the same object each call, with its origin moved. A box
        // held from an earlier call moves along with it.
        BoundingBox bounds = boundingBox;
        if (bounds == null) {
            // Without a set box, each call builds a new one. A 32 x 32 sprite at 64.9, 10 gets x
            // 64 to 96 and y 10 to 42, because the cast truncates 64.9.
            bounds = new BoundingBox(0, 0, getWidth(), getHeight());
        }
        bounds.setOrigin((int) getXLocation(), (int) getYLocation());
        return bounds;
    }

    /**
     * @return the depth of the sprite in layers
     */
    public int getDepth() {
        return size.getDepth();
    }

    /**
     * @return the height of the sprite in pixels
     */
    public int getHeight() {
        return size.getHeight();
    }

    /**
     * @return the location of the sprite
     */
    public GameLocation getLocation() {
        // This is the live location object, so changing it moves the sprite.
        return location;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the size of the sprite
     */
    public SpriteSize getSize() {
        return size;
    }

    /**
     * @return the width of the sprite in pixels
     */
    public int getWidth() {
        return size.getWidth();
    }

    /**
     * @return the x location of the sprite in pixels
     */
    public double getXLocation() {
        return location.x;
    }

    /**
     * @return the x offset of the sprite's image from its location
     */
    public int getXOffset() {
        return xOffset;
    }

    /**
     * @return the y location of the sprite in pixels
     */
    public double getYLocation() {
        return location.y;
    }

    /**
     * @return the y offset of the sprite's image from its location
     */
    public int getYOffset() {
        return yOffset;
    }

    /**
     * @return true if the sprite is to be removed from its map
     */
    public boolean removeFromMap() {
        return removeFromMap;
    }

    /**
     * @param animation the animation to show
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * @param collisionMap the collision map of the map the sprite is in
     */
    public void setCollisionMap(CollisionMap collisionMap) {
        this.collisionMap = collisionMap;
    }

    /**
     * @param location the location of the sprite
     */
    public void setLocation(GameLocation location) {
        // The sprite keeps the given object, so later changes made to it move the sprite.
        this.location = location;
    }

    /**
     * @param name the name of the sprite
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param removeFromMap true to have the map drop the sprite
     */
    public void setRemoveFromMap(boolean removeFromMap) {
        this.removeFromMap = removeFromMap;
    }

    /**
     * @param size the size of the sprite
     */
    public void setSize(SpriteSize size) {
        this.size = size;
    }

    /**
     * @param xOffset the x offset of the sprite's image from its location
     */
    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * @param yOffset the y offset of the sprite's image from its location
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Moves the sprite to x, y on its layer.
     *
     * @param x the x location in pixels
     * @param y the y location in pixels
     */
    public void updateLocation(double x, double y) {
        // This changes the fields of the current location, so any holder of getLocation sees the
        // move. Other fields of the location are left as they are.
        location.x = x;
        location.y = y;
    }

    /**
     * Copies the properties of this sprite to another one; the copy gets its
     * own size, location and animation.
     *
     * @param that the sprite to copy to
     */
    protected void copyBase(Sprite that) {
        that.name = this.name;
        // The size, location and animation are copied, so moving or animating the copy leaves this
        // sprite untouched.
        that.size = this.size.copy();
        that.location = this.location.copy();
        that.animation = (this.animation == null) ? null : this.animation.copy();
        if (this.boundingBox != null) {
            // The box is rebuilt from its edges. Its origin is 0, 0 until getBounds places it at
            // the copy's location.
            that.boundingBox = new BoundingBox(boundingBox.getLeft(), boundingBox.getTop(),
                    boundingBox.getRight(), boundingBox.getBottom());
        }
        // The collision map is shared, not copied, so both sprites refer to the same one.
        that.collisionMap = this.collisionMap;
        that.xOffset = this.xOffset;
        that.yOffset = this.yOffset;
        that.removeFromMap = this.removeFromMap;
    }
}
