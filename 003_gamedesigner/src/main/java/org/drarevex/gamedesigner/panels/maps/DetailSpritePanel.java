/*
 * Shows the sprite at a chosen map cell and lets its location and controller be changed.
 * setMapPiece loads a piece and the cell coordinates into the fields, and enables editing only for
 * actor sprites. The Update button writes the changes back through the Mapping given by
 * setMapping. The controller list is read from the parent's game document when the panel is built.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;

public class DetailSpritePanel extends JPanel {
    private JComboBox cbxPlayerId = new JComboBox();
    private JButton btnUpdate;
    private DefaultComboBoxModel cbxPlayerModel;
    /**
     * The piece last passed to setMapPiece; Update edits this object in place.
     */
    private MapPiece currentPiece;

    private JLabel lblControl;
    private Mapping mapping;

    private GridMapSizing parent;


    private JTextField txtLocX;
    private JTextField txtLocY;
    /**
     * A read-only label despite its prefix; it shows the sprite id.
     */
    private JLabel txtSpriteName;

    public DetailSpritePanel(GridMapSizing parent) {
        this.parent = parent;

        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    public void btnUpdate_actionPerformed(ActionEvent e) {
        // The fields must hold integers here; parseInt is given the raw text.
        int newX = Integer.parseInt(txtLocX.getText());
        int newY = Integer.parseInt(txtLocY.getText());
        // The old cell is cleared only when the location changed, and before the coordinates are
        // overwritten, so the old values are still known; for example a piece at 2,3 moved to 4,3
        // clears 2,3 and then takes 4,3.
        if ((newX != currentPiece.getXLocation()) || (newY != currentPiece.getYLocation())) {
            mapping.clearMapLocation(currentPiece.getXLocation(), currentPiece.getYLocation());
            currentPiece.setXLocation(newX);
            currentPiece.setYLocation(newY);
        }
        // The controller is applied even when the location is unchanged.
        currentPiece.setController((String) cbxPlayerId.getSelectedItem());
        mapping.updateMapPiece(currentPiece);
    }

    /**
     * The shown x and y come from the caller, not from the piece.
     */
    public void setMapPiece(MapPiece mapPiece, int x, int y) {
        currentPiece = mapPiece;
        txtSpriteName.setText(mapPiece.getSprite().getId());

        txtLocX.setText(Integer.toString(x));
        txtLocY.setText(Integer.toString(y));

        // Selects the piece's controller in the list; a value not in the model leaves the list as
        // it is.
        cbxPlayerId.setSelectedItem(currentPiece.getController());

        // Only sprites whose type is the Actor class name can be updated; any other sprite leaves
        // the button and list disabled.
        if ("org.drarevex.game.sprites.Actor".equals(mapPiece.getSprite().getType())) {
            actorSelected(true);
        } else {
            actorSelected(false);
        }
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }

    private void actorSelected(boolean selected) {
        btnUpdate.setEnabled(selected);
        cbxPlayerId.setEnabled(selected);
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());

        JLabel lblSpriteMapDetails = gd.buildHeading("Sprite Details");
        JLabel lblSpriteName = gd.buildLabel(" Sprite Name:", 100);
        JLabel lblLocation = gd.buildLabel(" Location:", 100);
        JLabel lblLocX = gd.buildLabel(" X:", 20);
        JLabel lblLocY = gd.buildLabel(" Y:", 20);

        btnUpdate = gd.buildButton("Update", 70);
        btnUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUpdate_actionPerformed(e);
            }
        });
        // Stays disabled until an actor piece is loaded, so Update only runs after setMapPiece has
        // set currentPiece.
        btnUpdate.setEnabled(false);

        txtSpriteName = gd.buildLabelOutput("", 130);
        txtLocX = gd.buildTextInputField(30);
        txtLocY = gd.buildTextInputField(30);

        lblControl = gd.buildLabel("Controller", 100);
        initPlayerCombo();

        add(lblSpriteMapDetails, gd.buildGBConstraints(0, 0, 4, 1));
        add(btnUpdate, gd.buildGBConstraints(0, 1, 4, 1));
        add(lblSpriteName, gd.buildGBConstraints(0, 2, 4, 1));
        add(txtSpriteName, gd.buildGBConstraints(0, 3, 4, 1));
        add(lblLocation, gd.buildGBConstraints(0, 4, 4, 1));

        add(lblLocX, gd.buildGBConstraints(0, 5, 1, 1));
        add(txtLocX, gd.buildGBConstraints(1, 5, 1, 1));
        add(lblLocY, gd.buildGBConstraints(2, 5, 1, 1));
        add(txtLocY, gd.buildGBConstraints(3, 5, 1, 1));
        add(lblControl, gd.buildGBConstraints(0, 6, 4, 1));
        add(cbxPlayerId, gd.buildGBConstraints(0, 7, 4, 1, 1.0, 1.0));
    }

    private void initPlayerCombo() {
        cbxPlayerId.setMinimumSize(new Dimension(130, 21));
        cbxPlayerId.setPreferredSize(new Dimension(130, 21));
        // Read once here from the parent, which must already have its game document when this
        // panel is built.
        String[] players = parent.getGameDocument().getControllers();

        cbxPlayerModel = new DefaultComboBoxModel(players);
        cbxPlayerId.setModel(cbxPlayerModel);

        cbxPlayerId.setEnabled(false);
    }

}
