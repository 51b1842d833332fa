/*
 * Tabbed container that builds the nine editing panels for one GameDesignDocument, hands each the
 * same document and shows them as tabs in a fixed order. The animations panel is built before the
 * motions and backgrounds panels because both receive its stored combo box. updateGameDocument
 * swaps the document in every panel at once. stateChanged marks the showing tab's panel as open
 * and the rest as closed. The main and sounds panels take no part in that open/closed tracking.
 */
package org.drarevex.gamedesigner.panels;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.animations.MainAnimationsPanel;
import org.drarevex.gamedesigner.panels.backgroud.MainBackgroundsPanel;
import org.drarevex.gamedesigner.panels.components.FontsRepository;
import org.drarevex.gamedesigner.panels.components.MainComponentsPanel;
import org.drarevex.gamedesigner.panels.maps.GameMapsPanel;
import org.drarevex.gamedesigner.panels.motions.MainMotionsPanel;
import org.drarevex.gamedesigner.panels.section.SectionsPanel;
import org.drarevex.gamedesigner.panels.sounds.MainSoundsPanel;
import org.drarevex.gamedesigner.panels.sprites.MainSpritesPanel;

public class MainTabbedPane extends JTabbedPane implements ChangeListener {

    private MainAnimationsPanel animationsPanel;
    private MainBackgroundsPanel backgroundPanel;
    private MainComponentsPanel componentsPanel;
    private MainPanel mainPanel;
    private GameMapsPanel mapsPanel;
    private SectionsPanel sectionPanel;
    private MainMotionsPanel motionPanel;
    private MainSoundsPanel soundsPanel;
    private MainSpritesPanel spritesPanel;

    public MainTabbedPane(GameDesignDocument gameDocument, StatusUpdater updater, FontsRepository fontsRepository) {

        mainPanel = new MainPanel(gameDocument, updater);
        soundsPanel = new MainSoundsPanel(gameDocument, updater);
        animationsPanel = new MainAnimationsPanel(gameDocument);
        // Receives the animations panel's stored combo, so this line must come after
        // animationsPanel is assigned.
        motionPanel = new MainMotionsPanel(gameDocument, animationsPanel.getStoredCombo());
        spritesPanel = new MainSpritesPanel(gameDocument);
        componentsPanel = new MainComponentsPanel(gameDocument, fontsRepository);
        backgroundPanel = new MainBackgroundsPanel(gameDocument, animationsPanel.getStoredCombo());
        sectionPanel = new SectionsPanel(gameDocument);
        mapsPanel = new GameMapsPanel(gameDocument);

        // A failure while adding tabs is logged, leaving the pane with whatever tabs were added
        // before it.
        try {
            initComponents();
        } catch (Exception exception) {
            GameLog.log(this.getClass(), exception);
        }

    }

    /**
     * Expects an event whose source is a MainTabbedPane, and reads that instance's panels rather
     * than this one's. The first of the seven tracked panels that isShowing reports as visible is
     * set open and every other one closed, so at most one is open. When Main or Sounds is
     * selected, none of the seven is showing and the last branch closes them all.
     */
    public void stateChanged(ChangeEvent e) {
        MainTabbedPane panel = (MainTabbedPane) e.getSource();

        if (panel.animationsPanel.isShowing()) {
            panel.animationsPanel.setOpen(true);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        } else if (panel.motionPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(true);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        } else if (panel.spritesPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(true);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        } else if (panel.componentsPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(true);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        } else if (panel.backgroundPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(true);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        } else if (panel.sectionPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(true);
            panel.mapsPanel.setOpen(false);
        } else if (panel.mapsPanel.isShowing()) {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(true);
        } else {
            panel.animationsPanel.setOpen(false);
            panel.motionPanel.setOpen(false);
            panel.spritesPanel.setOpen(false);
            panel.componentsPanel.setOpen(false);
            panel.backgroundPanel.setOpen(false);
            panel.sectionPanel.setOpen(false);
            panel.mapsPanel.setOpen(false);
        }
    }

    /**
     * Every panel receives the same instance, in construction order.
     */
    public void updateGameDocument(GameDesignDocument gameDocument) {
        mainPanel.setGameDocument(gameDocument);
        soundsPanel.setGameDocument(gameDocument);
        animationsPanel.setGameDocument(gameDocument);
        motionPanel.setGameDocument(gameDocument);
        spritesPanel.setGameDocument(gameDocument);
        componentsPanel.setGameDocument(gameDocument);
        backgroundPanel.setGameDocument(gameDocument);
        sectionPanel.setGameDocument(gameDocument);
        mapsPanel.setGameDocument(gameDocument);
    }

    /**
     * JTabbedPane uses a String constraint as the tab title; call order sets the tab indices, from
     * Main at 0 to Maps at 8.
     */
    private void initComponents() throws Exception {

        add(mainPanel, "Main");
        add(soundsPanel, "Sounds");
        add(animationsPanel, "Animations");
        add(motionPanel, "Motions");
        add(spritesPanel, "Sprites");
        add(componentsPanel, "Components");
        add(backgroundPanel, "Backgrounds");
        add(sectionPanel, "Sections");
        add(mapsPanel, "Maps");

    }
}
