/*
 * A grid of objects addressed by row and column, with size queries, reads, writes, appends and
 * clearing.
 */
package org.drarevex.gamedesigner.utils;

public interface Map2D {

    int rowSize();

    int columnSize();

    boolean isEmpty();

    Object get(int rowIndex, int columnIndex);

    Object set(int rowIndex, int columnIndex, Object element);

    boolean add(int rowIndex, int columnIndex, Object element);

    void clear();
}
