package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A GTableContainer contains components aligned in a table constructed with
 * rows and columns. Each entry within the table can be horizontally aligned 
 * left,center or right as well as vertically aligned top, center or bottom.
 * The total size of each cell is determined by the container's size which is 
 * by default the size of all the components added to it. The total size of the
 * container can be set using {@link #setSize(org.drarevex.game.sprites.SpriteSize)}.
 * <br/><b>Notes:</b>
 * <ul><li>Use the container's {@link #setSize(org.drarevex.game.sprites.SpriteSize)} to determine
 * the table cell size.</li><li>Size of the container can be greater then the size of the components.</li>
 * 
 *
 */
public class GTableContainer extends GContainer {

    /**
     * Indexed [row][column], the reverse of the (column, row) order of the add methods. A null
     * cell is empty.
     */
    private TableEntry[][] contents;
    private int rows;
    private int columns;
    private SpriteSize cellSize;
    private List<GComponent> list = new ArrayList<GComponent>();

    public GTableContainer(int screenWidth, int screenHeight, int columns, int rows) {
        super(screenWidth, screenHeight);
        // Zero rows or columns make setCellSize divide by zero and throw ArithmeticException.
        contents = new GTableContainer.TableEntry[rows][columns];
        this.rows = rows;
        this.columns = columns;
        invalid = true;
        // Cell size is recomputed only here and in setSize. A parent set later by add does not
        // change it until setSize runs.
        setCellSize();
    }

    /**
     * 
     * @throws UnsupportedOperationException use the other add methods.
     */
    @Override
    public void add(GComponent component) {
        throw new UnsupportedOperationException("Not supported yet. Used Other add methods..");
    }

    public void add(GComponent gameComponent, Alignment horizontalAlignment,
             int column, int row) {
        // Both indices are zero-based and must be below the row and column counts.
        if (row >= rows || column >= columns || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range:  column: " + column + " row: " + row );
        } 
        gameComponent.setParent(this);
        // A null vertical alignment makes TableEntry keep its CENTER default.
        contents[row][column] = new TableEntry(gameComponent, horizontalAlignment, null);
        //invalid flag
        invalid = true;
        //add to list
        list.add(gameComponent);
    }

    public void add(GComponent gameComponent, Alignment horizontalAlignment,
            Alignment verticalAlignment, int column, int row) {
        if (row >= rows || column >= columns || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range:  column: " + column + " row: " + row );
        } 
        gameComponent.setParent(this);
        contents[row][column] = new TableEntry(gameComponent, horizontalAlignment, verticalAlignment);
        //invalid flag
        invalid = true;
        //add to list
        list.add(gameComponent);
    }

    public void add(GComponent gameComponent, int column, int row) {
        if (row >= rows || column >= columns || row < 0 || column < 0){
            throw new IllegalArgumentException("Index out of range: column: " + column + "  row: " + row );
        } 
        gameComponent.setParent(this);
        // Both alignments keep the CENTER default.
        contents[row][column] = new TableEntry(gameComponent);
        //invalid flag
        invalid = true;
        //add to list
        list.add(gameComponent);
    }

    @Override
    public GComponent copy() {
        return null;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        // Layout runs only while the table is invalid. It uses the offsets of that one draw, so
        // later draws with other offsets keep the old positions.
        if (invalid) {
            validate(graphics);
            setLocations(xOffset,yOffset);
        }
        //loop through and draw components
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (contents[row][column] != null) {
                    // Children are drawn with the container's location as their offset, not with
                    // this method's offsets.
                    contents[row][column].gameComponent.draw(graphics, (int)getLocation().x, (int)getLocation().y);
                }
            }
        }
    }

    @Override
    public List<GComponent> getChildren() {
        return list;
    }

    @Override
    public GComponent getComponentByName(String name) {
        Iterator<GComponent> iter = list.iterator();
        while (iter.hasNext()) {
            GComponent component = iter.next();
            if (name.equals(component.getName())) {
                return component;
            }
        }
        return null;
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(GComponent gameComponent) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (contents[row][column] != null) {
                    GComponent component = contents[row][column].gameComponent;
                    if (gameComponent.equals(component)) {
                        list.remove(contents[row][column].gameComponent);
                        contents[row][column] = null;
                        break;
                    }
                }
            }
        }
        //flag for validation
        invalid = true;
    }

    /**
     * @throws UnsupportedOperationException - GTableContainer does not support listener events
     */
    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Set the cell size of the table.
     * @param spriteSize the total size of table and it's components.
     */
    @Override
    public void setSize(SpriteSize spriteSize) {
        super.setSize(spriteSize);
        //set cell size
        setCellSize();
    }

    @Override
    public void update(long elapseTime) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (contents[row][column] != null) {
                    contents[row][column].gameComponent.update(elapseTime);
                }
            }
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        //loop through the table and validate each component
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (contents[row][column] != null) {
                    contents[row][column].gameComponent.validate(graphics);
                }
            }
        }
        // Cleared here, so draw runs setLocations only in the same call that validated.
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }
    
    /**
     * Sets the location based on the container's origin (xOffset,yOffset)
     * @param x the x offset
     * @param y the y offset
     */
    protected void setLocations(int x, int y){
        // Tallest component seen so far in the current row. It is only used when the cell height
        // is below 1.
        int previousCellHeight = 0;
        int startX = x;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                //get the table entry
                TableEntry entry = contents[row][column];
                if (entry != null) {
                    GComponent component = contents[row][column].gameComponent;
                    int newX; 
                    //figure x pos
                    switch (entry.horizontalAlignment) {
                        case RIGHT:
                            // Right-aligned example: cell width 100 and component width 30 give x
                            // + 70. Centered example: 100/2 - 30/2 = 35, using integer division.
                            newX = x + (cellSize.getWidth() - component.getWidth());
                        break;
                        case CENTER:
                            newX = x + ((cellSize.getWidth()/2) - (component.getWidth()/2));
                        break;
                        default:
                            // LEFT, and any other alignment, puts the component at the cell's left
                            // edge.
                            newX = x;
                    }
                    //figure the cell height
                    int cellHeight;
                    // A cell height below 1 means each row is as tall as its tallest component,
                    // instead of a fixed height.
                    if(cellSize.getHeight() < 1){
                        cellHeight = component.getHeight();
                        previousCellHeight = Math.max(previousCellHeight, cellHeight);
                    } else{
                        cellHeight = cellSize.getHeight();
                    }
                    //figure y pos
                    int newY;
                    // Never null, because TableEntry falls back to CENTER.
                    switch (entry.verticalAlignment) {
                        case CENTER:
                            // Example: cell height 40 and component height 10 give y + 15.
                            newY = y + ((cellHeight/2) - (component.getHeight()/2));
                        break;    
                        case BOTTOM:
                            newY = y + ((cellHeight) - (component.getHeight()));
                        break;
                        default:
                            newY = y;
                    }
                    //set the location
                    component.getLocation().setX(newX);
                    component.getLocation().setY(newY);
                }
                //add cell width
                x += cellSize.getWidth();
            }
            //reset x to the container origin
            x = startX;
            if(cellSize.getHeight() < 1){
                y += previousCellHeight;
                previousCellHeight = 0;
            } else{
                //add the cell height
                y += cellSize.getHeight();
            }
        }
    }

    private void setCellSize() {
        // Width below 1 is clamped to 0; height is not clamped. A parent's size overrides both.
        int totalHeight = size.getHeight();
        int totalWidth = size.getWidth() < 1 ? 0:size.getWidth();
        //get the total size of the window
        if (parent != null) {
            totalHeight = parent.getHeight();
            totalWidth = parent.getWidth();
        } 
        //set the new cell size
        cellSize = new SpriteSize(totalWidth / columns, totalHeight / rows);
    }

    private class TableEntry {

        protected GComponent gameComponent;
        /**
         * Both alignments default to CENTER when not given or given as null.
         */
        protected Alignment horizontalAlignment = Alignment.CENTER;
        protected Alignment verticalAlignment = Alignment.CENTER;

        public TableEntry(GComponent gameComponent, Alignment horizontalAlignment, Alignment verticalAlignment) {
            this.gameComponent = gameComponent;
            if (horizontalAlignment != null) {
                this.horizontalAlignment = horizontalAlignment;
            }
            if (verticalAlignment != null) {
                this.verticalAlignment = verticalAlignment;
            }
        }

        public TableEntry(GComponent gameComponent) {
            this.gameComponent = gameComponent;
        }
    }
}
