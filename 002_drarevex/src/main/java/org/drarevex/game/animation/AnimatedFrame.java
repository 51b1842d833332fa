package org.drarevex.game.animation;

import java.awt.Image;

/**
 * AnimatedFrame is a single image within an animation, with the time (from the
 * start of the animation) at which it ends.
 */
public class AnimatedFrame {

    private Image image;
    private long endTime;

    /**
     * Constructor
     *
     * @param image the image of the frame
     * @param endTime the time, from the start of the animation, the frame ends at
     */
    public AnimatedFrame(Image image, long endTime) {
        this.image = image;
        // End times add up from the animation start; a frame ending at 300 after one ending at 100
        // shows for 200.
        this.endTime = endTime;
    }

    /**
     * @return the time, from the start of the animation, the frame ends at
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return the image of the frame
     */
    public Image getImage() {
        return image;
    }
}
