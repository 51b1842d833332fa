package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameSetupException;
import org.dom4j.Element;

public abstract class Stored implements Cloneable
{

    private ImageIcon icon;
    // this is the smaller icon that is used for the list object
    private ImageIcon smallIcon;

    private String id;
    // this is the "type" of the stored class. this will be the class name for the stored object.
    private String type;

    // this is an actual image object. usually a reference to the image used with the icon.
    // this allows items such as map to have access to the base image as they are getting drawn.
    private Image actualImage;

    /**
     * Only AUDIO and MAP have displayAsName set to true; every other type uses the no-argument
     * constructor and stays false.
     */
    public static enum STORED_TYPE
    {
	ANIMATION, SOUND, AUDIO(true), MOTION, SPRITE, COMPONENT, BACKGROUND, MAP(true);

	// this flag to indicate whether the display should be based on the item class name
	// or on the id given by the author.
	private boolean displayAsName = false;

	STORED_TYPE()
	{
	}

	STORED_TYPE(boolean displayAsName)
	{
	    this.displayAsName = displayAsName;
	}

	public boolean isDisplayAsName()
	{
	    return displayAsName;
	}
    }

    public Stored(String id, String type)
    {
	this.id = id;
	this.type = type;
    }

    /**
     * sublasses will have the responsibility of adding the necessary information
     * to populate an element for a specific store
     *
     * @param parent - the parent element
     * @param version - the xml version used
     * @pre.conditions - non- null parent element. - non negative version number.
     */
    public abstract void addElement(Element parent, int version) throws GameSetupException;

    /**
     * Returns a copy of this stored object
     * @return
     */
    @Override
    public abstract Stored clone();

    /**
     * copys the image icons from the stored object.
     *
     * @param original - the object to replicate.
     */
    public void copyOriginal(Stored original)
    {
	this.smallIcon = original.getSmallIcon();
	this.icon = original.getIcon();
        this.actualImage = original.getActualImage();
    }

    /**
     * get the image object associated with this stored object if avaliable
     * @return 
     */
    public Image getActualImage()
    {
        return actualImage;
    }


    /**
     * this gets the display name for the stored object. This is based on the stored type of the object
     * @return 
     */
    public String getDisplayType()
    {
	// Null, empty or whitespace-only types give "". For "a.b.StoredMap" this returns "StoredMap",
	// and a type with no dot is returned whole, because lastIndexOf gives -1 and the cut becomes
	// 0.
	if (StringUtils.isNotBlank(type))
	{
	    int cut = type.lastIndexOf(".") + 1;
	    return type.substring(cut);
	}
	return "";
    }

    public ImageIcon getIcon()
    {
	return icon;
    }

    public String getId()
    {
	return id;
    }

    public ImageIcon getSmallIcon()
    {
	return smallIcon;
    }

    /**
     * gets the type of stored object this is.
     * @return 
     */
    public abstract Stored.STORED_TYPE getStoredType();

    public String getType()
    {
	return type;
    }

    /**
     * sets the image object associated with this stored object
     * @param actualImage 
     */
    public void setActualImage(Image actualImage)
    {
        this.actualImage = actualImage;
    }

    public void setIcon(ImageIcon imageIcon)
    {
	this.icon = imageIcon;
    }

    /**
     * This only sets the icon, small icon or actual image if they are not set
     * @param stored 
     */
    public void setIcons(Stored stored)
    {
	// Each value is filled in only while it is still null, so the first source supplies the icons
	// and later calls leave them alone.
	if (icon == null)
	{
	    icon = stored.getIcon();
	}
	if (smallIcon == null)
	{
	    smallIcon = stored.getSmallIcon();
	}
        if (actualImage == null)
        {
            actualImage = stored.getActualImage();
        }
    }

    public void setId(String id)
    {
	this.id = id;
    }

    public void setSmallIcon(ImageIcon imageIcon)
    {
	this.smallIcon = imageIcon;
    }

    public void setType(String type)
    {
	this.type = type;
    }

    /**
     * Writes the id as an attribute and the type as a "class" child element.
     */
    protected void addIdClass(Element element)
    {
	element.addAttribute("id", getId());
	element.addElement("class").addText(getType());
    }

    /**
     * Null, empty and whitespace-only strings all become "0".
     */
    public static String defaultToZero(String arg)
    {
	if (StringUtils.isNotBlank(arg))
	{
	    return arg;
	}
	return "0";
    }

    /**
     * Joins the arguments with "/", so combine("3", "4") gives "3/4". It needs at least one
     * argument: with none, deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    public static String combine(String... args)
    {
	StringBuilder str = new StringBuilder();

	for (int i = 0; i < args.length; i++)
	{
	    str.append(args[i]).append("/");
	}
	str.deleteCharAt(str.length() - 1);

	return str.toString();
    }
}
