package org.drarevex.game.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * LoopedAnimation is a collection of {@link AnimatedFrame}s that are played
 * over and over, each frame shown for its own duration.
 */
public class LoopedAnimation extends BaseAnimation {

    /** Current frame index (what frame to display). */
    private int currentFrameIndex = 0;
    /** List of frames for this animation. */
    private List<AnimatedFrame> frames = new ArrayList<AnimatedFrame>();

    /**
     * Creates an animation with a single image as its first frame.
     *
     * @param image the first frame of the animation
     * @param duration how long (time wise) the first frame is shown
     */
    public LoopedAnimation(Image image, long duration) {
        // The first frame starts at 0, so its duration is also its end time.
        this.totalDuration = duration;
        this.totalFrames = 1;
        frames.add(new AnimatedFrame(image, duration));
        this.reset();
    }

    /**
     * Used only by copy(), which fills in the fields after creating the object.
     */
    private LoopedAnimation() {
    }

    /**
     * Adds an image frame to the end of the animation.
     *
     * @param image the image of the frame
     * @param duration how long (time wise) the frame is shown
     */
    public void addFrame(Image image, long duration) {
        this.totalDuration = this.totalDuration + duration;
        this.totalFrames++;
        // Each frame stores its end time, not its duration. For durations 100, 50 and 200 the end
        // times are 100, 150 and 350, and totalDuration is 350.
        frames.add(new AnimatedFrame(image, this.totalDuration));
    }

    /**
     * Creates a copy of this animation; the frames' images are shared.
     *
     * @return the copy
     */
    public LoopedAnimation copy() {
        LoopedAnimation newAnimation = new LoopedAnimation();
        copyParent(newAnimation);
        newAnimation.currentFrameIndex = this.currentFrameIndex;
        // The copy gets its own list, so frames added to it later do not reach this animation. The
        // AnimatedFrame objects themselves are shared.
        newAnimation.frames.addAll(this.frames);
        return newAnimation;
    }

    /**
     * Draws the current frame at the location plus the offsets.
     *
     * @param g the graphics to draw to
     * @param x the x location of the base object
     * @param y the y location of the base object
     */
    public void draw(Graphics2D g, int x, int y) {
        imageEffect.draw(g, getImage(), x + xOffset, y + yOffset);
    }

    /** {@inheritDoc} */
    public int getHeight() {
        return getImage().getHeight(null);
    }

    /** {@inheritDoc} */
    public Image getImage() {
        return frames.get(currentFrameIndex).getImage();
    }

    /** {@inheritDoc} */
    public int getWidth() {
        return getImage().getWidth(null);
    }

    /**
     * Resets the animation, and its sound, to the first frame.
     */
    public void reset() {
        currentFrameIndex = 0;
        sequenceTime = 0;
        if (sound != null) {
            sound.reset();
        }
    }

    /**
     * Updates the animation: moves on to the frame that covers the time since
     * the start, and starts again once the total duration has passed.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    public void update(long elapseTime) {
        baseUpdate(elapseTime);
        if (sequenceTime >= totalDuration) {
            // This wraps the time and starts again from the first frame. With a total of 350, a
            // time of 400 becomes 50.
            sequenceTime = sequenceTime % totalDuration;
            currentFrameIndex = 0;
        }
        // This can skip several frames after a long update. It always ends because sequenceTime is
        // now below the last frame's end time.
        while (sequenceTime >= frames.get(currentFrameIndex).getEndTime()) {
            currentFrameIndex++;
        }
    }
}
