package org.drarevex.gamedesigner.panels.animations;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

/**
 *
 * This class is the main panel for all the
 * <br> animation tabs.
 *
 */
public class MainAnimationsPanel
		       extends JPanel
		       implements EditableFeatures{

		private AnimationTabbedPanel tabbedPanel;
		private AnimatePanel animatePanel;
		private StoredComboList storedCombo;
		private WorkingPanel workingPanel;
		private ComplexAnimationPanel complexAnimationPanel;

		public MainAnimationsPanel(GameDesignDocument gameDocument) {
			super();
			// Created first because ComplexAnimationPanel's constructor reads the document through
			// getGameDocument, which goes through storedCombo.
			storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.ANIMATIONS, this);

			// Construction errors are logged, not thrown.
			try {
				workingPanel = new WorkingPanel(this);
				animatePanel = new AnimatePanel(this, gameDocument);
				complexAnimationPanel = new ComplexAnimationPanel(this);
				this.initComponents();
			}
			catch (Exception exception) {
				GameLog.log(this.getClass(), exception);
			}

			// An inactive document starts with the working panel disabled.
			if(!gameDocument.isActive()){
				disableAll();
			}


		}

		public void delete() {
			animatePanel.resetPanel();
			workingPanel.resetPanel();

		}
		public void disableAll(){
			workingPanel.disableAll();
			animatePanel.resetPanel();
		}

		public void edit(Stored stored){
			StoredAnimation storedAnimation = (StoredAnimation)stored;
			// An animation with a single animation is edited on the Basic tab (index 0). One
			// without it is treated as complex and opens the Complex tab (index 1). Each panel is
			// reset before loading so earlier edit state does not carry over.
			if(storedAnimation.getAnimation()!= null){
				tabbedPanel.setSelectedIndex(0);
				animatePanel.resetPanel();
				animatePanel.setEditAnimation((StoredAnimation)stored);
				animatePanel.repaint();
			} else {
				tabbedPanel.setSelectedIndex(1);
				complexAnimationPanel.resetPanel();
				complexAnimationPanel.setEditComplexAnimation(storedAnimation);
				complexAnimationPanel.repaint();

			}
		}

		public void resetPanels(){
			this.workingPanel.resetPanel();
			this.animatePanel.resetPanel();
			this.complexAnimationPanel.resetPanel();
		}

		public void selected(Stored stored) {
			// no implementation.
		}

		/**
		 * Store a new animation using the
		 * <br> stored list.
		 * @param stored
		 * {@link StoredAnimation}
		 */
		public void storeAnimation(StoredAnimation stored){
			storedCombo.addNewStored(stored);
		}

		/**
		 * Update the altered animation using the
		 * <br>stored list.
		 * @param stored
		 * {@link StoredAnimation}
		 */
		public void updateAnimation(StoredAnimation stored){
			storedCombo.updateStored(stored);
		}

		/**
		 * Returns the game document associated with this
		 * <br> panel.
		 * @return
		 * {@link GameDesignDocument}
		 */
		public GameDesignDocument getGameDocument(){
			// Read from the combo, so it follows setGameDocument.
			return storedCombo.getGameDocument();
		}

		public int getNumberOfAnimation(){
			return storedCombo.getNumberOfStored();
		}

		public StoredComboList getStoredCombo(){
			return storedCombo;
		}

		/**
		 * get the working panel for this object
		 * @return
		 * {@link WorkingPanel}
		 */
		public WorkingPanel getWorkingPanel(){
			return workingPanel;
		}

		/**
		 * set the current game document to this panel
		 * and its combobox list.
		 * @param gameDocument
		 */
		public void setGameDocument(GameDesignDocument gameDocument){
			storedCombo.setGameDocument(gameDocument);
			animatePanel.setGameDocument(gameDocument);
			complexAnimationPanel.setGameDocument(gameDocument);
			// Panels are reset only for an active document.
			if(gameDocument.isActive()){
				resetPanels();
			}
		}

		/**
		 * set the state of the panel. Used
		 * to sync multiple panels to the current
		 * panel.
		 */
		public void setOpen(boolean open){
			animatePanel.setOpen(open);
			workingPanel.setOpen(open);
			// Selecting tab 0 fires stateChanged, which opens the Basic panels too.
			if(open){
				complexAnimationPanel.setOpen();
				tabbedPanel.setSelectedIndex(0);
			}
		}

	/**
     * <p/>This is used to create the entire object as
     * <br> a simple animation given the ImageCell object
     * <br>passed into this method.
     * */
    public void setUpAnimation(ImageCell cell) {
        animatePanel.resetPanel();
        // Any edit in the stored list is cancelled first, since this builds a new animation.
        storedCombo.cancelEdit();
        // The cell must hold at least one image. Each image becomes a frame with a duration of
        // 100, e.g. 4 images give 4 frames.
        AdjustableLoopedAnimation anima = new AdjustableLoopedAnimation(cell.getImages()[0], 100);
        for(int x = 1; x < cell.getImages().length; x++){
            anima.addFrame(cell.getImages()[x], 100);
        }
        anima.setCell(cell);

        animatePanel.setAnimation(anima);
        animatePanel.repaint();
    }


		/**
		 * Initialize Swing Components
		 * @throws Exception
		 */
		private void initComponents()  throws Exception {
			GuiDesign gd = GuiDesign.getInstance();
			this.setLayout(new GridBagLayout());
			JLabel lblAnimations = gd.buildHeading("Animations");
			this.setMinimumSize(new Dimension(700, 400));
			this.setPreferredSize(new Dimension(700, 400));
			this.setToolTipText("");

			add(lblAnimations, gd.buildGBConstraints(0, 0, 1, 1));
			add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1, 0.0, 1.0));

			tabbedPanel = new AnimationTabbedPanel(animatePanel, workingPanel, complexAnimationPanel);
			// The tabbed panel listens to itself. It is registered only after construction, since
			// stateChanged uses the panels it holds.
			tabbedPanel.addChangeListener(tabbedPanel);

			/* Build Animation container panel*/
			add(tabbedPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
			                                         GridBagConstraints.NORTHWEST,
			                                         GridBagConstraints.BOTH,
			                                         new Insets(4, 4, 6, 0), 0, 0));

		}


}
