/*
 * Status bar that implements StatusUpdater by writing messages into a bordered label and clearing
 * them after a delay. Warnings and errors tint the label. A one-shot Swing timer restores the
 * neutral grey and empties the text 8000 ms after it starts.
 */
package org.drarevex.gamedesigner.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;

public class StatusPanel extends JPanel implements StatusUpdater {

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblStatusOutput = new JLabel();
    private final Timer messageTimer;

    public StatusPanel() {

        try {
            initComponents();
        } catch (Exception exception) {
            GameLog.log(this.getClass(), exception);

        }

        // Created after initComponents; it fires once, resetting the label to the same grey set in
        // initComponents.
        messageTimer = new Timer(8000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lblStatusOutput.setBackground(new Color(223, 223, 223));
                lblStatusOutput.setText("");
            }
        });

        messageTimer.setRepeats(false);

    }

    public synchronized void updateStatus(String message) {
        // For example, "Saved" is shown as " Saved".
        lblStatusOutput.setText(" " + message);
        messageTimer.start();
    }
    
    /**
     * INFO leaves the background as it was, so a tint from an earlier warning stays until the
     * timer resets it.
     */
    public synchronized void updateStatus(String message, STATUS_LEVEL s) {
        switch (s) {
            case WARN:
                lblStatusOutput.setBackground(new Color(255, 178, 178));
                break;
            case ERROR:
                lblStatusOutput.setBackground(new Color(255, 92, 92));
                break;
            default:
                break;
        }
        updateStatus(message);
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(gridBagLayout1);

        JLabel lblStatus = gd.buildLabel("Status: ", 50);

        lblStatusOutput.setBackground(new Color(223, 223, 223));
        lblStatusOutput.setBorder(BorderFactory.createLineBorder(Color.black));
        lblStatusOutput.setMaximumSize(new Dimension(300, 17));
        lblStatusOutput.setMinimumSize(new Dimension(300, 17));
        // A JLabel paints its background colour only when opaque, so without this the grey and the
        // warning tints would not show.
        lblStatusOutput.setOpaque(true);
        lblStatusOutput.setPreferredSize(new Dimension(300, 17));
        lblStatusOutput.setText("                      ");

        add(lblStatus, gd.buildGBConstraints(0, 0, 1, 1));
        add(lblStatusOutput, gd.buildGBConstraints(1, 0, 1, 1, 1.0, 1.0));
    }
    
}
