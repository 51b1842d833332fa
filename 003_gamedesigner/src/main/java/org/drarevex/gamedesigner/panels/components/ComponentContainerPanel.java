/*
 * Edits the contents of a container component. The left-hand selection list supplies a picked
 * stored component, and clicking any ContainedComp row copies that component's id onto the row.
 * Rows sit in the grid from row MENU_ITEM_START downward, beside a background color button,
 * spacing and inset fields and, for "GMenu" types only, a justification panel at row 0. setActive
 * or setComponents loads a stored component into the panel. updateComponent writes the rows,
 * justification, color, spacing and inset back into a StoredComponent, and resetPanel returns the
 * panel to a single empty row.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;

/**
 * This panel handles creating containers of components
 */

public class ComponentContainerPanel extends JPanel implements SelectedFeatures, ColorChooserListener {
    
    /**
     * Shown in lblValid when a "GMenu" receives a selection that is not a button, label or toggle
     * button.
     */
    private static final String INVALID = "Invalid Component Type";
    private StoredSelectionList componentSelectionList;
    private ComponentPanel parent;
    private GameDesignDocument gameDocument;
    private String type;
    /**
     * The last accepted selection from the list, which ContainedComp rows read through
     * getCurrentComponent when clicked; it stays null until a selection is accepted.
     */
    private StoredComponent currentComponent;
    private JLabel lblValid;
    private JustificationPanel justifyPanel = new JustificationPanel();
    /**
     * Rows in grid order: element i sits at grid row i + MENU_ITEM_START. The first element is
     * created in initComponents.
     */
    private List<ContainedComp> compItems = new ArrayList<ContainedComp>();
    private GuiDesign gd = GuiDesign.getInstance();
    private ColorChooser colorChooser;
    /**
     * Null means no background, in which case updateComponent marks the stored component's
     * background as not set.
     */
    private Color backGroundColor;
    private JButton btnBackgroundColor;
    private JTextField txtSpacing;
    private JTextField txtInset;
    /**
     * First grid row used for component rows. Rows 0 to 4 hold the justification panel, background
     * controls, spacing and inset fields and the add button.
     */
    private static final int MENU_ITEM_START = 5;

    /**
     * Exceptions from initComponents are logged and not rethrown.
     */
    public ComponentContainerPanel(ComponentPanel parent, GameDesignDocument gameDocument) {
        this.parent = parent;
        this.gameDocument = gameDocument;
        componentSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.COMPONENTS, this);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * Appends a row at the next free grid row. With three rows present, the new row goes at grid
     * row 3 + 5 = 8. The revalidate call lets the layout place it.
     */
    public void btnAdd_actionPerformed() {
        int index = compItems.size();
        ContainedComp comp = new ContainedComp(this);
        compItems.add(comp);
        add(comp, gd.buildGBConstraints(1, index + MENU_ITEM_START, 4, 1));
        this.revalidate();
    }

    public StoredComponent getCurrentComponent() {
        return currentComponent;
    }

    public void resetPanel() {
        componentSelectionList.clearSelection();
        Iterator<ContainedComp> iter = compItems.iterator();
        // The first row is kept and only relabelled to NO_SELECTION, since it is the row placed at
        // MENU_ITEM_START in initComponents. Every later row is removed from both the panel and
        // compItems.
        if (iter.hasNext()) {
            ContainedComp containComp = iter.next();
            containComp.setId(ContainedComp.NO_SELECTION);
            while (iter.hasNext()) {
                containComp = iter.next();
                remove(containComp);
                iter.remove();
            }
        }
        // Enabled state follows the document here; setActive then overrides it with its own flag.
        if (gameDocument.isActive()) {
            componentSelectionList.setEnabled(true);
        } else {
            componentSelectionList.setEnabled(false);
        }
        justifyPanel.setJustification(null);

        btnBackgroundColor.setEnabled(false);
        btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
        backGroundColor = null;

        txtSpacing.setText("");
        txtInset.setText("");

        this.revalidate();
        this.repaint();
    }

