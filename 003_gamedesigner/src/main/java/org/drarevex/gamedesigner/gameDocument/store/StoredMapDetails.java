package org.drarevex.gamedesigner.gameDocument.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameSetupException;
import org.dom4j.Element;

/**
 * Builds the "ks" key table and one "ls" text grid per layer for a map. One instance collects keys
 * for a single map, so use a new one per call.
 */
public class StoredMapDetails {

    private Map<String, MapKey> keys = new HashMap<>();
    
    /**
     * Keys are handed out in order of first appearance: the first distinct piece gets "!", the
     * second "\"", the third "#".
     */
    private char key = 33;  // --- set to first '!' Avoiding some special code 38 = &, 60 = <, 62 = >

    /**
   * Gets the map details in a suitable format for xml
   * @param root the root XML element for the Map
   * @param rowSize
   * @param columnSize
   * @param layerSize
   * @param mapPieces list of all the MapPieces
   * @throws GameSetupException 
   */
  public void getMapDetails(Element root, 
                                    int rowSize, 
                                    int columnSize, 
                                    int layerSize,
                                    List<MapPiece> mapPieces) throws GameSetupException {
    
    // --- the layers and the x and y axises
    String[][][] mapString = new String[layerSize][rowSize][columnSize];
    
    // --- populate the actual grid with the key values
    for(MapPiece mapPiece : mapPieces){
      // Pieces with the same sprite id, solid flag and controller share one key, so the grid stays
      // one character per cell.
      MapKey mapKey = getMapKey(getKey(mapPiece), mapPiece);
      // The grid is indexed [z][y][x]. Rows come from the map height and columns from the width.
      mapString[mapPiece.getZLocation()][mapPiece.getYLocation()][mapPiece.getXLocation()] = mapKey.getKey();
    }
    
    // --- put the key values in the xml
    Element mapKeys = root.addElement("ks");
    // HashMap gives no fixed order, so the "k" elements may be written in any order. Readers must
    // match them by id.
    for(MapKey mapKey : keys.values()){
      Element mapKeyEl = mapKeys.addElement("k");
      mapKeyEl.addAttribute("id", mapKey.getKey());
      mapKeyEl.addAttribute("solid", Boolean.toString(mapKey.isSolid()));
      if(StringUtils.isNotBlank(mapKey.getController())){
        mapKeyEl.addElement("control").addText(mapKey.getController());
      }
      mapKeyEl.addText(mapKey.getName());
    }
    
    Element mapLocations = root.addElement("ls");
    
    // --- Layers
    for(int layer = 0; layer < mapString.length; layer++){
      StringBuilder mapOutPut = new StringBuilder();
   
      Element layerEL = mapLocations.addElement("ll");
      layerEL.addAttribute("ll",  Integer.toString(layer));
      
      // --- get out the 2D x and y locations
      String[][] rows = mapString[layer];
      
      // --- rows
      for(String[] columns : rows){
        
        // --- columns
        mapOutPut.append("\n");
        // Each row starts with a newline and empty cells are a space. Example: a 2 by 3 grid with
        // one "!" at x 1, y 0 gives "\n ! \n   ".
        for(String column : columns){  // --- x axis

          if(column == null){
            mapOutPut.append(" ");
          }
          else{
            mapOutPut.append(column);
          }
        }
      }
      
      layerEL.setText(mapOutPut.toString());
    }
    
  }
  
  /**
   * Gets the unique map key description for the given MapPiece.  
   * @param mapPiece
   * @return String new key descriptor
   */
  private static String getKey(MapPiece mapPiece){
    // --- get the solid (Y or N)
    String solid = "N";
    // Example: sprite "tree", solid, no controller gives "treeYN". A blank controller becomes "N".
    if(mapPiece.isSolid()){
      solid = "Y";
    }
    
    // --- get the controlling logic
    String control = "N";
    if(StringUtils.isNotBlank(mapPiece.getController())){
      control = mapPiece.getController();
    }
    
    // --- now create the key and name
    return mapPiece.getSprite().getId() + solid + control;
  }
  
  /**
   * Gets a single unique MapKey and character key for the given map piece.  The mKey value that is passed in
   * is also used as the key in the keys map so that we only have a single key 
   * for a unique item.
   * @param mKey - id of the map key
   * @param mapPiece
   * @return MapKey
   * @throws GameSetupException 
   */
  private MapKey getMapKey(String mKey, MapPiece mapPiece) throws GameSetupException {
    // --- check if there is already a key for this
    if(keys.containsKey(mKey)){
      // A repeated piece reuses the existing key without advancing the counter.
      return keys.get(mKey);
    }
    
    // --- need to add a new key
    MapKey mapKey = new MapKey(mapPiece.getSprite().getId(), mapPiece.isSolid(), mapPiece.getController());
    keys.put(mKey, mapKey);
    
    // --- set the key and the next unique key
    mapKey.setKey(Character.toString(key));
    setNextKey();
    
    return mapKey;
  }
  
  /**
   * Sets the next character in the sequence
   * @throws GameSetupException 
   */
  private void setNextKey() throws GameSetupException{
    // The skip below means that after '%' (37) the next key is the apostrophe (39).
    key++;
    
    // --- skip any special numbers
    if(key == 38 || key == 60 || key == 62){
        key++;
    }
    
    if(key > 65535){
      throw  new GameSetupException("Unable to create GameMap XML. Character key limit reached. Exceeded 65,535");
    }
  }
  
  /**
   * Represents additional information about the map piece.
   */
  private class MapKey{
    private String name;
    private String key;
    private boolean solid;
    private String controller;
    
    /**
     * Create a map key object for the given sprite name, solid status and
     * controlling logic
     * @param name
     * @param solid
     * @param controller 
     */
    public MapKey(String name, boolean solid, String controller){
      this.name = name;
      this.solid = solid;
      this.controller = controller;
    }

    public String getController() {
      return controller;
    }

    public String getKey() {
      return key;
    }

    public String getName() {
      return name;
    }

    public boolean isSolid() {
      return solid;
    }

    public void setKey(String key) {
      this.key = key;
    }
  }
}
