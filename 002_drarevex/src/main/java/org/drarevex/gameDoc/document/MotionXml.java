/*
 * Wraps one motion element and exposes its id and class name. Each call to getAnimations builds a
 * fresh list of MotionAnimationXml from the ma entries inside the mas child.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class MotionXml{
    public static final String ANIMATIONS = "mas";
    public static final String ANIMATION = "ma";
    private Element motionXml;
    
    public MotionXml(Element motionXml){
        this.motionXml = motionXml;
    }
    
    public String getId(){
        return motionXml.attributeValue("id");
    }
    
    public String getClassName(){
        // The class child is required; without it element returns null and getText throws.
        return motionXml.element("class").getText();
    }

    public List<MotionAnimationXml> getAnimations(){
        @SuppressWarnings("unchecked")
        List<MotionAnimationXml> motionAnimaXmls = new ArrayList<MotionAnimationXml>();
        // The mas child must exist, or the iteration throws; an empty mas gives an empty list.
        Element ani = motionXml.element(ANIMATIONS);
        Iterator<Element> iter = ani.elements(ANIMATION).iterator();
        while(iter.hasNext()) motionAnimaXmls.add(new MotionAnimationXml((Element)iter.next()));
        return motionAnimaXmls;
    }
}
