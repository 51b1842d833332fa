package org.drarevex.game.motion;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * A motion that does not move and contains only a single animation should
 * inherit from StaticMotion. StaticMotion will save memory as there no need
 * to contain any of the direction components
 *
 */
public class StaticMotion extends BaseMotion{
	/**
	 * Length-one array so getAnimations can return an array; only index 0 is drawn, updated or
	 * reset.
	 */
	private Animation animation[];
	private String name = "StaticMotion";
	
	public StaticMotion(Animation animation) {
		this.animation = new Animation[1];
		this.animation[0] = animation;
	}
	
	/**
	 * Leaves animation null; copy fills it, and any other caller must set it before draw or
	 * update.
	 */
	protected StaticMotion(){
		
	}

	@Override
	public StaticMotion copy() {
		StaticMotion newMotion = new StaticMotion();
                newMotion.animation =  new Animation[this.animation.length];
                for (int i = 0; i <this.animation.length; i++) {
                        // Each Animation goes through its own copy() rather than being shared with
                        // the source motion.
                        newMotion.animation[i] = animation[i].copy();
                }
                
		return newMotion;
	}

	@Override
	public void draw(Graphics2D graphics, int x, int y) {
		animation[0].draw(graphics, x, y);
	}
	/**
	 * Direction is ignored; getDirection always reports 0.
	 */
	@Override
	public void setDirection(float direction) {
	}
	@Override
	public Animation[] getAnimations() {
		return animation;
	}
	@Override
	public float getDirection() {
		return 0;
	}
	@Override
	public Image getImage() {
		return animation[0].getImage();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void reset() {
		animation[0].reset();
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void update(long elapseTime, float direction) {
		animation[0].update(elapseTime);		
	}

}
