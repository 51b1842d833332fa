package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

/**
 * This is the list of Stored objects
 * Any class that wants to use this should simply extend from this and overload the abstract methods.
 *
 *
 */
public abstract class StoredList extends JPanel {

	/**
	 * The combo box model keeps insertion order and removes by equals. Its own selected item is
	 * separate from the JList selection that this class uses.
	 */
	private DefaultComboBoxModel listModel = new DefaultComboBoxModel();
	private JList lstStoreds = new JList(listModel); // <-- as a combo box model
	
	/**
	 * Subclasses place the scroll pane in their own layout, while initParentComponents adds only
	 * the selection labels.
	 */
	protected JScrollPane scrPane = new JScrollPane(lstStoreds);
	private Stored currentStored = null;
	private GameDesignDocument gameDocument = null;
	protected TYPE key = null;
	private JLabel lblStoredSelected = null;
	private SelectedFeatures selectedFeatures = null;

	/**
	 * Constructor that uses the key and a reference to the GameDesignDocument
	 *
	 * @param key
	 * @param selectedFeatures
	 * @param gameDocument
	 */
	public StoredList(TYPE key, SelectedFeatures selectedFeatures, GameDesignDocument gameDocument) {
		this.key = key;
		this.selectedFeatures = selectedFeatures;
		this.gameDocument = gameDocument;
	}

	public void clearList() {
		this.listModel.removeAllElements();
	}

	public void clearSelection() {
		this.lstStoreds.clearSelection();
	}

	public Stored getCurrentStored() {
		return currentStored;
	}

	public GameDesignDocument getGameDocument() {
		return gameDocument;
	}

	public JLabel getJLabelStoredSelected() {
		return this.lblStoredSelected;
	}

	public JScrollPane getJScrollPane() {
		return scrPane;
	}

	/**
	 * This returns the number of stored within the list
	 * @return The number of stored in this list
	 */
	public int getNumberOfStored() {
		return this.listModel.getSize();
	}

	/**
	 * The listener is told only about non-null Stored, so clearing the selection sends no notice.
	 */
	public void setCurrentStored(Stored currentStored) {
		this.currentStored = currentStored;
		if (selectedFeatures != null && currentStored != null) {
			selectedFeatures.selected(currentStored);
		}
	}

	/**
	 * Enables or disables the list
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the list is toggled. The panel's own enabled state is left as it was.
		this.lstStoreds.setEnabled(enabled);
	}

	/**
	 * Sets the new GameDesignDocument
	 * This will updated the list
	 */
	public void setGameDocument(GameDesignDocument gameDocument) {
		// The model is emptied before refreshList so the subclass refill starts from an empty
		// list. initParentComponents must have run, because the selection label is created there.
		this.gameDocument = gameDocument;
		this.listModel.removeAllElements();

		currentStored = null;
		refreshList(gameDocument.getMap(key));
		lblStoredSelected.setText("None");
	}

	/**
	 * This will add a stored to the list
	 * @param stored The stored to add
	 */
	protected void addStoredToList(Stored stored) {
		this.listModel.addElement(stored);
	}

	/**
	 * Return the stored contained at the given index
	 * 
	 * @param i The index of the stored
	 * @return The Stored contained at the given index
	 */
	protected Stored getStoredAt(int i) {
		return (Stored) this.listModel.getElementAt(i);
	}

	/**
	 * This will remove a Stored from the list
	 * @param stored
	 */
	protected void removedStoredFromList(Stored stored) {
		// Removes only the first element equal to the given Stored.
		this.listModel.removeElement(stored);
	}

	/**
	 * This will set the Stored as being selected
	 * @param stored The stored to set selected
	 */
	protected void setSelectedStored(Stored stored) {
		this.lstStoreds.setSelectedValue(stored, true);
	}

	/**
	 * This will initialize the parent Components
	 * @return The height of the list
	 * @throws Exception
	 */
	protected int initParentComponents() throws Exception {
		this.setLayout(new GridBagLayout());
		GuiDesign gd = GuiDesign.getInstance();

		// selected
		JLabel lblSelected = gd.buildLabel("Selected:", 55);
		lblStoredSelected = gd.buildLabelOutput("None", 140);

		// Name lists use 20-pixel rows in a 100-high pane and return 190. Icon lists use 100-pixel
		// rows in a 305-high pane and return 395. Subclasses add their own rows to this base.
		int height = 395;
		if (key.isUseName()) {
			scrPane.setMinimumSize(new Dimension(130, 100));
			scrPane.setPreferredSize(new Dimension(130, 100));
			lstStoreds.setFixedCellHeight(20);
			lstStoreds.setFixedCellWidth(100);
			height = 190;
		} else {
			scrPane.setMinimumSize(new Dimension(130, 305));
			scrPane.setPreferredSize(new Dimension(130, 305));
			lstStoreds.setFixedCellHeight(100);
			lstStoreds.setFixedCellWidth(100);
		}

		lstStoreds.setSelectionBackground(new Color(150, 150, 255));
		lstStoreds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// set cell renderer
		lstStoreds.setCellRenderer(getCellRenderer());

		scrPane.getViewport().add(lstStoreds);

		this.add(lblSelected, gd.buildGBConstraints(0, 0, 1, 1));
		this.add(lblStoredSelected, gd.buildGBConstraints(0, 1, 2, 1));
		return height;
	}

	/**
	 * Called from setGameDocument with the document's map for this key after the model has been
	 * emptied. Implementations only need to append.
	 */
	protected abstract void refreshList(Map storeds);

	protected abstract ListCellRenderer getCellRenderer();

	/**
	 * This keys are for the application only.
	 *
	 */
	public enum TYPE {
		/**
		 * listFileNames adds file name rows below the list. useName shows ids in short text rows
		 * instead of icons in tall rows.
		 */
		AUDIO("Audio Type:", true, true),
		SOUND("Sound Type:", false, true),
		ANIMATIONS("Animation Type:", true, false),
		MOTIONS("Motion Type:", false, false),
		SPRITES("Sprite Type:", false, false),
		COMPONENTS("Component Type:", false, true),
		BACKGROUND("Background Type:", true, false),
		SECTIONS("Section Type:", false, true),
		MAPS("Map Type:", false, true);

		private String label;
		private boolean listFileNames;
		private boolean useName;

		private TYPE(String label, boolean listFileNames, boolean useName) {
			this.label = label;
			this.listFileNames = listFileNames;
			this.useName = useName;
		}

		public String getLabel() {
			return label;
		}

		public boolean isListFileNames() {
			return listFileNames;
		}

		public boolean isUseName() {
			return useName;
		}
	}
}
