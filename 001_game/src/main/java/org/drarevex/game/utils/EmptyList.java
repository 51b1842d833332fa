package org.drarevex.game.utils;

import java.util.AbstractList;

/**
 * An immutable list that holds nothing.
 *
 * @param <T> element type.
 */
public class EmptyList<T> extends AbstractList<T> {

    @Override
    public T get(int index) {
        // Every index is out of range, since the size is always 0.
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
