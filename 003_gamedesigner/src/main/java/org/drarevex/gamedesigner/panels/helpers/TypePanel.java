/*
 * Shows one row of a TypeListPanel: an image button plus labels for the row's key and the id of
 * the Stored item chosen for it. Clicking the button asks the parent for the currently selected
 * Stored of this row's type. If there is one, the parent is told to add this row's key, and the
 * row shows the item's small icon and id, which makes isComplete true.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;

public class TypePanel extends JPanel {

    private JButton btnImage = new JButton();
    private JLabel lblStoredId = new JLabel();
    private String keyId;
    private String type = "";
    private TypeListPanelParent parent;

    public TypePanel(String keyId, String type, String keyLabel, TypeListPanelParent parent) {
        this.parent = parent;
        this.type = type;
        this.keyId = keyId;
        try {
            // The shown key text is the label when one is given, else the key id. The parent is
            // always handed keyId.
            if (StringUtils.isNotBlank(keyLabel)) {
                initComponents(keyLabel);
            } else {
                initComponents(keyId);
            }
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    public boolean isComplete() {
        // A row counts as complete once a Stored id is shown.
        return StringUtils.isNotBlank(lblStoredId.getText());
    }

    public void setStored(Stored stored) {
        Icon icon = stored.getSmallIcon();
        btnImage.setIcon(icon);
        lblStoredId.setText(stored.getId());
        this.revalidate();
    }

    private void btnImage_actionPerformed(ActionEvent e) {
        Stored stored = parent.getCurrentStored(type);
        // A null from the parent means nothing is selected, and the row is left as it was.
        if (stored != null) {
            parent.addTypeToCurrent(keyId);
            setStored(stored);
        }
    }

    /**
     * The parameter is only the text shown as the key.
     */
    private void initComponents(String keyId) throws Exception {

        GuiDesign gd = GuiDesign.getInstance();

        JLabel lblId = gd.buildLabel("Key:", 60);
        JLabel lblType = gd.buildLabel(type + ":", 60);

        GridBagLayout gridBagLayout = new GridBagLayout();
        this.setLayout(gridBagLayout);
        this.setMinimumSize(new Dimension(210, 58));
        this.setPreferredSize(new Dimension(210, 58));

        this.setBorder(BorderFactory.createLineBorder(Color.black));
        btnImage.setBorder(BorderFactory.createLineBorder(Color.black));
        btnImage.setMaximumSize(new Dimension(50, 50));
        btnImage.setMinimumSize(new Dimension(50, 50));
        btnImage.setPreferredSize(new Dimension(50, 50));
        btnImage.setToolTipText("Click to change " + type);
        btnImage.setText("None");
        btnImage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TypePanel.this.btnImage_actionPerformed(e);
            }
        });

        JLabel lblKeyId = gd.buildLabelOutput(keyId, 80);
        // This replaces the label made when the field was declared, so isComplete reads the label
        // that is actually shown.
        lblStoredId = gd.buildLabelOutput("", 80);

        this.add(btnImage, gd.buildGBConstraints(0, 0, 1, 2));
        this.add(lblId, gd.buildGBConstraints(1, 0, 1, 1));
        this.add(lblKeyId, gd.buildGBConstraints(2, 0, 1, 1));
        this.add(lblType, gd.buildGBConstraints(1, 1, 1, 1));
        this.add(lblStoredId, gd.buildGBConstraints(2, 1, 1, 1, 1.0, 1.0));

    }
}