    @Override
    public void selected(Stored stored) {
        // For "GMenu" only three component classes are accepted. A rejected selection leaves
        // currentComponent unchanged, so clicked rows still take the previous accepted selection.
        if ("GMenu".equals(type)) {
            if (!"org.drarevex.game.component.GButton".equals(stored.getType())
                    && !"org.drarevex.game.component.GLabel".equals(stored.getType())
                    && !"org.drarevex.game.component.GToggleButton".equals(stored.getType())) {
                lblValid.setText(INVALID);
            } else {
                lblValid.setText(" ");
                currentComponent = (StoredComponent) stored;
                add(justifyPanel, gd.buildGBConstraints(1, 0, 4, 1));
            }
        } else {
            lblValid.setText(" ");
            currentComponent = (StoredComponent) stored;
        }

        // Still null when no selection has been accepted yet.
        if (currentComponent == null) {
            return;
        }
        // The button and field pick up the selected component's color only when it has one; a null
        // color keeps the current value.
        Color bgColor = currentComponent.getBackgroundColor();
        if (bgColor != null) {
            btnBackgroundColor.setBackground(bgColor);
            backGroundColor = bgColor;
        }

    }

    /**
     * Resets first, so earlier rows and field values are cleared before the stored values load.
     * stored must be non-null, because its background, spacing and inset are read without checks.
     */
    public void setActive(boolean active, String type, StoredComponent stored) {
        this.type = type;
        this.resetPanel();
        componentSelectionList.setEnabled(active);
        // The justification panel appears only for "GMenu", at grid row 0.
        if ("GMenu".equals(type)) {
            add(justifyPanel, gd.buildGBConstraints(1, 0, 4, 1));
            justifyPanel.setJustification(stored.getJustify());
        }

        btnBackgroundColor.setEnabled(active);
        if (stored.isBackgroundSet()) {
            setColor(stored.getBackgroundColor());
        }

        if (stored.getSpacing() != null) {
            txtSpacing.setText(stored.getSpacing());
        }

        if (stored.getInset() != null) {
            txtInset.setText(stored.getInset());
        }
    }

    /**
     * ColorChooserListener callback, also reused by setActive to load a stored color.
     */
    @Override
    public void setColor(Color color) {
        btnBackgroundColor.setBackground(color);
        backGroundColor = color;
    }

    /**
     * Replaces all rows with one row per id, in order, from row MENU_ITEM_START. For ids ["a",
     * "b"], rows go at grid rows 5 and 6. Unlike resetPanel, this also removes the first row, so
     * an empty list leaves no rows at all.
     */
    public void setComponents(List<String> ids, String justify) {
        justifyPanel.setJustification(justify);
        Iterator<ContainedComp> it = compItems.iterator();
        while (it.hasNext()) {
            ContainedComp comp = it.next();
            remove(comp);
            it.remove();
        }

        Iterator<String> iter = ids.iterator();
        int i = MENU_ITEM_START;
        while (iter.hasNext()) {
            String id = iter.next();
            ContainedComp comp = new ContainedComp(this);
            comp.setId(id);
            compItems.add(comp);
            add(comp, gd.buildGBConstraints(1, i, 4, 1));
            i++;
        }
        this.revalidate();
    }

    /**
     * Only the selection list and background button are toggled. The text fields and rows keep
     * their state, and JPanel's own setEnabled is not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        componentSelectionList.setEnabled(enabled);
        btnBackgroundColor.setEnabled(enabled);
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        componentSelectionList.setGameDocument(gameDocument);
    }

    /**
     * Rebinds the selection list to the current document.
     */
    public void setOpen() {
        componentSelectionList.setGameDocument(gameDocument);
    }

    /**
     * Appends ids to stored without clearing existing ones; ComponentPanel clears them first when
     * updating. Rows still labelled NO_SELECTION are skipped.
     */
    public StoredComponent updateComponent(StoredComponent stored) {
        Iterator<ContainedComp> it = compItems.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            if (!ContainedComp.NO_SELECTION.equals(id)) {
                stored.addComponent(id);
            }
        }
        stored.setJustify(justifyPanel.getJustification());

