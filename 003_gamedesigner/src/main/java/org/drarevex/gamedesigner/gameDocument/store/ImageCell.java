package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;

/**
 * <p/>
 * this class represents a image cell within a sprite. It may contain references
 * to cells that represent a single image or it may contain reference to the
 * whole from which cell positions are calculated.
 */
public class ImageCell
{
    private String fileLocation;

    /**
     * Start position within the image; written as the "st" attribute "x/y".
     */
    private int xStart = 0;
    private int yStart = 0;

    /**
     * Cell positions within the image; StoredAnimation writes them joined by "/", so {0, 1, 2}
     * becomes "0/1/2".
     */
    private int[] cells;
    private Image[] images;

    // this is the height of a single cell.
    private int cellHeight = 0;
    // this is the width of a single cell.
    private int cellWidth = 0;

    /**
     * Shallow copy: the cells and images arrays are shared with the copy, so changing an element
     * through one cell shows in the other.
     */
    public ImageCell copy()
    {
        ImageCell newCell = new ImageCell();

        newCell.setCellHeight(cellHeight);
        newCell.setCellWidth(cellWidth);
        newCell.setFileLocation(fileLocation);
        newCell.setImages(images);
        newCell.setCells(cells);
        newCell.setxStart(xStart);
        newCell.setyStart(yStart);

        return newCell;
    }

    public int getCellHeight()
    {
        return cellHeight;
    }

    public int getCellWidth()
    {
        return cellWidth;
    }

    /**
     * returns the cell positions that are within the image.
     *
     * @return
     */
    public int[] getCells()
    {
        return cells;
    }

    /**
     * gets the file location on the system
     *
     * @return
     */
    public String getFileLocation()
    {
        return fileLocation;
    }

    /**
     * gets the image regions
     *
     * @return
     */
    public Image[] getImages()
    {
        return images;
    }

    public int getxStart()
    {
        return xStart;
    }

    public int getyStart()
    {
        return yStart;
    }

    public void setCellHeight(int cellHeight)
    {
        this.cellHeight = cellHeight;
    }

    public void setCellWidth(int cellWidth)
    {
        this.cellWidth = cellWidth;
    }

    /**
     * sets the array of cell positions
     *
     * @param cells
     */
    public void setCells(int[] cells)
    {
        this.cells = cells;
    }

    /**
     * sets the file location on the system
     *
     * @param fileLocation
     */
    public void setFileLocation(String fileLocation)
    {
        this.fileLocation = fileLocation;
    }

    /**
     * sets the image regions
     *
     * @param images
     */
    public void setImages(Image[] images)
    {
        this.images = images;
    }

    public void setxStart(int xStart)
    {
        this.xStart = xStart;
    }

    public void setyStart(int yStart)
    {
        this.yStart = yStart;
    }

}
