package org.drarevex.gamedesigner.panels.motions;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * <p>The MotionsPanel provides the ability to define Motions for objects or
 * actors in the game. Motions can be a combiniation of existing Animations.
 * Let's says an enemy has 2 visual elements, a Main and Alert state.  Each are
 * animated 4 directions: Up, Down, Left, Right. So the Main animation should
 * be created and Alert Animation should be created. Therefore when the Motion
 * is requested, say enemy lookingUp, the Motion definition will specify which
 * Animation to play. lookinUp:Main</p>
 */
@SuppressWarnings("serial")
public class MainMotionsPanel extends JPanel implements EditableFeatures {

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private MotionTypePanel pnlMotionType;
    private StoredComboList storedCombo;

    /**
     * Creates a new instance of MainMotionsPanel
     *
     * @param gameDocument Game Document for the grid.
     * @param animationStoredList If creating a motion they need to be able to see animations.
     */
    public MainMotionsPanel(GameDesignDocument gameDocument, StoredComboList animationStoredList) {
        super();
        // storedCombo must be built before the child panel, because MotionTypePanel's constructor
        // calls getGameDocument(), which reads it from storedCombo.
        storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.MOTIONS, this);
        try {
            pnlMotionType = new MotionTypePanel(this,animationStoredList);
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }

        // An inactive document starts with every control disabled; setGameDocument resets the
        // panels once an active document is set.
        if (!gameDocument.isActive()) {
            disableAll();
        }
    }

    /**
     * Adds the motion to list display. This should only be called if it is
     * a new motion and not an update.
     * @param stored
     */
    public void addMotion(StoredMotion stored) {
        // Only for new motions. MotionTypePanel.createType picks this or updateMotion from its
        // update flag.
        storedCombo.addNewStored(stored);
    }

    @Override
    public void delete() {
        resetPanels();

    }

    /**
     * Forces all the components to be disabled and reset
     */
    public void disableAll() {
        resetPanels();
        pnlMotionType.disableAll();
    }

    @Override
    public void edit(Stored stored) {
        // Resetting first clears the previous motion and its update flag; setEditMotion then sets
        // the flag back to true.
        pnlMotionType.resetPanel();
        pnlMotionType.setEditMotion((StoredMotion) stored);
        pnlMotionType.repaint();
    }

    /**
     * Get the game document for the motions panel
     * @return
     */
    public GameDesignDocument getGameDocument() {
        return storedCombo.getGameDocument();
    }

    public int getNumberOfMotions() {
        return storedCombo.getNumberOfStored();
    }

    /**
     * Set everything to initial values.
     */
    public void resetPanels() {
        pnlMotionType.resetPanel();
    }

    @Override
    public void selected(Stored stored) {
        //nothing to do at this time.
    }

    /**
     * Sets the game document and syncs it up with the child panels.
     * @param gameDocument
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        pnlMotionType.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);

        // Edit state is cleared only for an active document.
        if (gameDocument.isActive()) {
            resetPanels();
        }
    }

    /**
     * The motions panel needs to know the name of the motion type
     * @param motionType
     */
    public void setMotionType(NameValue motionType) {
        // MotionTypePanel passes an empty name, which blanks this label.
        storedCombo.getJLabelStoredType().setText(motionType.getName());
    }

    /**
     * Opens the motion type panel when the panel is opened.
     */
    public void setOpen(boolean open) {
        if (open) {
            pnlMotionType.setOpen();
        }
    }

    public void updateMotion(StoredMotion stored) {
        storedCombo.updateStored(stored);
    }

    //Component initialization
    private void initComponents() throws Exception {
        //ref to the GuiDesign
        GuiDesign gd = GuiDesign.getInstance();

        //setup
        this.setLayout(gridBagLayout1);
        // Minimum and preferred sizes are equal, so the layout never shrinks below 700x500.
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));

        //construct everything and add
        //Motion list
        JLabel lblMotion = gd.buildHeading("Motions");
        this.add(lblMotion, gd.buildGBConstraints(0, 0, 2, 1));
        // The list sits in column 0. The creation panel goes in column 2, spans six rows and takes
        // all spare space through its 1.0 weights.
        this.add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1));

        //creation panel
        this.add(pnlMotionType, gd.buildGBConstraints(2, 1, 1, 6, 1.0, 1.0));
    }
}