        // Only the red, green and blue values are passed on.
        if (backGroundColor != null) {
            stored.setBackgroundColor(backGroundColor.getRed(), backGroundColor.getGreen(), backGroundColor.getBlue());
        } else {
            stored.setBackgroundSet(false);
        }

        // Spacing is kept only when it is digits alone. "12" is stored as it is, while "-3", "1.5"
        // or a blank field are stored as "".
        if (StringUtils.isNotBlank(txtSpacing.getText()) && NumberUtils.isDigits(txtSpacing.getText())) {
            stored.setSpacing(txtSpacing.getText());
        } else {
            stored.setSpacing("");
        }

        // Inset follows the same digits-only rule as spacing.
        if (StringUtils.isNotBlank(txtInset.getText()) && NumberUtils.isDigits(txtInset.getText())) {
            stored.setInset(txtInset.getText());
        } else {
            stored.setInset("");
        }

        return stored;
    }

    /**
     * Show the ColorChooser
     */
    private void changeColor() {
        try {
            // The chooser is built on the first click and reused afterward.
            if (colorChooser == null) {
                colorChooser = new ColorChooser(this, "Choose Background Color");
                colorChooser.validate();
            }
            colorChooser.setToDisplay();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), "Exception thrown loading Color Chooser.");
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * <p>
     * initialize the components on the panel.
     * </p>
     */
    private void initComponents() {
        //Initialize all the components
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        // Minimum and preferred size are both fixed at 600 by 450.
        this.setMinimumSize(new Dimension(600, 450));
        this.setPreferredSize(new Dimension(600, 450));

        JButton btnAdd = gd.buildButton(" Add Menu Item ", 100);
        btnAdd.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnAdd_actionPerformed();
            }
        });

        // Background Color
        JLabel lblBackGroundColor = gd.buildLabel("Background Color", 95);
        JLabel lblSpacing = gd.buildLabel("Spacing", 50);
        JLabel lblInset = gd.buildLabel("Inset", 50);
        btnBackgroundColor = gd.buildButton("  ", 20);
        btnBackgroundColor.setToolTipText("Click to set color");

        btnBackgroundColor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                changeColor();
            }
        });
        JButton btnRemoveBackground = gd.buildButton("Remove Background", 110);
        btnRemoveBackground.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                removeBackgroundColor();
            }
        });

        JPanel pnlBackground = new JPanel(new GridBagLayout());

        txtSpacing = gd.buildTextInputField(40);
        txtInset = gd.buildTextInputField(40);

        lblValid = gd.buildGrayLabel(" ");

        // Creates the initial row at grid row 5. resetPanel relies on compItems holding this first
        // element.
        ContainedComp comp = new ContainedComp(this);
        compItems.add(0, comp);

        // add all items to this panel
        this.add(componentSelectionList, gd.buildGBConstraints(0, 0, 1, 10, 0.0, 1.0));

        pnlBackground.add(btnBackgroundColor, gd.buildGBConstraints(0, 0, 1, 1));
        pnlBackground.add(lblBackGroundColor, gd.buildGBConstraints(1, 0, 1, 1));
        pnlBackground.add(btnRemoveBackground, gd.buildGBConstraints(2, 0, 1, 1));

        this.add(pnlBackground, gd.buildGBConstraints(1, 1, 4, 1));
        this.add(lblSpacing, gd.buildGBConstraints(1, 2, 1, 1));
        this.add(txtSpacing, gd.buildGBConstraints(2, 2, 1, 1));
        this.add(lblInset, gd.buildGBConstraints(3, 2, 1, 1));
        this.add(txtInset, gd.buildGBConstraints(4, 2, 1, 1, 1.0, 0.0));
        this.add(btnAdd, gd.buildGBConstraints(1, 4, 2, 1));
        this.add(lblValid, gd.buildGBConstraints(2, 4, 4, 1));
        this.add(comp, gd.buildGBConstraints(1, 5, 4, 1));

    }

    /**
     * Clears the background; a later updateComponent then marks it as not set.
     */
    private void removeBackgroundColor() {
        backGroundColor = null;
        btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
    }
}
