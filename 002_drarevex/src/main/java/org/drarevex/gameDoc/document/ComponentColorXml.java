/*
 * Reads one indexed colour entry, using the id attribute as an index and the text as
 * comma-separated red, green and blue values.
 */
package org.drarevex.gameDoc.document;

import java.awt.Color;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class ComponentColorXml {
    private Element colorXml;
    
    public ComponentColorXml(Element colorXml) {
        this.colorXml = colorXml;
    }
    
    /**
     * A missing or non-numeric id throws NumberFormatException.
     */
    public int getIndex(){
        String id = colorXml.attributeValue(DocumentAttributes.ID);
        return Integer.valueOf(id);
    }
    
    /**
     * "255,128,0" gives Color(255,128,0). Any other count of parts gives null. StringUtils.split
     * drops empty tokens, so "255,,0" has two parts and also gives null. A part outside 0 to 255
     * makes the Color constructor throw IllegalArgumentException.
     */
    public Color getColor(){
        String colors = colorXml.getText();
        String[] idvlColors = StringUtils.split(colors, ",");
        
        if (idvlColors.length == 3){
            int red = Integer.parseInt(idvlColors[0]);
            int green = Integer.parseInt(idvlColors[1]);
            int blue = Integer.parseInt(idvlColors[2]);
            return new Color(red, green, blue);
        }
        
        return null;
    }
}
