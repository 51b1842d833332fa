/*
 * Picks one of eight direction animations from an angle in degrees and forwards drawing, image
 * lookup and frame updates to the picked one. The angle space is cut into 45 degree sectors
 * centred on the compass points, with 0 east, 90 south and 270 north. update calls setDirection
 * before advancing frames, and a change of sector resets every animation so the new one starts
 * from its first frame. copy gives each clone its own animation copies.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * Used to animate a sprite in eight cardinal directions (North, North East,
 * East, South East, South, South West, West, and North West). Typically
 * suitable for top down games.
 * 
 **/
public class CardinalMotion extends BaseMotion {

    /**
     * Indices into animations, going clockwise on screen from north; the array constructor reads
     * its argument in this same order.
     */
    private static final int ANIMATION_NORTH = 0;
    private static final int ANIMATION_NORTH_EAST = 1;
    private static final int ANIMATION_EAST = 2;
    private static final int ANIMATION_SOUTH_EAST = 3;
    private static final int ANIMATION_SOUTH = 4;
    private static final int ANIMATION_SOUTH_WEST = 5;
    private static final int ANIMATION_WEST = 6;
    private static final int ANIMATION_NORTH_WEST = 7;

    /**
     * Always eight slots, and each must be non-null because copy and reset call into every one.
     */
    private Animation[] animations = new Animation[8];
    /**
     * -1 until a real direction has been applied; copy then falls back to the east animation.
     */
    private int currentFacing = -1;
    /**
     * Last value passed to setDirection, including -1.
     */
    private float currentDirection = -1;
    private Animation currentAnimation = null;
    private String name = "CardinalMotion";

    /**
     * Parameters come as north, east, south, west and then the diagonals, which differs from the
     * index order; east is the starting animation.
     */
    public CardinalMotion(Animation north_Animation, Animation east_Animation,
            Animation south_Animation, Animation west_Animation,
            Animation north_East_Animation, Animation south_East_Animation,
            Animation south_West_Animation, Animation north_West_Animation) {
        this.animations[ANIMATION_NORTH] = north_Animation;
        this.animations[ANIMATION_EAST] = east_Animation;
        this.animations[ANIMATION_SOUTH] = south_Animation;
        this.animations[ANIMATION_WEST] = west_Animation;
        this.animations[ANIMATION_NORTH_EAST] = north_East_Animation;
        this.animations[ANIMATION_SOUTH_EAST] = south_East_Animation;
        this.animations[ANIMATION_SOUTH_WEST] = south_West_Animation;
        this.animations[ANIMATION_NORTH_WEST] = north_West_Animation;
        this.currentAnimation = this.animations[ANIMATION_EAST];
    }

    /**
     * Reads indices in N, NE, E, SE, S, SW, W, NW order and needs at least eight entries,
     * otherwise an ArrayIndexOutOfBoundsException is thrown.
     */
    public CardinalMotion(Animation[] animations) {
        this.animations[ANIMATION_NORTH] = animations[ANIMATION_NORTH];
        this.animations[ANIMATION_EAST] = animations[ANIMATION_EAST];
        this.animations[ANIMATION_SOUTH] = animations[ANIMATION_SOUTH];
        this.animations[ANIMATION_WEST] = animations[ANIMATION_WEST];
        this.animations[ANIMATION_NORTH_EAST] = animations[ANIMATION_NORTH_EAST];
        this.animations[ANIMATION_SOUTH_EAST] = animations[ANIMATION_SOUTH_EAST];
        this.animations[ANIMATION_SOUTH_WEST] = animations[ANIMATION_SOUTH_WEST];
        this.animations[ANIMATION_NORTH_WEST] = animations[ANIMATION_NORTH_WEST];
        this.currentAnimation = this.animations[ANIMATION_EAST];
    }

