/*
 * Offers a row of Left, Center and Right buttons that choose a justification code ("l", "c" or
 * "r") and highlight the chosen button in green. Button clicks and setJustification both go
 * through the same three handlers, so the stored code and the button colours change together. Any
 * other value clears the code to null and resets all three buttons.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;

public class JustificationPanel extends JPanel {
    public static final String LEFT = "l";
    
    // ////////////////////////////////////////////////////////////
    // Private Class Members
    // ////////////////////////////////////////////////////////////
    private JButton         btnLeft;
    private JButton         btnCenter;
    private JButton         btnRight;
    
    /**
     * Null until a button is clicked or a known code is set.
     */
    private String          justification;
    
    private GuiDesign       gd = GuiDesign.getInstance();
    private Color           selectColor = new Color(150,255,150);
    
    /**
     * Only LEFT is public; these two codes are visible only inside the class.
     */
    private static final String CENTER = "c";
    private static final String RIGHT = "r";
    
    public JustificationPanel(){
        // An exception while building the buttons is only logged.
        try{
            initComponents();
        }catch(Exception ex){
            GameLog.log(getClass(), ex);
        }

    }
    
    public String getJustification(){
        return( justification );
    }
    
    public void setJustification( String justification ){
        // Calling equals on the constant handles a null argument, which falls through to the reset
        // branch.
        if(CENTER.equals(justification)){
            btnCenter_actionPerformed();
        }else if(RIGHT.equals(justification)){
            btnRight_actionPerformed();
        }else if(LEFT.equals(justification)){
            btnLeft_actionPerformed();
        }else{
            // An unknown or null code clears the choice and gives all three buttons the default
            // button colour from GuiDesign.
            this.justification = null;
            Color   clr = gd.getButtonColor();
            btnLeft.setBackground(clr);
            btnCenter.setBackground(clr);
            btnRight.setBackground(clr);
        }
    }
    
    private void btnCenter_actionPerformed() {
    justification = CENTER;
    Color   clr = gd.getButtonColor();
    btnLeft.setBackground(clr);
    btnCenter.setBackground(selectColor);
    btnRight.setBackground(clr);
}

private void btnLeft_actionPerformed() {
    justification = LEFT;
    Color   clr = gd.getButtonColor();
    btnLeft.setBackground(selectColor);
    btnCenter.setBackground(clr);
    btnRight.setBackground(clr);
}

private void btnRight_actionPerformed() {
    justification = RIGHT;
    Color   clr = gd.getButtonColor();
    btnLeft.setBackground(clr);
    btnCenter.setBackground(clr);
    btnRight.setBackground(selectColor);
}

private void initComponents() {

    this.setLayout(new GridBagLayout());
    // justify left
    btnLeft = gd.buildButton("Left",30);
    btnLeft.addActionListener(new ActionListener() {
		@Override
        public void actionPerformed(final ActionEvent e) {
            btnLeft_actionPerformed();
        }
    });

    btnCenter = gd.buildButton("Center",50);
    btnCenter.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(final ActionEvent e) {
            btnCenter_actionPerformed();
        }
    });

    btnRight = gd.buildButton("Right",35);
    btnRight.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(final ActionEvent e) {
            btnRight_actionPerformed();
        }
    });

    this.add(btnLeft, gd.buildGBConstraints(0,0,1,1));
    this.add(btnCenter, gd.buildGBConstraints(1,0,1,1));
    this.add(btnRight, gd.buildGBConstraints(2,0,1,1));

}
}
