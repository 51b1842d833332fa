package org.drarevex.game.sprites;

import java.awt.Graphics2D;

import org.drarevex.game.collision.Collision;
import org.drarevex.game.motion.Motion;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.Movement;

/**
 * An Actor is a sprite that moves: its {@link Movement} moves it on every
 * update, stopped by the tiles of the collision map, and it shows its move
 * motion while it moves and its still motion while it stands, each facing the
 * direction of the movement.
 */
public abstract class Actor extends Sprite {

    /** The movement that moves the actor, or null. */
    protected Movement movement;
    /** The motions shown while the actor moves. */
    protected Motion[] moveMotions;
    /** The motions shown while the actor stands still. */
    protected Motion[] stillMotion;
    /** True while the movement has a speed. */
    protected boolean moving = false;

    /**
     * Draws the current motion (or else the animation) at the location of the
     * actor.
     *
     * @param g the graphics to draw to
     * @param x the x offset (in pixels) of the view the actor is drawn in
     * @param y the y offset (in pixels) of the view the actor is drawn in
     */
    @Override
    public void draw(Graphics2D g, int x, int y) {
        Motion motion = getCurrentMotion();
        if (motion != null) {
            // The location is truncated to whole pixels before the view offset is added.
            motion.draw(g, (int) location.x + x, (int) location.y + y);
        } else if (animation != null) {
            animation.draw(g, (int) location.x + x, (int) location.y + y);
        }
    }

    /**
     * Gets the bounding box of the current motion, if it has one, or else of
     * the actor, placed at the location of the actor.
     *
     * @return the bounding box
     */
    @Override
    public BoundingBox getBounds() {
        Motion motion = getCurrentMotion();
        if (motion != null && motion.isBoundsSet()) {
            BoundingBox bounds = motion.getBounds();
            // The motion's bounds are moved to the actor's location, truncated to int.
            bounds.setOrigin((int) getXLocation(), (int) getYLocation());
            return bounds;
        }
        return super.getBounds();
    }

    /**
     * @return the motions shown while the actor moves
     */
    public Motion[] getMoveMotions() {
        return moveMotions;
    }

    /**
     * @return the movement that moves the actor, or null
     */
    public Movement getMovement() {
        return movement;
    }

    /**
     * @return the motions shown while the actor stands still
     */
    public Motion[] getStillMotion() {
        return stillMotion;
    }

    /**
     * Sets the one motion shown while the actor moves.
     *
     * @param motion the motion
     */
    public void setMotion(Motion motion) {
        // This replaces all move motions with a single-element array.
        this.moveMotions = new Motion[]{motion};
    }

    /**
     * @param moveMotions the motions shown while the actor moves
     */
    public void setMoveMotions(Motion[] moveMotions) {
        this.moveMotions = moveMotions;
    }

    /**
     * Sets the movement that moves the actor on every update. Set it before
     * the actor is made the player of a map, so that the map wires its input.
     *
     * @param movement the movement, or null for none
     */
    public void setMovement(Movement movement) {
        this.movement = movement;
    }

    /**
     * @param stillMotion the motions shown while the actor stands still
     */
    public void setStillMotion(Motion[] stillMotion) {
        this.stillMotion = stillMotion;
    }

    /**
     * Updates the actor: the movement moves it, unless a tile of the
     * collision map is in the way (the movement is then told of the
     * collision); the current motion (or else the animation) runs, and a
     * sprite the actor collides with is passed to
     * {@link #spriteCollison(Sprite)}.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    @Override
    public void update(long elapseTime) {
        // Without a movement, the motion is updated with NO_DIRECTION.
        float direction = GameVector.NO_DIRECTION;
        if (movement != null) {
            movement.update(elapseTime);
            double xUpdate = movement.getXUpdate();
            double yUpdate = movement.getYUpdate();
            double nextX = location.x + xUpdate;
            double nextY = location.y + yUpdate;
            if (collisionMap != null) {
                // x is tested first, at the current y. Then y is tested at the x that was kept. A
                // diagonal move blocked on one axis therefore still slides along the other.
                if (xUpdate != 0 && collisionMap.getTileCollision(this, nextX, location.y, location.layer) != null) {
                    movement.collideHorizontal();
                    // nextX is reset before the y test, so a blocked x move does not make the y
                    // test check a location the actor never reaches.
                    nextX = location.x;
                }
                // An axis with no update is never tested, so standing next to a wall reports no
                // collision.
                if (yUpdate != 0 && collisionMap.getTileCollision(this, nextX, nextY, location.layer) != null) {
                    movement.collideVertical();
                    nextY = location.y;
                }
            }
            updateLocation(nextX, nextY);
            // moving follows the vector's speed, not whether the location changed.
            moving = movement.getGameVector().getSpeedXY() != 0;
            direction = movement.getGameVector().getDirection();
        }

        // The motion is chosen after the move, so the still or move choice reflects this update.
        Motion motion = getCurrentMotion();
        if (motion != null) {
            motion.update(elapseTime, direction);
        } else if (animation != null) {
            animation.update(elapseTime);
        }

        if (collisionMap != null) {
            // Sprite collisions are checked at the new location, after the move.
            Collision collision = collisionMap.getSpriteCollision(this);
            if (collision != null) {
                spriteCollison(collision.getSpriteCollided());
            }
        }
    }

    /**
     * Copies the properties of this actor to another one; the copy gets its
     * own motions and a copy of the movement tied to it.
     *
     * @param that the actor to copy to
     */
    protected void copyBase(Actor that) {
        super.copyBase(that);
        that.moveMotions = copyMotions(moveMotions);
        that.stillMotion = copyMotions(stillMotion);
        // The movement copy is tied to the new actor, so it moves the copy and not this actor.
        that.movement = (movement == null) ? null : movement.copy(that);
        that.moving = this.moving;
    }

    /**
     * @return the motion shown now: a still motion while the actor stands (if
     * it has one), else a move motion, or null if it has none.
     */
    protected Motion getCurrentMotion() {
        // Only the first motion of each array is shown. An empty array counts as none.
        if (!moving && stillMotion != null && stillMotion.length > 0) {
            return stillMotion[0];
        }
        if (moveMotions != null && moveMotions.length > 0) {
            return moveMotions[0];
        }
        return null;
    }

    private static Motion[] copyMotions(Motion[] motions) {
        if (motions == null) {
            return null;
        }
        Motion[] copies = new Motion[motions.length];
        for (int i = 0; i < motions.length; i++) {
            // Null entries stay null. The other entries get their own copy, so copies do not share
            // motion state.
            copies[i] = (motions[i] == null) ? null : motions[i].copy();
        }
        return copies;
    }
}
