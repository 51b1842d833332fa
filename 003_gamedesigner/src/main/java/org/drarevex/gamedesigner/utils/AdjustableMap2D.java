package org.drarevex.gamedesigner.utils;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.SystemUtils;
import org.drarevex.game.utils.GameLog;

/**
 * Grow-only grid of Objects. rowSize and columnSize are the bounds that index checks use, and the
 * arrays can be larger than them after growth. size counts cells that were filled from empty.
 */
public class AdjustableMap2D implements Serializable, Map2D {

    private static final long serialVersionUID = 8683452581122892190L;
    private Object[][] elementData;
    private int capacityRows;
    private int capacityColumns;
    private int size;
    /**
     * Number of rows in use
     */
    private int rowSize = 0;
    /**
     * Number of columns in use
     */
    private int columnSize = 0;
    
    /**
     * Not serialized, so a deserialized map starts counting from 0.
     */
    protected transient int modCount = 0;

    public AdjustableMap2D(final int initRows, final int initColumns) {

        // Checked first so that one message reports both values when both are negative.
        if (initRows < 0 && initColumns < 0) {
            throw new IllegalArgumentException("Illegal Rows: "+ initRows + " & Columns: " + initColumns);
        }

        if (initRows < 0) {
            throw new IllegalArgumentException("Illegal Rows: " + initRows);
        }

        if (initColumns < 0) {
            throw new IllegalArgumentException("Illegal Columns: "
                    + initColumns);
        }

        // The bounds start equal to the allocation, so every cell of a new map can be addressed at
        // once. The default is 10x10.
        rowSize = initRows;
        columnSize = initColumns;
        elementData = new Object[initRows][initColumns];
    }

    public AdjustableMap2D() {
        this(10, 10);
    }

    /**
     * Resizes the Map2D if the given parameters are greater than the 
     * current capacity size. 
     * @param minRows int
     * @param minColumns int
     */
    public void ensureCapacity(final int minRows, final int minColumns) {

      modCount++;
      int oldRowCapacity = elementData.length;
      // A map with zero rows has no row to take the width from, so columnSize is used as the
      // width.
      int oldColumnCapacity = elementData.length > 0 ? elementData[0].length : columnSize;
            
      //For the rows
      if (minRows > rowSize) {
        rowSize = minRows;
      }
      if (minRows > oldRowCapacity) {
        // For example, with a capacity of 10 and a need for 11 rows, the new capacity is 10*3/2+1
        // = 16.
        int newRowCapacity = getNewSize(oldRowCapacity, minRows);        
        if (newRowCapacity < minRows) {
            newRowCapacity = minRows;
        }                        
        //Enlarge the array
        elementData = Arrays.copyOf(elementData, newRowCapacity);
        //Add columns to the new rows
        for (int i = oldRowCapacity; i < newRowCapacity; i++) {
            // New rows get the old width. The column step below then widens them along with every
            // other row.
            elementData[i] = new Object[oldColumnCapacity];
        }
                        
      }        

      //for the columns    
      if (minColumns > columnSize) {
        columnSize = minColumns;
      }
      // This runs after row growth so that rows added above are widened too, which keeps every row
      // the same length.
      if (minColumns > oldColumnCapacity) {
        int newColumnCapacity = getNewSize(oldColumnCapacity, minColumns);

        if (newColumnCapacity < minColumns) {
            newColumnCapacity = minColumns;
        }
        
        //enlarge the array
        for (int i = 0; i < elementData.length; i++) {
            Object[] objects = elementData[i]; 
            elementData[i] = Arrays.copyOf(objects, newColumnCapacity);
        }
      }      
    }

    public Object remove(final int rowIndex, final int columnIndex) {
 
        rangeCheck(rowIndex, columnIndex);
        modCount++;
        Object oldValue = elementData[rowIndex][columnIndex];      
        elementData[rowIndex][columnIndex] = null;
        // size only counts non-null cells, so clearing an empty cell leaves it unchanged.
        if (oldValue != null) {
            size--;
        }

        return oldValue;
    }

    /**
     * @return the rowSize
     */
    public int rowSize() {
        return rowSize;
    }

    /**
     * @return the columnSize
     */
    public int columnSize() {
        return columnSize;
    }
    
    /**
     * @return boolean if empty
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Retrieves the object from the given rowIndex and columnIndex
     * 
     * @param rowIndex int
     * @param columnIndex int
     * @return Object with the given rowIndex and columnIndex
     */
    public Object get(final int rowIndex, final int columnIndex) {
        rangeCheck(rowIndex, columnIndex);

        return elementData[rowIndex][columnIndex];
    }

    /**
     * Sets the new object to the given rowIndex and columnIndex and returns 
     * the object that was previously at that rowIndex and columnIndex.
     * 
     * @param rowIndex int
     * @param columnIndex int
     * @param element Object
     * @return Object of the old element located at rowIndex and columnIndex
     */
    public Object set(final int rowIndex, final int columnIndex, final Object element) {
        rangeCheck(rowIndex, columnIndex);

        Object oldValue = elementData[rowIndex][columnIndex];
        elementData[rowIndex][columnIndex] = element;
        // size grows only when the previous value was null. Replacing a value keeps the count.
        if(oldValue == null){
            size++;
        }
        return oldValue;
    }
    
