/*
 * Lays out game components in a fixed grid of rows and columns, with each grid cell holding one
 * component plus its horizontal and vertical alignment. Every add or remove marks the table
 * invalid, and the next draw validates the children and computes their positions from that draw's
 * offset before drawing each cell in row-major order. Cell size is the container's size, or its
 * parent's size once a parent is set, divided by the column and row counts. A cell height below 1
 * switches to rows sized by their tallest component. A flat list mirrors the grid and serves the
 * children and name lookups.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GTableContainer is a container that holds game components in rows and columns.
 * Alignment of components can be set using horizontal and vertical Alignments;
 * by default components are centered.
 */
public class GTableContainer extends GContainer {

    /** The container's contents **/
    private TableEntry[][] contents;
    private int rows;
    private int columns;
    private SpriteSize cellSize;
    /**
     * Components in insertion order; getChildren returns this list itself, not a copy.
     */
    private List<GComponent> list = new ArrayList<GComponent>();

    /**
     * Construct a Table Container.
     * @param screenWidth container screen width.
     * @param screenHeight container screen height.
     * @param columns number of columns.
     * @param rows number of rows.
     */
    public GTableContainer(int screenWidth, int screenHeight, int columns,int rows)
    {
        super(screenWidth, screenHeight);
        // The grid is indexed [row][column], although the constructor takes columns before rows.
        this.contents = new TableEntry[rows][columns];
        this.rows = rows;
        this.columns = columns;
        this.invalid = true;
        // Divides by columns and rows, so a zero count for either throws ArithmeticException here.
        setCellSize();
    }

    @Override
    public void add(GComponent gameComponent)
    {
        throw new UnsupportedOperationException("Not supported yet. Used Other add methods..");
    }

    /** Add a component at a given column, row index. Use Horizontal alignment
     * of the table component and Vertical alignment becomes center.
     * @param gameComponent component to add.
     * @param horizontalAlignment alignment of the component.
     * @param column horizontal index.
     * @param row vertical index.
     */
    public void add(GComponent gameComponent, GComponent.Alignment horizontalAlignment, int column, int row)
    {
        // Bounds are checked before anything changes, so a bad index leaves the table as it was.
        if( row >= rows || column >= columns || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range: "+" column: "+column +" row: "+row);
        }
        gameComponent.setParent(this);
        // A null alignment passed to TableEntry keeps its default of CENTER.
        this.contents[row][column] = new TableEntry(gameComponent, horizontalAlignment,null);
        // Forces the next draw to validate the children and recompute their positions.
        this.invalid = true;
        this.list.add(gameComponent);
    }

    /** Add a component at a given column, row index.
     * @param gameComponent component to add.
     * @param horizontalAlignment alignment of the component.
     * @param verticalAlignment vertical alignment of the component.
     * @param column horizontal index.
     * @param row vertical index.
     */
    public void add(GComponent gameComponent, GComponent.Alignment horizontalAlignment,
            GComponent.Alignment verticalAlignment, int column, int row)
    {
        if( row >= rows || column >= columns  || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range: "+" column: "+column +" row: "+row);
        }
        gameComponent.setParent(this);
        this.contents[row][column] = new TableEntry(gameComponent, horizontalAlignment,verticalAlignment);
        this.invalid = true;
        this.list.add(gameComponent);
    }

    /** Add a component at a given column, row index.
     * @param gameComponent component to add.
     * @param column horizontal index.
     * @param row vertical index.
     */
    public void add(GComponent gameComponent, int column, int row)
    {
        if( row >= rows || column >= columns  || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range: column: "+column +"  row: "+row);
        }
        gameComponent.setParent(this);
        // Both alignments keep their CENTER defaults.
        this.contents[row][column] = new TableEntry(gameComponent);
        this.invalid = true;
        this.list.add(gameComponent);
    }

    @Override
    public GComponent copy()
    {
        return null;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset)
    {
        // Positions are computed only while invalid, so a later draw with a different offset does
        // not move the components.
        if( invalid ){
            this.validate(graphics);
            this.setLocations( xOffset, yOffset);
        }
        for( int row = 0 ; row < this.rows ; row++){
            for(int column = 0 ; column < this.columns; column++){
                if(contents[row][column] != null){
                    // Each component draws with the table's own location as its offset, on top of
                    // the position setLocations gave it.
                    contents[row][column].gameComponent.draw(graphics,(int)getLocation().x, (int)getLocation().y );
                }
            }
        }
    }

    @Override
    public List<GComponent> getChildren()
    {
        return this.list;
    }

