/*
 * Hosts the backgrounds editor: a heading, a StoredComboList of stored backgrounds, and a tabbed
 * pane with the basic and complex panels. Edit and delete requests go to the basic panel. That
 * panel calls back through getStoredCombo to add or update entries, and calls resetPanel once a
 * background is created. Tab changes tell the basic panel whether its tab is showing, so it can
 * reload its animation selection. If the document is not active when the panel is built, the basic
 * panel's animation and value controls start disabled.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

/**
 * This panel is the parent panel for all background panels
 */
public class MainBackgroundsPanel extends JPanel implements EditableFeatures, ChangeListener {

    private BasicBackgroundPanel pnlBasic;
    private ComplexBackgroundsPanel pnlComplex;
    private GameDesignDocument gameDocument;
    private StoredComboList storedCombo;
    private boolean lastOpen = false;



    public MainBackgroundsPanel(GameDesignDocument gameDocument, StoredComboList animationStoredComboList) {
        this.gameDocument = gameDocument;
        // The basic panel's constructor calls getGameDocument on this panel, so the document field
        // must already be set on the line above.
        pnlBasic = new BasicBackgroundPanel(this, gameDocument, animationStoredComboList);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
        if (gameDocument.isActive() == false) {
            disableAll();
        }
    }

    @Override
    public void delete() {
        resetPanel();
        pnlBasic.resetPanel();
    }

    public void disableAll() {
        resetPanel();
        pnlBasic.disableAll();
    }

    /**
     * The stored item is cast to StoredBackground, so passing any other kind of Stored throws a
     * ClassCastException.
     */
    @Override
    public void edit(Stored stored) {
        resetPanel();
        pnlBasic.edit((StoredBackground) stored);
    }

    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    public StoredComboList getStoredCombo() {
        return storedCombo;
    }

    public void resetPanel() {
        pnlBasic.resetPanel();
    }

    @Override
    public void selected(Stored stored) {
    }

    /**
     * Needs initComponents to have built the complex panel and the combo list; otherwise those
     * fields are still null here.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        pnlBasic.setGameDocument(gameDocument);
        pnlComplex.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);
    }

    public void setOpen(boolean open) {
        pnlBasic.setOpen(open);
    }

    /**
     * This is called when the tab has changed.
     * <p>It updates the animation selection of the basic panel if that tab is shown.
     * @param e
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Only a true value makes the basic panel reload its animation selection list. The false
        // sent when the complex tab shows has no effect there.
        if (pnlBasic.isShowing()) {
            pnlBasic.setOpen(true);
        }
        if (pnlComplex.isShowing()) {
            pnlBasic.setOpen(false);
        }
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();

        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(700,500));
        setPreferredSize(new Dimension(700,500));
        pnlComplex = new ComplexBackgroundsPanel(this, gameDocument);

        JLabel lblBackground = gd.buildHeading("Backgrounds");
        storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.BACKGROUND,this);
        JTabbedPane tabPnl = new JTabbedPane();
        tabPnl.add("Basic", pnlBasic);
        tabPnl.add("Complex", pnlComplex);
        // The listener is added after both tabs, so the change event the tabbed pane fires when
        // its first tab is inserted does not reach stateChanged.
        tabPnl.addChangeListener(this);
        
        add(lblBackground,gd.buildGBConstraints(0,0,1,1));
        // The combo list spans three grid rows at the left, beside the tab pane. The tab pane
        // takes all extra width and height through its weights of 1.0.
        add(storedCombo,gd.buildGBConstraints(0,1,1,3));
        add(tabPnl,gd.buildGBConstraints(1,1,1,1,1.0,1.0));
    }
}
