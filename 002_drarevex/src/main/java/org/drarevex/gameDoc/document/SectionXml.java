/*
 * Wraps one section element and parses it like a game map at construction. The s and gs attributes
 * become a MapSize, and from version 3 on the ks keys and ls layers are collected. Those children
 * are found through GameMapXml's names, so sections and maps share one layout. Id, name and class
 * are read on demand.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.map.MapSize;
import org.dom4j.Element;

public class SectionXml{
    // map stuff
    public static final String NAME = "n";
    public static final String SIZE = "s";
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String GRID_SIZE = "gs";
    public static final String MAP_LOCATIONS = "ls";
    public static final String MAP_LOCATION = "l";
    
    private Element sectionXml;
    private int version;
    private MapSize mapSize;
    private Map<String, MapKeyXml> mapKeys = new HashMap<String, MapKeyXml>();
    private List<MapLayerXml> mapLayers = new ArrayList<MapLayerXml>();

    public SectionXml(Element sectionXml, int version) {
        this.sectionXml = sectionXml;
        this.version = version;
        switch (version){
        default:
            // Height comes first: "10/16" yields height 10 and width 16. A missing attribute makes
            // split return null, so the indexing throws.
            String size = sectionXml.attributeValue(GameMapXml.SIZE);
            int[] sizes = GameXmlUtils.split(size);
            int height = sizes[0];
            int width = sizes[1];                        
            String gridSize = sectionXml.attributeValue(GameMapXml.GRID_SIZE);
            // Grid size follows the same height-then-width order, e.g. "8/4" gives gridHeight 8
            // and gridWidth 4.
            int[] grids = GameXmlUtils.split(gridSize);
            int gridHeight = grids[0];
            int gridWidth = grids[1]; 
            mapSize = new MapSize(width, height, gridWidth, gridHeight);
            
            // Versions up to 2 leave keys and layers empty; from version 3 both ks and ls must be
            // present.
            if(version > 2){
                Iterator<Element> iter = sectionXml.element(GameMapXml.MAP_KEYS).elements(GameMapXml.MAP_KEY).iterator();
                while(iter.hasNext()){
                    MapKeyXml keyXml = new MapKeyXml(iter.next(), version);
                    // When key ids repeat, only the last entry is kept.
                    mapKeys.put(keyXml.getId(), keyXml);        
                }
                
                Iterator<Element> iterL = sectionXml.element(GameMapXml.MAP_LOCATIONS).elements(GameMapXml.MAP_LAYER).iterator();
                while(iterL.hasNext()){
                    Element layerXml = iterL.next();
                    mapLayers.add(new MapLayerXml(layerXml, version));
                }
            }
        }
    }
    
    public String getId(){
        return sectionXml.attributeValue("id");
    }
    
    public String getName(){
        return sectionXml.attributeValue(NAME);
    }
    
    public String getClassName(){
        return sectionXml.element("class").getText();
    }
    
    public Map<String, MapKeyXml> getMapKeys(){
        return mapKeys;
    }
    
    public List<MapLayerXml> getMapLayers(){
        return mapLayers;
    }
    
    /**
     * Returns the grid-size attribute name, the same one GameMapXml uses.
     */
    public static String getGRID_SIZE(){
        return GameMapXml.GRID_SIZE;
    }
    
    public MapSize getMapSize(){
        return mapSize;
    }
}
