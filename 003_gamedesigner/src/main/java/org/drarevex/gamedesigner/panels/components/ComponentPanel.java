/*
 * Hosts the component editor: a CreationPanel for type and id, plus Animation, Text and Containers
 * tabs. setType looks up the chosen type in the "component models" property map and decides which
 * tabs are enabled. setEditComponent loads an existing StoredComponent and sets the update flag.
 * createType fills currentComponent from the id and the showing tab, hands it to the parent's
 * updateComponent or addComponent, and resets the parent. The update flag, cleared by resetPanel,
 * decides both whether old animations or components are cleared and which parent call is made.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

public class ComponentPanel extends JPanel implements Creator, ChangeListener, SelectedFeatures {

    private MainComponentsPanel parent;
    private CreationPanel creationPanel;
    private CompAnimationPanel compAnimationPanel;
    private ComponentContainerPanel compContainerPanel;
    private CompTextPanel compTextPanel;
    /**
     * True while an existing component is being edited.
     */
    private boolean update = false;
    /**
     * A fresh StoredComponent created by setType when not updating; otherwise the component being
     * edited.
     */
    private StoredComponent currentComponent;
    private GameDesignDocument gameDocument;
    private JTabbedPane jTabPane;

    /**
     * The sub-panels are built before initComponents because it adds them to the tabs. Any
     * exception is logged.
     */
    public ComponentPanel(MainComponentsPanel parent, GameDesignDocument gameDocument, FontsRepository fontsRepository) {
        this.parent = parent;
        this.gameDocument = gameDocument;
        try {
            compAnimationPanel = new CompAnimationPanel(this, gameDocument);
            compTextPanel = new CompTextPanel(fontsRepository);
            compContainerPanel = new ComponentContainerPanel(this, gameDocument);
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void clearEdit() {
        this.resetPanel();
        creationPanel.setEnabled(true);
        this.revalidate();
    }

    /**
     * Whichever tab isShowing decides what is saved. The method returns without saving when the
     * animation or text tab is incomplete. currentComponent must already be set by setType or
     * setEditComponent.
     */
    @Override
    public void createType(String selectedType) {
        currentComponent.setId(creationPanel.getId());

        if (compAnimationPanel.isShowing()) {
            if (!compAnimationPanel.isComplete()) {
                return;
            }

            if (update) {
                currentComponent.clearAnimations();
            }

            StoredAnimation storedAn = gameDocument.getAnimation(compAnimationPanel.getAnimationId());
            // The main animation goes to index 0 and extra labels to 1 onward. i advances even for
            // blank labels, so positions follow label order: labels ["a", "", "b"] place a at 1
            // and b at 3.
            currentComponent.addAnimation(0, storedAn);
            Iterator<JLabel> addIds = compAnimationPanel.getAdditionalLabels().iterator();

            // iterate over the additional animations
            int i = 1;
            while (addIds.hasNext()) {
                String animId = addIds.next().getText();
                if (StringUtils.isNotBlank(animId)) {
                    StoredAnimation storedAnim = gameDocument.getAnimation(animId);
                    currentComponent.addAnimation(i, storedAnim);
                }
                i++;
            }
        } else if (compContainerPanel.isShowing()) {

            // updateComponent only appends ids, so an edited container's old ids are cleared
            // first.
            if (update) {
                currentComponent.clearComponents();
            }
            compContainerPanel.updateComponent(currentComponent);

        } else {
            if (!compTextPanel.isComplete()) {
                return;
            }
            compTextPanel.updateStoredComponent(currentComponent);
        }

        if (update) {
            parent.updateComponent(currentComponent);
        } else {
            parent.addComponent(currentComponent);
        }

        parent.resetPanel();

    }

    /**
     * Always true; completeness is checked per tab inside createType.
     */
    @Override
    public boolean isComplete() {
        return true;
    }

    /**
     * Empty method. Not used by components panel
     * @param newType
     */
    @Override
    public void selectType(String newType) {
    }

    /**
     * Clearing update makes the next createType add a new component rather than update one.
     */
    public void resetPanel() {
        creationPanel.resetPanel();
        update = false;
        compAnimationPanel.resetPanel();
        compTextPanel.resetPanel();
        compContainerPanel.resetPanel();
    }

    public StoredComponent getCurrentComponet() {
        return currentComponent;
    }

    /**
     * update and currentComponent are set before setType, so setType keeps this component and
     * hands it to the active tab instead of creating a new one.
     */
    public void setEditComponent(StoredComponent stored) {
        String updateType = stored.getDisplayType();
        update = true;
        currentComponent = stored;
        creationPanel.setSelectedType(updateType);
        setType(updateType);
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        creationPanel.setEnabledButtons(true);

        // Animations are checked first, so a component with animations loads the Animation tab
        // even if it is also a container. The container branch selects no tab, because setType has
        // already selected tab 2.
        if (currentComponent.isAnimationsSet()) {
            compAnimationPanel.setAnimations(currentComponent.getAnimation());
            jTabPane.setSelectedIndex(0);
        } else if (currentComponent.isContainer()) {
            compContainerPanel.setComponents(currentComponent.getComponents(), stored.getJustify());
        } else {
            compTextPanel.setText(currentComponent);
            jTabPane.setSelectedIndex(1);
        }
    }

    /**
     * Only the creation panel is toggled; the tabs keep their state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        creationPanel.setEnabled(enabled);
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        compAnimationPanel.setGameDocument(gameDocument);
        compContainerPanel.setGameDocument(gameDocument);
    }
    
    public void setOpen() {
    	compAnimationPanel.setOpen(gameDocument);
        compContainerPanel.setOpen();
    }

    /**
     * newType must be a key in the "component models" map, since compType is used without a null
     * check.
     */
    @Override
    public void setType(String newType) {
        compAnimationPanel.resetPanel();
        compTextPanel.resetPanel();
        compContainerPanel.resetPanel();
        compAnimationPanel.setEnabled(true);
        compTextPanel.setEnabled(true);
        compContainerPanel.setEnabled(true);

        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        Map map = (Map) designProperties.getProperty("component models");
        ComponentType compType = (ComponentType) map.get(newType);

        if (!update) {
            currentComponent = new StoredComponent("", (String) compType.getValue());
        }

        // Animation types enable the Animation and Text tabs, leaving Containers if it was
        // selected. Containers enable only the Containers tab. Other types enable only Text, with
        // the animation panel inactive.
        if (compType.isAnimation()) {
            compAnimationPanel.setActive(true, compType.getLevel());
            compTextPanel.setActive(true, compType, currentComponent);
            if (jTabPane.getSelectedIndex() == 2) {
                jTabPane.setSelectedIndex(0);
            }
            jTabPane.setEnabledAt(0, true);
            jTabPane.setEnabledAt(1, true);
            jTabPane.setEnabledAt(2, false);
        } else if (compType.isContainer()) {
            compContainerPanel.setActive(true, newType, currentComponent);
            jTabPane.setSelectedIndex(2);
            jTabPane.setEnabledAt(0, false);
            jTabPane.setEnabledAt(1, false);
            jTabPane.setEnabledAt(2, true);
        } else {
            compAnimationPanel.setActive(false, 1);
            compTextPanel.setActive(true, compType, currentComponent);
            jTabPane.setSelectedIndex(1);
            jTabPane.setEnabledAt(0, false);
            jTabPane.setEnabledAt(1, true);
            jTabPane.setEnabledAt(2, false);
        }

    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (compAnimationPanel.isShowing()) {
        } else if (compTextPanel.isShowing()) {
        }
    }

    @Override
    public void selected(Stored stored) {
    }

    /**
     * Tab order fixes the indices used by setType and setEditComponent: 0 Animation, 1 Text, 2
     * Containers. Thrown exceptions reach the constructor's catch.
     */
    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();

        this.setLayout(new GridBagLayout());

        // Uses the same "component models" property key that setType reads.
        creationPanel = new CreationPanel(this, "Components", "component models", true);
        jTabPane = new JTabbedPane();
        jTabPane.add(compAnimationPanel, "Animation");
        jTabPane.add(compTextPanel, "Text");
        jTabPane.add(compContainerPanel, "Containers");
        jTabPane.addChangeListener(this);

        this.add(creationPanel, gd.buildGBConstraints(0, 0, 1, 1, 1));
        this.add(jTabPane, gd.buildGBConstraints(0, 1, 1, 1));
        this.add(new JLabel(" "), gd.buildGBConstraints(1, 1, 1, 1, 1.0, 1.0));

        creationPanel.resetPanel();
        creationPanel.setEnabledButtons(true);
        creationPanel.setEnableType(true);
        compAnimationPanel.setEnabled(false);
        compTextPanel.setEnabled(false);
    }
}
