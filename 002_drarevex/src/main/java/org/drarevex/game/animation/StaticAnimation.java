package org.drarevex.game.animation;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * StaticAnimation shows one image that does not change; only its sound, if
 * any, runs with the game time.
 */
public class StaticAnimation extends BaseAnimation {

    private Image image;

    /**
     * Constructor
     *
     * @param image the image of the animation
     */
    public StaticAnimation(Image image) {
        // The image is shared with the caller and with every copy.
        this.image = image;
        this.totalFrames = 1;
    }

    /**
     * Constructor the animation factory calls with the frame duration of the
     * saved animation, which a static image does not use.
     *
     * @param image the image of the animation
     * @param duration the frame duration, not used
     */
    public StaticAnimation(Image image, long duration) {
        // The duration is ignored, because a single image has no frame timing.
        this(image);
    }

    /**
     * A static animation keeps its one image; the frame is not added.
     *
     * @param image the image of the frame
     * @param duration how long (time wise) the frame is shown
     */
    public void addFrame(Image image, long duration) {
    }

    /** {@inheritDoc} */
    public StaticAnimation copy() {
        StaticAnimation newAnimation = new StaticAnimation(image);
        copyParent(newAnimation);
        return newAnimation;
    }

    /**
     * Draws the image at the location plus the offsets.
     *
     * @param g the graphics to draw to
     * @param x the x location of the base object
     * @param y the y location of the base object
     */
    public void draw(Graphics2D g, int x, int y) {
        imageEffect.draw(g, image, x + xOffset, y + yOffset);
    }

    /** {@inheritDoc} */
    public int getHeight() {
        // Image.getHeight(null) returns -1 while the height is not yet known. getWidth works the
        // same way.
        return image.getHeight(null);
    }

    /** {@inheritDoc} */
    public Image getImage() {
        return image;
    }

    /** {@inheritDoc} */
    public int getWidth() {
        return image.getWidth(null);
    }

    /** {@inheritDoc} */
    public void reset() {
        // There is no frame index to reset, so only the time and the sound start again.
        sequenceTime = 0;
        if (sound != null) {
            sound.reset();
        }
    }

    /** {@inheritDoc} */
    public void update(long elapseTime) {
        baseUpdate(elapseTime);
    }
}
