/*
 * Assembles the map editor for one game design document: a stored-map combo, map and sprite detail
 * tabs, sprite and background pickers, a control panel and a scrolling map view. As the
 * GridMapSizing for both detail panels, it sends size edits to the map panel and writes them back
 * into the detail fields. edit loads a stored map and sets the update flag. createUpdateMap then
 * either rewrites that map or builds a new one from the entered name, type and sizes. Enabled
 * state follows whether the document is active, and is checked again on reset and on document
 * change.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;

/**
 * Contains panels used to lay out game sprites on a map.
 */
public class GameMapsPanel extends JPanel implements EditableFeatures, GridMapSizing, MapParent {
    /**
     * True from edit until createUpdateMap; it decides whether createUpdateMap changes the map
     * being edited or adds a new one.
     */
    private boolean update = false;
    private StoredSelectionList backgroundsSelectionList;
    private DetailMapPanel detailMapPanel;
    private DetailSpritePanel detailSpritePanel;
    private GameDesignDocument gameDocument;
    private MapPanel mapPanel;
    private MapControlPanel mapControlPanel;
    private StoredSelectionList spritesSelectionList;
    private StoredComboList storedMapCombo;
    
    /**
     * Shared builder for headings and grid-bag constraints.
     */
    private GuiDesign gd = GuiDesign.getInstance();
    private JScrollPane scrlPane;
    private JViewport viewport;

