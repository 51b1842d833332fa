/*
 * Lets a user load an image, lay a grid of cells over it, choose which cells to keep, and hand the
 * result to the parent animations panel. The embedded WorkingImage draws the image and grid, and
 * this panel registers as its listener, so drags, cut settings and cell clicks flow back into the
 * Width, Height and cell text fields. Loading enables the controls; Draw Cut or Set Cut fixes the
 * cell size; clicking cells appends indexes; Animate slices the image into an ImageCell for the
 * parent. resetPanel disables everything except Load Image, which follows whether the game
 * document is active.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.panels.helpers.ImageLoader;
import org.drarevex.gamedesigner.panels.helpers.LoadedImage;

/**
 * Acts as the WorkingImageListener for its own pnlWorkingImage, so the image panel's callbacks
 * write straight into this panel's text fields.
 */
public class WorkingPanel extends JPanel implements WorkingImageListener {
	private WorkingImage pnlWorkingImage = new WorkingImage();
	private JButton btnLoadImage;
	private JButton btnSendAnimate;
	private JButton btnSplit;
	private JButton btnClear;
	private JButton btnCut;
	private JButton btnNewStatic;
	private MainAnimationsPanel parent;
	private JTextField txtCellUse;
	private JTextField txtCells;
	private JTextField txtX;
	private JTextField txtY;
	private JTextField txtXStart;
	private JTextField txtYStart;
	private JLabel lblImageSize;
	/**
	 * True while WorkingImage is in drag-to-size mode; set by btnSplit and cleared by finishCut
	 * when the drag is released.
	 */
	private boolean drawSplit = false;
	/**
	 * Null after every resetPanel; the buttons that read it are only enabled by loadImageFile
	 * after a load.
	 */
	private LoadedImage loadedImage;
	/**
	 * Created lazily on the first Load Image click and then reused for every later load, copy and
	 * static animation.
	 */
	private ImageLoader imageLoader;
	/**
	 * Constructor
	 * 
	 * @param parent
	 */
	public WorkingPanel(MainAnimationsPanel parent){
		// setup the class variables
		this.parent = parent;
		
		// initiate the GUI
		try {
			// initComponents ends with resetPanel, which reads parent.getGameDocument(), so parent
			// must be assigned before this call.
			initComponents();
			Designer.getDesignerThread().addUpdateablePanel(pnlWorkingImage);
			pnlWorkingImage.setListener(this);
		} catch (Exception e) {
			// A failure here is only logged, so the panel can be left partly built.
			GameLog.log(getClass(), e);
		}
	}
	/**
	 * Disables all components on the panel.
	 */
	public void disableAll(){
		// resetPanel may re-enable Load Image when the document is active, so the disable has to
		// come after it.
		resetPanel();
		btnLoadImage.setEnabled(false);
	}
	/**
	 * Resets the panel.
	 */
	public void resetPanel(){
		pnlWorkingImage.resetPanel();
		btnSplit.setEnabled(false);
		btnClear.setEnabled(false);
		btnCut.setEnabled(false);
		btnSendAnimate.setEnabled(false);
		btnNewStatic.setEnabled(false);
		txtCells.setText("");
		txtCells.setEnabled(false);
		loadedImage = null;
		// Load Image is the only control whose state after a reset depends on the game document.
		if(parent.getGameDocument().isActive()){
			btnLoadImage.setEnabled(true);			
		} else {
			btnLoadImage.setEnabled(false);
		}
		txtCellUse.setText("");
		txtCellUse.setEnabled(false);
		txtX.setText("");
		txtX.setEnabled(false);
		txtY.setText("");
		txtY.setEnabled(false);
		txtXStart.setText("");
		txtXStart.setEnabled(false);
		txtYStart.setText("");
		txtYStart.setEnabled(false);
	} // end resetPanel
	
	/**
	 * 
	 * @param isOpen
	 */
	public void setOpen(boolean isOpen) {
		pnlWorkingImage.setOpen(isOpen);
	}
	
