/*
 * Maps background names to stored animations and writes them, along with an optional attribute and
 * value, into a "b" element. Adding an animation fills only those icon or image fields that are
 * still unset, so the first animation added normally supplies the icons. clone copies each
 * animation through its own clone under the same name. The background counts as complete once it
 * holds at least one animation.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class StoredBackground extends Stored
{

    public static final int COLOR_SIZE = 80;

    /**
     * A TreeMap keeps the names sorted, so the "ba" children are written in name order; adding an
     * existing name replaces its animation.
     */
    private Map<String, StoredAnimation> storedAnimations = new TreeMap<String, StoredAnimation>();
    private String attribute;
    private String attributeValue;

    public StoredBackground(String id, String type)
    {
        super(id, type);
    }

    @Override
    public void addElement(Element element, int version)
    {
        Element background = element.addElement("b");

        addIdClass(background);

        Element animations = background.addElement("bas");

        for (Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, StoredAnimation> entry = iter.next();
            StoredAnimation storedAnimation = entry.getValue();

            // Each "ba" entry stores only the background name as its id and the animation's id as
            // text, not the animation data.
            Element animation = animations.addElement("ba");
            animation.addAttribute("id", entry.getKey());

            animation.addText(storedAnimation.getId());
        }

        // A blank attribute writes nothing, and "atV" is written only when both the attribute and
        // its value are non-blank.
        if (StringUtils.isNotBlank(attribute))
        {
            Element attEl = background.addElement("at");
            attEl.setText(attribute);

            if (StringUtils.isNotBlank(attributeValue))
            {
                attEl.addAttribute("atV", attributeValue);
            }
        }

    }

    public void addStoredAnimation(String backgroundName, StoredAnimation storedAnimation)
    {
        storedAnimations.put(backgroundName, storedAnimation);

        setIcons(storedAnimation);
    }

    @Override
    public Stored clone()
    {
        StoredBackground newStored = new StoredBackground(getId(), getType());
        // The icons are copied first, so the addStoredAnimation calls below leave them unchanged
        // unless they were null.
        newStored.copyOriginal(this);
        newStored.setActualImage(getActualImage());
        newStored.setId(getId());

        for (Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, StoredAnimation> entry = iter.next();
            newStored.addStoredAnimation(entry.getKey(), (StoredAnimation) entry.getValue().clone());
        }

        newStored.setAttribute(getAttribute());
        newStored.setAttributeValue(getAttributeValue());

        return newStored;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public String getAttributeValue()
    {
        return attributeValue;
    }

    public StoredAnimation getAnimation(String backgroundName)
    {
        return storedAnimations.get(backgroundName);
    }

    public Map<String, StoredAnimation> getAnimations()
    {
        return storedAnimations;
    }

    @Override
    public STORED_TYPE getStoredType()
    {
        return STORED_TYPE.BACKGROUND;
    }

    public boolean isComplete()
    {
        return !storedAnimations.isEmpty();
    }

    public void setAttribute(String attribute)
    {
        this.attribute = attribute;
    }

    public void setAttributeValue(String attributeValue)
    {
        this.attributeValue = attributeValue;
    }
}
