package org.drarevex.game.animation;

import org.drarevex.game.animation.imageFx.ImageEffect;
import org.drarevex.game.animation.imageFx.NoImageEffect;
import org.drarevex.game.sound.TimeListeningSound;

/**
 * BaseAnimation holds what all animations share: the time and frame count, the
 * offsets, the image effect the frames are drawn through and the sound played
 * along with the animation.
 */
public abstract class BaseAnimation implements Animation {

    /** The time the animation runs before it starts again. */
    protected long totalDuration = 0;
    /** The number of frames. */
    protected int totalFrames = 0;
    /** The time since the animation (re)started. */
    protected long sequenceTime = 0;
    /** The sound played along with the animation, or null. */
    protected TimeListeningSound sound;
    /** The x offset the image is drawn at from the base location. */
    protected int xOffset = 0;
    /** The y offset the image is drawn at from the base location. */
    protected int yOffset = 0;
    /** The effect the image is drawn through. */
    protected ImageEffect imageEffect = new NoImageEffect();
    private String name;

    /** {@inheritDoc} */
    public String getName() {
        return name;
    }

    /**
     * @return the sound played along with the animation, or null
     */
    public TimeListeningSound getSound() {
        return sound;
    }

    /** {@inheritDoc} */
    public long getTotalDuration() {
        return totalDuration;
    }

    /** {@inheritDoc} */
    public int getXOffset() {
        return xOffset;
    }

    /** {@inheritDoc} */
    public int getYOffset() {
        return yOffset;
    }

    /**
     * Sets the effect the images of the animation are drawn through.
     *
     * @param imageEffect the image effect
     */
    public void setImageEffect(ImageEffect imageEffect) {
        this.imageEffect = imageEffect;
        // The effect is initialized with this animation only; copies share this same effect
        // object.
        imageEffect.initialize(this);
    }

    /** {@inheritDoc} */
    public void setName(String name) {
        this.name = name;
    }

    /** {@inheritDoc} */
    public void setOffsets(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /** {@inheritDoc} */
    public void setSound(TimeListeningSound sound) {
        this.sound = sound;
    }

    /**
     * Updates the time of the animation and its sound.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    protected void baseUpdate(long elapseTime) {
        // sequenceTime only grows here; it goes back to 0 only through reset.
        sequenceTime += elapseTime;
        if (sound != null) {
            sound.update(elapseTime);
        }
    }

    /**
     * Copies the properties of this animation to another one.
     *
     * @param that the animation to copy to
     */
    protected void copyParent(BaseAnimation that) {
        that.name = this.name;
        that.totalDuration = this.totalDuration;
        that.totalFrames = this.totalFrames;
        // The elapsed time is copied too, so the copy goes on from the same point.
        that.sequenceTime = this.sequenceTime;
        that.xOffset = this.xOffset;
        that.yOffset = this.yOffset;
        // The image effect is shared, not copied; the sound is copied so each animation plays its
        // own.
        that.imageEffect = this.imageEffect;
        // With no sound here, the target keeps whatever sound it had.
        if (this.sound != null) {
            that.sound = this.sound.copy();
        }
    }
}
