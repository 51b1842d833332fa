/*
 * Chooses one of four direction animations from an angle in degrees and forwards draw, getImage
 * and update calls to it. Each direction owns a 90 degree sector centred on 0 east, 90 south, 180
 * west or 270 north. update sets the direction before advancing frames, and a change of sector
 * resets all four animations so the newly chosen one starts from its first frame.
 */
package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

public class FourWayMotion extends BaseMotion {

	/**
	 * Indices into animations in N, E, S, W order, which the array constructor also expects.
	 */
	private static final int ANIMATION_NORTH = 0;
	private static final int ANIMATION_EAST = 1;
	private static final int ANIMATION_SOUTH = 2;
	private static final int ANIMATION_WEST = 3;

	private float currentDirection = -1;
	private Animation[] animations = new Animation[4];
	/**
	 * -1 means no direction has been applied yet; copy then uses the east animation, as the
	 * constructors do.
	 */
	private int currentFacing = -1;
	private Animation currentAnimation = null;
	private String name = "FourWayMotion";

	public FourWayMotion(Animation north_Animation, Animation east_Animation,
			Animation south_Animation, Animation west_Animation) {
		this.animations[ANIMATION_NORTH] = north_Animation;
		this.animations[ANIMATION_EAST] = east_Animation;
		this.animations[ANIMATION_SOUTH] = south_Animation;
		this.animations[ANIMATION_WEST] = west_Animation;
		this.currentAnimation = this.animations[ANIMATION_EAST];
	}

	/**
	 * Needs at least four entries; only the references are taken, so the caller's Animation
	 * objects are shared.
	 */
	public FourWayMotion(Animation[] animations) {
		this.animations[ANIMATION_NORTH] = animations[ANIMATION_NORTH];
		this.animations[ANIMATION_EAST] = animations[ANIMATION_EAST];
		this.animations[ANIMATION_SOUTH] = animations[ANIMATION_SOUTH];
		this.animations[ANIMATION_WEST] = animations[ANIMATION_WEST];
		this.currentAnimation = this.animations[ANIMATION_EAST];
	}

	protected FourWayMotion() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.drarevex.game.motion.Motion#copy()
	 */
	@Override
	public FourWayMotion copy() {

		FourWayMotion newMotion = new FourWayMotion();
		// Direction and facing are copied along with fresh animation copies, so the clone repeats
		// this motion's choice without sharing frame state.
		newMotion.currentDirection = this.currentDirection;
		newMotion.currentFacing = this.currentFacing;
		newMotion.animations = new Animation[this.animations.length];
		for (int i = 0; i < this.animations.length; i++) {
			Animation animation = this.animations[i].copy();
			newMotion.animations[i] = animation;
		}
		newMotion.currentAnimation = newMotion.animations[this.currentFacing == -1 ? ANIMATION_EAST : this.currentFacing];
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
		// The internal array is returned, not a copy.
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
		this.animations[ANIMATION_SOUTH].reset();
		this.animations[ANIMATION_WEST].reset();
		this.animations[ANIMATION_NORTH].reset();
		this.animations[ANIMATION_EAST].reset();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.drarevex.game.motion.Motion#setDirection(float)
	 */
	@Override
	public void setDirection(float direction) {
		if (this.currentDirection != direction) {
			this.currentDirection = direction;
			// -1 is recorded but selects nothing, leaving the last facing in place.
			if (direction == -1) {
				return;
			}
			// Negative angles are shifted up by 360 after the remainder, e.g. -45 becomes 315 and
			// picks east; -200 becomes 160 and picks west.
			if (direction < 0) {
				direction = direction % 360f + 360f;
			}
			int newFacing;
			// For example 100 falls in [45, 135) and picks south; 315 and above, and anything
			// under 45, fall through to east.
			if (direction >= 45f && direction < 135f) {
				newFacing = ANIMATION_SOUTH;
			} else if (direction >= 135f && direction < 225f) {
				newFacing = ANIMATION_WEST;
			} else if (direction >= 225f && direction < 315f) {
				newFacing = ANIMATION_NORTH;
			} else {
				newFacing = ANIMATION_EAST; // (direction >= 315f || direction < 45f)
			}

			// Resetting only on a change of facing lets an animation keep running while the angle
			// moves within one sector.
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
