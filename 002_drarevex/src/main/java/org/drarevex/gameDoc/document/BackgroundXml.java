/*
 * A read view of a background element. It exposes the id and class, an optional attribute child
 * with its text and value attribute, and the animation entries wrapped as BackgroundAnimationXml.
 * The attribute child is looked up once in the constructor, while the animation list is rebuilt on
 * every call.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class BackgroundXml {
    public final static String ANIMATIONS = "bas";
    public final static String ANIMATION = "ba";
    public final static String ATTRIBUTE = "at";
    public final static String ATTRIBUTE_VALUE = "atV";
    
    private Element backgroundXml;
    private Element attributeXml;
    
    public BackgroundXml(Element backgroundXml){
        this.backgroundXml =  backgroundXml;
        // May be null when the background has no attribute child; both attribute getters then
        // return null instead of throwing.
        attributeXml = backgroundXml.element(ATTRIBUTE);
    }
    
    /**
     * Returns a new list on each call, in document order. The animations container child is
     * required, because a missing one makes ani null. A container with no entries gives an empty
     * list.
     */
    public List<BackgroundAnimationXml> getAnimations(){
        List<BackgroundAnimationXml> backgroundAnimaXmls =  new ArrayList<BackgroundAnimationXml>();
        
        Element ani = backgroundXml.element(ANIMATIONS);
        @SuppressWarnings("unchecked")
        List aniList = ani.elements(ANIMATION);
        Iterator<Element> iter = aniList.iterator();
        
        Element backgroundAnimationXml;
        
        while (iter.hasNext()){
         backgroundAnimationXml =  iter.next();    
         backgroundAnimaXmls.add(new BackgroundAnimationXml(backgroundAnimationXml));
        }
        
        return backgroundAnimaXmls;
    }
    
    public String getAttribute(){
        if (attributeXml != null){
            return attributeXml.getText();
        } else {
            return null;
        }
    }
    
    /**
     * Reads the value attribute from the same child whose text getAttribute returns, so the two
     * form a name/value pair.
     */
    public String getAttributeValue(){
        if (attributeXml != null){
            return attributeXml.attributeValue(ATTRIBUTE_VALUE);
        } else {
            return null;
        }
    }
    public String getClassName(){
        return backgroundXml.elementText(DocumentAttributes.CLASS);
    }
    

    public String getId(){
        return backgroundXml.attributeValue(DocumentAttributes.ID);
    }
    
    
    
}
