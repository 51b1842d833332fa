/*
 * Holds a map section: map and grid sizes, placed map pieces and grid and layer flags, written to
 * XML as an "sc" element. addElement puts the id into both the id and n attributes and adds the
 * combined map and grid sizes. When pieces exist, it passes them to a new StoredMapDetails, which
 * builds the key table and the character grid. Unlike StoredMap it writes no backgrounds, and
 * clone copies only sizes, flags and cloned pieces.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.dom4j.Element;

public class StoredSection extends Stored implements StoredFileName, StoredGridInterface {

  private int gridHeight = 0;
  private int gridWidth = 0;
  private int mapHeight = 0;
  private int mapWidth = 0;
  private List<MapPiece> mapPieces = new ArrayList<>();
  private boolean layer = false;
  private boolean grid = false;
  
  public StoredSection(String id, String type) {
    super(id, type);
  }
 
  @Override
  public void addElement(Element element, int version) throws GameSetupException{
    Element map = element.addElement("sc");
    map.addAttribute("id", getId());
    map.addAttribute("n", getId());
    
    // Any version value reaches the default branch, so the output does not vary by version.
    switch (version) {
      default:
        String size = combine(Integer.toString(getMapHeight()), Integer.toString(getMapWidth()));
        map.addAttribute("s", size);
        String gridSize = combine(Integer.toString(getGridHeight()), 
                                  Integer.toString(getGridWidth()));
        map.addAttribute("gs", gridSize);
        // The details grid is map height rows by map width columns with one layer, so each piece's
        // x, y and z must lie inside it. A new StoredMapDetails is used so key characters start
        // afresh on each write.
        if(!getMapPieces().isEmpty()){
          StoredMapDetails mapDetails = new StoredMapDetails();
          mapDetails.getMapDetails(map, getMapHeight(), getMapWidth(), 1, getMapPieces());
        }
        break;
    }
  }
  
  /**
   * Returns a new StoredSection with copies of the map pieces
   */
  @Override
  public Stored clone() {
    StoredSection newStored = new StoredSection(getId(), getType());
    
    newStored.copyOriginal(this);
    // Arguments go width first, matching setMapSize and setGridSize.
    newStored.setMapSize(getMapWidth(), getMapHeight());
    newStored.setGridSize(getGridWidth(), getGridHeight());
    newStored.setGrid(isGrid());
    newStored.setLayer(isLayer());

    // Each piece is cloned, so the copy holds its own piece objects.
    List<MapPiece> newList = new ArrayList<>();
    Iterator<MapPiece> iter = mapPieces.iterator();
    while(iter.hasNext()){
      MapPiece mapPiece = iter.next();
      newList.add(mapPiece.clone());
    }
    newStored.setMapPieces(newList);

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
   * Not used, the section has no file name
   * @param fileName - ignored
   * @see getFileName()
   */
  @Override
 public void setFileName(String fileName) {}
  
  /**
   * The section has no file name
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
   * Keeps the passed list itself, so the caller's later edits to it affect this section.
   */
  public void setMapPieces(List<MapPiece> mapPieces) {
    this.mapPieces = mapPieces;
  }

  public void setMapSize(int width, int height) {
    mapWidth = width;
    mapHeight = height;
  }

  @Override
  public List<StoredBackground> getMapBackground() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

}