    /**
     * Sets the label cells
     * 
     * @param width
     * @param height
     */
    public void setCellSize(int width, int height){
    	// Called from WorkingImage.updateSplit on every drag event and from setCut; the cell lists
    	// are cleared because indexes picked against the old grid no longer match the new size.
    	txtX.setText(Integer.toString(width));
    	txtY.setText(Integer.toString(height));
    	txtCells.setText("");
    	txtCellUse.setText("");
    }
	//-----------------------------------------------------------
	// WorkingImageListener
	//-----------------------------------------------------------
	@Override
	public void finishCut() {
		// WorkingImage has already switched to pick mode by the time it calls this on mouse
		// release, so only the button colour and drawSplit need bringing back in step.
		btnSplit.setBackground(GuiDesign.getInstance().getButtonColor());
		drawSplit = false;
	}
	//-----------------------------------------------------------
    /**
     * When cell index is clicked in the image, it adds the cell index to the cell list.
     * 
     * @param cellX
     * @param cellY
     */
    @Override
	public void addCell(int cellX, int cellY){
    	String cellUse = txtCellUse.getText();
    	// Converts the picked column and row into a row-major index using whole cells per image
    	// row. Example: image 256 wide, cells 64 wide gives 4 per row, so column 1, row 2 becomes
    	// 4*2+1 = 9.
    	int row = pnlWorkingImage.getImageWidth()/pnlWorkingImage.getCell().getCellWidth();
    	int plus = row * cellY;
    	int cellNumber = plus + cellX;
    	// Appends with commas, the same format getMultipleImages splits on.
    	if (StringUtils.isNotBlank(cellUse)){
    		cellUse = cellUse + "," + Integer.toString(cellNumber);
    	}else{
    		cellUse = Integer.toString(cellNumber);
    	}
    	txtCellUse.setText(cellUse);
    }
	
	//-----------------------------------------------------------
	// events
	//-----------------------------------------------------------

	/**
	 * Clear Button
	 * @param e
	 */
	private void btnClear_actionPerformed(ActionEvent e){
		resetPanel();
	}
	/**
	 * Cut Button and associated fields
	 * @param e
	 */
	private void btnCut_actionPerformed(ActionEvent e){
		// Nothing happens unless both size fields are non-blank and hold only digits;
		// NumberUtils.isDigits rejects signs and decimals.
		if ((StringUtils.isNotBlank(txtX.getText())) && (StringUtils.isNotBlank(txtY.getText()))){
			if ((NumberUtils.isDigits(txtX.getText())) && (NumberUtils.isDigits(txtY.getText()))){
				int x = Integer.parseInt(txtX.getText());
				int y = Integer.parseInt(txtY.getText());
				// Sizes larger than the image are clamped and written back to the field, e.g. 300
				// typed for a 200-wide image becomes 200.
				if (x > pnlWorkingImage.getImageWidth()){
					x = pnlWorkingImage.getImageWidth();
					txtX.setText(Integer.toString(x));
				}
				if (y > pnlWorkingImage.getImageHeight()){
					y = pnlWorkingImage.getImageHeight();
					txtY.setText(Integer.toString(y));
				}
				int xStart = 0;
				int yStart = 0;
				// Offsets stay 0 unless both start fields hold digits; one filled field alone is
				// ignored.
				if (StringUtils.isNotBlank(txtXStart.getText()) && (StringUtils.isNotBlank(txtYStart.getText()))){
					if (NumberUtils.isDigits(txtXStart.getText()) && (NumberUtils.isDigits(txtYStart.getText()))){
						xStart = Integer.parseInt(txtXStart.getText());
						yStart = Integer.parseInt(txtYStart.getText());
					}
				}
				// setCut leaves drag mode, stores the size and offset in the cell, and turns on
				// grid drawing and cell picking.
				pnlWorkingImage.setCut(new Point(x,y), new Point(xStart, yStart));
			}
		}
	}
	/**
	 * New static button event.
	 * @param e
	 */
	private void btnNewStatic_actionPerformed(ActionEvent e){
		// Depends on a loaded image; the button is only enabled by loadImageFile.
		imageLoader.copyImageFileToProject(loadedImage);
		imageLoader.createStaticAnimation(loadedImage);
	}
	
