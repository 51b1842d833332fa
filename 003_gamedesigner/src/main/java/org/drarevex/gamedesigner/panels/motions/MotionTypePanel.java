/*
 * Builds a new motion, or edits an existing one, by pairing each direction of a chosen motion
 * model with an animation. Choosing a model type (setType) looks up the "motion models" property
 * to get that model's direction list and, unless editing, starts a fresh StoredMotion. Picking an
 * animation in the selection list (selected) holds it as currentAnimation, and addTypeToCurrent
 * files it under a direction. When the motion reports complete and an id is entered, the creation
 * buttons are enabled, and createType hands the motion to the parent MainMotionsPanel as either an
 * add or an update. The update flag, currentMotion and currentAnimation are shared state that
 * resetPanel clears.
 */
package org.drarevex.gamedesigner.panels.motions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreatorListener;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * <p>The MotionTypePanel is responsible for creating a new Motion. For state,
 * you get 1 animation for each viable direction. In the Detail section there
 * are Nametypes setup. This contains creates a list of animations to go along
 * with it.</p>
 */
@SuppressWarnings("serial")
public class MotionTypePanel extends JPanel implements Creator, SelectedFeatures, TypeListPanelParent, StaticAnimationCreatorListener {

    /**
     * True while an existing motion is being edited. It decides whether createType updates or
     * adds, and it stops setUpMotionAnimations from replacing currentMotion.
     */
    private boolean update = false;
    private StoredSelectionList animationSelectionList;
    private CreationPanel creationPanel;
    /**
     * Last animation picked in the selection list; addTypeToCurrent stores whatever it holds at
     * that moment.
     */
    private StoredAnimation currentAnimation;
    /**
     * Null after resetPanel until setType or setEditMotion runs, so a direction can only be added
     * after one of those calls.
     */
    private StoredMotion currentMotion;
    private TypeListPanel typeListPanel;
    private JLabel lblAnimationType;
    private MainMotionsPanel parent;
    private StaticAnimationCreator staticAnimCreator;

