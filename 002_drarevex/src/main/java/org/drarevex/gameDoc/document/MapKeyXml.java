package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * One map key of a section or map: the character that stands for a sprite in the layer rows,
 * the sprite's id, whether it is solid and which controller (e.g. "Player 1") it has.
 */
public class MapKeyXml {
    private Element mapKeyXml;

    public MapKeyXml(Element mapKeyXml, int version) {
        this.mapKeyXml = mapKeyXml;
    }

    public String getId() {
        return mapKeyXml.attributeValue(GameMapXml.MAP_KEY_ID);
    }

    public String getSpriteName() {
        // The trimmed text of the element is the sprite name, so surrounding whitespace in the XML
        // is ignored.
        return mapKeyXml.getTextTrim();
    }

    public String getController() {
        return mapKeyXml.elementText(GameMapXml.CONTROL);
    }

    public boolean isSolid() {
        // Boolean.valueOf is true only for "true" in any letter case. A missing or other value
        // reads as not solid.
        return Boolean.valueOf(mapKeyXml.attributeValue(GameMapXml.MAP_SOLID));
    }
}
