/*
 * Hosts the sprite editor: a combo of saved sprites, a tabbed pair of selection lists for
 * animations and motions, and a SpriteTypePanel that builds the sprite itself. The SpriteTypePanel
 * calls back into this panel to read the selected animation or motion, to add or update a sprite
 * in the combo, to switch tabs and to reset everything after a save. The selection lists must
 * exist before the SpriteTypePanel is reset, because its reset clears their selections through
 * clearSelections here.
 */
package org.drarevex.gamedesigner.panels.sprites;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;

/**
 * Panel that lets the user create and update sprites. Also allows user
 * selection of animations and motions on which to build a sprite.
 */
public class MainSpritesPanel extends JPanel implements EditableFeatures {

    /**
     * The tab order set in initComponents fixes the indices setPartPanel relies on: 0 for
     * animations, 1 for motions.
     */
    private JTabbedPane partPanel = new JTabbedPane();
    private StoredSelectionList animationsSelectionList;
    private StoredSelectionList motionSelectionList;
    private SpriteTypePanel spritePanel;
    private StoredComboList storedCombo;
    private GameDesignDocument gameDocument;

    /**
     * Creates a new MainSpritesPanel.
     */
    public MainSpritesPanel(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;

        // Sprites saved by the SpriteTypePanel reach this combo through addGamePiece and
        // updateSprite.
        storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.SPRITES, this);

        // Created before spritePanel because any reset of spritePanel calls clearSelections, which
        // reaches both of these lists.
        animationsSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.ANIMATIONS, this);
        motionSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.MOTIONS, this);

        /*...set up sprite panel*/
        spritePanel = new SpriteTypePanel(this);

        // A failure while building the layout is only logged; construction goes on and the
        // inactive-document check below still runs.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }

        // An inactive document starts the panel with its inputs disabled.
        if (!gameDocument.isActive()) {
            disableAll();
        }
    }

    public void addGamePiece(StoredSprite stored) {
        storedCombo.addNewStored(stored);
    }

    public void clearSelections() {
        animationsSelectionList.clearSelection();
        motionSelectionList.clearSelection();
    }

    @Override
    public void delete() {
    }

    public void disableAll() {
        // resetPanels re-enables both selection lists, so they must be disabled after it rather
        // than before.
        resetPanels();
        spritePanel.disableAll();
        animationsSelectionList.setEnabled(false);
        motionSelectionList.setEnabled(false);
    }

    @Override
    public void edit(Stored stored) {
        // clearEdit resets the sprite panel a second time; the cast below throws
        // ClassCastException for any Stored that is not a StoredSprite.
        spritePanel.resetPanel();
        spritePanel.clearEdit();
        spritePanel.setEditSprite((StoredSprite) stored);
        spritePanel.repaint();
    }

    public StoredAnimation getCurrentAnimation() {
        // The cast holds only while the animations list contains StoredAnimation entries, which
        // its ANIMATIONS type in the constructor sets up.
        return (StoredAnimation) animationsSelectionList.getCurrentStored();
    }

    public StoredMotion getCurrentMotion() {
        return (StoredMotion) motionSelectionList.getCurrentStored();
    }

    /**
     * reset
     */
    public void resetPanels() {
        /*...reset animations panel*/
        animationsSelectionList.setEnabled(true);
        // spritePanel.resetPanel below clears these selections again through clearSelections, so
        // each is cleared twice.
        animationsSelectionList.clearSelection();
        /*...reset motion movement panel*/
        motionSelectionList.setEnabled(true);
        motionSelectionList.clearSelection();
        /*...reset sprite panel*/
        spritePanel.resetPanel();

        revalidate();
    }

    @Override
    public void selected(Stored stored) {
        /*...not used in this class*/
    }

    /**
     * used to set the game document of this panel
     *
     * @param gameDocument
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        animationsSelectionList.setGameDocument(gameDocument);
        motionSelectionList.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);
        // When the new document is inactive the current state is left as it is; nothing is
        // disabled here.
        if (gameDocument.isActive()) {
            resetPanels();
        }
    }

    /**
     * used to set the open state of this panel
     *
     * @param open true if the panel has been opened
     */
    public void setOpen(boolean open) {
        // Closing changes nothing; opening passes the stored document to both selection lists
        // again.
        if (open) {
            animationsSelectionList.setGameDocument(gameDocument);
            motionSelectionList.setGameDocument(gameDocument);
        }
    }

    public void setPartPanel(String pieceType) {
        // Any value other than exactly "Animation", null included, selects the Motions tab.
        if ("Animation".equals(pieceType)) {
            partPanel.setSelectedIndex(0);
        } else {
            partPanel.setSelectedIndex(1);
        }
    }

    public void updateSprite(StoredSprite stored) {
        storedCombo.updateStored(stored);
        revalidate();
    }

    /**
     * handles the setting up of all gui components
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        JLabel lblSprites = gd.buildHeading("Sprites");
        setLayout(new GridBagLayout());
        partPanel.add(animationsSelectionList, "Animations");
        partPanel.add(motionSelectionList, "Motions");
        add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1, 0.0, 1.0));
        add(lblSprites, gd.buildGBConstraints(0, 0, 2, 1));
        add(partPanel, gd.buildGBConstraints(2, 1, 1, 4));
        add(spritePanel, gd.buildGBConstraints(3, 1, 1, 6, 1.0, 0.0));
    }
}
