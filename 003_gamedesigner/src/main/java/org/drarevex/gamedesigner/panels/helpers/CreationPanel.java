/*
 * Builds a Swing panel where a user picks a type from a sorted combo box, sets it, and creates or
 * updates an item through a Creator callback. The button and combo handlers pass the choice on to
 * the Creator (selectType, setType, createType, clearEdit) and switch which controls are enabled.
 * The owning panel drives the mode with changeToCreate, changeToUpdate, resetPanel and updateId. A
 * counter shown in the ID field goes up by one on each accepted create. The combo box entries are
 * the keys of a map read from GameDesignProperties under the given property key.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;

public class CreationPanel extends JPanel {

    private static final String CREATE = "Create ";
    private static final String SET = "Set ";
    private static final String TYPE = " Type";
    private static final String UPDATE = "Update ";
    private JComboBox cbxType = new JComboBox();
    private JButton btnClear;
    private JButton btnCreate;
    private JButton btnSetType;
    private DefaultComboBoxModel cbxModel;
    private Creator creator;
    private String name;
    private String selectedType;
    private boolean setButton;
    private JTextField txtId;
    private String typeProperty;
    /**
     * Running count of accepted creates. resetPanel and the Set button both write it into the ID
     * field, so after two creates both show 2. updateId shows another value and leaves this count
     * alone.
     */
    private int id = 0;

    public CreationPanel(Creator creator, String name, String typeProperty, boolean setButton) {
        this.creator = creator;
        this.name = name;
        this.typeProperty = typeProperty;
        this.setButton = setButton;
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), "Exception Thrown: " + ex.toString());
        }
    }

    public void changeToCreate() {
        btnCreate.setText(CREATE + name);
        btnSetType.setText(SET + name + TYPE);
    }

    public void changeToUpdate() {
        btnCreate.setText(UPDATE + name);
        btnSetType.setText(UPDATE + name + TYPE);
    }

    /**
     * Returns the panel to its idle state: the counter is shown in the ID field, the ID field,
     * Clear, Create and the combo box are disabled, and the labels are in create mode. Set Type
     * keeps whatever enabled state it had.
     */
    public void resetPanel() {
        txtId.setText(Integer.toString(id));
        txtId.setEnabled(false);
        btnClear.setEnabled(false);
        btnCreate.setEnabled(false);
        btnCreate.setText(CREATE + name);
        cbxType.setEnabled(false);
        // Index 0 is the blank entry, so the combo action this fires is dropped by the blank check
        // and the Creator is not told.
        cbxType.setSelectedIndex(0);
        btnSetType.setText(SET + name + TYPE);
    }

    /**
     * Shows an id chosen by the caller without changing the counter. It then enables the ID field,
     * Clear, Create, the combo box and Set Type.
     */
    public void updateId(String id) {
        txtId.setText(id);
        setEnabledButtons(true);
        setEnableType(true);
    }

    public String getId() {
        return txtId.getText();
    }
    
    /**
     * The last non-blank type picked in the combo box or passed to setSelectedType. See
     * initCombobox for its starting value.
     */
    public String getSelectedType() {
        return selectedType;
    }
    @Override
    public void setEnabled(boolean enable) {
        btnCreate.setEnabled(enable);
        cbxType.setEnabled(enable);
        txtId.setEnabled(enable);
        btnClear.setEnabled(enable);
        btnCreate.setEnabled(enable);
        btnSetType.setEnabled(enable);
    }

    public void setEnableCreate(boolean enable) {
        btnCreate.setEnabled(enable);
    }

    public void setEnableType(boolean enable) {
        cbxType.setEnabled(enable);
        btnSetType.setEnabled(enable);
    }

    public void setEnabledButtons(boolean enable) {
        txtId.setEnabled(enable);
        btnClear.setEnabled(enable);
        btnCreate.setEnabled(enable);
    }

    public void setSelectedType(String type) {
        // Selecting the item fires the combo box action listener, so a listed non-blank type also
        // reaches creator.selectType and enables ID, Clear and Create.
        cbxType.setSelectedItem(type);
        selectedType = type;
    }

    /**
     * Drops back to create mode, tells the Creator to discard its current edit and blanks the ID
     * field. The counter is kept.
     */
    private void btnClear_actionPerformed(ActionEvent e) {
        changeToCreate();
        creator.clearEdit();
        txtId.setText("");
    }

    private void btnCreate_actionPerformed(ActionEvent e) {
        // A create needs both a complete Creator and a non-blank type, and the "  " first entry
        // fails isNotBlank. The counter goes up before createType runs.
        if (creator.isComplete() && StringUtils.isNotBlank((String) cbxType.getSelectedItem())) {
            id++;
            creator.createType((String) cbxType.getSelectedItem());
        }
    }

    private void btnSet_actionPerformed(ActionEvent e) {
        // Setting a type opens the ID field and Clear, fills the ID with the current counter and
        // passes the type to the Creator. Create keeps its state.
        if (StringUtils.isNotBlank((String) cbxType.getSelectedItem())) {
            btnClear.setEnabled(true);
            txtId.setEnabled(true);
            txtId.setText(Integer.toString(id));
            creator.setType((String) cbxType.getSelectedItem());
        }
    }

    private void cbxAnimationType_actionPerformed(ActionEvent e) {
        JComboBox comboBox = (JComboBox)e.getSource();
        if(StringUtils.isNotBlank((String)comboBox.getSelectedItem())){
            creator.selectType((String)comboBox.getSelectedItem());
            selectedType = (String)comboBox.getSelectedItem();
            setEnabledButtons(true);
        }
    }
    
    private void initCombobox(){
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        Map<String, Class> map = (Map<String, Class>)designProperties.getProperty(typeProperty);
        List<String> list = new ArrayList(map.keySet());
        Collections.sort(list);
        // The array constructor selects the first sorted key, and inserting the blank at index 0
        // keeps that selection. So selectedType starts as that key, or null when the map is empty,
        // until resetPanel selects the blank.
        cbxModel = new DefaultComboBoxModel(list.toArray());
        cbxModel.insertElementAt("  ", 0);
        cbxType.setModel(cbxModel);
        selectedType = (String)cbxModel.getSelectedItem();
    }
    private void initComponents() throws Exception {

        GuiDesign gd = GuiDesign.getInstance();
        
        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(275, 75));
        setPreferredSize(new Dimension(275, 75));

        
        JLabel lblId = gd.buildLabel(" ID", 35);
        JLabel lblType = gd.buildLabel(name + " Type", 135);
        txtId = gd.buildTextInputField(100);

        btnClear = gd.buildButton("Clear", 50);
        btnClear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CreationPanel.this.btnClear_actionPerformed(e);
            }
        });
        // Longer names get wider buttons: a 10-character name makes both Create and Set Type 140
        // wide instead of 100.
        int btnLength = 100;
        if (name.length() > 9) {
            btnLength = 140;
        }
        btnCreate = gd.buildButton(CREATE + name, btnLength);
        btnCreate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CreationPanel.this.btnCreate_actionPerformed(e);
            }
        });
        // With a Set button the combo box spans two columns at width 120, so the button fits in
        // column 2. Without one it spans three columns at width 160.
        int cbxWidth = 3;
        if (setButton) {
            cbxWidth = 2;
            cbxType.setMinimumSize(new Dimension(120, 21));
            cbxType.setPreferredSize(new Dimension(120, 21));
        } else {
            cbxType.setMinimumSize(new Dimension(160, 21));
            cbxType.setPreferredSize(new Dimension(160, 21));
        }
        initCombobox();
        cbxType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CreationPanel.this.cbxAnimationType_actionPerformed(e);
            }
        });
        // Built even when setButton is false, so the relabelling and enabling methods can still
        // use it; it is just not added to the layout.
        btnSetType = gd.buildButton(SET + name + TYPE, btnLength);
        btnSetType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CreationPanel.this.btnSet_actionPerformed(e);
            }
        });

        // Row 0 holds the ID label, the ID field and Clear; row 1 the type label and Create; row 2
        // the combo box and, if requested, Set Type.
        add(lblId, gd.buildGBConstraints(0, 0, 1, 1));
        add(txtId, gd.buildGBConstraints(1, 0, 1, 1));
        add(btnClear, gd.buildGBConstraints(2, 0, 2, 1));
        add(lblType, gd.buildGBConstraints(0, 1, 2, 1));
        add(btnCreate, gd.buildGBConstraints(2, 1, 2, 1));
        add(cbxType, gd.buildGBConstraints(0, 2, cbxWidth, 1));
        if (setButton) {
            add(btnSetType, gd.buildGBConstraints(2, 2, 1, 1, 1, 0));
        }

    }
}
