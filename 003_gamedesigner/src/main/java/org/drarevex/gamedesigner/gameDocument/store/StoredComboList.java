package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

/**
 * A list of Stored objects with Edit, Copy and Delete buttons and labels for the selected Stored.
 *
 */
public class StoredComboList extends StoredList {

	private int currentId = 0;
	private EditableFeatures editable = null;
	private JLabel lblFileName = null;
	private JLabel lblStoredType = null;
	private JButton btnCopy = null;
	private JButton btnDelete = null;
	private JButton btnEdit = null;
	private Stored updateStored = null;

	/**
	 * Constructor that uses the key and a reference to the GameDesignDocument
	 *
	 * @param gameDocument
	 * @param key
	 * @param editable
	 */
	public StoredComboList(GameDesignDocument gameDocument, TYPE key, EditableFeatures editable) {
		// The editable callback is handed to the parent as its SelectedFeatures listener, so it is
		// told about every non-null selection as well as edits and deletes.
		super(key, editable, gameDocument);
		this.key = key;
		this.editable = editable;
		try {
			// A failure while building the panel is only logged. The constructor still returns,
			// possibly with the labels and buttons left null.
			initComponents();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), ex);
		}
	}

	/**
	 * Every call advances currentId, even when the Stored keeps its own id, so numeric ids can
	 * skip values. Only a blank id is replaced by the counter. updateStored is cleared at the end,
	 * so a later updateStored call has no pending Stored to replace.
	 */
	public void addNewStored(Stored stored) {
		this.currentId++;
		if (StringUtils.isBlank(stored.getId())) {
			stored.setId(Integer.toString(currentId));
		}
		this.addStoredToList(stored);
		this.setSelectedStored(stored);
		this.getJLabelStoredSelected().setText(stored.getId());
		this.getGameDocument().addStored(key, stored);
		this.setCurrentStored(stored);
		this.updateStored = null;
	}

	public void cancelEdit() {
		this.updateStored = null;
	}

	/**
	 * This returns the Label that shows the type of stored selected
	 * Each concrete class should use this label as the value may change depending on the interface
	 *
	 * @return The Label to print the type of adapter that is selected
	 */
	public JLabel getJLabelStoredType() {
		return this.lblStoredType;
	}

	public Stored getUpdateStored() {
		return this.updateStored;
	}

	/**
	 * If this is called, then all buttons will be enabled/disabled accordingly
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The parent only toggles the list, so the three buttons have to be switched here.
		super.setEnabled(enabled);

		this.btnCopy.setEnabled(enabled);
		this.btnDelete.setEnabled(enabled);
		this.btnEdit.setEnabled(enabled);
	}

	/**
	 * Sets the new GameDesignDocument
	 * This will updated the list
	 */
	@Override
	public void setGameDocument(GameDesignDocument gameDocument) {
		// This must be reset before the parent call, because the parent runs refreshList, which
		// raises currentId from whatever value it holds.
		this.currentId = 0;
		super.setGameDocument(gameDocument);
		this.updateStored = null;
		this.lblStoredType.setText("None");
	}

	/**
	 * This expects edit() to have marked the Stored being replaced. newStored is then added in its
	 * place, keeping its own id unless that id is blank.
	 */
	public void updateStored(Stored newStored) {
		removeStored(updateStored);
		addNewStored(newStored);
	}

	/**
	 * This method will add all stored in the Map to the list
	 */
	@Override
	protected void refreshList(Map storeds) {
		// An empty map leaves currentId unchanged.
		if (!storeds.isEmpty()) {
			// The search starts from the current counter, so a refresh never lowers it. For
			// example, ids "3", "7" and "abc" with a counter of 0 leave it at 7, so the next new
			// id is "8".
			int highId = currentId;
			Stored stored = null;
			Iterator<String> iter = storeds.keySet().iterator();
			while (iter.hasNext()) {
				stored = (Stored) storeds.get(iter.next());
				// Set the currentId to the largest int found
				// This will allow new items ids to start after the largest one in the list
				if (NumberUtils.isDigits(stored.getId())) {
					if (Integer.parseInt(stored.getId()) > highId) {
						highId = Integer.parseInt(stored.getId());
					}
				}
				addStoredToList(stored);
			}
			this.currentId = highId;
		}
	}

	@Override
	protected ListCellRenderer getCellRenderer() {
		return new CellRenderer();
	}

	private void btnCopy_actionPerformed(ActionEvent e) {
		if (this.getCurrentStored() != null) {
			copy();
		}
	}

	/**
	 * Removes the current Stored from the list and the GameDesignDocument and notifies the editable callback.
	 *
	 * @param e
	 */
	private void btnDelete_actionPerformed(ActionEvent e) {
		if (this.getCurrentStored() != null) {
			removeStored(this.getCurrentStored());
			if (editable != null) {
				editable.delete();
			}
		}
	}

	private void btnEdit_actionPerformed(ActionEvent e) {
		if (this.getCurrentStored() != null) {
			this.edit();
			if (editable != null) {
				// The editor receives a clone, so the listed Stored is not changed until
				// updateStored swaps it out.
				editable.edit((this.getCurrentStored().clone()));
			}
		}
	}

	private void copy() {
		Stored newStored = this.getCurrentStored().clone();
		// A copy uses two counter steps. With a counter of 4 the copy gets id "5", and
		// addNewStored then raises the counter to 6.
		newStored.setId(Integer.toString((++currentId)));
		addNewStored(newStored);
	}

	/**
	 * Marks the current Stored as the one being edited, so updateStored can replace it.
	 *
	 */
	private void edit() {
		updateStored = this.getCurrentStored();
	}

	/**
	 * Initialize the JList components
	 *
	 * @throws Exception
	 */
	private void initComponents() throws Exception {

		// The parent returns 190 for name lists or 395 for icon lists. The extra 45 is for the
		// button rows, and 55 more is added when file name rows are shown. For example, AUDIO
		// gives 190+45+55=290.
		int height = super.initParentComponents() + 45;

		GuiDesign gd = GuiDesign.getInstance();

		this.setBorder(BorderFactory.createLineBorder(Color.black));

		if (key.isListFileNames()) {
			height += 55;
		}

		this.setMinimumSize(new Dimension(145, height));
		this.setPreferredSize(new Dimension(145, height));

		lblStoredType = gd.buildLabelOutput("None", 130);

		JLabel lblType = gd.buildLabel(key.getLabel(), 100);
		JLabel lblFile = gd.buildLabel("File", 55);
		lblFileName = gd.buildLabelOutput(" ", 130);

		// copy
		btnCopy = gd.buildButton("Copy", 55);
		btnCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCopy_actionPerformed(e);
			}
		});

		// delete
		btnDelete = gd.buildButton("Delete", 55);
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnDelete_actionPerformed(e);
			}
		});

		// edit
		btnEdit = gd.buildButton("Edit", 55);
		btnEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});

		// edit
		this.add(btnEdit, gd.buildGBConstraints(0, 2, 1, 1));
		// copy
		this.add(btnCopy, gd.buildGBConstraints(1, 2, 1, 1));
		// delete
		this.add(btnDelete, gd.buildGBConstraints(0, 3, 1, 1));
		// list
		this.add(scrPane, gd.buildGBConstraints(0, 4, 2, 1, 1.0, 0.0));
		// type
		this.add(lblType, gd.buildGBConstraints(0, 5, 2, 1));
		// Feedback
		double lastWeight = 1.0;
		// When file name rows follow, the vertical weight moves to the last of them, so spare
		// space collects below the final label.
		if (key.isListFileNames()) {
			lastWeight = 0.0;
		}
		this.add(lblStoredType, gd.buildGBConstraints(0, 6, 2, 1, 0.0, lastWeight));

		if (key.isListFileNames()) {
			// file
			this.add(lblFile, gd.buildGBConstraints(0, 7, 2, 1));
			// feedback
			this.add(lblFileName, gd.buildGBConstraints(0, 8, 2, 1, 0.0, 1.0));
		}
	}

	/**
	 * Besides removing from the list and the document, this clears the selection label, the file
	 * name and the current Stored.
	 */
	private void removeStored(Stored stored) {
		super.removedStoredFromList(stored);
		this.getJLabelStoredSelected().setText("");
		this.getGameDocument().removeStored(key, stored);
		lblFileName.setText("");
		this.setCurrentStored(null);
	}

	/**
	 * Renders a Stored by its id or its icon and updates the selection labels for the selected Stored.
	 *
	 */
	class CellRenderer extends JLabel implements ListCellRenderer {

		/**
		 * Rendering a selected cell has side effects. It updates the selection labels and sets the
		 * current Stored, which notifies the selection listener, so selection is tracked through
		 * painting.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Stored stored = (Stored) value;

			if (key.isUseName()) {
				this.setText(stored.getId());
			} else {
				this.setText("");
				// The text is cleared so that only the icon shows in icon mode.
				this.setIcon(stored.getIcon());
			}

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());

				getJLabelStoredSelected().setText(stored.getId());
				lblStoredType.setText(stored.getDisplayType());
				// This assumes every Stored whose type displays as a name implements
				// StoredFileName. The cast fails otherwise.
				if (stored.getStoredType().isDisplayAsName()) {
					StoredFileName storedFN = (StoredFileName) stored;
					String file = storedFN.getFileName();
					// Only the part after the last file separator is shown, and the full path goes
					// in the tooltip. For example, "/a/b.png" shows "b.png". A separator at index
					// 0 alone leaves the text whole.
					int cut = file.lastIndexOf(SystemUtils.FILE_SEPARATOR);
					if (cut > 0) {
						file = file.substring(cut + 1);
					}
					lblFileName.setText(file);
					lblFileName.setToolTipText(storedFN.getFileName());
				}
				setCurrentStored(stored);
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}
}
