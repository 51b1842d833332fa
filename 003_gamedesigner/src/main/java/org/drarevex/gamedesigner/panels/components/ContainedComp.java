package org.drarevex.gamedesigner.panels.components;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;

/**
 * This class represents one component contained in a StoredComponent
 * if the component is a container of components.
 */
public class ContainedComp extends JPanel{

    private JButton btnComp;
    private ComponentContainerPanel parent;
    /**
     * Button text shown for an empty slot. A slot whose id equals this text counts as empty.
     */
    public static final String NO_SELECTION = "Add new component";

    public ContainedComp(ComponentContainerPanel parent) {
        super();
        this.parent = parent;
        
        try {
            intComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * Copies the component currently selected in the parent's list into this slot. Does nothing
     * when nothing is selected.
     */
    public void btnComp_actionPerformed(ActionEvent e) {

        if (parent.getCurrentComponent() != null) {
            setComponent(parent.getCurrentComponent());
        }

    }

    /**
     * The id is read back from the button text. There is no separate field.
     */
    public String getId() {
        return btnComp.getText();
    }

    /**
     * Set the currently selected component as contained in this ContainedComp
     * @param storedComponent
     */
    public void setComponent(StoredComponent storedComponent){
        this.setId(storedComponent.getId());
    }

    /**
     * Set the id of a component as contained in this ContainedComp
     * @param id
     */
    public void setId(String id) {
        btnComp.setText(id);
        this.revalidate();
    }

    private void intComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        btnComp = gd.buildButton(NO_SELECTION, 150);
        btnComp.setToolTipText("Click to change Component");

        btnComp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnComp_actionPerformed(e);
            }
        });

        this.add(btnComp);

    }
}
