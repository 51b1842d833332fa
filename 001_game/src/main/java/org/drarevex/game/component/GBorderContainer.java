package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * The functionality for this class is to wrap around GContainer class and add a border to it and treat it as a top level component. 
 * 
 */
public class GBorderContainer extends GContainer {
	/** The internal component that this class wraps around and provide a border and treats the internal component as a top level component*/
	private GContainer decorated;
	/**Border instance*/
	private Border border;
	/**Corner image of an image border*/
	private Image cornerImage;
	/**Side image of an image border*/
	private Image sideImage;
	
	/**
	 * Create a new GBorderContainer
	 * @param decorated internal GContainer that is being decorated
	 */
	public GBorderContainer(GContainer decorated){
		// Giving the wrapped container this as its parent makes its location relative to this
		// container.
		this.decorated = decorated;
		this.decorated.setParent(this);
		backgroundColor = new Color(150,150,150);
		border = new ColorBorder(this);
	}

	/**
	 * Create a new GBorderContainer
	 * @param decorated internal GContainer that is being decorated
	 * @param cornerImage image to use for the corners of the border
	 * @param sideImage image to use for the sides of the border
	 */
	public GBorderContainer(GContainer decorated,Image cornerImage,Image sideImage){
		// The first constructor creates a ColorBorder first. It is replaced here by the image
		// border.
		this(decorated);
		this.cornerImage = cornerImage;
		this.sideImage = sideImage;
		border = new ImageBorder(this,cornerImage,sideImage);
		ComponentFactory.setupImagesAnimations((ImageBorder)border, cornerImage, sideImage);
	}
	
	@Override
	public void add(GComponent component) {
		decorated.add(component);
		invalid = true;

	}

	@Override
	public GBorderContainer copy() {
		// The constructor is chosen by border type, so a copy keeps an image border. copyBase then
		// overwrites the size, location and name set by the constructor.
		GContainer decoratedCopy = (GContainer) decorated.copy();
		GBorderContainer newBordered = (border instanceof ImageBorder)
				? new GBorderContainer(decoratedCopy, cornerImage, sideImage)
				: new GBorderContainer(decoratedCopy);
		super.copyBase(newBordered);
		return newBordered;
	}
	
	@Override
	public List<? extends GComponent> getChildren() {
		return decorated.getChildren();
	}

	@Override
	public GComponent getComponentByName(String name) {
		return decorated.getComponentByName(name);

	}

	@Override
	public void remove(GComponent gComponent) {
		decorated.remove(gComponent);
		invalid = true;

	}

	/** 
	 * 
	 * Sets the border color.
	 * @see org.drarevex.game.component.ColorBorder#setBorderColor(Color)
	 */
	public void setBorderColor(Color color){
		border.setBorderColor(color);
		invalid = true;
	}
	
	@Override
	public void setEnabled(boolean enabled){
		// Forwarded only to the wrapped container, so it alone reacts to the mouse.
		decorated.setEnabled(enabled);
	}

	/**
	 * Sets the Insets meaning the size of the border for all edges (top,bottom,left,right) of the GContainer
	 * @param insets
	 */
	public void setInsets(Insets insets){
		border.setInsets(insets);
		invalid = true;
	}

	@Override
	public void setMonitored(boolean active){
		decorated.setMonitored(active);
	}

	@Override
	public void setParent(GContainer parent){
		// This container must stay top level. The constructor sets only the wrapped container's
		// parent, never its own.
		throw new GameException("Top level component. Parent not allowed.");
	}

	@Override
	protected void spriteCollison(Sprite collideSprite) {
		
	}

	@Override
	public void update(long elapseTime) {
		baseUpdate();
		decorated.update(elapseTime);

	}
	
	@Override
	public void validate(Graphics2D graphics){
		// The wrapped container is validated first so its size is known before the total size is
		// worked out.
		decorated.validate(graphics);
		setLocations();
		invalid = false;
	}


	@Override
	public void draw(Graphics2D graphics, int xOffset, int yOffset) {
		if(invalid){
			validate(graphics);
		}
		int x = (int) location.x;
		int y = (int) location.y;
		graphics.setColor(backgroundColor);
		graphics.fillRect(x,y, size.getWidth(),size.getHeight());
		
		border.draw(graphics);
		// Zero offsets, because the wrapped container is placed by its own location, set in
		// setLocations.
		decorated.draw(graphics,0,0);

	}

	/**
	 * Puts the wrapped container inside the insets and sizes this container around it. E.g. 100x40
	 * content with 2 px insets gives 104x44.
	 */
	private void setLocations() {
		decorated.getLocation().setX(border.getInsets().left);
		decorated.getLocation().setY(border.getInsets().top);
		
		int totalHeight = decorated.getHeight() + border.getInsetHeight(); 
		int totalWidth = decorated.getWidth() + border.getInsetWidth();
		border.setLocations((int)location.x, (int)location.y, totalHeight, totalWidth);
		setSize(new SpriteSize(totalWidth,totalHeight,1));
	}

	
}
