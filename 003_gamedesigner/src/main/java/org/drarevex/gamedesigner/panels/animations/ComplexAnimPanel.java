/*
 * Shows one slot of a complex animation: a 50x50 button with the chosen animation's small icon,
 * the slot's key and the chosen animation's id. Clicking the button copies the parent's currently
 * selected animation into the slot, and the parent reads it back through getAnimation when it
 * builds the complex animation.
 */
package org.drarevex.gamedesigner.panels.animations;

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

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;

/**
 * This panel displays a single part
 * <br>of a complex animation.
 *
 */
public class ComplexAnimPanel extends JPanel{
	private JButton btnImage = new JButton();
    private JLabel lblKeyId = new JLabel();
    private String type = "";
    private ComplexAnimationPanel parent;
    private JLabel lblTypeId;
    private StoredAnimation animation;

    /**
     * Constructor
     */
    public ComplexAnimPanel(ComplexAnimationPanel parent, String id) {
        super();
        this.parent = parent;
        // initComponents replaces lblKeyId with a new label, so the key text must be set after it;
        // set earlier, it would land on the discarded label. A failure is only logged, leaving the
        // panel partly built.
        try {
            initComponents();
        }
        catch (Exception ex) {
            GameLog.log(this.getClass(),ex);
        }
        lblKeyId.setText(id);
    }

    public void btnImage_actionPerformed(ActionEvent e){
    	// With nothing selected in the parent's list, the slot keeps whatever animation it had, or
    	// none.
    	if(parent.getCurrentAnimation() != null){
    		setAnimation(parent.getCurrentAnimation());
    	}
    }

    public StoredAnimation getAnimation(){
    	return animation;
    }

    /**
     * stored must not be null, since its icon and id are read at once; revalidate lets the layout
     * account for the new icon and text.
     */
    public void setAnimation(StoredAnimation stored){
    	animation = stored;
    	Icon icon = animation.getSmallIcon();
    	btnImage.setIcon(icon);
    	this.lblTypeId.setText(animation.getId());
    	this.revalidate();
    }


    private void initComponents() throws Exception {
    	GuiDesign gd = GuiDesign.getInstance();
        JLabel lblId = gd.buildLabel("Key:", 60);
        // type is never reassigned, so this label reads ":" and the tooltip ends after "change ".
        JLabel lblType = gd.buildLabel(type+":", 60);

        btnImage.setBorder(BorderFactory.createLineBorder(Color.black));
        btnImage.setMaximumSize(new Dimension(50, 50));
        btnImage.setMinimumSize(new Dimension(50, 50));
        btnImage.setPreferredSize(new Dimension(50, 50));
        btnImage.setToolTipText("Click to change " + type);
        btnImage.setText("None");

        lblKeyId = gd.buildLabelOutput("", 80);

        lblTypeId = gd.buildLabelOutput("", 80);

        btnImage.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btnImage_actionPerformed(e);
            }
        });

        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(210, 58));
        this.setPreferredSize(new Dimension(210, 58));
        this.setBorder(BorderFactory.createLineBorder(Color.black));

        // The button spans both rows in column 0; the key sits on row 0 and the animation id on
        // row 1.
        add(btnImage, gd.buildGBConstraints(0, 0, 1, 2));
        add(lblId, gd.buildGBConstraints(1, 0, 1, 1));
        add(lblKeyId, gd.buildGBConstraints(2, 0, 1, 1));
        add(lblType, gd.buildGBConstraints(1, 1, 1, 1));
        add(lblTypeId, gd.buildGBConstraints(2, 1, 1, 1, 1.0, 1.0));
    }
}
