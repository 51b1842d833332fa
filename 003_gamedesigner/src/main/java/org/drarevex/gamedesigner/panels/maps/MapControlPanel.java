/*
 * A Swing control strip for a map editor: buttons to save or update the map, toggle a select tool,
 * clear the map and delete a sprite, plus labels for cursor location and current sprite and a grid
 * checkbox. Button actions are forwarded to MapParent and MapPanel. After saving or clearing, the
 * grid size is reset from the average sprite dimensions and the map size is set to 10 by 10.
 * initComponents must finish before the setters run, because they use the component fields it
 * assigns.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;

public class MapControlPanel extends JPanel {

    private String name;
    private MapParent mapParent;
    private MapPanel mapPanel;
    private JButton btnCreateUpdate;
    private JButton btnSelect;
    private JButton btnClear;
    private JButton btnDelete;
    private JLabel lblLocX;
    private JLabel lblLocY;
    private JLabel lblCurrentSprite;
    private JCheckBox bxGrid;
    /**
     * Set through setUpdate, which also switches the create button's caption between "Update" and
     * "Save"; read back through isUpdate.
     */
    private boolean update = false;
    /**
     * Toggled by the select button. Its value is mirrored in that button's colour and passed to
     * the map panel.
     */
    private boolean select = false;
    private GameDesignDocument gameDocument;

    public MapControlPanel(String name, MapParent mapParent, MapPanel mapPanel, GameDesignDocument gameDocument) {
        this.name = name;
        this.mapParent = mapParent;
        this.mapPanel = mapPanel;
        this.gameDocument = gameDocument;
        // A failure while building the components is logged rather than thrown, so construction
        // still succeeds, but fields not yet assigned stay null for later calls.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * Resets only the flag and the button colour; the map panel's select-tool setting is not
     * changed here.
     */
    public void clearSelected() {
        GuiDesign gd = GuiDesign.getInstance();
        select = false;
        btnSelect.setBackground(gd.getButtonColor());

    }

    /**
     * Integer division truncates each average, e.g. sprite heights 32 and 48 give 40, and widths
     * 32 and 17 give 49/2 = 24. With no sprites, nothing is changed or repainted.
     */
    public void defaultGridSize(GameDesignDocument gameDocument) {
        int totalHeight = 0;
        int totalWidth = 0;
        int count = 0;
        // suggest default height and width taken from the average of all the sprites

        Iterator iter = gameDocument.getSprites().values().iterator();
        while (iter.hasNext()) {
            StoredSprite sprite = (StoredSprite) iter.next();
            totalHeight += sprite.getHeight();
            totalWidth += sprite.getWidth();
            count++;
        }
        if (count > 0) {

            int height = totalHeight / count;
            int width = totalWidth / count;

            // Height is passed before width.
            mapParent.setGridSize(height, width);
            // The map size is reset to 10 by 10 whenever at least one sprite exists, discarding
            // any previous size.
            mapParent.setMapSize(10, 10);
            mapPanel.repaint();

        }

    }

    public boolean isUpdate() {
        return update;
    }

    public void setCurrentSprite(String sprite) {
        lblCurrentSprite.setText(sprite);
    }

    /**
     * Only the four buttons are toggled; super is not called, so the panel's own enabled state and
     * the grid checkbox are unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        btnCreateUpdate.setEnabled(enabled);
        btnSelect.setEnabled(enabled);
        btnClear.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
    }

    public void setUpdate(boolean update) {
        this.update = update;
        if (update) {
            btnCreateUpdate.setText(" Update " + name);
        } else {
            btnCreateUpdate.setText(" Save " + name);
        }
    }

    public void updateLocation(int x, int y) {
        String sX = " X: " + Integer.toString(x);
        String sY = " Y: " + Integer.toString(y);
        lblLocX.setText(sX);
        lblLocY.setText(sY);
    }

    /**
     * The map is stored through the parent first, then the editing panel is cleared and the grid
     * size is reset for a fresh map.
     */
    private void btnCreateUpdate_actionPerformed(ActionEvent e) {
        mapParent.createUpdateMap();
        mapPanel.clearMap();
        defaultGridSize(gameDocument);
    }

    private void btnClear_actionPerformed(ActionEvent e) {
        mapPanel.clearMap();
        defaultGridSize(gameDocument);
    }

    private void btnDelete_actionPerformed(ActionEvent e) {
        mapPanel.deleteCurrentSprite();
    }

    private void btnSelect_actionPerformed(ActionEvent e) {
        GuiDesign gd = GuiDesign.getInstance();
        // Each click flips the mode, so the same button both enables and disables selection.
        select = !select;

        if (select) {
            btnSelect.setBackground(Color.GREEN);
        } else {
            btnSelect.setBackground(gd.getButtonColor());
        }
        mapPanel.setEnableSelectTool(select);
    }

    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());

        btnCreateUpdate = gd.buildButton("Save " + name, 80);
        btnCreateUpdate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnCreateUpdate_actionPerformed(e);
            }
        });
        btnSelect = gd.buildButton("Select", 60);
        btnSelect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnSelect_actionPerformed(e);
            }
        });
        JLabel lblLocation = gd.buildLabel(" Location:", 60);
        lblLocX = gd.buildLabelOutput("X:", 40);
        lblLocY = gd.buildLabelOutput("Y:", 40);

        JLabel lblCrtSprite = gd.buildLabel("Current Sprite:", 80);
        lblCurrentSprite = gd.buildLabelOutput("", 80);

        btnClear = gd.buildButton("Clear " + name, 80);
        btnClear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnClear_actionPerformed(e);
            }
        });
        bxGrid = new JCheckBox("Display Grid");
        // A ChangeListener fires on any change to the button model, such as hover or press, not
        // only on selection, so the same value may be pushed to the map panel repeatedly.
        bxGrid.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                mapPanel.setDisplayGrid(bxGrid.isSelected());
            }
        });

        btnDelete = gd.buildButton("Delete Sprite", 80);
        btnDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnDelete_actionPerformed(e);
            }
        });


        //---- Row 1 ------------------------------------
        //col 1
        add(btnCreateUpdate, gd.buildGBConstraints(0, 0, 1, 1));
        //col 2
        add(btnSelect, gd.buildGBConstraints(1, 0, 1, 1));
        //col 3
        add(lblLocation, gd.buildGBConstraints(2, 0, 1, 1));
        //col 4
        add(lblLocX, gd.buildGBConstraints(3, 0, 1, 1));
        //col 5
        add(lblLocY, gd.buildGBConstraints(4, 0, 1, 1));
        //col 6
        add(bxGrid, gd.buildGBConstraints(5, 0, 1, 1));


        //---- Row 2 ------------------------------------
        //col 1
        add(btnClear, gd.buildGBConstraints(0, 1, 1, 1));
        // Column 2 (index 1) of this row is left empty so the label sits under "Location:" in the
        // row above.
        add(lblCrtSprite, gd.buildGBConstraints(2, 1, 1, 1));
        // A width of 2 lets the sprite name span the cells under the X and Y labels.
        add(lblCurrentSprite, gd.buildGBConstraints(3, 1, 2, 1));

        //---- Row 3 ------------------------------------
        //col 1
        add(btnDelete, gd.buildGBConstraints(0, 2, 1, 1));

    }
}
