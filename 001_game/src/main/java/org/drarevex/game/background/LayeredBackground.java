/*
 * Keeps an ordered list of backgrounds and passes draw, update, map size and screen size to each
 * one in list order. Earlier entries are drawn first, so later ones paint over them. Bare
 * animations are wrapped in FixedBackground.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;

/**
 * Creates a series of backgrounds that can be drawn together. Some may be
 * moving, some may be static. This allows for a layering effect of images.
 */
public class LayeredBackground implements Background
{
	private List<Background> backgrounds = new ArrayList<Background>();
	private String name = "LayeredBackground";
	private MapSize mapSize;

	public LayeredBackground()
	{
	}

	/**
	 * A null animation leaves the list empty. The wrapped background gets no map size until
	 * setMapSize is called.
	 */
	public LayeredBackground(Animation animation)
	{
		if (animation != null)
		{
			FixedBackground background = new FixedBackground(animation);
			backgrounds.add(background);
		}
	}

	@Override
	public void addAnimation(Animation animation)
	{
		FixedBackground background = new FixedBackground(animation);
		// This is null if setMapSize has not run yet. A later setMapSize call reaches this layer
		// through the list.
		background.setMapSize(this.mapSize);
		backgrounds.add(background);
	}

	/**
	 * Unlike addAnimation, this does not pass on the stored map size.
	 */
	public void addBackground(Background background)
	{
		backgrounds.add(background);
	}

	public void addBackground(int layer, Background background)
	{
		// A layer past the end is appended instead of throwing. With two layers, layer 5 goes to
		// index 2.
		if (layer > backgrounds.size())
			backgrounds.add(background);
		else
			backgrounds.add(layer, background);
	}

	@Override
	public void draw(Graphics2D graphics, int xOffset, int yOffset)
	{
		// List order is paint order, so index 0 is the back layer.
		Iterator<Background> iter = backgrounds.iterator();
		while (iter.hasNext())
		{
			iter.next().draw(graphics, xOffset, yOffset);
		}
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setMapSize(MapSize mapSize)
	{
		// Stored so that animations added later through addAnimation get the same size.
		this.mapSize = mapSize;
		Iterator<Background> iter = backgrounds.iterator();
		while (iter.hasNext())
		{
			iter.next().setMapSize(mapSize);
		}
	}
	
	@Override
	public void setScreenSize(int width, int height)
	{
		Iterator<Background> iter = backgrounds.iterator();
		while (iter.hasNext())
		{
			iter.next().setScreenSize(width, height);
		}
	}

	@Override
	public void update(long elapseTime)
	{
		Iterator<Background> iter = backgrounds.iterator();
		while (iter.hasNext())
		{
			iter.next().update(elapseTime);
		}
	}
}
