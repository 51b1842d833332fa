package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * A simple animation which when requested to animate will ignore orientation
 * and direction data always returning the default animation.
 * 
 **/
public class SingleMotion extends BaseMotion {

	/**
	 * The only animation; direction never changes which one is shown.
	 */
	private Animation animation;
	private String name = "SingleMotion";

	public SingleMotion(Animation animation) {
		this.animation = animation;
	}

	protected SingleMotion() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#copy()
	 */
	@Override
	public SingleMotion copy() {
		// Only the animation is copied; the copy has the default name and no bounding box.
		SingleMotion newMotion = new SingleMotion();
		newMotion.animation = this.animation.copy();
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
		this.animation.draw(graphics, x, y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getAnimations()
	 */
	@Override
	public Animation[] getAnimations() {
		// A new one-element array each call, so replacing its entry does not change this motion.
		return new Animation[] { this.animation };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getDirection()
	 */
	@Override
	public float getDirection() {
		// Always 0, whatever direction was passed in.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getImage()
	 */
	@Override
	public Image getImage() {
		return this.animation.getImage();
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
		this.animation.reset();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.drarevex.game.motion.Motion#setDirection(float)
	 */
	@Override
	public void setDirection(float direction) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.drarevex.game.motion.Motion#setName(java.lang.String)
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
		// setDirection does nothing here; only the elapsed time has an effect.
		this.setDirection(direction);
		this.animation.update(elapseTime);
	}

}
