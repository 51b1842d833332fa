package org.drarevex.game.animation;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.sound.TimeListeningSound;

/**
 * An Animation is a sequence of images that change with the game time. It is
 * updated with the elapsed time and draws its current image at a location,
 * shifted by its offsets.
 */
public interface Animation {

    /**
     * Adds an image frame to the animation.
     *
     * @param image the image of the frame
     * @param duration how long (time wise) the frame is shown
     */
    public void addFrame(Image image, long duration);

    /**
     * Creates a copy of this animation, that runs apart from this one.
     *
     * @return a copy of this animation
     */
    public Animation copy();

    /**
     * Draws the current image of the animation.
     *
     * @param g the graphics to draw to
     * @param x the x location of the base object
     * @param y the y location of the base object
     */
    public void draw(Graphics2D g, int x, int y);

    /**
     * @return the height of the animation in pixels
     */
    public int getHeight();

    /**
     * @return the image currently shown
     */
    public Image getImage();

    /**
     * @return the name of the animation
     */
    public String getName();

    /**
     * @return the time the animation runs before it starts again
     */
    public long getTotalDuration();

    /**
     * @return the width of the animation in pixels
     */
    public int getWidth();

    /**
     * @return the x offset the image is drawn at from the base location
     */
    public int getXOffset();

    /**
     * @return the y offset the image is drawn at from the base location
     */
    public int getYOffset();

    /**
     * Resets the animation to its first frame.
     */
    public void reset();

    /**
     * Sets the name of the animation.
     *
     * @param name the name
     */
    public void setName(String name);

    /**
     * Sets the offsets the image is drawn at from the base location.
     *
     * @param xOffset the x offset in pixels
     * @param yOffset the y offset in pixels
     */
    public void setOffsets(int xOffset, int yOffset);

    /**
     * Sets the sound that plays along with the animation.
     *
     * @param sound the sound, or null for none
     */
    public void setSound(TimeListeningSound sound);

    /**
     * Updates the animation by the elapsed time.
     *
     * @param elapseTime the time elapsed in game since the last update
     */
    public void update(long elapseTime);
}
