/*
 * Shows a tab page for complex backgrounds that holds only a creation panel, built on the "complex
 * background models" name, with its buttons turned off at start. It keeps the owning background
 * panel and the game document, and setGameDocument can replace that document later. Unlike the
 * basic panel, it keeps no background being built and no attribute or animation controls.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

/**
 * Panel for complex backgrounds; creation is not supported yet.
 */
public class ComplexBackgroundsPanel extends JPanel implements Creator{

    private MainBackgroundsPanel parent;
    private GameDesignDocument gameDocument;
    private CreationPanel creationPanel;

    /**
     * Exceptions thrown while the components are built are logged through GameLog instead of
     * passed on, so the panel is still created even if its layout is only partly built.
     */
    public ComplexBackgroundsPanel(MainBackgroundsPanel parent, GameDesignDocument gameDocument) {
        this.parent = parent;
        this.gameDocument = gameDocument;
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
    }

    @Override
    public void clearEdit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void createType(String selectedType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectType(String newType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setType(String newType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Always reports complete, so any completeness check that reaches this panel never holds back
     * the creation panel.
     */
    @Override
    public boolean isComplete() {
        return true;
    }

    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();

        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(700, 600));
        setPreferredSize(new Dimension(700, 600));
        // The creation panel gets this panel as its Creator, so its callbacks come here. It also
        // gets a different models name from the basic panel's "background models".
        creationPanel = new CreationPanel(this, "Background", "complex background models", true);
        creationPanel.setEnabledButtons(false);
        add(creationPanel, gd.buildGBConstraints(0,0,2,1));
    }
}
