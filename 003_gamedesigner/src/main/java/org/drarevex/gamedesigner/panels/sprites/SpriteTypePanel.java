/*
 * Builds one sprite from a chosen sprite model, a width and height, and a set of animation or
 * motion parts. Choosing a model calls setType, which looks the model up in the "sprite models"
 * property, enables the size fields and either starts a new StoredSprite or lists the parts of the
 * sprite being edited. Each added part takes the animation or motion currently selected in
 * MainSpritesPanel. createType saves through the parent as a new or an updated sprite, according
 * to the update flag set by setEditSprite, and the parent's reset then clears this panel.
 */
package org.drarevex.gamedesigner.panels.sprites;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.NameValue;
import org.drarevex.gamedesigner.utils.TextValidator;

/**
 * Panel that allows the user to build, edit and update a sprite.
 */
public class SpriteTypePanel extends JPanel implements Creator, TypeListPanelParent {

    private GuiDesign gd;
    /**
     * Name of the chosen model entry; exactly "Animation" makes parts animations, any other value
     * makes them motions.
     */
    private String animationMotionType = "";
    /**
     * Value of the chosen model entry, given to each new StoredSprite as its type.
     */
    private String type = "";
    /**
     * True while an existing sprite is edited; it decides between updating and adding in
     * createType, and whether setupAnimationMotionPanel keeps currentSprite or replaces it.
     */
    private boolean update = false;
    private CreationPanel creationPanel;
    /**
     * Null after every reset until a model is chosen or a sprite is opened for editing;
     * addTypeToCurrent and createType need it set.
     */
    private StoredSprite currentSprite;
    private MainSpritesPanel parent;
    private JTextField txtHeight;
    private JTextField txtWidth;
    private TypeListPanel typeListPanel;

