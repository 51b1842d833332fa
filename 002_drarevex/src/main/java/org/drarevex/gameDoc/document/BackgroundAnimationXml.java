/*
 * Wraps one background animation entry, exposing its numeric id and the animation name held as its
 * element data.
 */
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

public class BackgroundAnimationXml {
    private Element backgroundAnimationXml;
    
    public BackgroundAnimationXml(Element backgroundAnimationXml){
        this.backgroundAnimationXml = backgroundAnimationXml;
    }

    /**
     * A missing id gives 0, and a non-numeric id throws NumberFormatException.
     */
    public int getId(){
        String str = backgroundAnimationXml.attributeValue("id");
        if (str == null){
            return 0;
        }
        return Integer.parseInt(str);
    }
    
    public String getAnimationName(){
        return (String)backgroundAnimationXml.getData();
    }
    
}
