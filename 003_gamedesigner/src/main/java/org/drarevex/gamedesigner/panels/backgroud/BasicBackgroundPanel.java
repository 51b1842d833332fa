package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.BackgroundType;
import org.drarevex.gamedesigner.gameDocument.BackgroundValueType;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreatorListener;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * This panel is used to create and edit basic backgrounds
 * @see {@link StaticAnimationCreator}
 * @see {@link CreationPanel}
 * @see {@link StoredAnimation}
 */
public class BasicBackgroundPanel extends JPanel implements Creator, SelectedFeatures, TypeListPanelParent, StaticAnimationCreatorListener{

    private MainBackgroundsPanel parent;
    private GameDesignDocument gameDocument;
    private CreationPanel creationPanel;
    private StoredSelectionList animationSelectionList;
    private JLabel lblAnimationType;
    private StoredAnimation currentAnimation;
    /**
     * Index 0 always holds the empty-string placeholder, so a selected index above 0 means a real
     * BackgroundValueType; isComplete and createType depend on this offset.
     */
    private DefaultComboBoxModel cbxAttributeModel = new DefaultComboBoxModel(new String[]{""});
    private JComboBox cbxAttributes = new JComboBox(cbxAttributeModel);
    private JTextField txtAttributeValue;

    private StoredBackground currentBackground;
    private TypeListPanel typeListPanel;
    private StaticAnimationCreator staticAnimCreator;
    private boolean update = false;

