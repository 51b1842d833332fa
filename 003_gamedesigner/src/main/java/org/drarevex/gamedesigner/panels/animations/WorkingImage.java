package org.drarevex.gamedesigner.panels.animations;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * Shows the loaded image and draws dashed cut lines over it. It has two modes: editSplit, where
 * dragging sets one cell size, and setSplit, where the full grid is shown and pressing picks a
 * cell.
 */
public class WorkingImage extends JPanel implements UpdateablePanel {

	private ImageCell cell = new ImageCell();
	private boolean editSplit = false;
	private int imageHeight = 100;
	private boolean setSplit = false;
	private int imageWidth = 100;
	private Image currentImage;
	private boolean open = false;
	private WorkingImageListener wiListener;
	private Color backgroundColor;
	
	

	public WorkingImage() {
		super();
		setSize(imageWidth, imageHeight);
		setIgnoreRepaint(true);
		backgroundColor = GameDesignProperties.getInstance().getBackgroundColor();
    }

	public WorkingImage(int width, int height) {
		super();
		imageWidth = width;
		imageHeight = height;
		setSize(width, height);
	}
    
    public void addImage(Image addImage){
    	currentImage = addImage;
    	// Image.getWidth/getHeight return -1 while the size is not yet known, so these fields can
    	// be -1 until loading completes.
    	imageWidth = currentImage.getWidth(this);
    	imageHeight = currentImage.getHeight(this);
    	// Mouse input is only enabled once an image is present; resetPanel turns it off again.
    	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    	enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    } // end addImage
	