	/**
	 * Loads image file and sets up the pnlWorkingImage.
	 * 
	 * @param e
	 */
	private void btnLoadImage_actionPerformed(ActionEvent e){
		// Resetting first clears the previous image, grid and fields before the new file is read.
		resetPanel();
		if (imageLoader == null){
			imageLoader = new ImageLoader(parent.getGameDocument(), this, parent.getStoredCombo());
		}
		loadedImage = imageLoader.loadLoadedImage();
		loadImageFile();
	}
	
	/**
	 * When cells created, build the cells from the file and animations and update the project; also add the animation to the animation panel.
	 * 
	 * @param e
	 */
	private void btnSendAnimate_actionPerformed(ActionEvent e){
		try {
			imageLoader.copyImageFileToProject(loadedImage);
			// Records the absolute path of the loaded file in the cell that is about to be handed
			// to the parent.
			pnlWorkingImage.getCell().setFileLocation(loadedImage.getImageFile().getAbsolutePath());
			
			ImageCell cell = pnlWorkingImage.getCell();
			// A nonzero cell height means a grid was set, so the image is sliced; editImage(true)
			// zeroes the size, so turning on Draw Cut without dragging falls through to the
			// whole-image path.
			if (cell.getCellHeight() != 0) {
				getMultipleImages(cell);
			} else if (pnlWorkingImage.getCurrentImage() != null) {
				// this is a single image
				getSingleImage(cell);
			} 

			// set up the animation
			parent.setUpAnimation(cell);
		} catch (RuntimeException ex) {
			// The exception is only logged; the text fields and cell are still reset below.
			GameLog.log(getClass(), "Exception thrown getting images.");
			GameLog.log(getClass(), ex);
		}
		
		// reset text fields
		txtCells.setText("");
		txtCellUse.setText("");
		// partialResetPanel puts a fresh ImageCell in place with the same size, offsets and file,
		// so the grid can be reused for another animation while the cell already given to the
		// parent is left alone.
		pnlWorkingImage.partialResetPanel();
	}

	/**
	 * Toggles the split drawing mode
	 * @param e
	 */
	private void btnSplit_actionPerformed(ActionEvent e){
		// is drawing the split?
		if (drawSplit) {
			// close split mode down
			drawSplit = false;
			// editImage(false) only leaves drag mode and keeps the current cell size.
			btnSplit.setBackground(GuiDesign.getInstance().getButtonColor());
			pnlWorkingImage.editImage(drawSplit);
		} else {
			// draw the split
			drawSplit = true;
			btnSplit.setBackground(Color.GREEN);
			// editImage(true) zeroes the cell size and turns off grid picking until a new size is
			// dragged or set.
			pnlWorkingImage.editImage(drawSplit);
		}
	}
	
	/**
	 * Builds an image array from a single image
	 * 
	 * @param cell
	 */
	private void getSingleImage(ImageCell cell) {
		Image[] images;
		// this is a single image	
		images = new Image[1];
		images[0] = pnlWorkingImage.getCurrentImage();
		
		// set up the cell
		cell.setCellHeight(images[0].getHeight(this));
		cell.setCellWidth(images[0].getWidth(this));
		
		// save the data in the cell and parent panel
		cell.setImages(images);
		cell.setCells(new int[]{0});
	}
	
	