    @Override
    public GComponent getComponentByName(String string)
    {
        Iterator<GComponent> iter = this.list.iterator();
        while(iter.hasNext()){
            GComponent component = iter.next();
            // Returns the first match in insertion order; components whose name is null are
            // skipped.
            if(string.equals(component.getName())){
                return component;
            }
        }
        return null;
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(GComponent gameComponent)
    {
        //iterate and find item.
        for( int row = 0 ; row < this.rows ; row++){
            for(int column = 0 ; column < this.columns; column++){
                if(contents[row][column] != null){
                    GComponent component = contents[row][column].gameComponent;
                    if( gameComponent.equals(component)){
                        this.list.remove(contents[row][column].gameComponent);
                        contents[row][column] = null;
                        // This leaves only the column loop, so the later rows are still scanned.
                        break; // done
                    }
                }
            }
        }
        // The table is marked invalid even when no cell held the component.
        this.invalid = true; // force recalculation.
    }

    @Override
    protected void spriteCollison(Sprite collideSprite)
    {
    }

    @Override
    public void setMonitored(boolean bln) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSize(SpriteSize spriteSize) 
    {
        super.setSize(spriteSize);
        // Cell size follows the new size, or the parent's size if a parent is set.
        this.setCellSize();
    }

    @Override
    public void update(long elapseTime)
    {
        for( int row = 0 ; row < this.rows ; row++){
            for(int column = 0 ; column < this.columns; column++){
                if(contents[row][column] != null){
                    contents[row][column].gameComponent.update(elapseTime);
                }
            }
        }
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        for( int row = 0 ; row < this.rows ; row++){
            for(int column = 0 ; column < this.columns; column++){
                if(contents[row][column] != null){
                    contents[row][column].gameComponent.validate(graphics);
                }
            }
        }
        // Cleared only after every child has been validated.
        this.invalid = false;
    }
    
    protected void setLocations( int x, int y)
    {
        int previousCellHeight = 0;
        // x goes back to this value at the start of each row.
        int originalX = x;
        for( int row = 0 ; row < this.rows ; row++){
            for(int column = 0 ; column < this.columns; column++)
            {
                TableEntry entry = this.contents[row][column];
                if(entry != null)
                {
                    GComponent component = contents[row][column].gameComponent;
                    int newX = 0;
                    // Horizontal position within the cell: with a cell width of 100 and a
                    // component width of 40 starting at x = 0, RIGHT gives 60 and CENTER gives 50
                    // - 20 = 30.
                    switch (entry.horizontalAlignment)
                    {
                        case RIGHT:
                            newX = x + (cellSize.getWidth() - component.getWidth());
                            break;
                        case CENTER:
                            newX = x + ((cellSize.getWidth()/2) - component.getWidth()/2);
                            break;
                        default:
                            // Any other alignment puts the component on the cell's left edge.
                            newX = x;
                    }
                    int newY = 0;
                    int cellHeight;
                    // A cell height below 1 means the row takes its height from its components:
                    // each component is aligned within its own height, and the row's height is the
                    // tallest one seen.
                    if( this.cellSize.getHeight() < 1 ){
                        cellHeight = component.getHeight();
                        previousCellHeight = Math.max(previousCellHeight, cellHeight);
                    }else {
                        cellHeight = this.cellSize.getHeight();
                    }
                    // With a cell height of 80 and a component height of 20, CENTER gives y + 30
                    // and BOTTOM gives y + 60.
                    switch (entry.verticalAlignment)
                    {
                        case CENTER:
                            newY = y + ((cellHeight/2) - component.getHeight()/2);
                            break;
                        case BOTTOM:
                            newY = y + (cellHeight - component.getHeight());
                            break;
                        default:
                            // Any other alignment puts the component on the cell's top edge.
                            newY = y;
                    }
                    component.getLocation().setX(newX);
                    component.getLocation().setY(newY);
                }
                // x moves on for empty cells too, so every column keeps its place in the grid.
                x += this.cellSize.getWidth();
            }
            x = originalX;
            if( this.cellSize.getHeight() < 1 ){
                // For example, a row holding components 30 and 50 pixels tall moves the next row
                // down by 50.
                y += previousCellHeight;
                previousCellHeight = 0;
            }else {
                y += this.cellSize.getHeight();
            }
        }
    }

    private void setCellSize(){
        int totalHeight = this.size.getHeight();
        // A negative width becomes 0; the height is not clamped, and a height below 1 leads to
        // rows sized by their content.
        int totalWidth = this.size.getWidth() < 1 ? 0 : this.size.getWidth();
        // Once a parent is set, its dimensions replace the container's own.
        if( this.parent != null){
            totalHeight = this.parent.getHeight();
            totalWidth = this.parent.getWidth();
        }
        // Integer division drops any remainder: a width of 500 over 3 columns gives cells 166 wide
        // and leaves 2 pixels unused.
        this.cellSize = new SpriteSize(totalWidth/columns, totalHeight/rows);
    }

    /**
     * Stores one cell's component with its alignments, which default to CENTER unless a
     * constructor sets them.
     */
    private class TableEntry{
        /** Game Component **/
        protected GComponent gameComponent;
        /** Horizontal Alignment of the component **/
        protected GComponent.Alignment horizontalAlignment = GComponent.Alignment.CENTER;
        /** Vertical Alignment of the component **/
        protected GComponent.Alignment verticalAlignment = GComponent.Alignment.CENTER;

        public TableEntry(GComponent gameComponent, Alignment horizontalAlignment, Alignment verticalAlignment) {
            this.gameComponent = gameComponent;
            if( horizontalAlignment != null ) this.horizontalAlignment = horizontalAlignment;
            if( verticalAlignment != null )  this.verticalAlignment = verticalAlignment;
        }

        public TableEntry(GComponent gameComponent)
        {
            this.gameComponent = gameComponent;
        }
    }
}
