package org.drarevex.gamedesigner.panels.sounds;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.panels.StatusUpdater;

/**
 * <code>MainSoundsPanel</code> displays the top level sound and audio panels.
 */
public class MainSoundsPanel extends JPanel implements EditableFeatures
{
	/** <code>AudioPanel</code> is the audio editing panel. */
	private AudioPanel audioPanel;
	/** <code>SoundPanel</code> is the sound panel used for editing the current sounds. */
	private SoundPanel soundPanel;
	/** The storedCombo holds the current list of stored sounds. */
	private StoredComboList storedCombo;
	/** The <code>StatusUpdater</code> updates the main design status panel. */
	private StatusUpdater statusUpdater;

    /**
     * Creates the <code>MainSoundsPanel</code>.
     * @param gameDocument current project
     * @param statusUpdater updater for the main status panel
     */
	public MainSoundsPanel(GameDesignDocument gameDocument, StatusUpdater statusUpdater)
	{
		// Created before the child panels: getGameDocument reads the document back from this
		// combo, and the child panels call getGameDocument.
		this.statusUpdater = statusUpdater;
		storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.SOUND, this);
		try
		{
			soundPanel = new SoundPanel(this);
			audioPanel = new AudioPanel(this, gameDocument);
			initComponents();
		}
		catch (Exception ex)
		{
			GameLog.log(this.getClass(), ex);
		}
		if(!gameDocument.isActive())
		{
			// Child panels start enabled; an inactive document disables them here.
			disableAll();
		}
	}

	/**
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#delete() {@inheritDoc}
	 */
	@Override
	public void delete()
	{
		soundPanel.resetPanel();
		audioPanel.resetPanel();
	}

	/**
	 * Disables the controls on the sound and audio panels.
	 */
	public void disableAll()
	{
		soundPanel.disableAll();
		audioPanel.disableAll();
		
	}
	/**
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#edit(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
	 */
	@Override
	public void edit(Stored stored)
	{
		soundPanel.resetPanel();
		// The sound panel is reset first so nothing from an earlier sound carries into the edit.
		soundPanel.setEditSound((StoredSound) stored);
		soundPanel.repaint();
	}

	/**
	 * Refreshes the list of the sounds frames
	 * that are dependent on this list.
	 */
	public void refreshList()
	{
		soundPanel.refreshList(getGameDocument());
	}

	/**
	 * Resets the <code>AudioPanel</code> and the <code>SoundPanel</code>.
	 */
	public void resetPanels()
	{
		soundPanel.resetPanel();
		audioPanel.resetPanel();
	}

	/**
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#selected(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
	 */
	@Override
	public void selected(Stored stored)
	{
		
	}
	
	/**
	 * Add a new stored sound to the view stored list of sounds.
	 * @param stored sound to save.
	 */
	public void storeSound(StoredSound stored)
	{
		storedCombo.addNewStored(stored);
	}

	/**
	 * Updates an already stored sound that was edited.
	 * @param stored sound already in the list that we are going to update.
	 */
	public void updateSound(StoredSound stored)
	{
		storedCombo.updateStored(stored);
	}
	
	/**
	 * Updates the status of the main panel
 	 * @param status the new status text
	 * @param level the level of the status message
	 */
	public void updateStatus(String status, StatusUpdater.STATUS_LEVEL level)
	{
		statusUpdater.updateStatus(status, level);
	}

	/**
	 * Returns the game document held by the stored sounds list.
	 * @return current game document
	 */
	public GameDesignDocument getGameDocument()
	{
		// There is no separate document field; the combo is the only holder, so setGameDocument
		// must update it first.
		return storedCombo.getGameDocument();
	}

	/**
	 * Sets the game document for the panel
	 * @param gameDocument current project
	 */
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		storedCombo.setGameDocument(gameDocument);
		audioPanel.setGameDocument(gameDocument);
		soundPanel.setGameDocument(gameDocument);
		// An inactive document leaves both child panels in their current enabled state.
		if(gameDocument.isActive())
		{
			resetPanels();
		}
	}

	/**
	 * Initializes the components for the <code>MainSoundsPanel</code>
	 * @throws java.lang.Exception if there is an issue setting up the components.
	 */
	private void initComponents() throws Exception
	{
		final GuiDesign gd = GuiDesign.getInstance();
		setLayout(new GridBagLayout());

		JLabel lblSounds = gd.buildHeading("Sounds");

		add(lblSounds, gd.buildGBConstraints(0, 0, 1, 1));
		// The stored list takes the vertical weight and the audio panel the horizontal weight, so
		// they absorb extra space.
		add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1, 0.0, 1.0));
		add(soundPanel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(4, 4, 6, 0), 0, 0));

		add(audioPanel, new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(4, 4, 6, 6), 0, 0));

	}

}
