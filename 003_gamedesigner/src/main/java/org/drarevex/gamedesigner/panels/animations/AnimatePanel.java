/*
 * Previews a loaded looped animation, lets the user adjust its frame rate and drawing offset and
 * attach a sound, then hands it back to the parent MainAnimationsPanel as a StoredAnimation. The
 * constructor registers the preview with the designer thread and builds the components.
 * initComponents ends with resetPanel, so the editing controls stay disabled until setAnimation or
 * setEditAnimation enables them. The update flag is set only by setEditAnimation. In createType it
 * decides whether the parent updates an existing animation or stores a new one, and resetPanel
 * clears it again.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * This class is responsible for building the panel for the animation amount of frames, offset, and image
 * 
 */
public class AnimatePanel extends JPanel implements Creator
{

	//components
	private AnimatedImage pnlAnimated = new AnimatedImage();
	private GameDesignDocument gameDocument;
	/**
	 * Frame duration in milliseconds pushed to the preview and shown in lblRate; setDuration sets
	 * it to -1 when the selected model carries a property value.
	 */
	private long rate = 100;
	/**
	 * Tracks the Run/Stop toggle and mirrors the preview's paused state; resetPanel puts it back
	 * to false.
	 */
	private boolean running = false;
	/**
	 * True only between setEditAnimation and the next resetPanel.
	 */
	private boolean update = false;
	private JButton btnSetOffset;
	private JButton btnFaster;
	private JButton btnRunStop;
	private JButton btnSetRate;
	private JButton btnSlower;
	private CreationPanel creationPanel;
	private JLabel lblRate;
	private JLabel lblTotalTime;
	private MainAnimationsPanel parent;
	private String selectedAnimationType;
	private JTextField txtRate;
	private JTextField txtXOffset;
	private JTextField txtYOffset;
	private JTextField txtNumberFrames;
	private JTextField txtFrameTimes;
	private AnimateSoundPanel pnlAnimateSound;

	
	/**
	 * Default Constructor
	 * 
	 * @param gameDocument document storing animations
	 */
	public AnimatePanel(MainAnimationsPanel parent, GameDesignDocument gameDocument)
	{
		this.parent = parent;
		this.gameDocument = gameDocument;

		try
		{
			// Must exist before initComponents, which builds its components and calls resetPanel,
			// which in turn resets this sound panel.
			pnlAnimateSound = new AnimateSoundPanel(this);

			Designer.getDesignerThread().addUpdateablePanel(pnlAnimated);

			initComponents();

		} catch (Exception ex)
		{
			// Any failure while building is only logged, so the panel may be left with some
			// components unset.
			GameLog.log(getClass(), ex);
		}
	}

	
	/**
	 * Resets the panel
	 */
	@Override
	public void clearEdit()
	{
		resetPanel();
	}

	
	/**
	 * Creates the animation
	 * @param selectedType 
	 */
	@Override
	public void createType(String selectedType)
	{
		GameDesignProperties designProperties = GameDesignProperties.getInstance();
		// Maps the display type chosen in the creation panel back to its stored name in the
		// "animation models" property.
		String animationType = designProperties.getNameForValue("animation models", selectedType);
		
		// The stored entry wraps the preview's current animation, so an animation must have been
		// set before creating.
		StoredAnimation stored = new StoredAnimation(creationPanel.getId(), animationType, pnlAnimated.getAnimation());
		stored.setHeight(pnlAnimated.getAnimation().getHeight());
		stored.setWidth(pnlAnimated.getAnimation().getWidth());
		
		// An offset is copied only when its field is non-blank and numeric; otherwise the
		// StoredAnimation keeps whatever offset it was built with.
		if ( StringUtils.isNotBlank(txtXOffset.getText())  && NumberUtils.isNumber(txtXOffset.getText()))
		{
			stored.setxOffset(Integer.parseInt(txtXOffset.getText()));
		}
		if ( StringUtils.isNotBlank(txtYOffset.getText())  && NumberUtils.isNumber(txtYOffset.getText()))
		{
			stored.setyOffset(Integer.parseInt(txtYOffset.getText()));
		}
		
		
		if ( update )
		{
			parent.updateAnimation(stored);
			// Editing finished, so the creation panel goes back from update mode to create mode.
			creationPanel.changeToCreate();
		}
		else
		{
			parent.storeAnimation(stored);
		}
		// Clears the update flag and empties the preview for the next animation.
		resetPanel();
	}
	
	
	/**
	 * Resets the panel
	 */
	public void resetPanel()
	{
		btnSetOffset.setEnabled(false);
		btnRunStop.setEnabled(false);
		btnRunStop.setText("Run");
		pnlAnimated.setIsPaused(true);
		running = false;
		update = false;
		creationPanel.resetPanel();
		
		lblRate.setText("0");
		
		txtRate.setText("100");
		txtRate.setEnabled(false);
		txtXOffset.setText("0");
		txtXOffset.setEnabled(false);
		txtYOffset.setText("0");
		txtYOffset.setEnabled(false);
		pnlAnimated.setOffset(0, 0);
		btnFaster.setEnabled(false);
		btnSlower.setEnabled(false);
		btnSetRate.setEnabled(false);
		// Drops the previewed animation; the rate buttons need one, since they read its total
		// duration.
		pnlAnimated.setAnimation(null);
		
		pnlAnimateSound.resetPanel();
	}

	
	/**
	 * Updates the frame duration controls for the newly selected animation model
	 * 
	 * @param newType animation model display type
	 */
	@Override
	public void selectType(String newType)
	{
		// Acts only once initAnimationCbx has recorded a type and the new type differs. A model
		// whose value is null re-enables the rate controls at 100 ms; any other value disables
		// them and sets the rate to -1.
		if ( selectedAnimationType != null && !selectedAnimationType.equals(newType) )
		{
			GameDesignProperties designProperties = GameDesignProperties.getInstance();
			Map<String, NameValue> map = (Map) designProperties.getProperty("animation models");
			NameValue animate = map.get(newType);
		
			setDuration(animate.getValue());
			selectedAnimationType = newType;
		}
	}

	
	/**
	 * Looped Animations are always complete
	 * @return true
	 */
	@Override
	public boolean isComplete()
	{
		return true;
	}
	
	
	/**
	 * Sets the animation in this panel
	 * @param animation the animation to set for this panel
	 */
	public void setAnimation(AdjustableLoopedAnimation animation)
	{
		pnlAnimated.setAnimation(animation);
		// The frame rate starts from the animation's own duration and is pushed to both the label
		// and the preview.
		rate = animation.getDuration();
		txtRate.setText(Long.toString(rate));
		lblRate.setText(Long.toString(rate));
		pnlAnimated.setRate(rate);
		lblTotalTime.setText(Long.toString(animation.getTotalDuration()));
		txtRate.setEnabled(true);
		txtXOffset.setEnabled(true);
		txtYOffset.setEnabled(true);
		btnSetOffset.setEnabled(true);
		btnRunStop.setEnabled(true);
		btnSetRate.setEnabled(true);
		btnSlower.setEnabled(true);
		btnFaster.setEnabled(true);
		
		// Proposes the parent's current animation count as the new id; setEditAnimation overrides
		// this with the stored id.
		creationPanel.updateId(Integer.toString(parent.getNumberOfAnimation()));
		
		pnlAnimateSound.setAnimation(animation);
		
		// A single-frame animation switches the model selection to StaticAnimation.
		if ( animation.getNumberOfFrames() == 1 )
		{
			creationPanel.setSelectedType("StaticAnimation");
		}
	}
	
	
	/**
	 * Sets an animation from a previous edit
	 * @param stored animation to set
	 */
	public void setEditAnimation(StoredAnimation stored)
	{
		// Set before setAnimation, so the following calls run in update mode; the id and rate that
		// setAnimation writes are then replaced by the stored ones.
		update = true;
		creationPanel.changeToUpdate();
		setAnimation(stored.getAnimation());
		creationPanel.updateId(stored.getId());
		creationPanel.setSelectedType(stored.getDisplayType());
		txtXOffset.setText(Integer.toString(stored.getxOffset()));
		txtYOffset.setText(Integer.toString(stored.getyOffset()));
		
		// Stored frame duration takes precedence over the duration setAnimation read from the
		// animation.
		rate = stored.getFrameDuration();
		txtRate.setText(Long.toString(rate));
		lblRate.setText(Long.toString(rate));
		pnlAnimated.setRate(rate);
		// The sound panel's play-time field and selection are filled only when the animation
		// carries a sound.
		if ( stored.getAnimation().getSound() != null )
		{
			pnlAnimateSound.setEditAnimation(stored);
		}
	}
	
	
	/**
	 * Sets the gameDocument for this panel
	 * @param gameDocument the gameDocument to set
	 */
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		this.gameDocument = gameDocument;
		// The sound list is rebuilt from the parent's document, which getGameDocument returns, not
		// from this field.
		pnlAnimateSound.setGameDocument(gameDocument);
	}
	
	
	/**
	 * Sets the animated panel open state
	 * @param open the open state to set
	 */
	public void setOpen(boolean open)
	{
		pnlAnimated.setOpen(open);
	}
	
	
	/**
	 * Not used
	 */
	@Override
	public void setType(String newType)
	{
	}

	
	/**
	 * Reads through the parent rather than the gameDocument field, so the sound panel always sees
	 * the parent's current document.
	 */
	GameDesignDocument getGameDocument()
	{
		return parent.getGameDocument();
	}

	AnimatedImage getPanelAnimated()
	{
		return pnlAnimated;
	}

	
	private void btnFaster_actionPerformed(ActionEvent e)
	{
		// Each click shortens every frame by 1 ms; the total time is re-read from the animation
		// after the new rate is applied.
		rate--;
		pnlAnimated.setRate(rate);
		lblRate.setText(Long.toString(rate));
		lblTotalTime.setText(Long.toString(pnlAnimated.getAnimation().getTotalDuration()));
	}

	private void btnRunStop_actionPerformed(ActionEvent e)
	{
		if (running)
		{
			btnRunStop.setText("Run");
			pnlAnimated.setIsPaused(true);
			running = false;
		} else
		{
			btnRunStop.setText("Stop");
			pnlAnimated.setIsPaused(false);
			running = true;
		}
	}

	/**
	 * A field that is not numeric contributes 0, so an offset of "abc" and "5" gives (0, 5).
	 */
	private void btnSetOffset_actionPerformed(ActionEvent e)
	{
		String offsetX = txtXOffset.getText();
		String offsetY = txtYOffset.getText();
		int x = 0;
		int y = 0;
		if (NumberUtils.isNumber(offsetX) )
		{
			x = Integer.parseInt(offsetX);
		}
		if (NumberUtils.isNumber(offsetY))
		{
			y = Integer.parseInt(offsetY);
		}
		pnlAnimated.setOffset(x, y);
	}

	private void btnSetRate_actionPerformed(ActionEvent e)
	{
		// The label copies the raw text, while the preview receives the parsed value.
		rate = Long.parseLong(txtRate.getText());
		lblRate.setText(txtRate.getText());
		pnlAnimated.setRate(rate);
		lblTotalTime.setText(Long.toString(pnlAnimated.getAnimation().getTotalDuration()));
	}

	private void btnSlower_actionPerformed(ActionEvent e)
	{
		// Each click lengthens every frame by 1 ms.
		rate++;
		pnlAnimated.setRate(rate);
		lblRate.setText(Long.toString(rate));
		lblTotalTime.setText(Long.toString(pnlAnimated.getAnimation().getTotalDuration()));
	}

	private void initAnimationCbx()
	{
		// Records the starting model type so that selectType can detect later changes, then
		// applies that type's rate rules.
		selectedAnimationType = creationPanel.getSelectedType();
		GameDesignProperties designProperties = GameDesignProperties.getInstance();
		Map<String, NameValue> map = (Map) designProperties.getProperty("animation models");
		NameValue animate = map.get(selectedAnimationType);
		
		setDuration(animate.getValue());
	}

	private void initComponents() throws Exception
	{
		GuiDesign gd = GuiDesign.getInstance();

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setMinimumSize(new Dimension(280, 269));
		setPreferredSize(new Dimension(280, 269));

		
		
		JLabel lblAnimated = gd.buildHeading("Image Animation");
		JTabbedPane tabPnl = new JTabbedPane();
		tabPnl.add("Constant Frames", initPnlConstantFrames());
		tabPnl.add("Variable Frames", initPnlVariableFrames());

		// The sound panel's components are built before it is added as the third tab.
		pnlAnimateSound.initComponents();
		tabPnl.add("Sound", pnlAnimateSound);
		
		
		JLabel lblXOffset = gd.buildLabel("X Offset:", 60);
		JLabel lblYOffset = gd.buildLabel("Y Offset:", 60);
		// Must be created before initAnimationCbx, which reads its selected type.
		creationPanel = new CreationPanel(this, "Animation", "animation models", false);
		
		txtXOffset = gd.buildTextInputField(50);
		txtYOffset = gd.buildTextInputField(50);
		
		btnSetOffset = gd.buildButton("Set Offset", 60);
		btnSetOffset.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				btnSetOffset_actionPerformed(e);
			}
		});

		pnlAnimated.setBorder(BorderFactory.createLineBorder(Color.black));
		pnlAnimated.setMinimumSize(new Dimension(200, 200));
		pnlAnimated.setPreferredSize(new Dimension(800, 800));
		
		// Runs after the frame-rate tab exists, because setDuration toggles the buttons and fields
		// built there.
		initAnimationCbx();

		add(lblAnimated, gd.buildGBConstraints(0, 0, 2, 1));
		
		add(creationPanel, gd.buildGBConstraints(0, 1, 4, 1));
		
		add(lblXOffset, gd.buildGBConstraints(0, 2, 1, 1));
		add(txtXOffset, gd.buildGBConstraints(1, 2, 1, 1));
		
		add(lblYOffset, gd.buildGBConstraints(0, 3, 1, 1));
		add(txtYOffset, gd.buildGBConstraints(1, 3, 1, 1));
		
		add(btnSetOffset, gd.buildGBConstraints(2, 2, 1, 1));
		add(tabPnl, gd.buildGBConstraints(0, 4, 4, 1));
		// Weights of 1.0 give the preview all spare space; it is anchored top-left with 6-pixel
		// insets.
		add(pnlAnimated, new GridBagConstraints(0, 8, 4, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST, 0, new Insets(6, 6, 6, 6), 0, 0));
		
		// Leaves every editing control disabled until an animation arrives.
		resetPanel();
	}

	private JPanel initPnlConstantFrames()
	{
		GuiDesign gd = GuiDesign.getInstance();
		JPanel pnlConstantFrames = new JPanel(new GridBagLayout());

		JLabel lblFrameRate = gd.buildLabel("Frame Rate (ms):", 132);
		JLabel lblTotal = gd.buildLabel("Total Time:", 60);
		lblRate = gd.buildLabelOutput("", 50);
		btnRunStop = gd.buildButton("Run", 60);
		btnRunStop.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				btnRunStop_actionPerformed(e);
			}
		});

		btnFaster = gd.buildButton("Faster", 60);
		btnFaster.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				btnFaster_actionPerformed(e);
			}
		});

		btnSlower = gd.buildButton("Slower", 70);
		btnSlower.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				btnSlower_actionPerformed(e);
			}
		});

		txtRate = gd.buildTextInputField(50);

		btnSetRate = gd.buildButton("Set Rate", 70);
		btnSetRate.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				btnSetRate_actionPerformed(e);
			}
		});
		
		lblTotalTime = gd.buildLabelOutput("", 60);
		
		pnlConstantFrames.add(lblFrameRate, gd.buildGBConstraints(0, 0, 2, 1));
		pnlConstantFrames.add(lblRate, gd.buildGBConstraints(2, 0, 1, 1));
		pnlConstantFrames.add(btnRunStop, gd.buildGBConstraints(3, 0, 1, 1));
		pnlConstantFrames.add(btnFaster, gd.buildGBConstraints(0, 1, 1, 1));
		pnlConstantFrames.add(btnSlower, gd.buildGBConstraints(1, 1, 1, 1));
		pnlConstantFrames.add(txtRate, gd.buildGBConstraints(2, 1, 1, 1));
		pnlConstantFrames.add(btnSetRate, gd.buildGBConstraints(3, 1, 1, 1));
		pnlConstantFrames.add(lblTotal, gd.buildGBConstraints(0, 2, 1, 1));
		pnlConstantFrames.add(lblTotalTime, gd.buildGBConstraints(1, 2, 1, 1));
		
		return pnlConstantFrames;

	}

	
	private JPanel initPnlVariableFrames()
	{
		GuiDesign gd = GuiDesign.getInstance();
		JPanel pnlVariableFrames = new JPanel(new GridBagLayout());
		

		JLabel lblNumberFrames = gd.buildLabel("Number of Frames:", 100);
		

		pnlVariableFrames.add(lblNumberFrames, gd.buildGBConstraints(0, 0, 1, 1));

		return pnlVariableFrames;
	}

	/**
	 * A null model value means frames run at a user-set constant rate: rate 100 and controls on.
	 * Any other value disables rate editing, shows "N/A" and uses -1.
	 */
	private void setDuration(Object checkValue)
	{
		if ( checkValue == null)
		{
			rate = 100;
			btnRunStop.setEnabled(true);
			btnSetRate.setEnabled(true);
			btnSlower.setEnabled(true);
			btnFaster.setEnabled(true);
			txtRate.setEnabled(true);
			txtRate.setText("100");
			lblRate.setText("100");
		}
		else
		{
			rate = -1;
			btnRunStop.setEnabled(false);
			btnSetRate.setEnabled(false);
			btnSlower.setEnabled(false);
			btnFaster.setEnabled(false);
			txtRate.setEnabled(false);
			txtRate.setText("N/A");
			lblRate.setText("N/A");
		}
		
		// pnlAnimated is checked even though the field is initialised, and the duration is applied
		// only when an animation is loaded.
		if (pnlAnimated != null && pnlAnimated.getAnimation() != null )
		{
			pnlAnimated.getAnimation().setDuration(rate);
		}

	}


}
