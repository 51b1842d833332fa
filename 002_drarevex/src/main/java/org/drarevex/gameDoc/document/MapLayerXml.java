/*
 * Holds one location layer: its ll attribute becomes the layer number and its text is split into
 * row strings.
 */
package org.drarevex.gameDoc.document;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class MapLayerXml{
    private int layer;
    private String[] rows;
    public MapLayerXml(Element root, int version) {
        layer = Integer.parseInt(root.attributeValue(GameMapXml.MAP_LAYER));
        // StringUtils.split treats adjacent newlines as one separator, so blank lines produce no
        // empty rows.
        rows = StringUtils.split(root.getText(), "\n");
    }
    
    public int getLayer(){
        return layer;
    }
    
    public String[] getRows(){
        return rows;
    }
    
}
