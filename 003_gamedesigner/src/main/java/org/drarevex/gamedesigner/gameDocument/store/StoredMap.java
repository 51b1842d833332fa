/*
 * Holds a game map for the designer: map and grid sizes, placed map pieces, background entries and
 * grid and layer flags, and writes them to XML. addElement emits an "mp" element with the combined
 * map and grid sizes and one "b" child per background id. It then hands the pieces to a fresh
 * StoredMapDetails, which turns them into a keyed character grid. clone builds a copy whose lists
 * hold clones of each piece and background, while the getters return the live lists.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.dom4j.Element;

public class StoredMap extends Stored implements StoredFileName, StoredGridInterface {

  private int gridHeight = 0;
  private int gridWidth = 0;
  private int mapHeight = 0;
  private int mapWidth = 0;
  private List<MapPiece> mapPieces = new ArrayList<>();
  private List<StoredBackground> mapBackground = new ArrayList<>();
  private boolean layer = false;
  private boolean grid = false;
  
  public StoredMap(String id, String type) {
    super(id, type);
  }
 
  @Override
  public void addElement(Element element, int version) throws GameSetupException{
    Element map = element.addElement("mp");
    addIdClass(map);
    map.addAttribute("n", getId());
    
    // Every version value falls into the default branch, so all versions produce the same output.
    switch (version) {
      default:
        // Height is passed before width here, the reverse of setMapSize's argument order.
        String size2 = combine(Integer.toString(getMapHeight()), Integer.toString(getMapWidth()));
        map.addAttribute("s", size2);
        String gridSize = combine(Integer.toString(getGridHeight()), 
                                  Integer.toString(getGridWidth()));
        map.addAttribute("gs", gridSize);

        Iterator<StoredBackground> bIter = getMapBackground().iterator();
        while(bIter.hasNext()) {
          map.addElement("b").setText(bIter.next().getId());
        }
        
        // No key or location elements are written without pieces. A new StoredMapDetails is made
        // per call because it keeps its key table and next key character in instance fields. Its
        // grid has map-height rows, map-width columns and one layer, so each piece's y and x must
        // lie inside the map and its z must be 0.
        if(!getMapPieces().isEmpty()){
          StoredMapDetails mapDetails = new StoredMapDetails();
          mapDetails.getMapDetails(map, getMapHeight(), getMapWidth(), 1, getMapPieces());
        }
        break;
    }
  }
  
  /**
   * Returns a new StoredMap with copies of the map pieces and backgrounds
   */
  @Override
  public Stored clone() {
    StoredMap newStored = new StoredMap(getId(), getType());

    newStored.copyOriginal(this);
    // setMapSize takes width first, so passing getMapWidth then getMapHeight keeps the same
    // dimensions.
    newStored.setMapSize(getMapWidth(), getMapHeight());
    newStored.setGridSize(getGridWidth(), getGridHeight());
    newStored.setGrid(isGrid());
    newStored.setLayer(isLayer());
    // Pieces and backgrounds are cloned one by one, so the copy's lists hold new objects rather
    // than this map's.
    List<MapPiece> newList = new ArrayList<>();
    Iterator<MapPiece> iter = mapPieces.iterator();
    while(iter.hasNext()){
      MapPiece mapPiece = iter.next();
      newList.add(mapPiece.clone());
    }
    newStored.setMapPieces(newList);

    List<StoredBackground> newBacks = new ArrayList<>();
    Iterator<StoredBackground> iterB = mapBackground.iterator();
    while(iterB.hasNext()){
      StoredBackground storedBack = iterB.next();
      newBacks.add((StoredBackground) storedBack.clone());
    }
    newStored.setMapBackground(newBacks);
    
    return newStored;
  }
  
  @Override
  public int getGridHeight() {
    return gridHeight;
  }

  @Override
  public int getGridWidth() {
    return gridWidth;
  }

  @Override
  public List<StoredBackground> getMapBackground() {
    return mapBackground;
  }

  @Override
  public int getMapHeight() {
    return mapHeight;
  }

  @Override
  public List<MapPiece> getMapPieces() {
    return mapPieces;
  }

  @Override
  public int getMapWidth() {
    return mapWidth;
  }

  /**
   * Not used, the map has no file name
   * @param fileName - ignored
   * @see getFileName()
   */
  @Override
 public void setFileName(String fileName) {}
  
  /**
   * The map has no file name
   * @return String empty (always)
   * @see setFileName(String fileName)
   */
  @Override
  public String getFileName() {
    return "";
  }

  @Override
  public STORED_TYPE getStoredType() {
    return STORED_TYPE.MAP;
  }

  public boolean isGrid() {
    return grid;
  }

  public boolean isLayer() {
    return layer;
  }

  public void setGrid(boolean grid) {
    this.grid = grid;
  }

  public void setGridSize(int width, int height) {
    gridWidth = width;
    gridHeight = height;
  }

  public void setLayer(boolean layer) {
    this.layer = layer;
  }

  /**
   * Stores the given list itself, so later changes the caller makes to it show up in this map.
   */
  public void setMapBackground(List<StoredBackground> mapBackground) {
    this.mapBackground = mapBackground;
  }

  /**
   * Keeps the passed list rather than a copy.
   */
  public void setMapPieces(List<MapPiece> mapPieces) {
    this.mapPieces = mapPieces;
  }

  public void setMapSize(int width, int height) {
    mapWidth = width;
    mapHeight = height;
  }

}
