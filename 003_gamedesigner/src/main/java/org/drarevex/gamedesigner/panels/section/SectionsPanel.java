package org.drarevex.gamedesigner.panels.section;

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
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.maps.DetailSpritePanel;
import org.drarevex.gamedesigner.panels.maps.GridMapSizing;
import org.drarevex.gamedesigner.panels.maps.MapControlPanel;
import org.drarevex.gamedesigner.panels.maps.MapPanel;
import org.drarevex.gamedesigner.panels.maps.MapParent;

/**
 * <code>SectionsPanel</code> provides a panel to create and edit map sections. 
 * This allows the user to view the actual section as they create it. This panel
 * implements the editable features methods to act as an 
 * editable panel.
 */
public class SectionsPanel extends JPanel implements EditableFeatures, GridMapSizing, MapParent
{
	/**
	 * Shared layout helper that builds the headings and grid constraints used in initComponents.
	 */
	private GuiDesign gd = GuiDesign.getInstance();
	/** True if editing an existing section. */
	private boolean update = false;
	
	/**
	 * Created before mapPanel, because MapPanel takes the sprite detail panel in its constructor.
	 */
	private DetailSectionPanel detailSectionPanel;
	private DetailSpritePanel detailSpritePanel;
	/** Document that stores all the game data. */
	private GameDesignDocument gameDocument;
	/** Map panel that shows the map specifics (grid, sprites, etc.). */
	private MapPanel mapPanel;
	/**Panel to control the section. */
	private MapControlPanel mapControlPanel;
	
	/**
	 * Sprite list that feeds mapPanel; it is refreshed whenever the map is opened.
	 */
	private StoredSelectionList spritesSelectionList;
	
	/** ComboList to show the sections currently stored. */
	private StoredComboList storedSectionCombo;
	/**
	 * Both stay null until initComponents runs, so the view getters must handle null.
	 */
	private JScrollPane scrlPane;
	private JViewport viewport;
	