    /**
     * Constructor
     * @param parent
     * @param gameDocument
     * @param animationStoredCombo
     */
    public BasicBackgroundPanel(MainBackgroundsPanel parent, GameDesignDocument gameDocument, StoredComboList animationStoredCombo) {
        this.parent = parent;
        this.gameDocument = gameDocument;
        animationSelectionList = new StoredSelectionList(parent.getGameDocument(), StoredList.TYPE.ANIMATIONS, this);
        // Built before initComponents, which adds this creator to the layout.
        staticAnimCreator = new StaticAnimationCreator(gameDocument, this, animationStoredCombo, this);
        try {
            // A failure here is only logged and construction still completes.
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * This method adds an animation category to the list of animations for this background
     * @see TypeListPanel
     * @param typeId
     */
    @Override
    public void addTypeToCurrent(String typeId) {
        // Needs currentBackground, so setType or edit must have run first. The create buttons are
        // enabled only once the background is complete and an id has been entered.
        currentBackground.addStoredAnimation(typeId, currentAnimation);
        if (currentBackground.isComplete() && creationPanel.getId().length() > 0) {
            creationPanel.setEnabledButtons(true);
            creationPanel.setEnableType(true);
        }
    }

    /**
     * Resets everything to the default
     */
    @Override
    public void clearEdit() {
        resetPanel();
    }

    /**
     * This method creates the background adding it to the {@link GameDesignDocument}
     * @param selectedType
     */
    @Override
    public void createType(String selectedType) {
        currentBackground.setId(creationPanel.getId());
        // Index 0 is the "" placeholder, so only indexes above it are cast to BackgroundValueType.
        if (cbxAttributes.getSelectedIndex() > 0) {
            BackgroundValueType valueType = (BackgroundValueType) cbxAttributes.getSelectedItem();
            currentBackground.setAttribute(valueType.getId());
            currentBackground.setAttributeValue(txtAttributeValue.getText());
        }
        // update is set only by edit and cleared by resetPanel and setType, so it decides between
        // replacing the stored entry and adding a new one.
        if (update) {
            parent.getStoredCombo().updateStored(currentBackground);
        } else {
            parent.getStoredCombo().addNewStored(currentBackground);
        }
        // The parent's resetPanel calls back into resetPanel here, which clears the update flag
        // and the fields.
        parent.resetPanel();
    }
    
    /**
     * This disables any controls for animations
     */
    public void disableAll() {
        animationSelectionList.setEnabled(false);
        txtAttributeValue.setEnabled(false);
    }

    /**
     * This sets this panels to edit a passed background
     * @param stored
     */
    public void edit(StoredBackground stored) {
        // This must run before update is set, because resetPanel sets update back to false.
        resetPanel();
        update = true;
        currentBackground = stored;
        creationPanel.setSelectedType(stored.getDisplayType());
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        txtAttributeValue.setEnabled(true);
        // The display type must be a key of the "background models" map; otherwise backType is
        // null and isHasValues below throws.
        BackgroundType backType = getBackgroundType(stored.getDisplayType());
        setupTypeList();

        // if there's an old animation, use it
        Iterator<Map.Entry<String, StoredAnimation>> iter2 = stored.getAnimations().entrySet().iterator();
        if (iter2.hasNext()) {
            Map.Entry<String, StoredAnimation> entry = iter2.next();
            typeListPanel.addTypeToList(entry.getKey(), entry.getValue());
        }

        if (backType.isHasValues()) {
            // Values are appended after the "" placeholder that resetPanel left, so each combo
            // index is the value's position plus one.
            setupAttributesList(backType);
            Iterator<BackgroundValueType> iter3 = backType.getValues().iterator();
            BackgroundValueType match;
            while (iter3.hasNext()) {
                match = iter3.next();
                // Attributes are matched by id. With no match the combo stays on the placeholder.
                if (match.getId().equals(stored.getAttribute())) {
                    cbxAttributes.setSelectedItem(match);
                    txtAttributeValue.setText(stored.getAttributeValue());
                    break;
                }
            }

        }
        repaint();
    }

    @Override
    public Stored getCurrentStored(String type) {
        // The type argument is ignored; the last animation chosen in the selection list is
        // returned.
        return currentAnimation;
    }

    /**
     * Returns true if the stored has all necessary parts!
     * @return
     */
    @Override
    public boolean isComplete() {
        if (currentBackground == null) {
            return false;
        }
        boolean complete = typeListPanel.isComplete();
        // When the type has attribute values (model size above 1), one must be picked. Leaving the
        // placeholder makes the background incomplete.
        if (cbxAttributeModel.getSize() > 1 && cbxAttributes.getSelectedIndex() == 0) {
            complete = false;
        }
        return complete;
    }

    /**
     * Clears out the current background, reset all fields.
     */
    public void resetPanel() {
        update = false;
        creationPanel.resetPanel();
        creationPanel.setEnableType(true);
        cbxAttributeModel.removeAllElements();
        // Re-adds the placeholder so index 0 keeps meaning "no attribute".
        cbxAttributeModel.addElement("");
        cbxAttributes.setSelectedIndex(0);
        txtAttributeValue.setEnabled(true);
        animationSelectionList.clearSelection();
        animationSelectionList.setEnabled(true);
        typeListPanel.resetPanel();
        currentAnimation = null;
    }

    /**
     * Not used by this panel.
     * @param newType
     */
    @Override
    public void selectType(String newType) {
    }

    /**
     * This has to trigger if the animation selection list changed
     * @param animation
     */
    @Override
    public void selected(Stored animation) {
        lblAnimationType.setText(animation.getDisplayType());
        currentAnimation = (StoredAnimation) animation;
    }

    /**
     * Sets the game document used by this panel and its animation controls
     * @param gameDocument
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        animationSelectionList.setGameDocument(gameDocument);
        staticAnimCreator.setGameDocument(gameDocument);
        // The reset only happens for an active document.
        if (gameDocument.isActive()) {
            resetPanel();
        }
    }

    /**
     * This is called if the tabs changed, this gives this a chance to setup the animation selection
     * gui if needed
     * @param open
     */
    public void setOpen(boolean open) {
        if (open) {
        // Reloads the selection list from the document, so animations added on other tabs show up.
        // Closing does nothing.
        animationSelectionList.setGameDocument(gameDocument);
        }
    }
    
    /**
     * Sets the new type of the new background creation
     * @param newType
     */
    @Override
    public void setType(String newType) {
        update = false;
        animationSelectionList.clearSelection();
        BackgroundType backType = getBackgroundType(newType);
        setupTypeList();
        cbxAttributeModel.removeAllElements();
        cbxAttributeModel.addElement("");
        // The attribute field is enabled only for types with values; otherwise its enabled state
        // is left unchanged.
        if (backType.isHasValues()) {
            setupAttributesList(backType);
            txtAttributeValue.setEnabled(true);
        }
        cbxAttributes.setSelectedIndex(0);
        // The id stays empty until createType copies it from the creation panel.
        currentBackground = new StoredBackground("", (String) backType.getValue());
    }

    /**
     * This sets up the type list panel that lets you pick what category
     * this animation should be.
     * @see TypeListPanel
     */
    private void setupTypeList() {
        List<NameValue> labels = new ArrayList<NameValue>();
        // A background has exactly one animation category, named "0".
        labels.add(new NameValue("0", "0"));
        typeListPanel.setupType(labels, "Animation");
        // Presumably blocks adding further categories beyond the single "0" slot.
        typeListPanel.setAddEnable(false);

    }

    /**
     * This sets up the attributes list gui elements from the passed {@link BackgroundType}
     * @param backType
     */
    private void setupAttributesList(BackgroundType backType) {
        Iterator<BackgroundValueType> iter = backType.getValues().iterator();
        while (iter.hasNext()) {
            cbxAttributeModel.addElement(iter.next());
        }
    }

    @Override
    public void updateAnimationList() {
        animationSelectionList.setGameDocument(gameDocument);
    }

    /**
     * This loads the {@link BackgroundType} for the passed type name
     * @param newType
     */
    private BackgroundType getBackgroundType(String newType) {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // A raw map from background type name to BackgroundType.
        Map map = (Map) designProperties.getProperty("background models");
        BackgroundType backType = (BackgroundType) map.get(newType);
        return backType;
    }

    /**
     * Builds and lays out the gui components of this panel.
     */
    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();

        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(700, 600));
        setPreferredSize(new Dimension(700, 600));

        creationPanel = new CreationPanel(this,"Background", "background models", true);
        // Buttons stay disabled until addTypeToCurrent finds the background complete and named.
        creationPanel.setEnabledButtons(false);

        typeListPanel = new TypeListPanel(this, true, TypeListPanel.TYPE.BACKGROUND);
        JLabel lblAnimaType = gd.buildLabel("Animation Type:", 115);
        lblAnimationType = gd.buildLabelOutput("None", 115);
        JLabel lblSpace = new JLabel(" ");

        JLabel lblAttributes = gd.buildLabel("Additional Values", 120);
        txtAttributeValue = gd.buildTextInputField(60);
        
        add(creationPanel, gd.buildGBConstraints(0,0,2,3));
        add(lblSpace, gd.buildGBConstraints(2,0,1,1));
        add(lblAttributes, gd.buildGBConstraints(2,1,1,1));
        add(cbxAttributes, gd.buildGBConstraints(2,2,1,1));
        add(staticAnimCreator, gd.buildGBConstraints(0,3,1,1));
        add(txtAttributeValue, gd.buildGBConstraints(2,3,1,1));
        add(animationSelectionList, gd.buildGBConstraints(0,4,1,1));
        add(typeListPanel, gd.buildGBConstraints(1,4,4,2,1.0,0.0));
        add(lblAnimaType, gd.buildGBConstraints(0, 5,1,1));
        add(lblAnimationType, gd.buildGBConstraints(0,6,1,1,0.0,1.0));
        // Runs last because it touches creationPanel, typeListPanel and txtAttributeValue, which
        // must already exist.
        resetPanel();
    }
    
}
