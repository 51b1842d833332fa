/*
 * Shows a scrollable column of TypePanel rows, each linking a key to a stored item. The rows are
 * kept in a TreeMap so that the Add button can redraw them sorted by key. setupType builds rows
 * from name/value pairs, and the Add button appends a row keyed by the running typeListKey.
 * isComplete reports whether every row in the map shows a stored id. A blank filler label after
 * the last row takes up the spare height so the rows stay at the top.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.utils.NameValue;

public class TypeListPanel extends JPanel {

    private JPanel pnlTypeList;
    private GuiDesign gd;
    private boolean addButton;
    private JButton btnAddType;
    private TYPE type;
    private int panelHeight = 300;
    private TypeListPanelParent parent;
    /**
     * Keys sort as strings, so once rows "0" to "10" exist, row "10" is drawn between "1" and "2".
     */
    private Map<String, TypePanel> typePanels = new TreeMap<String, TypePanel>();
    private JLabel lblList;
    /**
     * Next numeric key for an added row. setupType also advances it once per row, so after three
     * set-up rows Add uses key "3".
     */
    private int typeListKey = 0;
    private String typeLabel = "";

    public enum TYPE {

        MOTION("motion models"),
        SPRITE("sprite models"),
        BACKGROUND("background models");
        private String propertyKey;

        TYPE(String propertyKey) {
            this.propertyKey = propertyKey;
        }
    }

    public TypeListPanel(TypeListPanelParent parent, boolean addButton, TYPE type) {
        this.parent = parent;
        this.addButton = addButton;
        this.type = type;
        try {

            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * The key must belong to a row already in the map; otherwise get returns null and the
     * setStored call fails.
     */
    public void addTypeToList(String key, Stored stored) {
        typePanels.get(key).setStored(stored);
    }

    public void clear() {
        // Only the view is emptied. The rows stay in typePanels and still count in isComplete.
        pnlTypeList.removeAll();
    }

    public boolean isComplete() {
        // An empty map counts as complete.
        Iterator<TypePanel> iter = typePanels.values().iterator();
        while (iter.hasNext()) {
            if (!iter.next().isComplete()) {
                return false;
            }
        }
        return true;

    }

    /**
     * On reset all type panels are gone from the view.
     * The typePanels are also removed.
     * The ability to add new panels is also removed.
     */
    public void resetPanel() {
        pnlTypeList.removeAll();
        // The filler is put back at row 0 so the emptied list keeps its top alignment.
        pad(0);
        btnAddType.setEnabled(false);
        typePanels.clear();
        this.revalidate();
        this.repaint();
        typeListKey = 0;
    }

    public void setAddEnable(boolean enable) {
        btnAddType.setEnabled(enable);
    }

    public void setupType(List<NameValue> types, String label) {
        pnlTypeList.removeAll();
        typeLabel = label;
        lblList.setText(" Use " + label + "s");
        btnAddType.setText(" Add " + label);
        setHeight(types.size());
        Iterator<NameValue> iter = types.iterator();
        TypePanel motionPanel;
        int i = 0;
        while (iter.hasNext()) {
            NameValue keyLabel = iter.next();
            // Each row uses the pair's value as its key id and the pair's name as its shown label,
            // and is stored in the map under the name.
            motionPanel = new TypePanel((String) keyLabel.getValue(), label, keyLabel.getName(), parent);
            typePanels.put(keyLabel.getName(), motionPanel);
            pnlTypeList.add(motionPanel, new GridBagConstraints(0, i, 1, 1, 1.0,
                    0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            typeListKey++;
            i++;
        }
        pad(i);
        this.revalidate();
        this.repaint();
    }

    private void btnAddType_actionPerformed(ActionEvent e) {

        String partKey = Integer.toString(typeListKey);
        // The new row has no label, so it shows its numeric key.
        TypePanel typePanel = new TypePanel(partKey, typeLabel, null, parent);
        typePanels.put(partKey, typePanel);
        //add the panels in order:
        pnlTypeList.removeAll();
        setHeight(typePanels.size());
        Iterator<Map.Entry<String, TypePanel>> iter = typePanels.entrySet().iterator();
        int i = 0;
        while (iter.hasNext()) {
            Map.Entry<String, TypePanel> entry = iter.next();
            pnlTypeList.add(entry.getValue(), new GridBagConstraints(0, i, 1, 1, 1.0,
                    0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            i++;
        }
        pad(i);
        //increase type panel key
        typeListKey++;
        this.revalidate();
    }

    private void initComponents() throws Exception {

        gd = GuiDesign.getInstance();

        this.setLayout(new GridBagLayout());
        pnlTypeList = new JPanel();
        pnlTypeList.setBackground(new Color(150, 150, 197));
        pnlTypeList.setPreferredSize(new Dimension(180, 300));
        pnlTypeList.setLayout(new GridBagLayout());

        JScrollPane jScrollPane1 = new JScrollPane(pnlTypeList);
        jScrollPane1.setMinimumSize(new Dimension(270, 320));
        jScrollPane1.setPreferredSize(new Dimension(270, 320));
        btnAddType = gd.buildButton("Add", 110);
        btnAddType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TypeListPanel.this.btnAddType_actionPerformed(e);
            }
        });
        lblList = gd.buildLabel("Use type", 110);
        if (addButton) {
            this.add(btnAddType, gd.buildGBConstraints(0, 0, 1, 1));
            this.add(lblList, gd.buildGBConstraints(1, 0, 1, 1));
        }
        this.add(jScrollPane1, gd.buildGBConstraints(0, 1, 2, 1, 1, 1));
    }

    private void pad(int i) {
        JLabel lblSpace = new JLabel(" ");
        // Weight 1.0 in both directions makes this label take the leftover space below the rows.
        pnlTypeList.add(lblSpace, gd.buildGBConstraints(0, i, 1, 1, 1.0, 1.0));
    }

    private void setHeight(int numberOfElements) {
        // Each row gets 60 pixels and the height only grows. Up to five rows fit in the starting
        // 300, and six raise it to 360.
        int height = 60 * (numberOfElements);
        if (height > panelHeight) {
            panelHeight = height;
            pnlTypeList.setPreferredSize(new Dimension(150, height));
        }
    }
}
