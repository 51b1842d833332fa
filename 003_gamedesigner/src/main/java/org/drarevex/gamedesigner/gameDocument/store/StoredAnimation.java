/*
 * Wraps either one looped animation or a composite list of other StoredAnimation objects, and
 * writes whichever form it holds into a dom4j element. The single-animation constructor takes the
 * image cell and frame duration from the animation and builds the icons from its first frame,
 * while the composite constructor borrows them from the first list entry. addElement picks its
 * output format from whether the list is null or empty, and clone picks a constructor from whether
 * the single animation is null. In the single form, setImageFolder must be called before
 * addElement, because the folder length is used to cut the file path.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.dom4j.Element;

public class StoredAnimation extends Stored implements StoredFileName
{

    // these are the offset values for the actual animation
    private int xOffset;
    private int yOffset;

    // this is how long to wait before swaping frames in the animation
    private long frameDuration;

    /**
     * Null in the composite form; clone relies on this to decide which constructor to use.
     */
    private AdjustableLoopedAnimation animation;
    private ImageCell cell;

    private int width;
    private int height;

    // this is a helper value for storing the actual images folder.
    private String imageFolder;

    /**
     * Set only by the composite constructor; a null or empty list makes addElement write the
     * single-animation format.
     */
    private List<StoredAnimation> animations;

    public StoredAnimation(String id, String type, AdjustableLoopedAnimation animation)
    {
	super(id, type);
	this.animation = animation;
	this.cell = animation.getCell();
	this.frameDuration = animation.getDuration();

	// set up the icons
	Image image = animation.getFrame(0);
	setActualImage(image);
	// ReplicateScaleFilter scales to exactly 100 by 100 whatever the source aspect ratio; the
	// JButton is only a component whose createImage turns the producer into an Image.
	ImageFilter replicate = new ReplicateScaleFilter(100, 100);
	ImageProducer prod = new FilteredImageSource(image.getSource(), replicate);
	JButton button = new JButton();

	Image newImage = button.createImage(prod);
	setIcon(new ImageIcon(newImage));

	replicate = new ReplicateScaleFilter(50, 50);
	prod = new FilteredImageSource(image.getSource(), replicate);

	setSmallIcon(new ImageIcon(button.createImage(prod)));
    }

    public StoredAnimation(String id, String type, List<StoredAnimation> animations)
    {
	super(id, type);
	this.animations = animations;

	// The list must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
	StoredAnimation stored = animations.get(0);

        setActualImage(stored.getActualImage());
	setIcon(stored.getIcon());
	setSmallIcon(stored.getSmallIcon());
    }

    @Override
    public void addElement(Element element, int version)
    {
	Element animationEl = element.addElement("a");

	addIdClass(animationEl);

	if ((animations == null) || animations.isEmpty())
	{
	    ImageCell cellEl = getCell();
	    StringBuilder file = new StringBuilder(getFileName());

	    // Removes the folder prefix and one separator character, so "img/hero.png" with folder
	    // "img" becomes "hero.png"; a null imageFolder throws here.
	    file.delete(0, imageFolder.length() + 1);

	    animationEl.addElement("f").addText(file.toString());

	    Element cellEle = animationEl.addElement("c");

	    // this should never be null
	    if (cell != null)
	    {
		// Joins the cell indices with "/", so cells {0, 1, 2} give "0/1/2"; an empty array leaves
		// the "c" element without text.
		StringBuilder cells = new StringBuilder();

		for (int i = 0; i < cell.getCells().length; i++)
		{
		    if (cells.length() > 0)
		    {
			cells.append("/");
		    }

		    cells.append(cell.getCells()[i]);
		}
		cellEle.addText(cells.toString());
	    }

	    // Only a default branch exists, so every version number writes the same attributes.
	    switch (version)
	    {
		default:
		    // The size is written height first, then width.
		    animationEl.addAttribute("s", Integer.toString(cellEl.getCellHeight()) + "/" + Integer.toString(cellEl.getCellWidth()));
		    String start2 = Integer.toString(cell.getxStart()) + "/" + Integer.toString(cell.getyStart());
		    cellEle.addAttribute("st", start2);
		    String offset2 = Integer.toString(xOffset) + "/" + Integer.toString(yOffset);
		    cellEle.addAttribute("o", offset2);

		    // The duration comes from the animation itself, not from the frameDuration field.
		    animationEl.addElement("d").addText(Long.toString(getAnimation().getDuration()));

		    AdjustableTimeListeningSound sound = getAnimation().getSound();

		    if (sound != null)
		    {
			animationEl.addElement("sd").addText(sound.getId());

			long[] playTimes = sound.getPlayTimes();

			StringBuilder str = new StringBuilder();

			for (int i = 0; i < playTimes.length; i++)
			{
			    str.append(playTimes[i]).append("/");
			}

			// A trailing "/" is trimmed, so play times {100, 250} give "100/250"; with no play
			// times, "spt" is left out.
			if (str.length() > 0)
			{
			    str.deleteCharAt(str.length() - 1);
			    animationEl.addElement("spt").addText(str.toString());
			}
		    }

		    break;
	    }
	}
	else
	{
	    int cellHeight = 0;
	    int cellWidth = 0;

	    int i = 0;
	    for (Iterator<StoredAnimation> iter = animations.iterator(); iter.hasNext(); i++)
	    {
		StoredAnimation storedAnimation = iter.next();
		Element elAnim = animationEl.addElement("a");
		elAnim.addText(storedAnimation.getId());
		elAnim.addAttribute("i", Integer.toString(i));
		ImageCell cellEl = storedAnimation.getCell();
		// Overwritten on each pass, so the size written below is that of the last child animation.
		cellHeight = cellEl.getCellHeight();
		cellWidth = cellEl.getCellWidth();
	    }

	    // The attribute a="ac" marks this element as a composite of the child "a" references.
	    animationEl.addAttribute("a", "ac");

	    switch (version)
	    {
		default:
		    animationEl.addAttribute("s", Integer.toString(cellHeight) + "/" + Integer.toString(cellWidth));
		    break;
	    }

	}

    }

    @Override
    public Stored clone()
    {
	StoredAnimation newStored;
	if (animation != null)
	{
	    AdjustableLoopedAnimation newAnimation = animation.copy();
	    newStored = new StoredAnimation(getId(), getType(), newAnimation);

	    // Replaces the icons the constructor just built with the original's icons and image.
	    newStored.copyOriginal(this);
	    newStored.frameDuration = frameDuration;
	    newStored.cell = newAnimation.getCell().copy();
	}
	else
	{
	    // The composite copy shares the same list instance with this object.
	    newStored = new StoredAnimation(getId(), getType(), animations);
	}

	newStored.setHeight(height);
	newStored.setWidth(width);
	newStored.setxOffset(xOffset);
	newStored.setyOffset(yOffset);

	return newStored;
    }

    public AdjustableLoopedAnimation getAnimation()
    {
	return animation;
    }

    public List<StoredAnimation> getAnimations()
    {
	return animations;
    }

    public ImageCell getCell()
    {
	return cell;
    }

    @Override
    public String getFileName()
    {
	return cell.getFileLocation();
    }

    public long getFrameDuration()
    {
	return frameDuration;
    }

    public int getHeight()
    {
	return height;
    }

    @Override
    public STORED_TYPE getStoredType()
    {
	return STORED_TYPE.ANIMATION;
    }

    public int getWidth()
    {
	return width;
    }

    public int getxOffset()
    {
	return xOffset;
    }

    public int getyOffset()
    {
	return yOffset;
    }

    public void setAnimation(AdjustableLoopedAnimation animation)
    {
	this.animation = animation;
    }

    public void setCell(ImageCell cell)
    {
	this.cell = cell;
    }

    @Override
    public void setFileName(String fileName)
    {
	cell.setFileLocation(fileName);
    }

    public void setFrameDuration(long frameDuration)
    {
	this.frameDuration = frameDuration;
    }

    public void setHeight(int height)
    {
	this.height = height;
    }

    public void setImageFolder(String imageFolder)
    {
	this.imageFolder = imageFolder;
    }

    public void setWidth(int width)
    {
	this.width = width;
    }

    public void setxOffset(int xOffset)
    {
	this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset)
    {
	this.yOffset = yOffset;
    }
}