    /**
     * Creates a new SpriteTypePanel class
     */
    public SpriteTypePanel(MainSpritesPanel parent) {
        this.parent = parent;
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void addTypeToCurrent(String typeId) {
        // Needs a model chosen and an item selected in the matching parent list. The item is
        // stored under typeId, and its size fills a size field only when that field holds no int
        // value as judged by TextValidator: a 32 by 16 animation fills empty fields with 32 and 16
        // but leaves a typed 40 alone.
        if ("Animation".equals(animationMotionType)) {
            StoredAnimation stored = parent.getCurrentAnimation();
            currentSprite.addStoredAnimation(typeId, stored);
            if (!TextValidator.isIntValueSet(txtHeight.getText())) {
                txtHeight.setText(Integer.toString(stored.getHeight()));
            }
            if (!TextValidator.isIntValueSet(txtWidth.getText())) {
                txtWidth.setText(Integer.toString(stored.getWidth()));
            }
        } else {
            // Reached for any animationMotionType other than exactly "Animation".
            StoredMotion stored = parent.getCurrentMotion();
            currentSprite.addStoredMotion(typeId, stored);
            if (!TextValidator.isIntValueSet(txtHeight.getText())) {
                txtHeight.setText(Integer.toString(stored.getHeight()));
            }
            if (!TextValidator.isIntValueSet(txtWidth.getText())) {
                txtWidth.setText(Integer.toString(stored.getWidth()));
            }
        }
    }

    /**
     * If an object is deselected and then edits need to be clear
     */
    @Override
    public void clearEdit() {
        resetPanel();
        revalidate();
    }

    /**
     * new part creation
     */
    @Override
    public void createType(String selectedType) {
        currentSprite.setId(creationPanel.getId());
        // NumberUtils.isDigits accepts only non-empty strings of digits, so "64" sets 64 while "",
        // "-5" or "6.4" leave the sprite's value unchanged; a digit string too large for an int
        // makes parseInt throw NumberFormatException.
        if (NumberUtils.isDigits(txtHeight.getText())) {
            currentSprite.setHeight(Integer.parseInt(txtHeight.getText()));
        }
        if (NumberUtils.isDigits(txtWidth.getText())) {
            currentSprite.setWidth(Integer.parseInt(txtWidth.getText()));
        }
        if (update) {
            /*...update Stored with new properties*/
            parent.updateSprite(currentSprite);
        } else {
            /*...add to Stored for user to select*/
            parent.addGamePiece(currentSprite);
        }
        // The parent's reset calls resetPanel here, which drops currentSprite and clears the
        // update flag, so the next model choice starts a fresh sprite.
        parent.resetPanels();
    }

    public void disableAll() {
        // resetPanel re-enables the creation panel, so disabling must come after it.
        resetPanel();
        creationPanel.setEnabled(false);
        typeListPanel.setAddEnable(false);
    }

    /**
     * reset values to default
     */
    public void resetPanel() {
        creationPanel.resetPanel();
        creationPanel.setEnabled(true);
        currentSprite = null;
        update = false;
        // Size fields stay disabled until setUpSprite runs for a chosen model.
        txtWidth.setText("");
        txtWidth.setEnabled(false);
        txtHeight.setText("");
        txtHeight.setEnabled(false);
        // Clears the parent's list selections so a new part cannot pick up the previous choice.
        parent.clearSelections();
        typeListPanel.resetPanel();
    }

    @Override
    public void selectType(String newType) {
        /*...NOT USED IN THIS CLASS*/
    }

    @Override
    public Stored getCurrentStored(String type) {
        // Any type other than "Animation" or "Motion" gives null.
        if ("Animation".equals(type)) {
            return parent.getCurrentAnimation();
        } else if ("Motion".equals(type)) {
            return parent.getCurrentMotion();
        }
        return null;
    }

    /**
     * @return the current selected animation
     */
    public StoredAnimation getCurrentAnimation() {
        return parent.getCurrentAnimation();
    }

    /**
     * @return the current selected motion
     */
    public StoredMotion getCurrentMotion() {
        return parent.getCurrentMotion();
    }

    @Override
    public boolean isComplete() {
        // Incomplete with no sprite started; otherwise both the sprite's own check and a non-empty
        // id from the creation panel are required.
        if (currentSprite == null) {
            return false;
        }
        return currentSprite.isComplete() && creationPanel.getId().length() > 0;
    }

    public void setEditSprite(StoredSprite stored) {
        // Set before the setup calls so setupAnimationMotionPanel lists this sprite's parts
        // instead of replacing it with a new empty sprite.
        update = true;
        currentSprite = stored;

        //...setup sprite type panel
        creationPanel.setSelectedType(stored.getDisplayType());
        setUpSprite(stored.getDisplayType());
        setupAnimationMotionPanel(stored);

        //...set the id
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        creationPanel.setEnabledButtons(true);

        //...set width and height
        txtHeight.setText(Integer.toString(stored.getHeight()));
        txtWidth.setText(Integer.toString(stored.getWidth()));
    }

    /**
     * Setup the sprite type value
     */
    @Override
    public void setType(String newType) {
        setUpSprite(newType);
        setupAnimationMotionPanel(currentSprite);
        // While editing, the creation panel keeps the update mode chosen by setEditSprite.
        if (!update) {
            creationPanel.changeToCreate();
        }
        revalidate();
    }

    /**
     * setup the selected sprite type
     *
     * @param key key of the selected sprite type
     */
    public void setUpSprite(String key) {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // Raw map from the "sprite models" property; a key absent from it gives null, and the next
        // line then throws NullPointerException.
        Map map = (Map) designProperties.getProperty("sprite models");
        NameValue sprite = (NameValue) map.get(key);
        type = (String) sprite.getValue();
        animationMotionType = sprite.getName();

        txtWidth.setEnabled(true);
        txtHeight.setEnabled(true);
        // Switches the parent to the tab whose list matches the part kind.
        parent.setPartPanel(animationMotionType);
    }

    /**
     * @param stored the Stored that have been selected
     */
    private void setupAnimationMotionPanel(StoredSprite stored) {
        typeListPanel.setAddEnable(true);

        List<NameValue> keyLabels = new ArrayList<NameValue>();
        // Reads currentSprite, which both callers have already set to the sprite passed in. A
        // sprite with animations under "0" and "1" gets labels 0 and 1, and both parts are then
        // added to the list.
        if (update) {
            if (stored.isAnimation()) {
                Iterator<String> iter = currentSprite.getAllStoredAnimations().keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keyLabels.add(new NameValue(key, key));
                }
                typeListPanel.setupType(keyLabels, animationMotionType);
                Iterator<Map.Entry<String, StoredAnimation>> entryIter = currentSprite.getAllStoredAnimations().entrySet().iterator();
                while (entryIter.hasNext()) {
                    Map.Entry<String, StoredAnimation> entry = entryIter.next();
                    typeListPanel.addTypeToList(entry.getKey(), entry.getValue());
                }
            } else {
                Iterator<String> iter = currentSprite.getAllStoredMotions().keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keyLabels.add(new NameValue(key, key));
                }
                typeListPanel.setupType(keyLabels, animationMotionType);
                Iterator<Map.Entry<String, StoredMotion>> entryIter = currentSprite.getAllStoredMotions().entrySet().iterator();
                while (entryIter.hasNext()) {
                    Map.Entry<String, StoredMotion> entry = entryIter.next();
                    typeListPanel.addTypeToList(entry.getKey(), entry.getValue());
                }
            }
        } else {
            // A new sprite starts with an empty id and a single part key "0".
            currentSprite = new StoredSprite("", type);
            currentSprite.setAnimationMotionType(animationMotionType);
            String partKey = "0";
            keyLabels.add(new NameValue(partKey, partKey));
            typeListPanel.setupType(keyLabels, animationMotionType);
        }
    }

    private void initComponents() throws Exception {
        gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createLineBorder(Color.black));
        JLabel lblSize = gd.buildLabel(" Sprite Size", 100);
        JLabel lblWidth = gd.buildLabel(" Width", 50);
        JLabel lblHeight = gd.buildLabel(" Height", 50);
        JLabel lblSpace = new JLabel(" ");
        creationPanel = new CreationPanel(this, "Sprite", "sprite models", true);
        // The buttons stay off until setEditSprite turns them on.
        creationPanel.setEnabledButtons(false);

        txtWidth = gd.buildTextInputFieldForNumbers(50);
        txtWidth.setEnabled(false);
        txtHeight = gd.buildTextInputFieldForNumbers(50);
        txtHeight.setEnabled(false);
        // The size fields and this list are created before any reset, since resetPanel touches all
        // three.
        typeListPanel = new TypeListPanel(this, true, TypeListPanel.TYPE.SPRITE);

        add(creationPanel, gd.buildGBConstraints(0, 0, 1, 4));
        add(lblSpace, gd.buildGBConstraints(1, 0, 1, 1));
        add(lblSize, gd.buildGBConstraints(1, 1, 2, 1, 1.0, 0.0));
        add(lblWidth, gd.buildGBConstraints(1, 2, 1, 1));
        add(txtWidth, gd.buildGBConstraints(2, 2, 1, 1));
        add(lblHeight, gd.buildGBConstraints(1, 3, 1, 1));
        add(txtHeight, gd.buildGBConstraints(2, 3, 1, 1));
        add(typeListPanel, gd.buildGBConstraints(0, 5, 2, 1, 0.0, 1.0));
    }
}
