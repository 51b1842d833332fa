package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Actor;

/**
 * A background that repeats its animation across the screen and scrolls it
 * horizontally, wrapping around, as the controlling actor moves.
 * 
 */
public class ParallaxWrapBackground implements Background, Parallax
{
	private Animation animation;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private String name = "ParallaxWrapBackground";
	private Actor controllingActor;
	private MapSize mapSize;
	private ParallaxOffset offset = ParallaxOffset.getParallaxOffset(0);
	private double speed;
	private double xHead;
	/**
	 * Default copy count until a positive screen width is known.
	 */
	private int number = 2;
	private int startXMove = 0;
	private int endXMove = 0;
	private int lastKnownX = 0;
	
	public ParallaxWrapBackground(Animation animation)
	{
		this.animation = animation;
		setUpHeadPoints();
	}

	@Override
	public void addAnimation(Animation animation)
	{
		this.animation = animation;
		setUpHeadPoints();
	}

	@Override
	public void draw(Graphics2D graphics, int xOffset, int yOffset)
	{
		for (int i = 0; i < number; i++)
		{
			// Copies are laid side by side from xHead, which stays within one image width left of
			// 0, so they cover the screen.
			animation.draw(graphics, ((int)xHead) + (animation.getWidth() * i), 0);
		}
	}

	/**
	 * @param controlingActor
	 *            The actor this parallax background effect is bound to.
	 */
	public void setControllingActor(Actor controlingActor)
	{
		this.controllingActor = controlingActor;
	}

	/**
	 * Informs sprite about the screen settings so that the aspects of the
	 * parallax effect can be established.
	 * 
	 * @param width
	 *            The width of the screen or viewable region.
	 * @param height
	 *            The height of the screen or viewable region.
	 */
	public void setScreenSize(int width, int height)
	{
		this.screenWidth = width;
		this.screenHeight = height;
		
		// Offset 1 needs setMapSize called before this, because mapSize is read here.
		if (1 == offset.getId())
		{
			// For example, screen width 800 and grid width 32 give a start of 368 and an end of
			// 432.
			this.startXMove = (screenWidth/2) - mapSize.getGridWidth();
			this.lastKnownX = startXMove;
			this.endXMove = (screenWidth/2) + mapSize.getGridWidth();
		}
		if (2 == offset.getId())
		{
		// TODO implement
		}
		setUpHeadPoints();
	}

	/**
	 * When camera moves in X axis how much to move this layer by.
	 * 
	 * @param speed
	 */
	public void setSpeed(double speed)
	{
		this.speed = speed;
	}
	
	public void setMapSize(MapSize mapSize)
	{
		this.mapSize = mapSize;
	}

	public String getName()
	{
		return name;
	}

	public void setParallaxOffset(ParallaxOffset offset)
	{
		if (offset != null)
		{
			this.offset = offset;
		}
	}

	@Override
	public void update(long elapseTime)
	{
		if (1 == offset.getId())
		{
			int controlX = (int)Math.round(controllingActor.getXLocation());
			// Scroll only once the actor is past startXMove and has actually moved since the last
			// scroll.
			if (controlX > startXMove && controlX != lastKnownX)
			{
				if (controllingActor.getMovement().getGameVector().isWestward())
				{
					// Moving west shifts the layer right. If xHead rises above 0, it is pulled
					// back one width: width 100, xHead -5, speed 10 gives 5, then -95.
					xHead = (xHead + speed) % animation.getWidth();
					if (xHead > 0) xHead -= animation.getWidth();
				}
				else if (controllingActor.getMovement().getGameVector().isEastward())
				{
					// Java's remainder keeps the sign, so xHead stays in (-width, 0]: -95 - 10 =
					// -105, and -105 % 100 = -5.
					xHead = (xHead - speed) % animation.getWidth();
				}
				lastKnownX = controlX;
			}
		}
		
		animation.update(elapseTime);
	}
	
	/**
	 * Update the number of heads to draw.
	 */
	private void setUpHeadPoints()
	{
		if (screenWidth > 0)
		{
			// One extra copy covers the scroll shift, and another covers any remainder: screen
			// 800, image 300 gives 2 + 1 + 1 = 4.
			number = (screenWidth / animation.getWidth()) + 1;
			int fractions = screenWidth % animation.getWidth();
			if (fractions > 0) number++;
		}
	}
}
