/*
 * Stores the collision box that the concrete motions expose through getBounds, with a flag
 * recording whether either setter has run.
 */
package org.drarevex.game.motion;

import org.drarevex.game.sprites.BoundingBox;

public abstract class BaseMotion implements Motion {
    protected BoundingBox boundingBox;
    protected boolean boundingBoxSet = false;

    @Override
    public BoundingBox getBounds() {
        return boundingBox;
    }

    @Override
    public boolean isBoundsSet() {
        return boundingBoxSet;
    }

    @Override
    public void setBoundingBox(BoundingBox boundingBox) {
        // A null box is ignored, leaving the previous box and flag as they were.
        if (boundingBox != null) {
            this.boundingBox = boundingBox;
            boundingBoxSet = true;
        }
    }

    @Override
    public void setBoundingBox(int left, int top, int right, int bottom) {
        boundingBox = new BoundingBox(left, top, right, bottom);
        boundingBoxSet = true;
    }

}
