package org.drarevex.gamedesigner.panels.sounds;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.drarevex.game.sound.audio.AudioListener;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.gameDocument.AudioFileFilter;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.panels.StatusUpdater;

/**
 * Creates a panel on the <code>MainSoundsPanel</code> so the user
 * can add new audio files to the project.
 */
public class AudioPanel extends JPanel implements EditableFeatures, AudioListener
{
    /**
     * Button captions; the play buttons switch between these and STOP_AUDIO.
     */
    private static String PLAY_AUDIO = "Play Audio";
    private static String PLAY_SELECTED = "Play Selected Audio";
    private static String STOP_AUDIO = "Stop Audio";
	/**
	 * Each flag tracks one play button and decides whether its next click plays or stops.
	 */
	private boolean audioPlaying = false;
	private boolean audioSelectedPlaying = false;
	private JButton btnLoadAudio;
	private JButton btnPlayAudio;
	private JButton btnStoreAudio;
	private JButton btnPlaySelectedAudio;
	private JFileChooser chooser;
	private StoredAudio currentAudio;
	private File currentAudioFile;
	private String fileLocation;
	private JLabel lblFileName;
	private MainSoundsPanel parent;
	private StoredComboList storedCombo;
	private JLabel lblTimeSpan;

	/**
	 * Constructor takes in the reference to MainSounds panel and the game
	 * document storing the current project.
	 * @param parent reference to parent
	 * @param gameDocument current project
	 */
	public AudioPanel(MainSoundsPanel parent,GameDesignDocument gameDocument)
	{
		this.parent = parent;
		storedCombo = new StoredComboList(gameDocument,StoredList.TYPE.AUDIO,this);
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
			GameLog.log(this.getClass(), ex);
		}

	}

    /**
     * Sets both the actively playing sounds to <code>false</code> and updates
     * the buttons to show audio is not playing anymore.
     */
    public void audioStop()
    {
        // AudioListener callback: clears both flags and captions, whichever audio actually
        // stopped.
        if (audioPlaying)
        {
            btnPlayAudio.setText(PLAY_AUDIO);
            audioPlaying = false;
        }
        if (audioSelectedPlaying)
        {
            btnPlaySelectedAudio.setText(PLAY_SELECTED);
            audioSelectedPlaying = false;
        }

    }

	/**
	 * Resets the panel after the selected audio is removed.
	 *
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#delete() {@inheritDoc}
	 */
	@Override
	public void delete()
	{
		resetPanel();
	}

	/**
	 * Disables all the controls on the panel.
	 */
	public void disableAll()
	{
		resetPanel();
		btnLoadAudio.setEnabled(false);
		btnPlayAudio.setEnabled(false);
		btnStoreAudio.setEnabled(false);
		storedCombo.setEnabled(false);
		btnPlaySelectedAudio.setEnabled(false);
	}

	/**
	 * Sets the elements to be able to edit a <code>StoredAudio</code> already
	 * in the game.
	 *
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#edit(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
	 */
	@Override
	public void edit(Stored stored)
	{
		// Only the label and currentAudio change; currentAudioFile still points to the last loaded
		// file.
		lblFileName.setText(stored.getId());
		currentAudio = (StoredAudio) stored;
		// Registers this panel so audioStop resets the buttons when the edited audio finishes.
		currentAudio.getAudio().setAudioListener(this);
	}

	/**
	 * Enables or disables the controls depending on whether the game document
	 * is active.
	 */
	public void resetPanel()
	{
		// The document is read through the parent, so the parent must be able to return it
		// whenever this runs.
		if (parent.getGameDocument().isActive())
		{
			btnLoadAudio.setEnabled(true);
			btnPlayAudio.setEnabled(true);
			btnStoreAudio.setEnabled(true);
			storedCombo.setEnabled(true);
			btnPlaySelectedAudio.setEnabled(true);
		}
		else
		{
			btnLoadAudio.setEnabled(false);
			btnPlayAudio.setEnabled(false);
			btnStoreAudio.setEnabled(false);
			storedCombo.setEnabled(false);
			btnPlaySelectedAudio.setEnabled(false);
		}
	}

	/**
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#selected(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
	 */
	@Override
	public void selected(Stored stored)
	{
		
	}
	
	/**
	 * Sets the game document for the stored audio list.
	 * @param gameDocument current project
	 */
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		storedCombo.setGameDocument(gameDocument);
	}

	/**
	 * Load the audio into the panel
	 *
	 * @param e Action event that triggers the audio handler to load files
	 */
	private void btnLoadAudio_actionPerformed(ActionEvent e)
	{
		resetPanel();
		GameDesignProperties designProperties = GameDesignProperties.getInstance();
		fileLocation = designProperties.getApplicationProperties().getProperty("directory");
		// The chooser is built once, so the directory property only sets its first starting
		// folder; later dialogs open where the user last browsed.
		if (chooser == null)
		{
			chooser = new JFileChooser(fileLocation);
		}

		// The filter is rebuilt every time from the current supported formats.
		AudioFileFilter filter = new AudioFileFilter(designProperties.getSupportedAudioFormats());
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			currentAudioFile = chooser.getSelectedFile();
			loadAudioFile(currentAudioFile);
		}
	}

	/**
     * Plays the currently loaded audio.  If the audio is already playing then it
     * stops the sound and sets all the flags.
	 */
    private void btnPlayAudio_actionPerformed(ActionEvent e)
    {
        // Does nothing until an audio file has been loaded or edited.
        if(currentAudio != null)
        {
            if (audioPlaying)
            {
                audioPlaying = false;
                currentAudio.getAudio().stop();
                btnPlayAudio.setText(PLAY_AUDIO);
            }
            else
            {
                audioPlaying = true;
                currentAudio.getAudio().play();
                btnPlayAudio.setText(STOP_AUDIO);
            }
        }
    }

	/**
	 * Stores the current audio in the selected audio list and copies the
	 * file to the project folder structure.
	 */
	private void btnStoreAudio_actionPerformed(ActionEvent e)
	{
		if (currentAudio == null)
		{
			// Nothing to save until an audio is loaded.
			return;
		}
		// currentAudio is cleared right after adding, so a second Save click returns above instead
		// of adding the same entry twice.
		storedCombo.addNewStored(currentAudio);
		//set the current audio to null to prevent duplicates
		currentAudio = null;
		lblFileName.setText("");

		try
		{
			// The entry is already in the combo here; without an audio folder it keeps its
			// original file name and only an error status is shown.
			File audioFolder = parent.getGameDocument().getAudioFolder();
			if (audioFolder == null)
			{
				parent.updateStatus("No Project Defined, unable to load files.", StatusUpdater.STATUS_LEVEL.ERROR);
			}
			else
			{
			// currentAudioFile is the last file picked in the chooser, not necessarily the stored
			// entry's file.
			fileLocation = currentAudioFile.getAbsolutePath();
			File newFile = copyAudioFileToProject(currentAudioFile, audioFolder);
			((StoredAudio) storedCombo.getCurrentStored()).setFileName(newFile.getAbsolutePath());
			}
			lblTimeSpan.setText("");
			parent.refreshList();
		}
		catch (MalformedURLException ex)
		{
			GameLog.log(this.getClass(), ex);
		}
		catch (IOException ex)
		{
			GameLog.log(this.getClass(), ex);
		}
	}

	/**
	 * Play the currently selected audio while still in the selected audio list.
	 */
	private void btnPlaySelectedAudio_actionPerformed(ActionEvent e)
	{

		// Plays the entry selected in the stored combo, not the newly loaded file.
		StoredAudio stored = (StoredAudio) storedCombo.getCurrentStored();
		if (stored != null)
		{
			if (audioSelectedPlaying)
			{
				audioSelectedPlaying = false;
				stored.getAudio().stop();
				btnPlaySelectedAudio.setText(PLAY_SELECTED);
			}
			else
			{
				//set the listener so we can monitor the audio and reset the buttons.
				stored.getAudio().setAudioListener(this);
				// The listener is set before play so the button caption resets when playback ends.
				audioSelectedPlaying = true;
				stored.getAudio().play();
				btnPlaySelectedAudio.setText(STOP_AUDIO);
			}
		}
	}

	/**
	 * Initializes the panel for viewing.
	 */
	private void initComponents() throws Exception
	{
		final GuiDesign gd = GuiDesign.getInstance();
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));

		JLabel lblAudio = gd.buildHeading("Audio files");
		JLabel lblName = gd.buildLabel("Name",50);
		lblFileName = gd.buildLabelOutput("", 100);
		
		btnLoadAudio = gd.buildButton("Load Audio",80);
		btnLoadAudio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnLoadAudio_actionPerformed(e);
			}
		});
		btnPlayAudio = gd.buildButton(PLAY_AUDIO,80);
		btnPlayAudio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnPlayAudio_actionPerformed(e);
			}
		});
		btnStoreAudio = gd.buildButton("Save",80);
		btnStoreAudio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnStoreAudio_actionPerformed(e);
			}
		});
		btnPlaySelectedAudio = gd.buildButton(PLAY_SELECTED,120);
		btnPlaySelectedAudio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnPlaySelectedAudio_actionPerformed(e);
			}
		});

		JLabel lblEstTime = gd.buildLabel("Est Time:",80);
		lblTimeSpan = gd.buildLabelOutput("", 60);

		add(lblAudio, gd.buildGBConstraints(0, 0, 1, 1));
		add(storedCombo, gd.buildGBConstraints(0, 1, 1, 4));
		// This column takes the vertical weight, so extra height goes beside the stored list.
		add(btnPlaySelectedAudio, gd.buildGBConstraints(0, 5, 1, 3, 0.0, 1.0));
		add(btnLoadAudio, gd.buildGBConstraints(1, 1, 2, 1));

		add(lblName, gd.buildGBConstraints(1, 2, 1, 1));
		add(lblFileName, gd.buildGBConstraints(2, 2, 2, 1, 1.0, 0.0));
		add(btnPlayAudio, gd.buildGBConstraints(1, 3, 2, 1));
		add(btnStoreAudio, gd.buildGBConstraints(3, 3, 1, 1));
		add(lblEstTime,gd.buildGBConstraints(1,4,2,1));
		add(lblTimeSpan,gd.buildGBConstraints(3,4,1,1));
	}

	/**
	 * Loads the audio file so we can play it to hear what it sounds like.
	 *
	 * @param newFile the audio file to load
	 */
	private void loadAudioFile(File newFile)
	{
        AudioFactory af = AudioFactory.getInstance();

        // Only wav and mid load; any other extension leaves currentAudio and the labels as they
        // were.
        String ext = FileUtility.getExtension(newFile);
        Object o = null;
        if ("wav".equalsIgnoreCase(ext))
        {
            o = af.loadClipAudio(newFile);
            // The estimated length is only shown for wav; loading a mid file leaves the previous
            // value.
            lblTimeSpan.setText(Double.toString(((Audio)o).getLength()));
        }
        else if ("mid".equalsIgnoreCase(ext))
        {
            o = af.loadMidiAudio(newFile);
        }

        if (o != null)
        {
			lblFileName.setText(newFile.getName());
            // The audio object's class name is used as the stored type, once in the constructor
            // and again by setType.
            currentAudio = new StoredAudio(newFile.getName(), o.getClass().getName(), (Audio) o);
			currentAudio.setFileName(newFile.getAbsolutePath());
            currentAudio.setType(o.getClass().getName());
		    currentAudio.getAudio().setAudioListener(this);
		}
	}

	/**
	 * Handles the copy from the imported audio location to the
	 * project folder structure that it will be used from.
	 * @param audioFile imported audio file
	 * @param audioFolder the audio folder that the audio will get copied to.
	 * @throws java.io.IOException if there is an issue copying the file.
	 * @return file in the audio folder, or the original file if it is already there.
	 */
	private File copyAudioFileToProject(File audioFile, File audioFolder)
		throws IOException
	{
		// Returns the file in the audio folder, so the saved path always points inside the
		// project.
		File newFile;
		//only copy the file if it is not already in the audio folder.
		if (!audioFile.getParent().equals(audioFolder.getAbsolutePath()))
		{
			String name = audioFile.getName();
			newFile = new File(audioFolder, name);

			// Copies under the same name, so a file already in the folder with that name is passed
			// to copyFile as the target.
			FileUtility.copyFile(audioFile, newFile);
			fileLocation = newFile.getName();
		}
		else
		{
			newFile = audioFile;
		}
		return newFile;
	}

}