    /**
     * Creates a new instance of MotionTypePanel
     * @param parent
     * @param animationStoredList
     */
    public MotionTypePanel(MainMotionsPanel parent, StoredComboList animationStoredList) {
        super();
        this.parent = parent;
        // parent.getGameDocument() reads the parent's stored list, so the parent must build that
        // list before it constructs this panel, as MainMotionsPanel does.
        animationSelectionList = new StoredSelectionList(parent.getGameDocument(), StoredList.TYPE.ANIMATIONS, this);
        staticAnimCreator = new StaticAnimationCreator(parent.getGameDocument(), this, animationStoredList, this);

        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }

    }

    @Override
    public void addTypeToCurrent(String typeId) {
        // The animation is keyed by the direction id passed in from the type list.
        currentMotion.addStoredAnimation(typeId, currentAnimation);

        // Buttons are only switched on here, once the motion reports complete and the id field is
        // non-empty; this method never switches them off again.
        if (currentMotion.isComplete() && creationPanel.getId().length() > 0) {
            creationPanel.setEnabledButtons(true);
            creationPanel.setEnableType(true);
        }
    }

    /**
     * Clears the current edit and resets the panel.
     */
    @Override
    public void clearEdit() {
        this.resetPanel();
        this.revalidate();
    }

    @Override
    public void createType(String selectedType) {
        // The id is read from the creation panel at save time, so a motion keeps the empty id set
        // in setUpMotionAnimations until this point.
        currentMotion.setId(creationPanel.getId());
        if (update) {
            parent.updateMotion(currentMotion);
        } else {
            parent.addMotion(currentMotion);
        }
        // The parent's reset calls back into resetPanel, which clears currentMotion and the update
        // flag so the next motion starts fresh.
        parent.resetPanels();
    }

    /**
     * Force all the panels to be disabled.
     */
    public void disableAll() {
        resetPanel();
        // resetPanel re-enables the selection list, so the disabling has to come after it.
        creationPanel.setEnabled(false);
        animationSelectionList.setEnabled(false);
    }

    @Override
    public Stored getCurrentStored(String type) { 
        // The type argument is ignored; the currently selected animation is always returned.
        return currentAnimation;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    /**
     * <p>Used to clear the panel of selections and entries.</p>
     */
    public void resetPanel() {
        creationPanel.resetPanel();
        creationPanel.setEnableType(true);
        currentAnimation = null;
        currentMotion = null;
        update = false;
        typeListPanel.resetPanel();

        animationSelectionList.clearSelection();
        animationSelectionList.setEnabled(true);
    }

    @Override
    public void selectType(String newType) {
        /* nothing to do. */    }

    @Override
    public void selected(Stored stored) {
        // The cast relies on the selection list being built over ANIMATIONS, so only animations
        // arrive here.
        lblAnimationType.setText(stored.getDisplayType());
        currentAnimation = (StoredAnimation) stored;
    }

    public void setEditMotion(StoredMotion stored) {
        // The flag is set before setUpMotionAnimations so that call keeps the given motion instead
        // of creating a new one.
        update = true;
        currentMotion = stored;
        creationPanel.setSelectedType(stored.getDisplayType());
        setUpMotionAnimations(stored.getDisplayType());
        // Rebuilds the type list from the saved motion: each direction's value is the key for its
        // stored animation, and its name is the list label.
        Iterator<NameValue> iter = currentMotion.getDirections().iterator();
        while (iter.hasNext()) {
            NameValue nameValue = iter.next();
            StoredAnimation storedAnimation = stored.getAnimation((String) nameValue.getValue());
            typeListPanel.addTypeToList(nameValue.getName(), storedAnimation);
        }
        // This runs after setUpMotionAnimations, which filled in the motion count as the id, and
        // replaces that with the motion's own id.
        this.creationPanel.updateId(stored.getId());
        this.creationPanel.changeToUpdate();
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        animationSelectionList.setGameDocument(gameDocument);
        staticAnimCreator.setGameDocument(gameDocument);
        if (gameDocument.isActive()) {
            resetPanel();
        }
    }

    /**
     * Called when the motion panel is opened and the gameDocument has been set.
     */
    public void setOpen() {
        // Reloads the selectable animations from whatever document the parent holds now.
        animationSelectionList.setGameDocument(parent.getGameDocument());
    }

    /**
     * Called when the motion type has been changed, the animation information should
     * now display the proper motion types.
     *
     * @param newType
     */
    @Override
    public void setType(String newType) {
        //only change if you are not updating.
        if (!update) {
            // While editing, the creation panel stays in update mode.
            creationPanel.changeToCreate();
        }
        setUpMotionAnimations(newType);
        // Any earlier animation pick is cleared so it cannot be added under the new type's
        // directions.
        animationSelectionList.clearSelection();
        this.revalidate();
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public void updateAnimationList() { 
        animationSelectionList.setGameDocument(parent.getGameDocument());
    }

    /**
     * Initializes the general GUI components.
     */
    private void initComponents() throws Exception {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createLineBorder(Color.black));
        this.setMinimumSize(new Dimension(224, 300));

        //ref to the instance of GuiDesign
        GuiDesign gd = GuiDesign.getInstance();

        creationPanel = new CreationPanel(this, "Motion", "motion models", true);
        creationPanel.setEnabledButtons(false);

        JLabel lblAnimations = gd.buildLabel("Animations", 80);
        JLabel lblAnimaType = gd.buildLabel("Animation Type:", 115);
        JLabel lblInstructions = gd.buildGrayLabel("Select an Animation and click the button to add.");
        lblAnimationType = gd.buildLabelOutput("None", 115);

        typeListPanel = new TypeListPanel(this, false, TypeListPanel.TYPE.MOTION);

        this.add(lblAnimations, gd.buildGBConstraints(0, 0, 1, 1));
        this.add(creationPanel, gd.buildGBConstraints(1, 0, 1, 3));
        this.add(staticAnimCreator, gd.buildGBConstraints(0, 1, 1, 1));
        this.add(animationSelectionList, gd.buildGBConstraints(0, 2, 1, 2));
        this.add(typeListPanel, gd.buildGBConstraints(1, 3, 1, 3, 1.0, 0.0));
        this.add(lblAnimaType, gd.buildGBConstraints(0, 3, 1, 1));
        this.add(lblAnimationType, gd.buildGBConstraints(0, 4, 1, 1));
        this.add(lblInstructions, gd.buildGBConstraints(0, 5, 2, 1, 0.0, 1.0));

    }

    /**
     * Looks up the motion model by key, prepares currentMotion and the type list for it, and
     * proposes a default id.
     */
    private void setUpMotionAnimations(String key) {

        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // get the motion models property
        Map<String, NameValue> map = (Map<String, NameValue>) designProperties.getProperty("motion models");

        // The map entry's name becomes the motion type, and its value is the list of directions.
        NameValue motionNameValue = map.get(key);
        String type = motionNameValue.getName();

        if (!update) {
            // A new motion starts with an empty id; createType fills it in from the creation
            // panel.
            currentMotion = new StoredMotion("", type);
            currentMotion.setDirections((ArrayList<NameValue>) motionNameValue.getValue());
        }

        //set up the game design properties to setup the TypeListPanel
        typeListPanel.setupType(currentMotion.getDirections(), "Animation");

        //now that the type is selected, we can update the creation ID
        creationPanel.updateId(Integer.toString(parent.getNumberOfMotions()));
        parent.setMotionType(new NameValue("", ""));
    }
}
