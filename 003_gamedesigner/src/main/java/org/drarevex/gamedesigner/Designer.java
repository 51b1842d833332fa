/*
 * Main window of the game designer. main prepares a settings folder and property file, then builds
 * the window on the Swing event thread. The constructor shares one game document with the fonts
 * repository and tabbed pane, reopens the file recorded as current in the properties, and builds
 * the File, Options and Help menus. The gameDocument field holds the current design, and each
 * load, new document or save pushes it into the tabbed pane and fonts repository so they all work
 * on the same object. After each successful load from the file chooser or the Recent menu, the
 * Recent menu items are rebuilt from the properties.
 */
package org.drarevex.gamedesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.file.FileService;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.file.GameDesignFilter;
import org.drarevex.gamedesigner.gameDocument.DesignDocumentManager;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.MainTabbedPane;
import org.drarevex.gamedesigner.panels.StatusPanel;
import org.drarevex.gamedesigner.panels.components.FontsRepository;
import org.drarevex.gamedesigner.utils.DesignException;
import org.drarevex.gamedesigner.utils.DesignerThread;
import org.drarevex.gamedesigner.utils.NameValue;

@SuppressWarnings("serial")
public class Designer extends JFrame implements WindowListener, ColorChooserListener {

	/**
	 * Static so other classes can reach the one background worker through getDesignerThread. It is
	 * started in the constructor and ended on window closing or Exit.
	 */
	private static DesignerThread designerThread;
	/**
	 * Created when the field is set up because loadFile enables it, and loadFile can run from
	 * initialCurrentFile before initFileMenu has set this item's text and listener.
	 */
	private JMenuItem jMenuFileSave = new JMenuItem();
	private JCheckBoxMenuItem jMenuOptionDebugLogging, jMenuOptionDisplayOffset;
	private DesignDocumentManager documentManager = new DesignDocumentManager();
	private JPanel contentPane;
	private GameDesignProperties designProperties;
	private GameDesignDocument gameDocument;
	private JFileChooser jFileChooser;
	/**
	 * Copy of the properties' recent-file list. updateRecentFiles replaces it, and
	 * jMenuFile_LoadRecentFile searches it by name.
	 */
	private ArrayList<NameValue> recentFiles;
	private StatusPanel statusPanel; 
	private MainTabbedPane tabbedPane;
	/**
	 * Created on first use and reused after that.
	 */
	private RenderOffsetsFrame roFrame;
	/**
	 * Created on first use and reused after that.
	 */
	private ColorChooser colorChooser;
	private FontsRepository fontsRepository;
	private FileService fileRepository;
	
	
	public Designer() {
		
		// File logging is on from the start. The Debug Logging check box can turn it off later,
		// but the check box starts unselected.
		GameLog.setLogToFile(true);
		gameDocument = new GameDesignDocument();
		designProperties = GameDesignProperties.getInstance();
		designerThread = new DesignerThread();
		designerThread.begin();
		GameLog.setLogFile(new File(GameDesignProperties.getInstance().getDirectory(), "log.txt"));
		statusPanel = new StatusPanel();
		// The same document instance goes to the fonts repository and the tabbed pane, so any
		// later replacement must be pushed to both.
		fontsRepository = new FontsRepository(statusPanel, gameDocument);
		fileRepository = new FileService(this, designProperties);
		tabbedPane = new MainTabbedPane(gameDocument, statusPanel, fontsRepository);
		tabbedPane.addChangeListener(tabbedPane);
		// Must run after the tabbed pane and fonts repository exist, because loading the last file
		// pushes the loaded document into both.
		this.initialCurrentFile();
		// Fills the file service's Recent submenu before initFileMenu attaches it to the File
		// menu.
		this.updateRecentFiles();
		// Failures while building the menus are logged instead of thrown, so the window is still
		// created, though possibly incomplete.
		try {
			this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
			initComponents();
			addWindowListener(this);
		} catch (Exception exception) {
			GameLog.log(this.getClass(),exception);
		}
		
		// Save stays disabled until a document is active. loadFile and New enable it.
		if(gameDocument.isActive()==false)jMenuFileSave.setEnabled(false);
	}
	
	public static DesignerThread getDesignerThread() {
		return designerThread;
	}