    /**
     * Does nothing.
     * 
     * @param row int
     * @param element Object
     */
    public void addToRow(final int row, final Object element) {
    }
    
    /**
     * Does nothing.
     * 
     * @param column int
     * @param element Object
     */
    public void addToColumn(final int column, final Object element) {
    }

    /**
     * Adds the given element to the Map2D at the end of the given rowIndex and
     * columnIndex
     * 
     * @param rowIndex int
     * @param columnIndex int
     * @param element Object
     * @return boolean if successful
     */
    public boolean add(final int rowIndex, final int columnIndex, final Object element) {

        // An index equal to rowSize or columnSize is accepted and grows the map by one. For
        // example, adding at row 10 of a 10-row map gives rowSize 11 and a capacity of 16.
        if ((rowIndex > rowSize || rowIndex < 0) && (columnIndex > columnSize
                || columnIndex < 0)) {
            throw new IndexOutOfBoundsException("RowIndex: " + rowIndex
                    + ", RowSize: " + rowSize + "; " + "ColumnIndex: "
                    + columnIndex + ", ColumnSize: " + columnSize);
        }

        if(rowIndex > rowSize || rowIndex < 0) {
            throw new IndexOutOfBoundsException("RowIndex: " + rowIndex
                    + ", RowSize: " + rowSize);
        }

        if(columnIndex > columnSize || columnIndex < 0) {
            throw new IndexOutOfBoundsException("ColumnIndex: " + columnIndex
                    + ", ColumnSize: " + columnSize);
        }

        ensureCapacity(rowIndex + 1, columnIndex + 1);
        elementData[rowIndex][columnIndex] = element;
        size++;
        
        return true;
    }

    /**
     * Removes all of the objects from the map2d
     */
    public void clear() {

        modCount++;
        // Only the cells are cleared. rowSize, columnSize and the allocated capacity are kept.
        for (int i = 0; i < elementData.length; i++) {
            for (int j = 0; j < elementData[i].length; j++) {
                elementData[i][j] = null;
            }
        }
        size = 0;
    }

    public String toString() {
        StringBuilder strBld = new StringBuilder("Size: Columns: ");
        strBld.append(capacityColumns).append(" Rows: ").append(capacityRows);
        strBld.append(SystemUtils.LINE_SEPARATOR);
        for (int i = 0; i < capacityRows; i++) {
            strBld.append("[");
            for (int j = 0; j < capacityColumns; j++) {
                strBld.append("[ Columns: ").append(j).append(" Rows: ");
                strBld.append(i);
                strBld.append(", Value: ").append(elementData[i][j]);
                strBld.append(" ]").append(SystemUtils.LINE_SEPARATOR);
            }
            strBld.append(" ] ").append(SystemUtils.LINE_SEPARATOR);
        }

        return strBld.toString();
    }


    private void copyData(final int numRows, final int numColumns, final Object[][] oldData) {
        elementData = new Object[capacityRows][capacityColumns];
        for (int x = 0; x < numRows; x++) {
            System.arraycopy(oldData[x], 0, elementData[x], 0, numColumns);
        }
    }

    /**
     * Grows by 50% plus one: 10 becomes 16, and 0 becomes 1. The result is never below minSize.
     */
    private int getNewSize(final int oldSize, final int minSize) {
        int newSize = oldSize * 3 / 2 + 1; // increment by 50% + 1
        if (newSize < minSize) {
            newSize = minSize;
        }
        return newSize;
    }

    private void rangeCheck(final int rowIndex, final int columnIndex) {
        // Only upper bounds are checked here. A negative index reaches the array access, which
        // throws ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException.
        if (rowIndex >= rowSize && columnIndex >= columnSize) {
            logSizes();
            throw new IndexOutOfBoundsException("Row Index: " + rowIndex
                    + ", Rows: " + rowSize + "; " + "Column Index: "
                    + columnIndex + ", Columns: " + columnSize);
        } else if (rowIndex >= rowSize) {
            logSizes();
            throw new IndexOutOfBoundsException("Row Index: " + rowIndex
                    + ", Rows: " + rowSize);
        } else if (columnIndex >= columnSize) {
            logSizes();
            throw new IndexOutOfBoundsException("Column Index: " + columnIndex
                    + ", Columns: " + columnSize);
        }
    }
    
    /**
     * Logs the real allocated width of each row, which can differ from columnSize.
     */
    private void logSizes(){
        GameLog.log(getClass(), "Rows: " + elementData.length);
        for (int i = 0; i < elementData.length; i++) {
            Object [] objects = elementData[i];
            GameLog.log(getClass(), "Row " + i + ", Columns: " + objects.length);
        }
    }
}
