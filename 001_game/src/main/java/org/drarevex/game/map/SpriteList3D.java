package org.drarevex.game.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.EmptyList;

/**
 * Sprites are bucketed by layer and then by row; x is not indexed, so a row holds every sprite on
 * that y.
 */
class SpriteList3D {
    private List<Sprite>[][] spriteRows;

    /**
     * Constructor injected with number of rows and sprite layers. The 
     * rows are the y axis and along with height and width is 
     * the 2d plane that sprites can be on. Layers can be used
     * to make this 3d.
     *
     * @param height number of rows
     * @param layers
     */
    public SpriteList3D(int height, int layers) {
        // Stored as [layer][row], while add and getSprites take (y, z); keep the index order
        // swapped when touching the array.
        spriteRows = (List<Sprite>[][]) new List[layers][height];
        for (int i = 0; i < spriteRows.length; i++) {
            for (int j = 0; j < spriteRows[i].length; j++) {
                spriteRows[i][j] = new ArrayList<>();
            }
        }
    }

    /**
     * Add Sprite to row and layer.
     *
     * @param y row
     * @param z layer
     * @param sprite Sprite to add to list
     */
    public void add(int y, int z, Sprite sprite) {
        // There is no bounds check here, unlike getSprites; an out-of-range row or layer throws.
        spriteRows[z][y].add(sprite);
    }

    /**
     * Gets a collection of sprites at the specified row
     * and layer. If this collection does not exist then
     * an empty collection is returned.
     *
     * @param y row
     * @param z layer
     *
     * @return sprites for row and layer
     */
    public Collection<Sprite> getSprites(int y, int z) {
        if (!isRow(y, z)) {
            return new EmptyList<>();
        }
        return spriteRows[z][y];
    }

    /**
     * Moves sprite to a new row and layer
     *
     * @param sprite to move
     * @param oldZ old layer
     * @param oldY old row
     * @param newZ new layer
     * @param newY new row
     */
    public void move(Sprite sprite, int oldZ, int oldY, int newZ, int newY){
        // An out-of-range old position removes nothing. An out-of-range new position leaves the
        // sprite in no row at all.
        getSprites(oldY, oldZ).remove(sprite);
        if (isRow(newY, newZ)) {
            spriteRows[newZ][newY].add(sprite);
        }
    }

    /**
     * Both indexes must be non-negative and within the row and layer counts given at construction.
     */
    private boolean isRow(int y, int z) {
        return z >= 0 && y >= 0 && z < spriteRows.length && y < spriteRows[z].length;
    }
}
