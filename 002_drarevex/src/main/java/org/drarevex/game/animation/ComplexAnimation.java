package org.drarevex.game.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * ComplexAnimation runs a list of animations one after the other, each for its
 * own total duration, and then starts again with the first one.
 */
public class ComplexAnimation extends BaseAnimation {

    /** The animations run in turn. */
    private List<Animation> animations = new ArrayList<Animation>();
    /** The index of the animation running now. */
    private int currentIndex = 0;
    /** The time since the current animation started. */
    private long partTime = 0;

    /**
     * Constructor
     *
     * @param animations the animations to run in turn
     */
    public ComplexAnimation(List<Animation> animations) {
        this.animations.addAll(animations);
        // Each animation counts as one frame.
        this.totalFrames = animations.size();
        for (Animation animation : animations) {
            // The total is the sum of the parts; if every part lasts 0 the total is 0, which
            // update handles apart.
            this.totalDuration += animation.getTotalDuration();
        }
    }

    /**
     * A complex animation is made of its animations; the frame is not added.
     *
     * @param image the image of the frame
     * @param duration how long (time wise) the frame is shown
     */
    public void addFrame(Image image, long duration) {
    }

    /** {@inheritDoc} */
    public ComplexAnimation copy() {
        List<Animation> copies = new ArrayList<Animation>();
        for (Animation animation : animations) {
            copies.add(animation.copy());
        }
        // The constructor sums durations from the copies; copyParent then sets them from this
        // animation.
        ComplexAnimation newAnimation = new ComplexAnimation(copies);
        copyParent(newAnimation);
        // Keeps the position so the copy continues in the same part.
        newAnimation.currentIndex = this.currentIndex;
        newAnimation.partTime = this.partTime;
        return newAnimation;
    }

    /**
     * Draws the current animation at the location plus the offsets.
     *
     * @param g the graphics to draw to
     * @param x the x location of the base object
     * @param y the y location of the base object
     */
    public void draw(Graphics2D g, int x, int y) {
        // The offsets add to any the part applies itself. An empty list makes this and update
        // throw IndexOutOfBoundsException.
        animations.get(currentIndex).draw(g, x + xOffset, y + yOffset);
    }

    /** {@inheritDoc} */
    public int getHeight() {
        return animations.get(currentIndex).getHeight();
    }

    /** {@inheritDoc} */
    public Image getImage() {
        return animations.get(currentIndex).getImage();
    }

    /** {@inheritDoc} */
    public int getWidth() {
        return animations.get(currentIndex).getWidth();
    }

    /** {@inheritDoc} */
    public void reset() {
        currentIndex = 0;
        partTime = 0;
        sequenceTime = 0;
        for (Animation animation : animations) {
            animation.reset();
        }
        if (sound != null) {
            sound.reset();
        }
    }

    /**
     * Updates the current animation and moves on to the next one once the
     * current one has run for its total duration.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    public void update(long elapseTime) {
        baseUpdate(elapseTime);
        // With a total of 0 the loop below would never end, since partTime is always at least 0;
        // only the current part runs.
        if (totalDuration <= 0) {
            animations.get(currentIndex).update(elapseTime);
            return;
        }
        partTime += elapseTime;
        long partElapse = elapseTime;
        // Several parts can be passed in one update: parts of 100 and 200 with partTime 350 pass
        // both and stop 50 into the first.
        while (partTime >= animations.get(currentIndex).getTotalDuration()) {
            partTime -= animations.get(currentIndex).getTotalDuration();
            currentIndex = (currentIndex + 1) % animations.size();
            // Each part entered starts again from its first frame.
            animations.get(currentIndex).reset();
            // The part reached gets only the leftover time, not the whole elapsed time.
            partElapse = partTime;
        }
        animations.get(currentIndex).update(partElapse);
    }
}