	/**
	 * Breaks up image into cells
	 * 
	 * @param cell
	 * @throws NumberFormatException
	 */
	private void getMultipleImages(ImageCell cell) throws NumberFormatException {
		ImageFactory imageFactory = ImageFactory.getInstance();
		int[] cells;
		Image[] images;

		// validates the loadedCell
		validateCell(cell);

		// Integer division drops partial cells at the right and bottom edges. Example: a 200x100
		// image with 64x32 cells gives 3 across, 3 down, 9 cells.
		int cellsWide = pnlWorkingImage.getImageWidth() / cell.getCellWidth();
		int cellsHigh = pnlWorkingImage.getImageHeight() / cell.getCellHeight();
		int cellsTotal = cellsWide * cellsHigh;

		Measurements m = new Measurements(cell.getCellWidth(), cell.getCellHeight(), 
				cell.getxStart(), cell.getyStart());
		Image[] tempImages = imageFactory.getCellsFromImage(
				pnlWorkingImage.getCurrentImage(), 
				m, 
				cellsTotal, 
				ImageFX.Flipped.NONE);

		// get the cells if the number of cells is set
		if (NumberUtils.isDigits(txtCells.getText())) {
			// A digit count in txtCells wins over txtCellUse and takes the first N slices, capped
			// at the number returned, e.g. 12 typed with 9 slices gives indexes 0 to 8.
			cells = numberCells(0, Math.min(Integer.parseInt(txtCells.getText()), tempImages.length));
			images = ArrayUtils.subarray(tempImages, 0, cells.length);
		} else if (txtCellUse.getText().length() > 0) {
			// Non-digit tokens are skipped and i counts only the accepted ones; duplicates are
			// kept, so "0,1,2,1" yields four frames. An index past the slice count throws
			// ArrayIndexOutOfBoundsException, which btnSendAnimate catches and logs.
			StringTokenizer token = new StringTokenizer(txtCellUse.getText(),",");
			cells = new int[token.countTokens()];
			ArrayList<Image> arrayImages = new ArrayList<Image>();
			int i = 0;
			while (token.hasMoreTokens()) {
				// gets images from list
				String num = token.nextToken();
				if (NumberUtils.isDigits(num)) {
					arrayImages.add(tempImages[Integer.parseInt(num)]);
					cells[i] = Integer.parseInt(num);
					i++;
				} // end if
			} // end while
			// Trims the unused tail left by any skipped tokens.
			cells = ArrayUtils.subarray(cells, 0, i);

			// build the image array
			images = arrayImages.toArray(new Image[arrayImages.size()]);
		} else { 
			// all cells
			cells = numberCells(0,cellsTotal);
			images = tempImages;
		}
		
		// save the data in the cell and parent panel
		cell.setImages(images);
		cell.setCells(cells);
	}
	
