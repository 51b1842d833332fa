package org.drarevex.game.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.EmptyList;

/**
 * Holds a list of sprites for the map.
 * <p>
 *
 * @see Sprite
 */
public class LayeredSpriteList {

    /**
     * One list per layer, indexed by layer number. The number of layers is fixed at construction.
     */
    private List<Sprite>[] spriteLayers;
    private transient int modCount = 0;

    /**
     * Constructor injected with number of sprite layers
     *
     * @param layers
     */
    public LayeredSpriteList(int layers) {
        // Java cannot create a generic array, so a raw List array is cast; every slot is filled
        // below, so no layer is null.
        spriteLayers = (List<Sprite>[]) new List[layers];
        for (int i = 0; i < spriteLayers.length; i++) {
            spriteLayers[i] = new ArrayList<>();
        }
    }

    /**
     * Add Sprite to specific layer.
     *
     * @param layer to add sprite too
     * @param sprite Sprite to add to list
     */
    public void add(int layer, Sprite sprite) {
        // The layer must be 0 to layers-1, or the array access throws. Bumping modCount makes open
        // iterators fail on their next call to next().
        modCount++;
        spriteLayers[layer].add(sprite);
    }

    /**
     * Iterator to the sprites
     *
     * @return Sprite Iterator
     */
    public Iterator<Sprite> iterator() {
        return new Itr();
    }

    /**
     * Gets a collection of sprites at the specified layer If given layer does
     * not exist then an empty collection is returned.
     *
     * @param layer
     * @return
     */
    public Collection<Sprite> getSprites(int layer) {
        // Layers past the end give an empty collection, but a negative layer throws. For a valid
        // layer the live list is returned, not a copy.
        if (layer >= spriteLayers.length) {
            return new EmptyList<>();
        }
        return spriteLayers[layer];
    }

    /**
     * Moves sprite to a new layer
     *
     * @param sprite to move
     * @param oldLayer current layer of sprite
     * @param newLayer layer to move sprite to.
     */
    public void move(Sprite sprite, int oldLayer, int newLayer) {
        // The sprite is added to newLayer even if it was not in oldLayer.
        modCount++;
        spriteLayers[oldLayer].remove(sprite);
        spriteLayers[newLayer].add(sprite);
    }

    /**
     * Every layer is searched, so a sprite in several layers is removed from all of them. modCount
     * changes only if something was removed.
     */
    public boolean remove(Sprite sprite) {
        boolean removed = false;
        for (int i = 0; i < spriteLayers.length; i++) {
            if (spriteLayers[i].remove(sprite)) {
                removed = true;
            }
        }
        if (removed) {
            modCount++;
        }
        return removed;
    }

    /**
     * Sprite Iterator
     */
    private class Itr implements Iterator<Sprite> {

        /**
         * Layers are walked in index order, so lower layer numbers come first.
         */
        int layerCursor;       // index of the current layer
        int cursor;            // index of next element to return within the layer
        int lastRet = -1; // index of last element returned; -1 if no such
        int expectedModCount = modCount;

        public boolean hasNext() {
            while (cursor == spriteLayers[layerCursor].size()) {
                layerCursor++;
                cursor=0;
                if (layerCursor == spriteLayers.length)
                    return false;
            }
            return layerCursor < spriteLayers.length || layerCursor == spriteLayers.length && cursor != spriteLayers[layerCursor].size();
        }

        @SuppressWarnings("unchecked")
        public Sprite next() {
            checkForComodification();
            int i = cursor;
            if (layerCursor >= spriteLayers.length) {
                throw new NoSuchElementException();
            } else {
                List<Sprite> list = spriteLayers[layerCursor];
                cursor = i + 1;
                if (i >= list.size()) {
                    throw new NoSuchElementException();
                }

                lastRet = i;
                return list.get(i);
            }
        }

        public void remove() {
            if (lastRet < 0) {
                throw new IllegalStateException();
            }
            checkForComodification();

            try {
                // Removal is by index within the current layer. The cursor steps back so the
                // element that shifts into that slot is not skipped.
                LayeredSpriteList.this.spriteLayers[layerCursor].remove(lastRet);
                cursor = lastRet;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public void forEachRemaining(Consumer<? super Sprite> consumer) {
            
        }
        final void checkForComodification() {
            if (modCount !=expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }
    }

}
