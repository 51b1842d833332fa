/*
 * Wraps one motion-animation element and reads its numeric id, its name attribute and its text on
 * each call.
 */
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

public class MotionAnimationXml{
    private Element motionAnimationXml;
    
    public MotionAnimationXml(Element motionAnimationXml){
        this.motionAnimationXml = motionAnimationXml;
    }
    
    public int getId(){
        String idText = motionAnimationXml.attributeValue("id");
        // A missing id reads as 0; a non-numeric one throws NumberFormatException.
        if(idText == null){
            return 0;
        }
        return Integer.parseInt(idText);
    }
    
    public String getName(){
        return motionAnimationXml.attributeValue("name");
    }
    
    public String getAnimationName(){
        // On a plain dom4j element getData returns the text, so the cast yields the text content.
        return (String)motionAnimationXml.getData();
    }
}
