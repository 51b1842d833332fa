/*
 * Wraps one map element of a game document and reads most of it at construction. The s and gs
 * attributes become a MapSize. From version 3 on, the key definitions and location layers are also
 * parsed into a map and a list, which the getters return as they are. Id, name, class and
 * background are read from the element on each call rather than stored.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.map.MapSize;
import org.dom4j.Element;

public class GameMapXml{
    // map stuff
    public static final String CONTROL = "control";
    public static final String NAME = "n";
    public static final String SIZE = "s";
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String GRID_SIZE = "gs";
    public static final String MAP_KEYS = "ks";
    public static final String MAP_KEY = "k";
    public static final String MAP_KEY_ID = "id";
    public static final String MAP_LAYER = "ll";
    public static final String MAP_LOCATIONS = "ls";
    public static final String MAP_SOLID = "solid";
    public static final String BACKGROUND = "b";

    /**
     * Kept so the id, name, class and background getters can query the element after construction.
     */
    private Element gameMapXml;
    private MapSize mapSize;
    /**
     * Keyed by each key's id; a later key with the same id replaces the earlier one.
     */
    private Map<String, MapKeyXml> mapKeys = new HashMap();
    private List<MapLayerXml> mapLayers = new ArrayList();

    public GameMapXml(Element gameMapXml, int version) {
        this.gameMapXml = gameMapXml;
        // Only a default branch exists, so every version takes the same path here.
        switch (version){
        default:
            // The size attribute holds height first: "20/30" gives height 20 and width 30, which
            // MapSize then receives in width-then-height order. If the attribute is absent, split
            // returns null and the indexing throws.
            String size = gameMapXml.attributeValue(GameMapXml.SIZE);
            int[] sizes = GameXmlUtils.split(size);
            int height = sizes[0];
            int width = sizes[1];                        
            String gridSize = gameMapXml.attributeValue(GameMapXml.GRID_SIZE);
            int[] grids = GameXmlUtils.split(gridSize);
            int gridHeight = grids[0];
            int gridWidth = grids[1]; 
            mapSize = new MapSize(width, height, gridWidth, gridHeight);
            
            // Documents of version 1 or 2 carry no keys or layers, so both collections stay empty.
            // From version 3 the ks and ls children must both exist, holding k and ll entries
            // respectively.
            if(version > 2){
                Iterator<Element> iter = gameMapXml.element(GameMapXml.MAP_KEYS).elements(GameMapXml.MAP_KEY).iterator();
                while(iter.hasNext()){
                    MapKeyXml keyXml = new MapKeyXml(iter.next(), version);
                    mapKeys.put(keyXml.getId(), keyXml);        
                }
                
                Iterator<Element> iterL = gameMapXml.element(GameMapXml.MAP_LOCATIONS).elements(GameMapXml.MAP_LAYER).iterator();
                while(iterL.hasNext()){
                    Element layerXml = iterL.next();
                    mapLayers.add(new MapLayerXml(layerXml, version));
                }
            }

        }
    }
    
    public String getId(){
        return gameMapXml.attributeValue("id");
    }
    
    public String getName(){
        return gameMapXml.attributeValue(GameMapXml.NAME);
    }
    
    public String getClassName(){
        return gameMapXml.element("class").getText();
    }
    
    public String getBackground(){
        return gameMapXml.elementText(GameMapXml.BACKGROUND);
    }
    
    public Map<String, MapKeyXml> getMapKeys(){
        return mapKeys;
    }
    
    public List<MapLayerXml> getMapLayers(){
        return mapLayers;
    }
    
    public MapSize getMapSize(){
        return mapSize;
    }
    
}
