/*
 * Wraps one sprite-motion entry and returns its id attribute, with the element text as the motion
 * name.
 */
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

public class SpriteMotionXml{
    private Element spriteMotionXml;
    
    public SpriteMotionXml(Element spriteMotionXml){
        this.spriteMotionXml = spriteMotionXml;
    }
    
    public String getId(){
        return spriteMotionXml.attributeValue("id");
    }
    
    public String getName(){
        return spriteMotionXml.getText();
    }
}
