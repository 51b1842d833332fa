/*
 * Lets the user enter a section name, a grid size and a section size, and sends the sizes to a
 * GridMapSizing parent. Each Set button's listener calls its handler, which reads the matching X
 * and Y fields. Only when both fields pass NumberUtils.isNumber are they parsed to ints and passed
 * to parent.setGridSize or parent.setMapSize. The setters only fill in the fields, and nothing
 * reaches the parent until a Set button is pressed.
 */
package org.drarevex.gamedesigner.panels.section;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.panels.maps.GridMapSizing;

/**
 * <p>The DetailSectionPanel is used to setup the details of a section:
 * name, grid size and section size.</p>
 */
@SuppressWarnings("serial")
public class DetailSectionPanel extends JPanel {

    private JButton btnSetGridSize;
    private JButton btnSetMapSize;
    private DefaultComboBoxModel cbxModel;
    /**
     * Receives the grid and section sizes when a Set button is pressed.
     */
    private GridMapSizing parent;
    private JTextField txtGridX;
    private JTextField txtGridY;
    private JTextField txtMapName;
    private JTextField txtMapX;
    private JTextField txtMapY;

    /**
     * Creates a new instance of DetailSectionPanel
     *
     * @param parent
     */
    public DetailSectionPanel(GridMapSizing parent) {
        super();
        this.parent = parent;
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * For example, "16" and "12" lead to parent.setGridSize(16, 12); if either field is empty or
     * not a number, the parent is not called.
     */
    public void btnSetGridSize_actionPerformed(ActionEvent e) {
        int width;
        int height;

        String strWidth = txtGridX.getText();
        String strHeight = txtGridY.getText();

        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight)) {
            width = Integer.parseInt(strWidth);
            height = Integer.parseInt(strHeight);
            parent.setGridSize(width, height);
        }
        // The panel is revalidated whether or not the sizes were sent.
        this.revalidate();
    }

    /**
     * Works like the grid handler, but for the section size fields and parent.setMapSize.
     */
    public void btnSetMapSize_actionPerformed(ActionEvent e) {
        int width;
        int height;

        String strWidth = txtMapX.getText();
        String strHeight = txtMapY.getText();

        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight)) {
            width = Integer.parseInt(strWidth);
            height = Integer.parseInt(strHeight);
            parent.setMapSize(width, height);
        }
        this.revalidate();
    }

    /**
     * @return the mapName value.
     */
    public String getMapName() {
        // Returns the field text as typed, which may be empty.
        return txtMapName.getText();
    }

    /**
     * Sets the Grid width.
     *
     * @param x
     */
    public void setGridX(String x) {
        // Only the text changes here; the parent learns the size only when Set is pressed.
        txtGridX.setText(x);
    }

    public void setGridY(String y) {
        txtGridY.setText(y);
    }

    public void setMapName(String text) {
        txtMapName.setText(text);
    }

    public void setMapX(String x) {
        txtMapX.setText(x);
    }

    public void setMapY(String y) {
        txtMapY.setText(y);
    }

    /**
     * Lays out a heading, the name label and field, then the grid size row with its Set button
     * over the X and Y fields, then the section size row laid out the same way.
     */
    private void initComponents() throws Exception {
        //ref to the instance of GuiDesign 
        GuiDesign gd = GuiDesign.getInstance();

        //basic setup
        setLayout(new GridBagLayout());

        //construct everything and add
        JLabel lblMapDetails = gd.buildHeading("Section Details");

        JLabel lblMapName = gd.buildLabel(" Section Name:", 100);
        JLabel lblGridSize = gd.buildLabel(" Grid Size", 55);
        JLabel lblGridX = gd.buildLabel(" X:", 20);
        JLabel lblGridY = gd.buildLabel(" Y:", 20);

        JLabel lblMapSize = gd.buildLabel(" Section Size", 55);
        JLabel lblMapX = gd.buildLabel(" X:", 20);
        JLabel lblMapY = gd.buildLabel(" Y:", 20);

        txtMapName = gd.buildTextInputField(130);
        btnSetGridSize = gd.buildButton("Set", 30);
        // The listener hands off to the public handler, so the same logic can also be run without
        // a click.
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

        //add all the components to the panel
        add(lblMapDetails, gd.buildGBConstraints(0, 0, 4, 1));

        add(lblMapName, gd.buildGBConstraints(0, 1, 4, 1));
        add(txtMapName, gd.buildGBConstraints(0, 2, 4, 1));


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
        // This is the only component given the two extra 1.0 arguments.
        add(txtMapY, gd.buildGBConstraints(3, 8, 1, 1, 1.0, 1.0));
    }
}
