/*
 * Builds a complex animation as an ordered list of existing animations. The user picks an
 * animation in the selection list, adds empty slots with "Add Animation" and clicks a slot to put
 * the selected animation into it. createType clones each slot's animation in slot order and either
 * replaces the parts of the animation being edited or creates a new one, hands the result to the
 * parent panel and has the parent reset every editor. The slot map, the key counter and the update
 * flag are shared by all these steps and are cleared together by resetPanel.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.utils.NameValue;

public class ComplexAnimationPanel extends JPanel implements Creator, SelectedFeatures{

	/**
	 * True after setEditComplexAnimation; makes createType update currentAnimation instead of
	 * creating a new one. resetPanel sets it back to false.
	 */
	private boolean update = false;

	/** The current key for ids associated with
	 * <br> complex animation pieces. */
	private int animationKey = 0;

	/** the panelHeight changes as more complex panels are
	 * <br>created. */
	private int panelHeight = 300;
	
	/** The list of animations. */
	private StoredSelectionList animationSelectionList;

	/** Collection of parts to form an complex animation. */
	private Map<String, ComplexAnimPanel> animations = new LinkedHashMap<String, ComplexAnimPanel>();

	/** the panel for creating/editing animations. */
	private CreationPanel creationPanel;

	/** The complex animation being created or edited. */
	private StoredAnimation currentAnimation;

	/** The current document this panel is editing. */
	private GameDesignDocument gameDocument;

	/** the parent panel */
	private MainAnimationsPanel parent;

	/** the currently selected animation type */
	private String selectedAnimationType;

	private JPanel pnlAnimationList;
	private JButton btnAdd;

	/**
	 * constructor
	 */
	public ComplexAnimationPanel(MainAnimationsPanel parent){
		gameDocument = parent.getGameDocument();
		this.parent = parent;
		animationSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.ANIMATIONS, this);
		try{
		initComponents();
		} catch (Exception ex){
			GameLog.log(this.getClass(), ex);
		}
	}

	/**
	 * resets the panel for editing/creating animations
	 */
	public void clearEdit() {
		resetPanel();
		this.revalidate();
	}

	public boolean isComplete() {
		return true;
	}

	/**
	 *  Sends the values to create the animation to the main animation panel,
	 *  or the values to edit/update a current animation
	 */
	public void createType(String selectedType) {
		GameDesignProperties designProperties = GameDesignProperties.getInstance();
		String animationType = designProperties.getNameForValue("complex animation models", selectedType);
		// animationKey counts the slots added since the last reset, so zero means there are no
		// slots and nothing is stored.
		if(animationKey <= 0){
			return;
		}
        List<StoredAnimation>anims = new ArrayList<StoredAnimation>();
        Iterator<Map.Entry<String,ComplexAnimPanel>> iter = animations.entrySet().iterator();
        while(iter.hasNext()){
           Map.Entry<String, ComplexAnimPanel> entry = iter.next();
           // Every slot must have an animation assigned before this runs. Slots come out in
           // insertion order (keys "0", "1", "2"...), which becomes the order of the parts.
           anims.add((StoredAnimation) entry.getValue().getAnimation().clone());
        }
		if(update){
			// The parts are replaced on the same object given to setEditComplexAnimation, so that
			// object already holds the new parts when updateAnimation runs.
			currentAnimation.getAnimations().clear();
			currentAnimation.getAnimations().addAll(anims);
			parent.updateAnimation(currentAnimation);
			creationPanel.changeToCreate();
		} else {
			currentAnimation = new StoredAnimation(creationPanel.getId(), animationType, anims);
			parent.storeAnimation(currentAnimation);
		}
		// Resets the working, animate and this panel, which clears the slots, the selection and
		// the update flag.
		parent.resetPanels();
	}


	/**
	 * Get the current animation (or null if none) being
	 * <br>referenced.
	 * @return
	 * {@link StoredAnimation}
	 */
	public StoredAnimation getCurrentAnimation() {
		// Reads the selection list, not currentAnimation; the slots call this when clicked and
		// skip a null result.
		return (StoredAnimation)animationSelectionList.getCurrentStored();
	}

	/**
	 * resets the panel
	 * <br> to original values
	 */
	public void resetPanel() {
		creationPanel.resetPanel();
		creationPanel.setEnableType(true);
		creationPanel.setEnabledButtons(false);
		creationPanel.setEnabled(true);
		currentAnimation = null;
		update = false;

		animationSelectionList.clearSelection();

		animations.clear();
		// A spacer in row 0 with weight y 1.0 stands in for the empty list.
		pnlAnimationList.removeAll();
    	JLabel lblSpc = new JLabel(" ");
        pnlAnimationList.add(lblSpc, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
		// Add stays disabled until setType is called or an edit starts.
		btnAdd.setEnabled(false);
		// Keys restart at "0"; panelHeight is not reset, so the list keeps the largest preferred
		// height it has reached.
		this.animationKey = 0;
	}

	public void selectType(String newType) {
	}

	public void selected(Stored stored) {
		int i = 0;
		i++;
	}

	/**
	 * MainAnimationsPanel.edit calls resetPanel first, so the map is empty here. One slot is built
	 * per part; since addNewComplexPanel raises animationKey, three parts give keys "0", "1", "2"
	 * and leave animationKey at 3.
	 */
	public void setEditComplexAnimation(StoredAnimation stored){
		this.update = true;
		creationPanel.changeToUpdate();

		currentAnimation = stored;
		creationPanel.updateId(stored.getId());
		creationPanel.setSelectedType(stored.getDisplayType());

		// Enabled so more parts can be appended after the existing ones.
		btnAdd.setEnabled(true);

		animationKey = 0;
		for(int i = 0; i < stored.getAnimations().size(); i++){
			String partKey = Integer.toString(animationKey);
			ComplexAnimPanel animaPanel = new ComplexAnimPanel(this, partKey);
			addNewComplexPanel(partKey, animaPanel);
			animaPanel.setAnimation((StoredAnimation) stored.getAnimations().get(i));
		}
	}



	/**
	 * sets the game document that contains the animations
	 * associated with this panel.
	 * @param gameDocument
	 */
	public void setGameDocument(GameDesignDocument gameDocument) {
		this.gameDocument = gameDocument;
		this.animationSelectionList.setGameDocument(gameDocument);

	}

	/**
	 * Passes the current document to the selection list again each time the panel is opened.
	 */
	public void setOpen() {
		this.animationSelectionList.setGameDocument(gameDocument);

	}

	/**
	 * The chosen type is ignored; any choice just enables Add.
	 */
	public void setType(String newType) {
		this.btnAdd.setEnabled(true);
	}


	private void addBufferLabel(){
		// 60 pixels per slot, for slots 58 pixels tall. The preferred height only grows: 5 slots
		// give 300, not above 300, so nothing changes; 6 give 360, so the list becomes 360 tall
		// and the scroll pane can scroll.
		int height = 60 * animations.size();
		if(height > this.panelHeight){
			panelHeight = height;
			pnlAnimationList.setPreferredSize(new Dimension(180, height));
		}
    	JLabel lblSpc = new JLabel(" ");
        // The spacer sits in the row below the last slot, and its weight y 1.0 keeps the slots
        // packed at the top.
        pnlAnimationList.add(lblSpc, new GridBagConstraints(0, animations.size(), 1, 1, 1.0, 1.0,
                                                            GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.BOTH,
                                                            new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Event: add an animation to the list to be
	 * part of a complex model
	 */
	private void btnAddAnimation_actionPerformed(){
		// The counter only goes up until a reset, so each new key is unused and put never replaces
		// an existing slot.
		String partKey = Integer.toString(animationKey);
		ComplexAnimPanel animaPanel = new ComplexAnimPanel(this, partKey);
		addNewComplexPanel(partKey, animaPanel);
	}

	/**
	 * Initialize the swing components.
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		GuiDesign gd = GuiDesign.getInstance();
		
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createLineBorder(Color.black));

		JLabel lblComplexAnimation = gd.buildHeading("Complex Animations");
		JLabel lblSelect = gd.buildLabel("Selection List", 80);
		creationPanel = new CreationPanel(this, "Complex Animation", "complex animation models", true);
		initComplexAnimationCbx();
		btnAdd = new JButton("Add Animation");
		// Disabled until a type is set or an edit starts, matching resetPanel.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnAddAnimation_actionPerformed();
			}
		});

		pnlAnimationList = new JPanel();
		pnlAnimationList.setBackground(new Color(150, 150, 197));
		pnlAnimationList.setPreferredSize(new Dimension(180, 300));
		pnlAnimationList.setLayout(new GridBagLayout());
		// The scroll pane is 270 wide while the list asks for 180, so only the list's height can
		// outgrow it.
		JScrollPane jScrollPane1 = new JScrollPane(pnlAnimationList);
        jScrollPane1.setMinimumSize(new Dimension(270, 300));
        jScrollPane1.setPreferredSize(new Dimension(270, 300));

        this.add(lblComplexAnimation, gd.buildGBConstraints(0, 0, 1, 1));
        this.add(creationPanel, gd.buildGBConstraints(0, 1, 2, 1, 1));
        this.add(lblSelect, gd.buildGBConstraints(0,2,1,1));
        this.add(animationSelectionList, gd.buildGBConstraints(0,3,1,1));
        this.add(btnAdd, gd.buildGBConstraints(1,2,1,1));
        this.add(jScrollPane1, gd.buildGBConstraints(1, 3, 1, 2));

        this.add(new JLabel(" "), gd.buildGBConstraints(3,3,1,1,1.0, 1.0));
	}

	private void initComplexAnimationCbx(){
		selectedAnimationType = creationPanel.getSelectedType();

		GameDesignProperties props = GameDesignProperties.getInstance();
		@SuppressWarnings("unchecked")
		Map<String, NameValue> map = (Map<String, NameValue>) props.getProperty("complex animation models");
		NameValue nameValue =  (NameValue) map.get(selectedAnimationType);
	}

	/**
	 * The key must be the current animationKey, since this method increments it. The whole list is
	 * rebuilt from the map so rows 0 to n-1 follow insertion order, with the spacer added in row
	 * n.
	 */
	private void addNewComplexPanel(String partKey, ComplexAnimPanel animaPanel){
		animations.put(partKey, animaPanel);
		pnlAnimationList.removeAll();
        Iterator<Map.Entry<String,ComplexAnimPanel>> iter = animations.entrySet().iterator();
        int i = 0;
        while(iter.hasNext()){
        	Map.Entry<String,ComplexAnimPanel> entry = iter.next();
            pnlAnimationList.add(entry.getValue(),
            		new GridBagConstraints(0, i, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(0,0,0,0), 0, 0));
            i++;
        }
        addBufferLabel();
        animationKey++;
        // Revalidate so the rebuilt list and any new preferred height are laid out.
        this.revalidate();
	}

}
