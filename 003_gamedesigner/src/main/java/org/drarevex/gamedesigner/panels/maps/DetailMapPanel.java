/*
 * Edits a map's name, type, grid size and map size, and forwards the sizes to a GridMapSizing
 * parent. Each Set button reads its two text fields and, if both pass the numeric check, calls the
 * parent's setGridSize or setMapSize. The type combo is filled from the keys of the "map models"
 * design property. Choosing a type whose model is not a grid forces the grid to 1 by 1. Getters
 * and setters let the owning panel read the entered details or load a stored map into the fields.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;

public class DetailMapPanel extends JPanel {
    /**
     * Created here rather than in initComponents, because initMapTypeCbx only sizes it, sets its
     * model and adds a listener.
     */
    private JComboBox cbxMapType = new JComboBox();
    private JButton btnSetGridSize;
    private JButton btnSetMapSize;
    private DefaultComboBoxModel cbxModel;
    /**
     * Maps each type name to its design model; the keys are the combo items, so the selected item
     * can be looked up here.
     */
    private Map<String, DesignMapXml> mapTypes;

    /**
     * Receives every grid and map size change made in this panel.
     */
    private GridMapSizing parent;

    private JTextField txtGridX;
    private JTextField txtGridY;
    private JTextField txtMapName;
    private JTextField txtMapX;
    private JTextField txtMapY;

    /**
     * Any exception while building the components is logged rather than thrown, so the panel can
     * come back only partly built.
     */
    public DetailMapPanel(GridMapSizing parent) {
        this.parent = parent;

        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    public void btnSetGridSize_actionPerformed(ActionEvent e) {
        String strWidth = txtGridX.getText();
        String strHeight = txtGridY.getText();

        // Both values must pass the check, or nothing is sent and the fields keep their text; for
        // example "20" and "abc" change no size.
        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight)) {
            int width = Integer.parseInt(strWidth);
            int height = Integer.parseInt(strHeight);
            // GameMapsPanel, as the parent, writes the same numbers back into the grid fields, so
            // the fields and the map stay in step.
            parent.setGridSize(width, height);
        }
        // Runs whether or not the sizes were applied.
        this.revalidate();
    }

    public void btnSetMapSize_actionPerformed(ActionEvent e) {
        String strWidth = txtMapX.getText();
        String strHeight = txtMapY.getText();

        // Same rule as for the grid: both fields must pass the check before setMapSize is called.
        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight)) {
            int width = Integer.parseInt(strWidth);
            int height = Integer.parseInt(strHeight);
            parent.setMapSize(width, height);
        }
        this.revalidate();
    }

    public String getMapName() {
        return txtMapName.getText();
    }

    public String getMapType() {
        // The selected item is one of the mapTypes keys, so the cast to String holds for items
        // from this model.
        return (String) cbxMapType.getSelectedItem();
    }

    public void setGridX(String x) {
        txtGridX.setText(x);
    }

    public void setGridY(String y) {
        txtGridY.setText(y);
    }

    public void setMapName(String text) {
        txtMapName.setText(text);
    }

    public void setMapType(String type) {
        // Changing the selection fires the combo's item listener, so loading a type without a grid
        // also resets the grid to 1 by 1.
        cbxMapType.setSelectedItem(type);
    }

    public void setMapX(String x) {
        txtMapX.setText(x);
    }

    public void setMapY(String y) {
        txtMapY.setText(y);
    }

    private void cbxCheckGridSize_itemStateChanged(ItemEvent e) {
        String type = (String) e.getItem();
        // Only types whose model is not a grid change anything; grid types keep the current grid
        // size in the fields and in the parent.
        if (!mapTypes.get(type).isGrid()) {
            txtGridX.setText("1");
            txtGridY.setText("1");
            // The fields and the parent are both set, so the displayed size matches the map.
            parent.setGridSize(1, 1);
        }
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        // Components are stacked in rows 0 to 8 over four columns; each size section has a row
        // with its label and Set button, then a row with its X and Y fields.
        setLayout(new GridBagLayout());

        JLabel lblMapDetails = gd.buildHeading("Map Details");
        JLabel lblMapName = gd.buildLabel(" Map Name:", 100);
        JLabel lblMapType = gd.buildLabel(" Map Type:", 100);
        JLabel lblGridSize = gd.buildLabel(" Grid Size", 55);
        JLabel lblGridX = gd.buildLabel(" X:", 20);
        JLabel lblGridY = gd.buildLabel(" Y:", 20);

        JLabel lblMapSize = gd.buildLabel(" Map Size", 55);
        JLabel lblMapX = gd.buildLabel(" X:", 20);
        JLabel lblMapY = gd.buildLabel(" Y:", 20);

        txtMapName = gd.buildTextInputField(130);
        // Fills the combo and hooks its listener before the combo is placed at row 4.
        initMapTypeCbx();
        btnSetGridSize = gd.buildButton("Set", 30);
        btnSetGridSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetGridSize_actionPerformed(e);
            }
        });
        txtGridX = gd.buildTextInputField(30);
        txtGridY = gd.buildTextInputField(30);

        btnSetMapSize = gd.buildButton("Set", 30);
        btnSetMapSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetMapSize_actionPerformed(e);
            }
        });
        txtMapX = gd.buildTextInputField(30);
        txtMapY = gd.buildTextInputField(30);

        add(lblMapDetails, gd.buildGBConstraints(0, 0, 4, 1));
        add(lblMapName, gd.buildGBConstraints(0, 1, 4, 1));
        add(txtMapName, gd.buildGBConstraints(0, 2, 4, 1));
        add(lblMapType, gd.buildGBConstraints(0, 3, 4, 1));
        add(cbxMapType, gd.buildGBConstraints(0, 4, 4, 1));
        add(lblGridSize, gd.buildGBConstraints(0, 5, 2, 1));
        add(btnSetGridSize, gd.buildGBConstraints(2, 5, 2, 1));
        add(lblGridX, gd.buildGBConstraints(0, 6, 1, 1));
        add(txtGridX, gd.buildGBConstraints(1, 6, 1, 1));
        add(lblGridY, gd.buildGBConstraints(2, 6, 1, 1));
        add(txtGridY, gd.buildGBConstraints(3, 6, 1, 1));

        add(lblMapSize, gd.buildGBConstraints(0, 7, 2, 1));
        add(btnSetMapSize, gd.buildGBConstraints(2, 7, 2, 1));
        add(lblMapX, gd.buildGBConstraints(0, 8, 1, 1));
        add(txtMapX, gd.buildGBConstraints(1, 8, 1, 1));
        add(lblMapY, gd.buildGBConstraints(2, 8, 1, 1));
        // The only cell with weights of 1.0, so it takes up any spare space in the panel.
        add(txtMapY, gd.buildGBConstraints(3, 8, 1, 1, 1.0, 1.0));
    }

    private void initMapTypeCbx() {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();

        cbxMapType.setMinimumSize(new Dimension(130, 21));
        cbxMapType.setPreferredSize(new Dimension(130, 21));

        // Raw cast: the property is expected to map type names to DesignMapXml models.
        mapTypes = (Map) designProperties.getProperty("map models");

        // The combo order follows the iteration order of the map's key set.
        cbxModel = new DefaultComboBoxModel(mapTypes.keySet().toArray());
        cbxMapType.setModel(cbxModel);

        cbxMapType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                cbxCheckGridSize_itemStateChanged(e);
            }
        });
    }

}