	/**
	 * Starts the Game Designer. Its property file and log are kept in the folder given as the
	 * first argument, or else in the folder .gamedesigner in the user's home folder.
	 * 
	 * @param args optional folder for the designer's files
	 * @throws IOException if the property file cannot be read or created
	 */
	public static void main(String[] args) throws IOException {
		File directory = args.length > 0 ? new File(args[0]) : new File(System.getProperty("user.home"), ".gamedesigner");
		// The result of mkdirs is ignored, so an existing folder is fine.
		directory.mkdirs();
		// The properties must be set up before a Designer is built, because its constructor reads
		// GameDesignProperties.getInstance().
		GameDesignProperties.setupGameDesignProperties(new File(directory, "designer.properties"), directory.getAbsolutePath());
		// The frame is created and shown on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			Designer designer = new Designer();
			designer.validate();
			designer.setLocationRelativeTo(null);
			designer.setVisible(true);
		});
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
		// Do Nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
		// Do Nothing
	}
	
	/**
	 * Saves the application properties and stops the designer thread when closing.
	 */
	public void windowClosing(WindowEvent e) {
		// The adapter added in initComponents also saves the properties on close. This listener
		// also ends the designer thread. Exceptions are logged so that closing still goes on under
		// EXIT_ON_CLOSE.
		try {
			designProperties.saveApplicationPropertyFile();
			designerThread.end();
		}
		catch(Exception io) {
			GameLog.log(this.getClass(),io);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
		// Do Nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
		// Do Nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
		// Do Nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
		// Do Nothing
	}

	public GameDesignDocument getGameDocument() {
		return gameDocument;
	}

	public void setColor(Color color) {
		// Called by ColorChooser when the user presses Set Color. Only the red, green and blue
		// parts are stored, so alpha is dropped.
		designProperties.setBackgroundColor(color.getRed(), color.getGreen(), color.getBlue());
	}

	public void setGameDocument(GameDesignDocument gameDocument) {
		// Replaces only the field. Unlike loadFile, it does not push the document to the tabbed
		// pane or the fonts repository.
		this.gameDocument = gameDocument;
	}
	
	/**
	 * Initializes the Menu Items and Tabbed Panes.
	 * 
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		// The cast relies on a JFrame's default content pane being a JPanel.
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		this.setSize(new Dimension(900, 800));
		this.setTitle("Game Designer");
		
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				designProperties.saveApplicationPropertyFile();
			}
		});
		JMenuBar jMenuBar1 = new JMenuBar();
		// Menus are added in this order, so the bar reads File, Options, Help.
		initFileMenu(jMenuBar1);
		initOptionMenu(jMenuBar1);
		initHelpMenu(jMenuBar1);
		setJMenuBar(jMenuBar1);
		
		contentPane.add(statusPanel, BorderLayout.SOUTH);
		contentPane.add(tabbedPane, BorderLayout.CENTER);
    }
	
	
	/**
	 * Initializes the File Menu and menu options for this Game Designer.
	 * 
	 * @param jMenuBar1
	 */
	private void initFileMenu(JMenuBar jMenuBar1)
	{
		//===File Menu===///
		JMenu jMenuFile = new JMenu();
		JMenuItem jMenuFileNew = new JMenuItem();
		JMenuItem jMenuFileLoad = new JMenuItem();
		JMenuItem jMenuFileExit = new JMenuItem();
		JMenuItem jMenuSaveKeys = new JMenuItem();
		
		jMenuFile.setText("File");
		jMenuFileNew.setText("New Game Design");
		jMenuFileNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFile_New(e);
			}
		});
		
		jMenuFileLoad.setText("Load Game Design");
		jMenuFileLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFile_Load(e);
			}
		});

		// This is the field, not a local, so its enabled state can be changed from elsewhere.
		jMenuFileSave.setText("Save Game Design");
		jMenuFileSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFile_Save(e);
			}
		});
		
		jMenuFileExit.setText("Exit");
		jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFile_Exit(e);
			}
		});

		jMenuSaveKeys.setText("Save Design Keys");
		jMenuSaveKeys.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenu_SaveKeys();
			}
		});
		
		jMenuBar1.add(jMenuFile);
		jMenuFile.add(jMenuFileNew);
		jMenuFile.add(jMenuFileLoad);
		jMenuFile.add(jMenuFileSave);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuSaveKeys);
		jMenuFile.addSeparator();
		// The Recent submenu belongs to the file service. updateRecentFiles clears and refills it.
		jMenuFile.add(fileRepository.getjMenuRecent());
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileExit);
	}

	
	/**
	 * Initializes the Help Menu and options for this Game Designer.
	 * 
	 * @param jMenuBar1
	 */
	private void initHelpMenu(JMenuBar jMenuBar1)
	{
		//===Help Menu===//
		JMenu jMenuHelp = new JMenu();
		jMenuHelp.setText("Help");
		
		jMenuOptionDebugLogging = new JCheckBoxMenuItem("Set Debug Logging");
		jMenuOptionDebugLogging.setToolTipText("Creates logging file for exceptions.");
		jMenuOptionDebugLogging.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuOption_DebugLogging(e);
			}
		});
		
		JMenuItem jMenuHelpAbout = new JMenuItem();
		jMenuHelpAbout.setText("About");
		jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuHelp_About(e);
			}
		});
		
		
		jMenuBar1.add(jMenuHelp);
		jMenuHelp.add(jMenuOptionDebugLogging);
		jMenuHelp.add(jMenuHelpAbout);
		
	}
	
	/**
	 * Initializes the Options Menu options.
	 * 
	 * @param jMenuBar1
	 */
	private void initOptionMenu(JMenuBar jMenuBar1)
	{
		//===Options Menu===//
		JMenu jMenuOption = new JMenu("Options");
		
		JMenuItem jMenuFontmgr = new JMenuItem("Fonts");
		JMenuItem jMenuRenderOffsets = new JMenuItem("Render Offsets");
		JMenuItem jMenuBGColor = new JMenuItem("Background Color");
		jMenuOptionDisplayOffset = new JCheckBoxMenuItem("Display Offset Grid");
		
		jMenuFontmgr.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuOption_FontMgr(e);
			}
		});
		
		jMenuRenderOffsets.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuOption_RenderOffsets(e);
			}
		});
		
		jMenuBGColor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuOption_BackgroundColor(e);
			}
		});
		
		jMenuOptionDisplayOffset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuOption_DisplayOffset(e);
			}
		});
		// The check box starts from the stored property, and jMenuOption_DisplayOffset writes
		// changes back to it.
		jMenuOptionDisplayOffset.setSelected(designProperties.isDisplayOffset());
		
		jMenuBar1.add(jMenuOption);
		jMenuOption.add(jMenuFontmgr);
		jMenuOption.add(jMenuRenderOffsets);
		jMenuOption.add(jMenuBGColor);
		jMenuOption.add(jMenuOptionDisplayOffset);
	}
	
	/**
	 * Initializes the file chooser based on the current file saved in the properties file. 
	 */
	private void initialCurrentFile()
	{
		// The stored current file is a name/value pair whose value is the file's path.
		// loadFileChooser stores it as an absolute path.
		String designFile = (String)designProperties.getCurrentFile().getValue();
		
		if (StringUtils.isBlank(designFile))
		{
			// With no previous file, the chooser browses from the designer folder and the editor
			// starts with a fresh document.
			jFileChooser = new JFileChooser(designProperties.getDirectory());
			gameDocument = new GameDesignDocument();
		}
		else
		{
			// When JFileChooser is given a file path instead of a folder, it opens in that file's
			// parent folder.
			jFileChooser = new JFileChooser(designFile);
			try {
				// A failed load only shows a status message. The document built in the constructor
				// stays in place, because loadFile assigns the field only after loading succeeds.
				this.loadFile(new File(designFile));
			} catch (DesignException ex) {
				statusPanel.updateStatus("Error loading  file.");
				statusPanel.repaint();
			}
		}
		// The filter is set in both branches, so every open and save dialog uses it.
		jFileChooser.setFileFilter(new GameDesignFilter());
	}
	
	/**
	 * Saves the properties and Exit Event.
	 * 
	 * @param actionEvent
	 */
	private void jMenuFile_Exit(ActionEvent actionEvent)
	{
		// System.exit does not fire the window-closing listeners, so Exit saves the properties and
		// stops the thread itself.
		designProperties.saveApplicationPropertyFile();
		designerThread.end();
		System.exit(0);
	}
	
	/**
	 * Performs the load method of the file. 
	 * 
	 * @param e
	 */
	private void jMenuFile_Load(ActionEvent e)
	{
		this.loadFileChooser();
	}
	
	/**
	 * Loads file using the recent file method.
	 * 
	 * @param e
	 */
	private void jMenuFile_LoadRecentFile(ActionEvent e)
	{
		// The clicked item's text is the recent entry's name, as set in updateRecentFiles. The
		// first entry with that name wins, so when two entries share a name, the first one's path
		// is loaded.
		JMenuItem jMenuItem = (JMenuItem) e.getSource();
		String fileName = jMenuItem.getText();
		Iterator iter = recentFiles.iterator();
		
		boolean found = false;
		NameValue recentFile = null;
		while (iter.hasNext())
		{
			recentFile = (NameValue)iter.next();
			if (fileName.equals(recentFile.getName()))
			{
				found = true;
				break;
			}
		}
		
		// The found flag is needed because after a search with no match, recentFile still holds
		// the last, non-matching entry.
		if (found)
		{
			File file = new File((String)recentFile.getValue());
			try {
				this.loadFile(file);
				// The current file is recorded and the menu rebuilt only after a successful load.
				designProperties.setCurrentFile(recentFile);
				this.updateRecentFiles();
				
			} catch (DesignException ex) {
				statusPanel.updateStatus("Error loading file: " + file.getName());
				statusPanel.repaint();
			}
		}
	}
	
	/**
	 * Performs the action of creating a new game design file.
	 * 
	 * @param e
	 */
	private void jMenuFile_New(ActionEvent e)
	{
		// The new document is marked active and pushed to the panes before the Save dialog
		// appears. If the user cancels, the editor keeps this unsaved document.
		gameDocument = new GameDesignDocument();
		gameDocument.setActive(true);
		tabbedPane.updateGameDocument(gameDocument);
		fontsRepository.updateGameDocument(gameDocument);
		fontsRepository.resetFonts();
		this.saveNewFile();
		// Save is enabled even when the Save dialog was cancelled.
		jMenuFileSave.setEnabled(true);
	}
	
	/**
	 * Performs the Save method of the file, saves the game designer document to the file.
	 * 
	 * @param e
	 */
	private void jMenuFile_Save(ActionEvent e)
	{
		// A document with no project file goes through the Save dialog first.
		if (gameDocument.getProjectFile() == null)
			this.saveNewFile();
		else
			this.saveFile(gameDocument.getProjectFile());
	}
	
	/**
	 * Event when the Menu Item "Save Design Keys" clicked.
	 * 
	 */
	private void jMenu_SaveKeys()
	{
		// The last path segment of the folder name becomes the key file's prefix. For example, a
		// folder ending in Quest gives QuestKeys.txt inside that folder. With no separator,
		// lastIndexOf returns -1 and the whole name is kept.
		String name = gameDocument.getFolderName();
		int i = gameDocument.getFolderName().lastIndexOf(File.separator);
		name = name.substring(i+1);
		StringBuilder str = new StringBuilder();
		
		// Each non-empty group writes its heading, then one indented line per key, in the map's
		// key iteration order. Empty groups are left out entirely, so an empty document writes an
		// empty file.
		if (!gameDocument.getAudios().isEmpty())
		{
			str.append("Audios").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getAudios().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getSounds().isEmpty())
		{
			str.append("Sounds").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getSounds().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getAnimations().isEmpty())
		{
			str.append("Animations").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getAnimations().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getMotions().isEmpty())
		{
			str.append("Motions").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getMotions().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getSprites().isEmpty())
		{
			str.append("Sprites").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getSprites().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getComponents().isEmpty())
		{
			str.append("Components").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getComponents().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getBackgrounds().isEmpty())
		{
			str.append("Backgrounds").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getBackgrounds().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getSections().isEmpty())
		{
			str.append("Sections").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getSections().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		if (!gameDocument.getMaps().isEmpty())
		{
			str.append("Maps").append(SystemUtils.LINE_SEPARATOR);
			Iterator<String> it = gameDocument.getMaps().keySet().iterator();
			while (it.hasNext())
			{
				this.addKey(str, it.next());
			}
			
		}
		
		File file = new File(gameDocument.getFolderName(), name + "Keys.txt");
		
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(str.toString());
			writer.close();
		} catch (IOException ex) {
			GameLog.log(this.getClass(), "Key File: " + file.toString());
			GameLog.log(this.getClass(), ex);
			statusPanel.updateStatus("Error saving file.");
			statusPanel.repaint();
		}
		
		
	}
	
	/**
	 * Performs the add method of adding a file coded key to the string builder.
	 * 
	 * @param str
	 * @param key
	 */
	private void addKey(StringBuilder str, String key)
	{
		// Two leading spaces indent each key under its group heading.
		str.append("  ").append(key).append(SystemUtils.LINE_SEPARATOR);
	}
	
	/**
	 * Displays the About dialog centered over this window.
	 * 
	 * @param actionEvent
	 */
	private void jMenuHelp_About(ActionEvent actionEvent)
	{
		Designer_AboutBox dlg = new Designer_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centers the dialog over this frame. For example, a 900x800 frame at (100, 50) and a
		// 300x200 dialog put the dialog at (400, 350). The preferred size is read before pack.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		// The dialog is modal, so setVisible blocks until it closes.
		dlg.setModal(true);
		dlg.pack();
		dlg.setVisible(true);
	}
	
	/**
	 * Performs the action of choosing the background color.
	 * 
	 * @param e
	 */
	private void jMenuOption_BackgroundColor(ActionEvent e)
	{
		try {
			// One chooser is built and reused. It disposes itself after Set Color, so later calls
			// show the same frame again, and its picker keeps the last chosen color instead of
			// rereading the properties.
			if (colorChooser == null)
			{
				colorChooser = new ColorChooser(this, "Choose Background Color");
				colorChooser.validate();
			}
			colorChooser.setToDisplay();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), "Exception thrown loading Color Chooser.");
			GameLog.log(this.getClass(), ex);
		}
	}
	
	
	/**
	 * Preforms the action of setting to using the debug logging or not.
	 * 
	 * @param e
	 */
	private void jMenuOption_DebugLogging(ActionEvent e)
	{
		// The marker line is logged before setLogToFile changes the setting.
		if(jMenuOptionDebugLogging.isSelected())
			GameLog.log(this.getClass(), "LOGGING STARTED");
		else
			GameLog.log(this.getClass(), "LOGGING STOPPED");
		
		GameLog.setLogToFile(jMenuOptionDebugLogging.isSelected());
	}
	
	/**
	 * Performs the method of setting the display offset option to be on/off.
	 * 
	 * @param e
	 */
	private void jMenuOption_DisplayOffset(ActionEvent e)
	{
		GameDesignProperties.getInstance().setDisplayOffset(jMenuOptionDisplayOffset.isSelected());
	}
	
	/**
	 * Performs the method to display Font Manager.
	 * 
	 * @param e
	 */
	private void jMenuOption_FontMgr(ActionEvent e)
	{
		fontsRepository.display();
	}
	
	/**
	 * Performs the method to display the Render Offsets window.
	 * 
	 * @param e
	 */
	private void jMenuOption_RenderOffsets(ActionEvent e)
	{
		// The frame is created on first use and reused after that.
		if (roFrame == null)
		{
			roFrame = new RenderOffsetsFrame();
			try {
				roFrame.validate();
			} catch(Exception ex) {
				GameLog.log(this.getClass(), "Exception thrown loading.");
				GameLog.log(this.getClass(),ex);
				roFrame=null;
			}
		}
		// Uses the same centering as ColorChooser.setToDisplay: the size is clamped to the screen,
		// then the frame is placed in the middle.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = roFrame.getSize();
		if (frameSize.height > screenSize.height) 
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width) 
			frameSize.width = screenSize.width;
		roFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		roFrame.setVisible(true);
		// The offsets are loaded from the properties each time the window is shown, after it
		// becomes visible.
		roFrame.setOffsetX(designProperties.getOffsetX());
		roFrame.setOffsetY(designProperties.getOffsetY());
	}
	
	private void loadFile(File loadFile) throws DesignException
	{
		// If loading throws, none of the lines below run, so the current document, the panes and
		// the Save item stay as they were.
		gameDocument = documentManager.loadGameDocument(loadFile);
		tabbedPane.updateGameDocument(gameDocument);
		fontsRepository.updateGameDocument(gameDocument);
		fontsRepository.resetFonts();
		jMenuFileSave.setEnabled(true);
	}
	
	private void loadFileChooser()
	{
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File returnFile = jFileChooser.getSelectedFile();
			try {
				this.loadFile(returnFile);
				String filename = returnFile.getAbsolutePath();
				// The Recent menu shows the file name without its last extension, so Quest.gdx
				// appears as Quest. The stored value is the absolute path.
				String currentName = StringUtils.substringBeforeLast(returnFile.getName(), ".");
				NameValue currentFile = new NameValue(currentName, filename);
				designProperties.setCurrentFile(currentFile);
				this.updateRecentFiles();
			} catch (DesignException ex) {
				statusPanel.updateStatus("Error loading file: " + returnFile.getName());
				statusPanel.repaint();
			}
		}
	}
	
	private void saveFile(File projectFile)
	{
		// The project file is recorded on the document, and the document is pushed to the panes
		// again before the manager writes it.
		gameDocument.setProjectFile(projectFile);
		tabbedPane.updateGameDocument(gameDocument);
		fontsRepository.updateGameDocument(gameDocument);
		try {
			documentManager.saveGameDocument(gameDocument);
			// The success status appears only if the manager did not throw.
			statusPanel.updateStatus("File saved successful.");
		} catch (DesignException ex) {
			statusPanel.updateStatus("Error saving file.");
			statusPanel.repaint();
		}
	}
	
	private void saveNewFile()
	{
		int returnVal = jFileChooser.showSaveDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = jFileChooser.getSelectedFile();
			String fileName = file.getName();
			String gameName;
			
			
			// When FileUtility reports an extension other than gdx, the selection becomes the
			// project folder. For example, choosing My Game gives game name My Game and MyGame.gdx
			// inside that folder. When the extension is gdx, for example Quest.gdx, the parent
			// folder is used, the game name is Quest, and the file name is kept.
			if (!"gdx".equals(FileUtility.getExtension(file)))
			{
				gameName = fileName;
				gameDocument.setProjectFolder(file);
				fileName = fileName.replaceAll(" ", "") + ".gdx";
			}
			else
			{
				// Drops the four characters of ".gdx".
				gameName = fileName.substring(0, fileName.length() - 4);
				gameDocument.setProjectFolder(file.getParentFile());
			}
			
			String path = gameDocument.getProjectFolder().getAbsolutePath();
			// An existing game name is kept. Only a blank one takes the name from the chosen file.
			if (StringUtils.isBlank(gameDocument.getGameName()))
				gameDocument.setGameName(gameName);
			// The design XML sits next to the project file and keeps any spaces, for example My
			// Game.xml beside MyGame.gdx.
			String designName = gameName + ".xml";
			
			File designFile = new File(path, designName);
			File projectFile = new File(path, fileName);
			
			
			gameDocument.setFileName(designFile);
			
			this.saveFile(projectFile);
		}
		else
		{
			statusPanel.updateStatus("File not saved.");
		}
			
			
	}
	
	private void updateRecentFiles()
	{
		// Both branches clear the Recent submenu first, so repeated calls never duplicate items.
		recentFiles = designProperties.getRecentFiles();
		if (!recentFiles.isEmpty())
		{
			fileRepository.getjMenuRecent().removeAll();
			Iterator iter = recentFiles.iterator();
			while (iter.hasNext())
			{
				NameValue file = (NameValue)iter.next();
				// Each item shows only the entry's name. jMenuFile_LoadRecentFile maps that text
				// back to a path.
				JMenuItem jMenuItem1 = new JMenuItem(file.getName());
				jMenuItem1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuFile_LoadRecentFile(e);
					}
				});
				fileRepository.getjMenuRecent().add(jMenuItem1);
			}
			
		}
		else		
		{
			fileRepository.getjMenuRecent().removeAll();
			// The (Empty) placeholder has no listener, so clicking it does nothing.
			JMenuItem jMenuItem1 = new JMenuItem("(Empty)");
			fileRepository.getjMenuRecent().add(jMenuItem1);
		}
	}

}
