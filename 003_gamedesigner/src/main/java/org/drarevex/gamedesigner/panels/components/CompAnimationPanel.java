/*
 * Builds a panel where the user picks an animation from a stored selection list and assigns it to
 * one button per component state: a main button, plus extra buttons with id labels when setActive
 * gets a level above 1. A choice in the list only records currentAnimation through the selected
 * callback. Clicking a button then copies that animation's small icon and id onto the clicked
 * button and its label. setActive appends extra buttons without clearing old ones, and resetPanel
 * is what removes them. getAnimationId and isComplete read only the main button's label.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;

public class CompAnimationPanel extends JPanel implements SelectedFeatures {
	private StoredSelectionList animationsSelectionList;
	private JButton btnAnimation = new JButton();
	private JLabel lblAnimationId = new JLabel();
	private ComponentPanel parent;
	private GameDesignDocument gameDocument;
	private StoredAnimation currentAnimation; // selected animation, applied to a button when it is clicked
	/**
	 * Filled in step with additionalLabels, so the button at index i pairs with the label at index
	 * i; both lists hold only the states after the main one.
	 */
	private List<JButton> additionalButtons = new ArrayList<JButton>();
	private List<JLabel> additionalLabels = new ArrayList<JLabel>();
	private JLabel lblRollover;
	private JLabel lblPressed;
	private JLabel lblDisabled;
	
	public CompAnimationPanel(ComponentPanel parent, GameDesignDocument gameDocument) {
		this.parent = parent;
		this.gameDocument = gameDocument;
		animationsSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.ANIMATIONS,this);
		try {
			initComponents();
		}
		catch (Exception ex) {
			GameLog.log(this.getClass(),ex);
		}
	}

	/*
	 * the buttons were clicked to change their animation
	 */
	public void btnAnimation_actionPerformed(ActionEvent e) {
		// With nothing chosen in the list yet, a click changes nothing.
		if (currentAnimation != null) {
			Icon icon = currentAnimation.getSmallIcon();
			Object src = e.getSource();
			
			// The source is checked against the main button and against every extra button, so
			// only the button that was clicked is updated.
			if (src.equals(btnAnimation)) {
				btnAnimation.setIcon(icon);
				lblAnimationId.setText(currentAnimation.getId());
			}
			for (int i=0; i<additionalButtons.size(); i++) {
				JButton jButton = additionalButtons.get(i);
				if (src.equals(jButton)) {
					jButton.setIcon(icon);
					// The label at the same index as the clicked button gets the id; this relies
					// on setActive adding buttons and labels to their lists together.
					additionalLabels.get(i).setText(currentAnimation.getId());
				}
			}
			
			revalidate();
		}
	}
	
	public String getAnimationId() {
		return lblAnimationId.getText();
	}
	
	/*
	 * @return true if there is an Animation set
	 */
	public boolean isComplete() {
		// Only the main button's id label is checked, so extra state buttons may still be empty.
		return StringUtils.isNotBlank(getAnimationId());
	}
	/*
	 * reset the pane -- empty the forms 
	 */
	public void resetPanel() {
		animationsSelectionList.clearSelection();
		currentAnimation= null;
		btnAnimation.setIcon(null);
		btnAnimation.setText("None");
		btnAnimation.setEnabled(false);
		lblAnimationId.setText("");
		// The selection list can be used only while the document is active.
		if (gameDocument.isActive()) {
			animationsSelectionList.setEnabled(true);
		}
		else {
			animationsSelectionList.setEnabled(false);
		}
		
		//-- remove any additional buttons
		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			remove(iter.next());
		}
		additionalButtons.clear();

		//-- remove any additional labels
		Iterator<JLabel> iterL = additionalLabels.iterator();
		while (iterL.hasNext()) {
			remove(iterL.next());
		}
		additionalLabels.clear();
		
		remove(lblRollover);
		remove(lblPressed);
		remove(lblDisabled);
		
		revalidate();
		repaint();
	}
	
	public void setActive(boolean active,int level) {
		btnAnimation.setEnabled(active);
		animationsSelectionList.setEnabled(active);

		// Level counts the states, so level 1 means the main button only. For level 4, i runs
		// 1..3: buttons go in column 1 at rows 2, 4 and 6, each two rows high, and id labels go in
		// column 2 at rows 3, 5 and 7. The three captions sit in column 2 at rows 2, 4 and 6 and
		// are added whenever level exceeds 1, however many extra buttons there are.
		if (level>1) {
			GuiDesign gd = GuiDesign.getInstance();
			//-- add new buttons
			for (int i=1; i<level; i++) {
				JButton btn = buildButton(new JButton());
				JLabel lbl = new JLabel();
				
				additionalButtons.add(btn);
				additionalLabels.add(lbl);
				
				add(btn,gd.buildGBConstraints(1, i*2, 1, 2));
				add(lbl,gd.buildGBConstraints(2, (i*2)+1, 1, 1));
				
			}
			add(lblRollover,gd.buildGBConstraints(2, 2, 1, 1));
			add(lblPressed,gd.buildGBConstraints(2, 4, 1, 1));
			add(lblDisabled,gd.buildGBConstraints(2, 6, 1, 1));
		}
		
		revalidate();		
	}
	
	public void setAnimations(StoredAnimation animations[]) {
		// Entry 0 feeds the main button and must be non-null. The array needs at least
		// additionalButtons.size()+1 entries; entry i goes to extra button i-1, and a null entry
		// leaves that button as it was.
		StoredAnimation animate = animations[0];
		btnAnimation.setIcon(animate.getSmallIcon());
		lblAnimationId.setText(animate.getId());
		
		//-- and the additional buttons
		for (int i=1;i<=additionalButtons.size(); i++) {
			animate = animations[i];
			if (animate != null) {
				JButton jButton = additionalButtons.get(i-1);
				JLabel jLabel = additionalLabels.get(i-1);
				jButton.setIcon(animate.getSmallIcon());
				jLabel.setText(animate.getId());
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Unlike setActive, this also reaches the extra buttons, but it leaves the panel's own
		// enabled state untouched.
		animationsSelectionList.setEnabled(enabled);
		btnAnimation.setEnabled(enabled);
		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			iter.next().setEnabled(enabled);
		}
	}
	
	public void setGameDocument(GameDesignDocument gameDocument) {
		this.animationsSelectionList.setGameDocument(gameDocument);
	}

	public void setOpen(GameDesignDocument gameDocument) {
		this.animationsSelectionList.setGameDocument(gameDocument);
	}
	
	@Override
	public void selected(Stored stored) {
		// The cast holds because the list was built with the ANIMATIONS type in the constructor.
		currentAnimation = (StoredAnimation) stored;
	}
	
	public List<JLabel> getAdditionalLabels() {
		// Returns the live list, so a caller's changes affect the panel's pairing of buttons and
		// labels.
		return additionalLabels;
	}
	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setMinimumSize(new Dimension(600, 450));
		setPreferredSize(new Dimension(600, 450));

		GuiDesign gd = GuiDesign.getInstance();
		// The main button gets the same look and click listener as the extra ones, and it stays
		// disabled until setActive or setEnabled turns it on.
		buildButton(btnAnimation);
		
		btnAnimation.setEnabled(false);
		
		JLabel lblSpace = new JLabel(" ");
		lblRollover = gd.buildLabel("Rollover", 95);
		lblPressed = gd.buildLabel("Pressed", 95);
		lblDisabled = gd.buildLabel("Disabled", 95);

		// The selection list fills column 0 over ten rows; the spacer at column 3, row 15 is the
		// one cell given the extra 1.0 arguments.
		add(animationsSelectionList,			gd.buildGBConstraints(0, 0, 1, 10));
		add(btnAnimation,			gd.buildGBConstraints(1, 1, 1, 1));
		add(lblAnimationId,			gd.buildGBConstraints(2, 1, 1, 1));		
		add(lblSpace,				gd.buildGBConstraints(3, 15, 1, 1, 1.0, 1.0));
	}
	
	private JButton buildButton(JButton button) {
		button.setBorder(BorderFactory.createLineBorder(Color.black));
		button.setMaximumSize(new Dimension(60,60));
		button.setMinimumSize(new Dimension(60,60));
		button.setPreferredSize(new Dimension(60,60));
		button.setToolTipText("Click to change Animation");	
		button.setText("None");
		// Every button built here sends its clicks to btnAnimation_actionPerformed, which works
		// out from the event source which button was pressed.
		button.addActionListener(	new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnAnimation_actionPerformed(e);
			}
		});
		return button;
	}
}