    /**
     * Create a maps panel for a specific document.
     */
    public GameMapsPanel(GameDesignDocument gameDocument) {
        // Assigned before the detail panels are built, because DetailSpritePanel reads the
        // controllers through getGameDocument in its constructor.
        this.gameDocument = gameDocument;

        detailMapPanel = new DetailMapPanel(this);
        detailSpritePanel = new DetailSpritePanel(this);
        // The sprite detail panel must exist first, because the map panel is given it.
        mapPanel = new MapPanel(this, detailSpritePanel);

        spritesSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.SPRITES, mapPanel);
        backgroundsSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.BACKGROUND, mapPanel);
        storedMapCombo = new StoredComboList(gameDocument, StoredList.TYPE.MAPS, this);
        mapControlPanel = new MapControlPanel("Map", this, mapPanel, gameDocument);
        Designer.getDesignerThread().addUpdateablePanel(mapPanel);

        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
        // Runs after initComponents, so the map panel and the detail fields already exist when
        // default sizes are written.
        defaultGridSize(gameDocument);
        if (!gameDocument.isActive()) {
            disableAll();
        }
    }

    /**
     *  Takes all the map collected properties and creates or changes the map...
     */
    public void createUpdateMap() {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // The design model for the type chosen in the detail panel supplies the grid and layer
        // flags and, for new maps, the class.
        DesignMapXml mapXml = designProperties.getMapXmlByName(detailMapPanel.getMapType());

        if (update) {
            // Reuses the map panel's current stored map, overwrites its name, sizes and flags, and
            // hands it to the combo as an update.
            StoredMap stored = (StoredMap) mapPanel.getStoredMap();
            stored.setId(detailMapPanel.getMapName());
            stored.setMapSize(mapPanel.getMapWidth(), mapPanel.getMapHeight());
            stored.setGridSize(mapPanel.getGridWidth(), mapPanel.getGridHeight());
            stored.setGrid(mapXml.isGrid());
            stored.setLayer(mapXml.isLayer());

            storedMapCombo.updateStored(stored);
        } else {
            // A new map needs a non-blank name; a blank name creates nothing, but the update flag
            // is still cleared below.
            if (StringUtils.isNotBlank(detailMapPanel.getMapName())) {
                StoredMap stored = new StoredMap("", mapXml.getClazz());
                stored.setId(detailMapPanel.getMapName());
                stored.setMapSize(mapPanel.getMapWidth(), mapPanel.getMapHeight());
                stored.setGridSize(mapPanel.getGridWidth(), mapPanel.getGridHeight());
                stored.setGrid(mapXml.isGrid());
                stored.setLayer(mapXml.isLayer());

                // Copies the pieces now on the map panel into the new map before it is stored.
                mapPanel.updateMapPieces(stored);
                // Only the background selected in the list is attached, and only if one is
                // selected.
                if (backgroundsSelectionList.getCurrentStored() != null) {
                    stored.getMapBackground().add((StoredBackground) backgroundsSelectionList.getCurrentStored());
                }
                storedMapCombo.addNewStored(stored);
            }
        }
        // Both paths end back in create mode, with the control panel told the same.
        update = false;
        mapControlPanel.setUpdate(false);
    }

    /**
     * disables all features
     */
    public void disableAll() {
        // resetPanel may enable the lists for an active document, so they are switched off after
        // it.
        resetPanel();
        spritesSelectionList.setEnabled(false);
        backgroundsSelectionList.setEnabled(false);
        mapControlPanel.setEnabled(false);
    }

    public void delete() {}

    public void edit(Stored stored) {
        update = true;
        StoredMap storedMap = (StoredMap) stored;
        detailMapPanel.setMapName(storedMap.getId());
        detailMapPanel.setMapType(storedMap.getDisplayType());
        detailMapPanel.setGridX(Integer.toString(storedMap.getGridWidth()));
        detailMapPanel.setGridY(Integer.toString(storedMap.getGridHeight()));
        detailMapPanel.setMapX(Integer.toString(storedMap.getMapWidth()));
        detailMapPanel.setMapY(Integer.toString(storedMap.getMapHeight()));

        // Loads the stored grid into the map panel after the detail fields are filled.
        mapPanel.setStoredGrid(storedMap);
        mapPanel.revalidate();

        // Lets the control panel know a stored map is being edited.
        mapControlPanel.setUpdate(update);
        this.revalidate();
    }

    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    public Dimension getViewSize() {
        // Before initComponents builds the scroll pane, the view size is reported as 0 by 0.
        if (scrlPane == null) {
            return new Dimension(0, 0);
        }
        return scrlPane.getSize();
    }

    public Point getViewStartPosition() {
        // Before the viewport exists, the view is taken to start at the origin.
        if (viewport == null) {
            return new Point(0, 0);
        }
        return viewport.getViewPosition();
    }

    /**
     * Resets the panel as if the document was just created
     */
    public void resetPanel() {
        mapPanel.resetPanel();
        // The lists and controls are enabled only for an active document.
        if (gameDocument.isActive()) {
            spritesSelectionList.setEnabled(true);
            backgroundsSelectionList.setEnabled(true);
            mapControlPanel.setEnabled(true);
        } else {
            spritesSelectionList.setEnabled(false);
            backgroundsSelectionList.setEnabled(false);
            mapControlPanel.setEnabled(false);
        }
    }

    public void selected(Stored stored) {}

    public void setCurrentSprite(String spriteName) {
        mapControlPanel.setCurrentSprite(spriteName);
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        spritesSelectionList.setGameDocument(gameDocument);
        backgroundsSelectionList.setGameDocument(gameDocument);
        storedMapCombo.setGameDocument(gameDocument);
        // The new document's sprites set the default grid only when it is active.
        if (gameDocument.isActive()) {
            resetPanel();
            defaultGridSize(gameDocument);
        }
    }

    public void setGridSize(int width, int height) {
        // The map panel takes height before width, while the detail X field shows the width; for
        // example setGridSize(32, 16) passes 16, 32 to the map panel and shows X 32, Y 16.
        mapPanel.setGridSize(height, width);
        detailMapPanel.setGridX(Integer.toString(width));
        detailMapPanel.setGridY(Integer.toString(height));
        mapPanel.repaint();
        mapPanel.revalidate();
        this.revalidate();
    }

    public void setMapSize(int width, int height) {
        // Same argument order as setGridSize: height first for the map panel, width in the X
        // field.
        mapPanel.setMapSize(height, width);
        detailMapPanel.setMapX(Integer.toString(width));
        detailMapPanel.setMapY(Integer.toString(height));
        mapPanel.repaint();
        mapPanel.revalidate();
        this.revalidate();
    }

    public void setOpen(boolean open) {
        mapPanel.setOpen(open);
        if (open) {
            // Opening refreshes both selection lists from the current document.
            spritesSelectionList.setGameDocument(gameDocument);
            backgroundsSelectionList.setGameDocument(gameDocument);
        }
    }
    
    public void turnoffSelected() {
        mapControlPanel.clearSelected();
    }

    public void updateLocation(int x, int y) {
        mapControlPanel.updateLocation(x, y);
    }

    private void defaultGridSize(GameDesignDocument gameDocument) {
        // Sets the default grid to the average sprite size, using integer division; for example
        // sprites of 32 by 32 and 48 by 40 give a width of (32+48)/2 = 40 and a height of
        // (32+40)/2 = 36.
        int totalHeight = 0;
        int totalWidth = 0;
        int count = 0;
        Iterator iter = gameDocument.getSprites().values().iterator();
        while (iter.hasNext()) {
            StoredSprite sprite = (StoredSprite) iter.next();
            totalHeight += sprite.getHeight();
            totalWidth += sprite.getWidth();
            count++;
        }
        // With no sprites nothing is changed, which also avoids dividing by zero.
        if (count > 0) {
            int height = totalHeight / count;
            int width = totalWidth / count;
            mapPanel.setGridSize(height, width);
            detailMapPanel.setGridX(Integer.toString(width));
            detailMapPanel.setGridY(Integer.toString(height));
            // A default grid comes with a default map size of 10 by 10.
            detailMapPanel.setMapX("10");
            detailMapPanel.setMapY("10");
            mapPanel.setMapSize(10, 10);
            mapPanel.repaint();
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));

        // Column 0 holds the heading, map combo and detail tabs, column 1 the pickers, and column
        // 2 the control panel above the map view.
        JLabel lblMaps = gd.buildHeading("Maps");

        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add(detailMapPanel, "Map Details");
        tabPane.add(detailSpritePanel, "Sprite Details");

        tabPane.setMinimumSize(new Dimension(160, 250));
        tabPane.setPreferredSize(new Dimension(160, 250));

        JTabbedPane partPanel = new JTabbedPane();
        partPanel.add(spritesSelectionList, "Sprites");
        partPanel.add(backgroundsSelectionList, "Backgrounds");

        // The viewport is kept so getViewStartPosition can report the scroll position.
        scrlPane = new JScrollPane(mapPanel);
        viewport = scrlPane.getViewport();

        this.add(lblMaps, gd.buildGBConstraints(0, 0, 1, 1));
        this.add(storedMapCombo, gd.buildGBConstraints(0, 1, 1, 3));
        this.add(tabPane, gd.buildGBConstraints(0, 4, 1, 1));
        this.add(partPanel, gd.buildGBConstraints(1, 1, 1, 4));
        this.add(mapControlPanel, gd.buildGBConstraints(2, 1, 1, 1));
        // The map view is the only cell with weights, so it fills any extra space in both
        // directions.
        this.add(scrlPane, new GridBagConstraints(2, 3, 5, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 4, 6, 6), 0, 0));
        // Sets the initial enabled state once every component is in place.
        resetPanel();

    }
}
