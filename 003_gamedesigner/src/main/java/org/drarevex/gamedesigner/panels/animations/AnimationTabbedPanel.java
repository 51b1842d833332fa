/*
 * Arranges the animation editors into two tabs and keeps the basic editors' open flags in step
 * with the visible tab. The "Basic" tab holds the animate and working panels side by side; the
 * "Complex" tab holds the complex animation panel. The pane must be added as its own change
 * listener for the flags to follow tab switches.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnimationTabbedPanel extends JTabbedPane implements ChangeListener{
    private AnimatePanel animatePanel;
    private WorkingPanel workingPanel;
    private ComplexAnimationPanel complexPanel;


	public AnimationTabbedPanel(AnimatePanel animatePanel,
			WorkingPanel workingPanel, ComplexAnimationPanel complexPanel) {
		super();
		this.animatePanel = animatePanel;
		this.workingPanel = workingPanel;
		this.complexPanel = complexPanel;
		this.initComponents();
	}

	private void initComponents(){
		JPanel pnlBasic = new JPanel(new GridBagLayout());
		// Weight x 0.0 keeps the animate panel at its own width, so the working panel beside it
		// (weight 1.0) takes all extra width.
		pnlBasic.add(animatePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
	                                            GridBagConstraints.NORTHWEST,
	                                            GridBagConstraints.BOTH,
	                                            new Insets(4, 4, 6, 0), 0, 0));

		pnlBasic.add(workingPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
		                                                GridBagConstraints.NORTHWEST,
		                                                GridBagConstraints.BOTH,
		                                                new Insets(4, 4, 6, 6), 0, 0));
		add("Basic", pnlBasic);
		add("Complex", complexPanel);

	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The source is cast to this class, so this listener only works on an
		// AnimationTabbedPanel; if neither panel is showing, the open flags stay as they were.
		AnimationTabbedPanel pane = (AnimationTabbedPanel)e.getSource();
		if(pane.animatePanel.isShowing()){
			animatePanel.setOpen(true);
			workingPanel.setOpen(true);
		}
		else if(pane.complexPanel.isShowing()){
			animatePanel.setOpen(false);
			workingPanel.setOpen(false);
		}
	}

}