    protected CardinalMotion() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#copy()
     */
    @Override
    public CardinalMotion copy() {

        CardinalMotion newMotion = new CardinalMotion();
        newMotion.currentFacing = this.currentFacing;
        newMotion.animations = new Animation[this.animations.length];
        for (int i = 0; i < this.animations.length; i++) {
            // Each animation is copied so the clone's frame position advances separately from this
            // one; the clone's currentDirection stays -1.
            Animation animation = this.animations[i].copy();
            newMotion.animations[i] = animation;
        }
        // Mirrors the original's facing; with no facing yet, east matches what the public
        // constructors choose.
        newMotion.currentAnimation = newMotion.animations[this.currentFacing == -1 ? ANIMATION_EAST : this.currentFacing];
        return newMotion;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.drarevex.game.motion.Motion#draw(java.awt.Graphics2D, int, int)
     */
    @Override
    public void draw(Graphics2D graphics, int x, int y) {
        this.currentAnimation.draw(graphics, x, y);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#getAnimations()
     */
    @Override
    public Animation[] getAnimations() {
        // Returns the internal array, so changes to its slots change this motion.
        return this.animations;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#getDirection()
     */
    @Override
    public float getDirection() {
        return this.currentDirection;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#getImage()
     */
    @Override
    public Image getImage() {
        return this.currentAnimation.getImage();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#getName()
     */
    @Override
    public String getName() {
        return this.name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#reset()
     */
    @Override
    public void reset() {
        this.animations[ANIMATION_NORTH].reset();
        this.animations[ANIMATION_EAST].reset();
        this.animations[ANIMATION_SOUTH].reset();
        this.animations[ANIMATION_WEST].reset();
        this.animations[ANIMATION_NORTH_EAST].reset();
        this.animations[ANIMATION_SOUTH_EAST].reset();
        this.animations[ANIMATION_SOUTH_WEST].reset();
        this.animations[ANIMATION_NORTH_WEST].reset();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#setDirection(float)
     */
    @Override
    public void setDirection(float direction) {
        // The same value as last time does nothing, which keeps the current animation running
        // without a reset.
        if (this.currentDirection != direction) {
            this.currentDirection = direction;
            // -1 is stored but picks no animation, so the sprite keeps its last facing.
            if (direction == -1) {
                return;
            }
            // Maps negative angles into the positive range, e.g. -90 % 360 = -90, plus 360 gives
            // 270, which falls in the north sector; -360 becomes 360 and lands in the east branch.
            if (direction < 0) {
                direction = direction % 360f + 360f;
            }
            int newFacing;
            // Each sector spans 45 degrees centred on a multiple of 45; for example 100 lies in
            // [67.5, 112.5) and picks south.
            if (direction >= 22.5f && direction < 67.5f) {
                newFacing = ANIMATION_SOUTH_EAST;
            } else if (direction >= 67.5f && direction < 112.5f) {
                newFacing = ANIMATION_SOUTH;
            } else if (direction >= 112.5f && direction < 157.5f) {
                newFacing = ANIMATION_SOUTH_WEST;
            } else if (direction >= 157.5f && direction < 202.5f) {
                newFacing = ANIMATION_WEST;
            } else if (direction >= 202.5f && direction < 247.5f) {
                newFacing = ANIMATION_NORTH_WEST;
            } else if (direction >= 247.5f && direction < 292.5f) {
                newFacing = ANIMATION_NORTH;
            } else if (direction >= 292.5f && direction < 337.5f) {
                newFacing = ANIMATION_NORTH_EAST;
            } else {
                // Also catches values of 337.5 and above, such as 350 or 360.
                newFacing = ANIMATION_EAST; // (direction >= 337.5f || direction < 22.5f)
            }

            // Only a change of facing resets the animations; a new angle inside the same sector
            // leaves the running animation untouched.
            if (this.currentFacing != newFacing) {
                this.reset();
                this.currentFacing = newFacing;
                this.currentAnimation = this.animations[newFacing];
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarevex.game.motion.Motion#update(long, float)
     */
    @Override
    public void update(long elapseTime, float direction) {
        this.setDirection(direction);
        // Runs after setDirection so the elapsed time is applied to the animation for the new
        // direction.
        this.currentAnimation.update(elapseTime);
    }
}