	/**
	 * Builds the GUI
	 * 
	 * @throws Exception
	 */
	private void initComponents() throws Exception{
		GuiDesign gd = GuiDesign.getInstance();
		
		setLayout(new GridBagLayout());
		setBorder( BorderFactory.createLineBorder( Color.black ) ); 
		
		JLabel lblWorking = gd.buildHeading("Image Workspace");
		
		btnLoadImage = gd.buildButton("Load Image", 70);
		btnLoadImage.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnLoadImage_actionPerformed(e);
			}
		});
		
		btnClear = gd.buildButton("Clear", 50);
		btnClear.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnClear_actionPerformed(e);
			}
		});
		
		btnSendAnimate = gd.buildButton("Animate", 70);
		btnSendAnimate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnSendAnimate_actionPerformed(e);
			}
		});
		btnSendAnimate.setToolTipText("Sends cells to the Image Animate window.");
		
		btnNewStatic = gd.buildButton("New Static", 70);
		btnNewStatic.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnNewStatic_actionPerformed(e);
			}
		});
		btnNewStatic.setToolTipText("Creates a StaticAnimation from the entire image.");
		
		btnSplit = gd.buildButton("Draw Cut", 70);
		btnSplit.setToolTipText("Drag size to Divide the image into cells.");
		btnSplit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnSplit_actionPerformed(e);
			}
		});
		
		// cut Panel
		JPanel pnlCut = initCutPanel(gd);
		
		// cell panel
		JPanel pnlCells = initCellsPanel(gd);

		pnlWorkingImage.setBorder(BorderFactory.createLineBorder(Color.black));
		
		// scroll panel
		JScrollPane scrllPn = new JScrollPane(pnlWorkingImage);
		
		JLabel lblImageInfo = gd.buildLabel("Image Size: ",70);
		lblImageSize = gd.buildLabelOutput("",70);
		
		add(lblWorking,
			new GridBagConstraints(0, 0, 2, 1, 0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,6,0,6),0,0));
		add(btnLoadImage,gd.buildGBConstraints(0,1,1,1));
		add(btnClear,gd.buildGBConstraints(1,1,1,1));
		add(pnlCut,gd.buildGBConstraints(2,1,1,3));
		add(btnSendAnimate,gd.buildGBConstraints(0, 2, 1, 1));
		add(btnSplit,gd.buildGBConstraints(1,2,1,1));
		add(btnNewStatic,gd.buildGBConstraints(0,3,1,1));
		add(pnlCells,gd.buildGBConstraints(0,4,3,1));
		// The scroll pane is the only component with nonzero weights, so it takes all extra space
		// as the panel grows.
		add(scrllPn,
			new GridBagConstraints(0, 5, 6, 1, 1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(6,6,6,6),0,0));
		add(lblImageInfo,gd.buildGBConstraints(0, 6, 1, 1));
		add(lblImageSize,gd.buildGBConstraints(1, 6, 1, 1));
		
		// Must run last because resetPanel touches every button and field built above.
		resetPanel();
	}
	/**
	 * Formats and installs the Cut panel components.
	 * 
	 * @param gd
	 * @return
	 */
	private JPanel initCutPanel(GuiDesign gd) {
		JPanel pnlCut = new JPanel(new GridBagLayout());
		
		JLabel lblY = gd.buildLabel("Height",50);
		txtY = gd.buildTextInputFieldForNumbers(50);
		txtY.setToolTipText("Y (up - down) pixel size");
		
		JLabel lblX = gd.buildLabel("Width",50);
		txtX = gd.buildTextInputFieldForNumbers(50);
		txtX.setToolTipText("X (right - left) pixel size");
		
		JLabel lblXStart = gd.buildLabel("Start X",50);
		txtXStart = gd.buildTextInputFieldForNumbers(50);
		txtXStart.setToolTipText("Starting X (right - left) position (zero base)");
		
		JLabel lblYStart = gd.buildLabel("Start Y",50);
		txtYStart = gd.buildTextInputFieldForNumbers(50);
		txtYStart.setToolTipText("Starting Y (up - down) position (zero base)");
		
		btnCut = gd.buildButton("Set Cut", 50);
		btnCut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnCut_actionPerformed(e);
			}
		});
		
		pnlCut.add(lblX,gd.buildGBConstraints(0,0,1,1));
		pnlCut.add(txtX,gd.buildGBConstraints(1,0,1,1));
		pnlCut.add(lblY,gd.buildGBConstraints(2,0,1,1));
		pnlCut.add(txtY,gd.buildGBConstraints(3,0,1,1));
		pnlCut.add(btnCut,gd.buildGBConstraints(4,0,1,1));
		
		pnlCut.add(lblXStart,gd.buildGBConstraints(0,1,1,1));
		pnlCut.add(txtXStart,gd.buildGBConstraints(1,1,1,1));
		pnlCut.add(lblYStart,gd.buildGBConstraints(2,1,1,1));
		pnlCut.add(txtYStart,gd.buildGBConstraints(3,1,1,1));
		
		return pnlCut;
	}
	/**
	 * Formats and installs the Cells panel components
	 * 
	 * @param gd
	 * @return
	 */
	private JPanel initCellsPanel(GuiDesign gd) {
		JPanel pnlCells = new JPanel(new GridBagLayout());
		JLabel lblNumberOfCells = gd.buildLabel("Number Of Cells", 90);
		txtCells = gd.buildTextInputFieldForNumbers(50);
		txtCells.setToolTipText("Number of cells to use, including the selected cell.");
		JLabel lblOptionCells = gd.buildGrayLabel("(Optional. Defaults to all)");
		JLabel lblSetCells = gd.buildLabel("Set Cells to Use", 90);
		txtCellUse = gd.buildTextInputField(140);
		txtCellUse.setToolTipText("Selected cells.");
		JLabel lblExample = gd.buildGrayLabel("(Example: 0,1,2,1) Or select cells.");

		pnlCells.add(lblNumberOfCells, gd.buildGBConstraints(0, 0, 1, 1));
		pnlCells.add(txtCells, gd.buildGBConstraints(1, 0, 1, 1));
		pnlCells.add(lblOptionCells, gd.buildGBConstraints(2, 0, 1, 1));
		pnlCells.add(lblSetCells, gd.buildGBConstraints(0, 1, 1, 1));
		pnlCells.add(txtCellUse, gd.buildGBConstraints(1, 1, 1, 1));
		pnlCells.add(lblExample, gd.buildGBConstraints(2, 1, 1, 1));
		
		return pnlCells;
		
	}
	
	/**
	 * Load the image file
	 */
	private void loadImageFile(){
		// addImage takes the image's width and height and enables mouse events, which the grid
		// drag and cell picking rely on.
		pnlWorkingImage.addImage(loadedImage.getImage());
		
    	// Sizing the image panel to the picture lets the surrounding scroll pane scroll over
    	// images larger than the view.
    	pnlWorkingImage.setMinimumSize(loadedImage.getImageDimension());
    	pnlWorkingImage.setPreferredSize(loadedImage.getImageDimension());
    	pnlWorkingImage.setSize(loadedImage.getImageDimension());
		
    	// Stores the absolute file path in the working cell as soon as the image is loaded.
    	pnlWorkingImage.getCell().setFileLocation(loadedImage.getImageFile().getAbsolutePath());
    	
		// enable buttons
		btnSplit.setEnabled(true);
		btnClear.setEnabled(true);
		btnCut.setEnabled(true);
		btnSendAnimate.setEnabled(true);
		btnNewStatic.setEnabled(true);
		txtCells.setEnabled(true);
		txtCellUse.setEnabled(true);
		txtX.setEnabled(true);
		txtY.setEnabled(true);
		txtXStart.setEnabled(true);
		txtYStart.setEnabled(true);
    	
		// set the label
    	int x = pnlWorkingImage.getImageWidth();
    	int y = pnlWorkingImage.getImageHeight();
    	// Shows the size WorkingImage read from the image, e.g. "256 X 128".
    	lblImageSize.setText("" + x + " X " + y);	
	} // end loadImageFile


	/**
	 * Determines number of cells and return number array of the cells
	 * 
	 * @param start
	 * @param num_cells
	 * @return
	 * @throws NumberFormatException
	 */
	private int[] numberCells(int start, int num_cells) throws NumberFormatException{
		// Every caller passes start 0, which yields the indexes 0 to num_cells-1; num_cells 0
		// gives an empty array.
		int[] cells = new int[num_cells];
		int max = start + num_cells;
		for (int i = 0; i < max; i++){
			cells[i] = i;
		}
		return cells;
	}
	
	/**
	 * Limits the cell size to the image size
	 * 
	 * @param cell
	 */
	private void validateCell(ImageCell cell) {
		// Clamps each cell dimension to the image so at least one cell fits when the size is
		// positive, e.g. a 300-wide cell on a 200-wide image becomes 200.
		if (cell.getCellWidth() > pnlWorkingImage.getImageWidth()){
			cell.setCellWidth(pnlWorkingImage.getImageWidth());
		}
		if (cell.getCellHeight() > pnlWorkingImage.getImageHeight()){
			cell.setCellHeight(pnlWorkingImage.getImageHeight());
		}
	}
	
	

}
