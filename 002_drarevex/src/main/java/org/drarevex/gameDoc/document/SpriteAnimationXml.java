/*
 * Wraps one sprite-animation entry and returns its id attribute, with the element text as the
 * name.
 */
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

public class SpriteAnimationXml{
    private Element spriteAnimationXml;
    
    public SpriteAnimationXml(Element spriteAnimationXml){
        this.spriteAnimationXml = spriteAnimationXml;
    }
    
    public String getId(){
        return spriteAnimationXml.attributeValue("id");
    }
    
    public String getName(){
        return spriteAnimationXml.getText();
    }
}
