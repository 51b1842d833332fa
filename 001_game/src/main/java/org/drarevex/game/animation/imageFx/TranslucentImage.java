/*
 * Draws an image through a Graphics2D at a fixed alpha by switching to a source-over alpha
 * composite for a single drawImage call and then restoring the previous composite. Alpha is
 * checked both when constructed and when set.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.utils.AlphaException;

/**
 * 
 * Add the ability to display the AnimationFrame image with an alpha value (a
 * translucency).
 */
public class TranslucentImage implements ImageEffect
{
	private float alpha;
	
	public TranslucentImage(float alpha)
	{
		this.alpha = alpha;
		validateAlpha(alpha);
	}
	
	@Override
	public void draw(Graphics2D graphics, Image image, int x, int y)
	{
		// Keeps the caller's composite so that later drawing on the same graphics context is not
		// left translucent.
		Composite oldComposite = graphics.getComposite();
		graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
		graphics.drawImage(image,x,y,null);
		graphics.setComposite(oldComposite);
	}
	
	@Override
	public void initialize(Animation animation)
	{
	// Nothing to do here
	}

	public double getAlpha()
	{
		return alpha;
	}

	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
		validateAlpha(alpha);
	}
	
	private void validateAlpha(double alpha)
	{
		// The range is inclusive: 0 is fully transparent and 1 is opaque, so 0.5 passes but 1.2
		// throws AlphaException.
		if ((alpha < 0 ) || (alpha > 1)) throw new AlphaException("Alpha needs to be between 0 and 1.");
	}
}