	/**
	 * Constructor takes in the current game document. This will be the document
	 * read in/created.
	 * @param gameDocument the current active game document that is being edited.
	 */
	public SectionsPanel(GameDesignDocument gameDocument)
	{
		this.gameDocument = gameDocument;
		// Order matters: the detail panels must exist before mapPanel, mapPanel before
		// mapControlPanel, and both before the stored lists.
		detailSectionPanel = new DetailSectionPanel(this);
		detailSpritePanel = new DetailSpritePanel(this);
		
		//Creates the panel that displays the section map.
		mapPanel = new MapPanel(this,detailSpritePanel);
		mapControlPanel = new MapControlPanel("Section",this,mapPanel,gameDocument);
		
		spritesSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.SPRITES, mapPanel);
		storedSectionCombo = new StoredComboList(gameDocument, StoredList.TYPE.SECTIONS, this);
		// Registers mapPanel with the designer thread so it is updated alongside the other panels.
		Designer.getDesignerThread().addUpdateablePanel(mapPanel);
		try
		{
			// A layout failure is only logged, so construction continues and the panel may be
			// partly built.
			initComponents();
		}
		catch (Exception ex)
		{
			GameLog.log(getClass(),ex);
		}
		// Runs after the map and detail panels exist, since it writes the averaged grid size into
		// both.
		defaultGridSize(gameDocument);
		if (!gameDocument.isActive())
		{
			disableAll();
		}
	}

	/**
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#createUpdateMap() {@inheritDoc}
	 */
	@Override
	public void createUpdateMap()
	{
		//Update the stored map
		if(update)
		{
			// Update path: reuses the map already shown in mapPanel and assumes it is a
			// StoredSection.
			StoredSection stored = (StoredSection) mapPanel.getStoredMap();
			stored.setId(detailSectionPanel.getMapName());
			stored.setMapSize(mapPanel.getMapWidth(), mapPanel.getMapHeight());
			stored.setGridSize(mapPanel.getGridWidth(), mapPanel.getGridHeight());
			storedSectionCombo.updateStored(stored);
		}
		else
		{
			// A blank name adds nothing, but the update flag below is still cleared.
			if(StringUtils.isNotBlank(detailSectionPanel.getMapName()))
			{
				// The empty constructor values are placeholders; the id is overwritten by setId on
				// the next line.
				StoredSection stored = new StoredSection("","");
				stored.setId(detailSectionPanel.getMapName());
				stored.setMapSize(mapPanel.getMapWidth(), mapPanel.getMapHeight());
				stored.setGridSize(mapPanel.getGridWidth(), mapPanel.getGridHeight());
				// New sections start with the grid shown and no layer.
				stored.setGrid(true);
				stored.setLayer(false);
				
				// The map pieces must be copied in before the section is added to the combo.
				mapPanel.updateMapPieces(stored);				
				storedSectionCombo.addNewStored(stored);
			}
		}
		// Always leaves edit mode, so the next save creates a new section unless edit is called
		// again.
		update = false;
		mapControlPanel.setUpdate(update);
	}


	/**
	 * Not supported yet.
	 * 
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#delete() {@inheritDoc}
	 */
	@Override
	public void delete()
	{
	}

	
	/** 
	 * Disables all of the components on the screen. Typically called when
	 * the gameDocument has not been initialized.
	 */
	public void disableAll()
	{
		// resetPanel may enable the controls for an active document; the next two lines disable
		// them again regardless.
		resetPanel();
		spritesSelectionList.setEnabled(false);
		mapControlPanel.setEnabled(false);
	}

	/**
	 * Updates the panel, so the user can edit the current 
	 * <code>StoredSection</code>.
	 * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#edit(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
	 */
	@Override
	public void edit(Stored stored)
	{
		//Update the components with the current section stored values so
		//they can be edited.
		update = true;
		// Throws ClassCastException if anything other than a StoredSection is passed.
		StoredSection storedSection = (StoredSection) stored;
		detailSectionPanel.setMapName(storedSection.getId());
		detailSectionPanel.setGridX(Integer.toString(storedSection.getGridWidth()));
		detailSectionPanel.setGridY(Integer.toString(storedSection.getGridHeight()));
		detailSectionPanel.setMapX(Integer.toString(storedSection.getMapWidth()));
		detailSectionPanel.setMapY(Integer.toString(storedSection.getMapHeight()));
		mapPanel.setStoredGrid(storedSection);
		mapPanel.revalidate();
		mapControlPanel.setUpdate(update);
		revalidate();
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#getGameDocument() {@inheritDoc}
	 */
	@Override
	public GameDesignDocument getGameDocument()
	{
		return gameDocument;
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#getViewSize() {@inheritDoc}
	 */
	@Override
	public Dimension getViewSize()
	{
		// Before initComponents there is no scroll pane, so the size is reported as 0x0.
		if(scrlPane == null)
		{
			return new Dimension(0,0);
		}
		else
		{
			return scrlPane.getSize();
		}
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#getViewStartPosition() {@inheritDoc}
	 */
	@Override
	public Point getViewStartPosition()
	{
		// Before initComponents there is no viewport, so the origin is returned.
		if(viewport == null)
		{
			return new Point(0,0);
		}
		else
		{
			return viewport.getViewPosition();
		}
	}

	/**
	 * Resets the map panel and enables the controls if the game document is active.
	 */
	public void resetPanel()
	{
		mapPanel.resetPanel();
		
		if(gameDocument.isActive())
		{
			spritesSelectionList.setEnabled(true);
			mapControlPanel.setEnabled(true);
		}
		else
		{
			spritesSelectionList.setEnabled(false);
			mapControlPanel.setEnabled(false);
		}
		
	}

    /**
     * @see org.drarevex.gamedesigner.gameDocument.store.EditableFeatures#selected(org.drarevex.gamedesigner.gameDocument.store.Stored) {@inheritDoc}
     */
	@Override
    public void selected(Stored stored)
    {
    }

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#setCurrentSprite(java.lang.String) {@inheritDoc}
	 */
	@Override
	public void setCurrentSprite(String spriteName)
	{
		mapControlPanel.setCurrentSprite(spriteName);
	}

	/**
	 * Sets the game document for the section panel. Allows 
	 * the controls to update the value of the current game.
	 * @param gameDocument map element document to set.
	 */
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		this.gameDocument = gameDocument;
		spritesSelectionList.setGameDocument(gameDocument);
		storedSectionCombo.setGameDocument(gameDocument);
		// With an inactive document the controls keep their current enabled state and the grid
		// size is not recomputed.
		if(gameDocument.isActive())
		{
			resetPanel();
			defaultGridSize(gameDocument);
		}
		
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.GridMapSizing#setGridSize(int, int) {@inheritDoc}
	 */
	@Override
	public void setGridSize(int width, int height)
	{
		// Passes height first, the same order defaultGridSize uses for mapPanel, while the detail
		// fields get width as X.
		mapPanel.setGridSize(height, width);
		detailSectionPanel.setGridX(Integer.toString(width));
		detailSectionPanel.setGridY(Integer.toString(height));
		mapPanel.repaint();
		mapPanel.revalidate();
		revalidate();
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.GridMapSizing#setMapSize(int, int) {@inheritDoc}
	 */
	@Override
	public void setMapSize(int width, int height)
	{
		mapPanel.setMapSize(height, width);
		detailSectionPanel.setMapX(Integer.toString(width));
		detailSectionPanel.setMapY(Integer.toString(height));
		mapPanel.repaint();
		mapPanel.revalidate();
		revalidate();
	}

	/**
	 * Opens or closes the map panel; when opened the sprite list is refreshed
	 * from the current game document.
	 * @param open true to open the map panel.
	 */
	public void setOpen(boolean open)
	{
		// Reloading the sprite list on open picks up sprites added to the document since the panel
		// was built.
		mapPanel.setOpen(open);
		if(open)
		{
			spritesSelectionList.setGameDocument(gameDocument); 
		}
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#turnoffSelected() {@inheritDoc}
	 */
	@Override
	public void turnoffSelected()
	{
		mapControlPanel.clearSelected();
	}

	/**
	 * @see org.drarevex.gamedesigner.panels.maps.MapParent#updateLocation(int, int) {@inheritDoc}
	 */
	@Override
	public void updateLocation(int x, int y)
	{
		mapControlPanel.updateLocation(x, y);	
	}

	/**
	 * Sets the grid size width and height based on the average size of the current
	 * sprites in the game document.
	 * @param gameDocument document holding the sprites to average.
	 */
	private void defaultGridSize(GameDesignDocument gameDocument)
	{
		// Integer averages truncate: sprites 32 and 33 high give a grid height of 32.
		int totalHeight = 0;
		int totalWidth = 0;
		int count = 0;
		Iterator<StoredSprite> iter = gameDocument.getSprites().values().iterator();
		StoredSprite sprite;
		while(iter.hasNext())
		{
			sprite = iter.next();
			totalHeight += sprite.getHeight();
			totalWidth += sprite.getWidth();
			count++;
		}
		// With no sprites the current grid and map sizes are left unchanged.
		if(count > 0)
		{
			int height = totalHeight / count;
			int width = totalWidth / count;
			mapPanel.setGridSize(height, width);
			detailSectionPanel.setGridX(Integer.toString(width));
			detailSectionPanel.setGridY(Integer.toString(height));
			// Every document with sprites starts with a 10 by 10 map, whatever the sprite sizes
			// are.
			detailSectionPanel.setMapX("10");
			detailSectionPanel.setMapY("10");
			mapPanel.setMapSize(10, 10);
			mapPanel.repaint();
		}
	}
		/**
	 * Initializes the <code>SectionsPanel</code> to build out the map panel
	 * and all controls.
	 * @throws java.lang.Exception if there is an issue setting up the components.
	 */
	private void initComponents() throws Exception
	{
		setLayout(new GridBagLayout());
		setMinimumSize(new Dimension(700, 500));
        setPreferredSize(new Dimension(700,500));
		
		JLabel lblMaps = gd.buildHeading("Sections");
		
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add(detailSectionPanel,"Section Details");
		tabPane.add(detailSpritePanel,"Sprite Details");
		tabPane.setMinimumSize(new Dimension(160, 250));
		tabPane.setPreferredSize(new Dimension(160, 250));

        scrlPane = new JScrollPane(mapPanel);
		// Cached so getViewStartPosition can report the scroll offset without going through the
		// scroll pane.
		viewport = scrlPane.getViewport();
		
		add(lblMaps, gd.buildGBConstraints(0, 0, 1, 1));
		add(storedSectionCombo,gd.buildGBConstraints(0, 1, 1, 3));
		add(tabPane, gd.buildGBConstraints(0, 4, 1, 1));
		add(spritesSelectionList, gd.buildGBConstraints(1, 1, 1, 4));
		
		add(mapControlPanel, gd.buildGBConstraints(2, 1, 1, 1));
		// The scroll pane is the only cell with weight, so it takes all extra space when the panel
		// is resized.
		add(scrlPane,  new GridBagConstraints(2, 3, 5, 3, 1.0d, 1.0d,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(4, 4, 6, 6), 0, 0));

		// Sets the initial enabled state from the document once all controls are laid out.
		resetPanel();
	}
}
