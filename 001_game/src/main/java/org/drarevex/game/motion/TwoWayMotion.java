/*
 * Chooses a right or left animation from the horizontal part of an angle in degrees and forwards
 * draw, getImage and update calls to the chosen one. Angles strictly between 90 and 270 mean left,
 * exactly 90 or 270 keep the current side, and all others mean right. update applies the direction
 * first, and switching sides resets both animations.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * Animates a particular sprite in two directions (typically right or left).
 * This is suitable for platform games.
 * 
 **/
public class TwoWayMotion extends BaseMotion {

	private static final int ANIMATION_RIGHT = 0;
	private static final int ANIMATION_LEFT = 1;

	private Animation[] animations = new Animation[2];
	private int currentFacing = -1;
	/**
	 * Only ever -1, 0 or 180, since setDirection stores the snapped side rather than the angle
	 * passed in.
	 */
	private float currentDirection = -1;
	private Animation currentAnimation = null;
	private String name = "TwoWayMotion";


	public TwoWayMotion(Animation rightAnimation, Animation leftAnimation) {
		this.animations[ANIMATION_RIGHT] = rightAnimation;
		this.animations[ANIMATION_LEFT] = leftAnimation;
		this.currentAnimation = rightAnimation;
	}

	/**
	 * Needs at least two entries, right at index 0 and left at index 1.
	 */
	public TwoWayMotion(Animation[] animations) {
		this.animations[ANIMATION_RIGHT] = animations[ANIMATION_RIGHT];
		this.animations[ANIMATION_LEFT] = animations[ANIMATION_LEFT];
		this.currentAnimation = animations[ANIMATION_RIGHT];
	}

	protected TwoWayMotion() {
		// needed by the copy method
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#copy()
	 */
	@Override
	public TwoWayMotion copy() {

		TwoWayMotion newMotion = new TwoWayMotion();
		// The clone's currentDirection stays -1, so its first setDirection call with a real angle
		// always recomputes the side.
		newMotion.currentFacing = this.currentFacing;
		for (int i = 0; i < this.animations.length; i++) {
			Animation animation = this.animations[i].copy();
			newMotion.animations[i] = animation;
		}
		// Picks the clone's side by comparing the original's current animation with its left
		// animation by reference; anything else gives right.
		newMotion.currentAnimation = this.currentAnimation == this.animations[ANIMATION_LEFT]
				? newMotion.animations[ANIMATION_LEFT] : newMotion.animations[ANIMATION_RIGHT];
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
		this.currentAnimation.draw(graphics, x, y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getAnimations()
	 */
	@Override
	public Animation[] getAnimations() {
		return this.animations;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getDirection()
	 */
	@Override
	public float getDirection() {
		return this.currentDirection;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#getImage()
	 */
	@Override
	public Image getImage() {
		return this.currentAnimation.getImage();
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
		this.animations[ANIMATION_RIGHT].reset();
		this.animations[ANIMATION_LEFT].reset();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.drarevex.game.motion.Motion#setDirection(float)
	 */
	@Override
	public void setDirection(float direction) {
		// Because only 0 or 180 is stored, a repeat of an angle such as 200 is evaluated again,
		// though it chooses the same side without a reset.
		if (this.currentDirection != direction) {
			int newFacing = this.currentFacing;
			if (direction == -1) {
				return;
			}
			// Negating mirrors the angle about the horizontal axis, keeping its left or right
			// sense: -135 becomes 135 and picks left, -45 becomes 45 and picks right.
			if (direction < 0) {
				direction = -direction;
			}
			if (direction > 90f && direction < 270f) {
				newFacing = ANIMATION_LEFT;
				this.currentDirection = 180f;
			} else if (direction == 90f || direction == 270) {
				newFacing = this.currentFacing;
			} else if (direction == 90f || direction == 270) {
				// ignore this
			} else {
				newFacing = ANIMATION_RIGHT;
				this.currentDirection = 0f; // ( direction < 90 || direction > 270 )
			}

			// Both animations are reset on a switch so the newly chosen one starts from its first
			// frame.
			if (this.currentFacing != newFacing) {
				this.reset();
				this.currentFacing = newFacing;
				this.currentAnimation = this.animations[newFacing];
			}
		}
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
		this.setDirection(direction);
		this.currentAnimation.update(elapseTime);
	}

}
