package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.sprites.BoundingBox;

/**
 * <p>
 * Motion is responsible for storing the ability to animate a Sprite in a certain
 * direction. Creators can create their own animation motion system by simply
 * implementing this interface.
 * 
 **/
public interface Motion {

	/**
	 * Allows for the copy of all Animation Motions -- Animation Motions have a
	 * close relationship to sprites, so it's not as easy as cloning this
	 * object.
	 * 
	 * @return
	 */
	public Motion copy();

	/**
	 * Draws the current animation to the Graphics2D object.
	 * 
	 * @param graphics
	 * @param x
	 * @param y
	 */
	public void draw(Graphics2D graphics, int x, int y);

	/**
	 * Returns a list of animations available for this motion.
	 * 
	 * @return
	 */
	public Animation[] getAnimations();

	/**
	 * Gets the size of the bounding box for this Motion -- can be used to
	 * calculate a collision box
	 * 
	 * @return
	 */
	public BoundingBox getBounds();

	/**
	 * Gets the direction in which this Motion is oriented facing, 0 degrees points to the
     * right (east). North = from east rotated, counter clockwise, by 90 degrees. 
	 * 
	 * @return A value between [-360,360].
	 */
	public float getDirection();

	/**
	 * Returns the current image for this motion.
	 * 
	 * @return
	 */
	public Image getImage();

	/**
	 * Gets the name for this motion
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * Used to determine if bounds have been set for this object
	 * 
	 * @return
	 */
	public boolean isBoundsSet();

	/**
	 * Resets this motion.
	 */
	public void reset();

	/**
	 * Sets a bounding box for this object for later use in calculating the
	 * dimensions of a collision box -- this can point to the actual bounding
	 * box of the actual sprite, as the sprite calls this method generally after
	 * creating its bounding box;
	 * 
	 * @param boundingBox
	 */
	public void setBoundingBox(BoundingBox boundingBox);

	/**
	 * Sets a bounding box for this object for later use in calculating the
	 * dimensions of a collision box. This can be used if the size of the
	 * bounding box for this Motion differs significantly from that of the
	 * sprite.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setBoundingBox(int left, int top, int right, int bottom);

	/**
	 * Sets the direction to face for this motion. 0 degrees will be considered
	 * facing to the right (east).
	 * 
	 * @param direction
	 *            A value between [-360,360].
	 */
	public void setDirection(float direction);

	/**
	 * Sets the name for this motion
	 * 
	 * @param name
	 */
	public void setName(String name);

	/**
	 * Updates the motion given the current time since last update and the
	 * direction of motion.
	 * 
	 * @param elapseTime
	 * @param directionOfMotion
	 */
	public void update(long elapseTime, float directionOfMotion);

}
