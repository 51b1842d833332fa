/*
 * Lets the user attach one of the document's stored sounds to the animation previewed in
 * AnimatePanel, playing at comma-separated times. updateSounds fills the list with stored sound
 * ids read through the parent on each call. initComponents must run before resetPanel or
 * setAnimation, since it creates the buttons and field they toggle. Setting a sound builds an
 * AdjustableTimeListeningSound from the selected id, the preview's total duration and the parsed
 * times, and gives it to the preview; removing passes null.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

/**
 * This class handles adding sounds for animations
 */
public class AnimateSoundPanel extends JPanel
{
	//components
	private AnimatePanel parent;

	/**
	 * Holds sound id strings, which the cell renderer casts to String.
	 */
	private DefaultComboBoxModel listModel = new DefaultComboBoxModel();
	private JList lstStoreds = new JList(listModel);
	protected JScrollPane scrPane = new JScrollPane(lstStoreds);
	private JButton btnUpdateSounds;
	private JButton btnRemoveSound;
	private JTextField txtSoundFrames;
	private JButton btnSetSoundRate;

	/**
	 * Default Constructor
	 * @param parent animation panel
	 */
	public AnimateSoundPanel(AnimatePanel parent)
	{
		super(new GridBagLayout());
		this.parent = parent;
	}
	
	/**
	 * Initializes the components
	 */
	public void initComponents()
	{
		GuiDesign gd = GuiDesign.getInstance();
		
		JLabel lblSoundFrames = gd.buildLabel("Frames: ", 60);
		
		btnUpdateSounds = gd.buildButton("Update Sounds", 132);
		btnUpdateSounds.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateSounds();
			}
		
		});
		
		btnRemoveSound = gd.buildButton("Remove Sound", 132);
		btnRemoveSound.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnRemoveSound_actionPerformed(e);
			}
		
		});
		
		// Fills the list when the panel is first built, using the parent's document.
		updateSounds();
		
		
		lstStoreds.setFixedCellHeight(20);
		lstStoreds.setFixedCellWidth(100);
		lstStoreds.setSelectionBackground(new Color(150, 150, 255));
		lstStoreds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstStoreds.setCellRenderer(getCellRenderer());
		
		scrPane.setMinimumSize(new Dimension(130, 50));
		scrPane.setPreferredSize(new Dimension(130, 50));
		// Adding to the viewport sets the list as the scroll pane's view again.
		scrPane.getViewport().add(lstStoreds);
		
		txtSoundFrames = gd.buildTextInputField(132);
		
		btnSetSoundRate = gd.buildButton("Set Sound:", 60);
		btnSetSoundRate.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				btnSetSoundRate_actionPerformed(e);
			}
			
		});
		
		add(btnUpdateSounds, gd.buildGBConstraints(0, 0, 2, 1));
		add(scrPane, gd.buildGBConstraints(2, 0, 2, 2));
		add(btnRemoveSound, gd.buildGBConstraints(0, 1, 2, 1));
		add(lblSoundFrames, gd.buildGBConstraints(0, 2, 1, 1));
		add(txtSoundFrames, gd.buildGBConstraints(1, 2, 2, 1));
		add(btnSetSoundRate, gd.buildGBConstraints(3, 2, 1, 1));
	}

	
	/**
	 * Resets the panel
	 */
	public void resetPanel()
	{
		btnUpdateSounds.setEnabled(false);
		txtSoundFrames.setText("");
		txtSoundFrames.setEnabled(false);
		btnSetSoundRate.setEnabled(false);
		lstStoreds.setEnabled(false);
		updateSounds();
	}
	
	
	/**
	 * Sets the animation
	 * @param animation
	 */
	public void setAnimation(AdjustableLoopedAnimation animation)
	{
		btnUpdateSounds.setEnabled(true);
		txtSoundFrames.setEnabled(true);
		btnSetSoundRate.setEnabled(true);
		lstStoreds.setEnabled(true);
	}
	
	
	/**
	 * Sets the editable animation
	 * @param stored animation
	 */
	public void setEditAnimation(StoredAnimation stored)
	{
		// Joins the play times with commas, e.g. {0, 500, 1000} gives "0,500,1000"; the trailing
		// comma is removed only when there was at least one time.
		long[] playTimes = stored.getAnimation().getSound().getPlayTimes();
		StringBuilder str = new StringBuilder();
		for ( int i = 0; i < playTimes.length; i ++)
		{
			str.append(playTimes[i]).append(",");
		}
		if ( str.length() > 0 )
		{
			str.deleteCharAt(str.length()-1);
		}
		txtSoundFrames.setText(str.toString());
		// The sound's name is matched against the listed ids, and the list scrolls to show it.
		lstStoreds.setSelectedValue(stored.getAnimation().getSound().getSound().getName(), true);
	}
	
	
	/**
	 * Rebuilds the sound list from the design document
	 * @param gameDocument document containing stored sounds
	 */
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		updateSounds();
	}
	
	
	/**
	 * Updates the sound list from the main design document
	 */
	private void updateSounds()
	{
		GameDesignDocument designDocument = parent.getGameDocument();
		// Clearing first keeps repeated calls from duplicating ids; entries follow the iteration
		// order of the document's sound map.
		listModel.removeAllElements();
		Iterator<StoredSound> iter = designDocument.getSounds().values().iterator();
		while ( iter.hasNext() )
		{
			StoredSound storedSound = iter.next();
			listModel.addElement(storedSound.getId());
		}
		
	}
	

	private ListCellRenderer getCellRenderer()
	{
		return new CellRenderer();
	}
	
	
	private void btnRemoveSound_actionPerformed(ActionEvent e)
	{
		txtSoundFrames.setText("");
		// Detaches the sound from the preview and clears the field and selection, so the next Set
		// starts fresh.
		parent.getPanelAnimated().setTimeListeningSound(null);
		lstStoreds.clearSelection();
	}
	
	
	private void btnSetSoundRate_actionPerformed(ActionEvent e)
	{
		// Does nothing unless a sound id is selected.
		if ( StringUtils.isNotBlank((String) lstStoreds.getSelectedValue() ))
		{
			String selected = (String) lstStoreds.getSelectedValue();
			long[] playTimes;
			if ( StringUtils.isNotBlank(txtSoundFrames.getText()))
			{
				// Entries are trimmed, so "0, 250,500" gives {0, 250, 500}; any unparsable entry
				// returns without changing the previewed sound.
				String[] frames = txtSoundFrames.getText().split(",");
				playTimes = new long[frames.length];
				for ( int i = 0; i < frames.length; i ++)
				{
					String string = frames[i];
					try
					{
						playTimes[i] = Long.valueOf(string.trim());
					}
					catch ( NumberFormatException ex )
					{
						return;
					}
				}
				
			}
			else 
			{
				// A blank field means a single play time of 0, and the field is updated to show
				// it.
				playTimes = new long[1];
				playTimes[0]=0;
				txtSoundFrames.setText("0");
				
			}
			// The preview must hold an animation here, because its total duration sizes the
			// sound's timing.
			AdjustableTimeListeningSound sound = parent.getGameDocument().getSoundFromStoredSound(selected, parent.getPanelAnimated().getAnimation().getTotalDuration(), playTimes);
			parent.getPanelAnimated().setTimeListeningSound(sound);
		}
	}
	
	/**
	 * One JLabel is reused for every row; it is made opaque so the selection background is
	 * painted.
	 */
	class CellRenderer extends JLabel implements ListCellRenderer
	{

		public CellRenderer()
		{

		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			String soundId = (String) value;
			setText(soundId);


			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else
			{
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