    @Override
    public void draw(Graphics2D g2d) {
		g2d.setColor(backgroundColor);

		// The background covers at least 800x800 so stale drawing beyond a small image is cleared.
		// For example, a 300x200 image still fills 800x800.
		int width = (imageWidth > 800) ? imageWidth : 800;
		int height = (imageHeight > 800) ? imageHeight : 800;
		g2d.fillRect(0, 0, width, height);
		
		
		// first lets draw the image
		if (currentImage != null) {
			g2d.drawImage(currentImage, 0, 0, this);
			
			if (editSplit) {
				g2d.setColor(Color.BLACK);
				
				// build the dashed wireframe (rubber band)
				BasicStroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f);
				g2d.setStroke(stroke);

				// In edit mode the cell size is the drag point, so these lines mark the right and
				// bottom edges of one cell anchored at the origin.
				g2d.drawLine(cell.getCellWidth(), 0, cell.getCellWidth(), cell.getCellHeight());
				g2d.drawLine(0, cell.getCellHeight(), cell.getCellWidth(), cell.getCellHeight());
			} // end if
			
			if (setSplit) {
				// is setting split
				try {
					g2d.setColor(Color.BLACK);
			
					// build the dashed wireframe (rubber band)
					BasicStroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f);
					g2d.setStroke(stroke);
			
					// a cell size of zero or less would never advance the grid lines
					if (cell.getCellWidth() > 0) {
						// Lines start one pixel before the cell start, so they fall just outside
						// each cell. Example: start 0 and width 32 on a 100-wide image draws at
						// -1, 31, 63 and 95.
						int x = cell.getxStart() - 1;
						// do-while always draws at least one line, even when the start lies beyond
						// the image.
						do {
							g2d.drawLine(x, 0, x, currentImage.getHeight(this));
							x += cell.getCellWidth();
						} while (x < currentImage.getWidth(this));
					}
			
					if (cell.getCellHeight() > 0) {
						int y = cell.getyStart() - 1;
						do {
							g2d.drawLine(0, y, currentImage.getWidth(this), y);
							y += cell.getCellHeight();
						} while (y < currentImage.getHeight(this));
					}
				} catch (NullPointerException npe){
					System.out.print(cell);
					System.out.print(currentImage);
				}
			} // end if
		} // end if	
    } // end draw
    
    /**
     * Sets the edit split
     * 
     * @param edit
     */
    public void editImage(boolean edit) {
    	editSplit = edit;
    	// Entering edit mode clears the size and leaves pick mode, so the grid and picking never
    	// use the previous size.
    	if (edit) {
    		// resets the cell size
    		cell.setCellHeight(0);
    		cell.setCellWidth(0);
    		setSplit = false;
    	} // end if
    } // end editImage
    
    /**
     * Builds a fresh ImageCell carrying only size, start and file location. The object already
     * handed on keeps its images and cells and is not touched by later edits.
     */
    public void partialResetPanel() {
    	int width = cell.getCellWidth();
    	int height = cell.getCellHeight();
    	int xStart = cell.getxStart();
    	int yStart = cell.getyStart();
    	String file = cell.getFileLocation();
    	cell = new ImageCell();
    	cell.setCellWidth(width);
    	cell.setCellHeight(height);
    	cell.setxStart(xStart);
    	cell.setyStart(yStart);
    	cell.setFileLocation(file);
    } // end partialResetPanel
    
    @Override
    public void processMouseEvent(MouseEvent e) {
    	switch (e.getID()) {
    	case MouseEvent.MOUSE_PRESSED:
    		// is in pick a cell mode
    		if ((!editSplit) && (setSplit)) {
    			pickCell(e.getPoint());
    		} // end if
    		;break; // end case
    		
    	case MouseEvent.MOUSE_CLICKED:
    		break; // end case
    		
    	case MouseEvent.MOUSE_DRAGGED:
    		break; // end case
    		
    	case MouseEvent.MOUSE_EXITED:
    		break; // end case
    		
    	case MouseEvent.MOUSE_ENTERED:
    		break; // end case
    		
    	case MouseEvent.MOUSE_RELEASED:
    		// Releasing the drag fixes the size and switches to pick mode.
    		if (editSplit) {
    			// finish updating the split
        		finishSplit();
    		} // end if
    		;break; // end case
    	} // end switch
    } // end processMouseEvent

    @Override
    public void processMouseMotionEvent(MouseEvent e) {
    	switch (e.getID()) {
    	case MouseEvent.MOUSE_MOVED:
    		break; // end case

    	case MouseEvent.MOUSE_DRAGGED:
    		// are editing the split?
    		if (editSplit) {
        		// The drag point becomes the cell size with the start reset to 0,0. Dragging to
        		// (32,48) gives 32x48 cells from the corner.
        		updateSplit(e.getPoint(), new Point(0,0));            	
    		} // end if
    		;break; // end case
    	} // end switch
    } // end processMouseMotionEvent
    
    /**
     * Reset the panel
     */
    public void resetPanel() {
    	setSplit = false;
    	editSplit = false;
    	cell = new ImageCell();
		setMinimumSize(new Dimension(200, 200));
		setPreferredSize(new Dimension(200, 200));
		// Mouse input stays off until the next addImage.
		disableEvents(AWTEvent.MOUSE_EVENT_MASK);
    	disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		currentImage = null;
    }
    
    @Override
	public void update(long elapseTime) {
		// no implementation
	}
    
	// getters and setters
	public ImageCell getCell() {
		return cell;
	}

	public Image getCurrentImage() {
		return currentImage;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}
	
	@Override
	public boolean isOpen() {
		return open;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setCell(ImageCell cell) {
		this.cell = cell;
	}
    
	/**
	 * Sets the cut for this cell object
	 * 
	 * @param point
	 * @param startPoint 
	 */
	public void setCut(Point point, Point startPoint) {
		// turn off cut mode and turn on pick mode
		editSplit = false;
		// point is the cell size and startPoint the offset of the first cell. Afterwards the panel
		// is in pick mode.
		updateSplit(point, startPoint);
		setSplit = true;
	} // end setCut
	
	
	/**
	 * Sets the WorkingImageListener for this object
	 * 
	 * @param workingImageListener
	 */
	public void setListener(WorkingImageListener workingImageListener) {
		wiListener = workingImageListener;
	} // end setListener


	/**
	 * Sets the opened state
	 * 
	 * @param opened
	 */
	public void setOpen(boolean opened) {
		open = opened;
	}


	/**
	 * Closes down the split mode and notifies the listener
	 */
	private void finishSplit() {
		// Moves from edit mode to pick mode.
		editSplit = false;
		setSplit = true;
		if (wiListener != null) {
			// if the current listener is set
			wiListener.finishCut();
		} // end if
	} // end finishSplit
	
	/**
	 * Passes the column and row of the clicked cell to the listener
	 *
	 * @param point
	 */
	private void pickCell(Point point) {
		// a cell size of zero has no columns or rows to pick
		if ((cell.getCellWidth() == 0) || (cell.getCellHeight() == 0)) {
			return;
		} // end if
		// converts the point into the cell column and row
		int x = (point.x - cell.getxStart()) / cell.getCellWidth();
		int y = (point.y - cell.getyStart()) / cell.getCellHeight();
		if ((x > -1) && (y > -1)) {
			wiListener.addCell(x, y);
		} // end if
	} // end pickCell



	/**
	 * Stores the geometry on the cell and mirrors the size to the listener's fields.
	 */
	private void updateSplit(Point point, Point startPoint) {
		cell.setxStart(startPoint.x);
		cell.setyStart(startPoint.y);
		cell.setCellWidth(point.x);
		cell.setCellHeight(point.y);
		if (wiListener != null) {
			wiListener.setCellSize(point.x, point.y);
		}
	} // end updateSplit

} // end class
