package org.drarevex.game.map.elements;

import org.drarevex.game.sprites.Decor;

/**
 * Tile map representation.  This class holds and maintains all tiles in context
 * with a tile map.
 */
public class Tiles {
    /**
     * Indexed [layer][row][column], while the methods take (z, x, y), so keep the order straight
     * when indexing directly.
     */
    public LinkedMapElement tiles[][][];

    /**
     * Creates a new, empty Tiles object.
     *
     * @param width
     * @param height
     * @param layers
     */
    public Tiles(int width, int height, int layers){
        // Every cell holds an element from the start. Because getHeightSize and getWidthSize read
        // index 0, layers and height must be at least 1.
        tiles = new LinkedMapElement[layers][height][width];
        buildEmptyMap(width, height, layers);
    }

    /**
     * Adds a Decor to the tile map a X, Y, Z location.
     * 
     * @param z
     * @param x
     * @param y
     * @param decor
     * @param placeHolder
     * @param nonCollision
     */
    public void addDecorToTiles(int z, int x, int y, Decor decor, boolean placeHolder, boolean nonCollision){
        LinkedMapElement prev;
        // No bounds checks are made here; callers check first.
        LinkedMapElement lme = tiles[z][y][x];
        lme.setDecor(decor, placeHolder, nonCollision);
        // if this isnt a placeholder update the map.
        if (!placeHolder){
            // Placeholders leave the links as they are. For a root decor, the loop walks back
            // along previous links, pointing each cell at this one, and stops after the first cell
            // that holds decor or is a placeholder.
            prev = lme;
            // set all next map elements with their prior next.
            while ((prev.getPrevious() != null)){
                prev = prev.getPrevious();
                prev.setNext(lme);
                // The value of x drops by one per step, so rowNext is set only while prev is in
                // the same row. For x = 2, the cells in columns 1 and 0 get it.
                if (x > 0){
                    prev.setRowNext(lme);
                }
                if ((prev.getDecor() != null) || (prev.isPlaceHolder())){
                    break;
                }
                x--;
            }
        }
    }

    /**
     * @return the current amount of rows in the map.
     */
    public int getHeightSize(){
        return tiles[0].length;
    }

    /**
     * @return the number of layers in the tile map.
     */
    public int getLayerSize(){
        return tiles.length;
    }

    /**
     * Grabs a tile at location X, Y, Z.
     * @param z
     * @param x
     * @param y
     * @return A LinkedMapElement at the specified X, Y, Z map location.
     */
    public LinkedMapElement getTile(int z, int x, int y){
        return tiles[z][y][x];
    }

    /**
     * @return the max number of columns in the map.
     */
    public int getWidthSize(){
        return tiles[0][0].length;
    }

    /**
     * Removes the decor object at from the provided X, Y, Z map location.
     * @param z
     * @param x
     * @param y
     * @return A Decor object that was removed.
     */
    public Decor removeDecor(int z, int x, int y){
        LinkedMapElement lmeRemove = getTile(z, x, y);
        LinkedMapElement nx = lmeRemove.getNext();
        LinkedMapElement rnx = lmeRemove.getRowNext();
        LinkedMapElement prev = lmeRemove;
        int rowX = x;

        // unlink the next/previous MapElements
        while ((prev.getPrevious() != null)){
            prev = prev.getPrevious();
            prev.setNext(nx);
            // The rowNext link is replaced for the first x + 1 steps back; for x = 2 that is three
            // cells.
            if (rowX > -1){
                prev.setRowNext(rnx);
            }
            if ((prev.getDecor() != null) || (prev.isPlaceHolder())){
                break;
            }
            rowX--;
        }

        // remove decor.
        Decor removed = lmeRemove.getDecor();
        // The flags are cleared along with the decor, and an empty cell returns null.
        lmeRemove.setDecor(null, false, false);
        return removed;
    }

    private void buildEmptyMap(int width, int height, int layers){
        LinkedMapElement l, prev;
        // buildup the previous-element links.
        for (int z = 0; z < layers; z++){
            // Reset per layer, not per row, so previous links run across row ends. They end only
            // at the first cell of a layer, which stops the backward walks.
            prev = null;
            for (int y = 0; y < height; y++){
                for (int x = 0; x < width; x++){
                    l = new LinkedMapElement(x, y, z);
                    l.setPrevMapElement(prev);
                    tiles[z][y][x] = l;
                    prev = l;
                }
            }
        }
    }
}
