/*
 * Provides a font manager window that hides when closed, and a font combo box that other panels
 * share. TrueType files in the game document's project folder are loaded at construction and again
 * whenever fonts are reset. Each loaded font's face name goes into both the additional-fonts list
 * and the combo model, and its file name is recorded in the document. The combo model holds a
 * blank entry at index 0 plus the names from the "font models" design property and the additional
 * fonts. Callers read the combo through getCbxFont and getSelectedFont, and updateGameDocument
 * reloads everything for a new document while trying to keep the current selection.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.file.TrueTypeFontFileFilter;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.StatusPanel;
import org.drarevex.gamedesigner.panels.StatusUpdater;

public class FontsRepository extends JFrame{
    
    /**
     * Backs the Additional Fonts list: the face names of fonts loaded from the project folder or
     * added through the file chooser.
     */
    private DefaultComboBoxModel    cbxAddFontModel = new DefaultComboBoxModel();
    private JList                    lstAddFonts = new JList(cbxAddFontModel);
    private JScrollPane             scrPane = new JScrollPane(lstAddFonts);
    private JComboBox                cbxFont = new JComboBox();
    /**
     * Backs cbxFont; resetFonts replaces it with a new instance, so always reach it through this
     * field rather than keeping an earlier reference.
     */
    private DefaultComboBoxModel    cbxFontModel = new DefaultComboBoxModel();
    private GameDesignProperties    designProperties;
    private JFileChooser            jFileChooser;
    private StatusPanel             statusPanel;
    private GameDesignDocument        gameDocument;
    
    /**
     * Constructor
     */
    public FontsRepository(StatusPanel statusPanel, GameDesignDocument gameDocument){
        super("Font Manager");
        this.statusPanel = statusPanel;
        this.gameDocument = gameDocument;
        designProperties = GameDesignProperties.getInstance();

        // The chooser opens in the configured design directory and offers TrueType files through
        // the filter.
        jFileChooser = new JFileChooser(designProperties.getDirectory());
        jFileChooser.setFileFilter(new TrueTypeFontFileFilter());

        // Any exception thrown in this block is only logged and construction continues.
        // initFontCombobox runs outside the try, so the combo is still filled. Because
        // initAdditionalFonts runs first, fonts from the project folder enter cbxFontModel ahead
        // of the font model names.
        try{
            initAdditionalFonts();
            setMinimumSize(new Dimension(230,200));
            setPreferredSize(new Dimension(230,200));
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            initComponents();
        }catch(Exception exception){
            GameLog.log(getClass(),exception);
        }

        initFontCombobox();
    }
    
    /**
     * Display the UI
     */
    public void display(){
        // center the jFrame on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Clamps the frame size to the screen so the centring offsets are never negative; e.g. a
		// 230x200 frame on a 1920x1080 screen is placed at ((1920-230)/2, (1080-200)/2) = (845,
		// 440).
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		this.setVisible(true);
    }
    
    /**
     * Get the combobox for the fonts
     * @return JComboBox
     */
    public JComboBox getCbxFont(){
        return(cbxFont);
    }
    
    /**
     * Get the selected font
     * @return the name of the selected font
     */
    public String getSelectedFont(){
        // Returns the blank "  " entry when the first row is selected, and null if no row is
        // selected.
        return((String)cbxFont.getSelectedItem());
    }
    
    /**
     * Reset the font repository
     */
    public void resetFonts(){
        List    fonts;

        // Assumes the "font models" property holds a List. The new model lists those names with
        // the blank entry inserted at index 0, and initAdditionalFonts then appends the project
        // fonts after them.
        fonts = (List)designProperties.getProperty("font models");

        cbxFontModel = new DefaultComboBoxModel(fonts.toArray());
        cbxFontModel.insertElementAt("  ", 0);
        cbxFont.setModel(cbxFontModel);
        // The additional-fonts list is emptied first so that reloading the folder does not
        // duplicate names; initAdditionalFonts also clears the document's font list.
        cbxAddFontModel.removeAllElements();
        initAdditionalFonts();
    }
    
    /**
     * Reset the panel's content
     */
    public void resetPanel(){
        // Index 0 is the blank entry added by initFontCombobox and resetFonts, so this clears the
        // font choice.
        cbxFont.setSelectedIndex(0);
    }
    
    /**
     * Set the font in the combo box
     * @param font - name of the font to set
     */
    public void setFont( String font ){
        cbxFont.setSelectedItem( font );
        // If the name leaves no row selected, the blank entry at index 0 is chosen so that the
        // combo does not show an empty selection.
        if(cbxFont.getSelectedIndex() == -1){
            cbxFont.setSelectedIndex(0);
        }
    }

    /**
     * Update the game document
     * @param gameDocument  used to save the font files
     */
    public void updateGameDocument( GameDesignDocument gameDocument){
        this.gameDocument = gameDocument;
        // The selection is captured before resetFonts swaps in a new model and is reapplied
        // afterwards. It only takes effect if the same name exists in the reloaded model.
        Object selected = cbxFont.getSelectedItem();
        resetFonts();
        cbxFont.setSelectedItem(selected);
    }
    
    // ////////////////////////////////////////////////////////////
    // Private Methods
    // ////////////////////////////////////////////////////////////

    /**
     * Load the TrueType fonts found in the project folder
     */
    private void initAdditionalFonts(){
        File    file;
        File    check[];
        

        // The document's font list is rebuilt from the folder contents on each call, so it holds
        // only the TrueType files found there plus any added later through addFont.
        gameDocument.getFonts().clear();
        file = gameDocument.getProjectFolder();
        // With no project folder, or a folder that cannot be listed (listFiles returns null), no
        // additional fonts are loaded.
        if(file != null){
            check = file.listFiles();
            if(check != null){
                for (int i = 0; i < check.length; i++) {
                    if(check[i].isFile()){
                        String fileName = check[i].getName();
                        // The suffix test is case-sensitive on the whole suffix, so "a.ttf" and
                        // "A.TTF" load but "a.Ttf" is skipped; the dot before the suffix is not
                        // checked.
                        if(fileName.endsWith("ttf") || fileName.endsWith("TTF")){
                            try{
                                // A file that fails to load is logged and skipped, so the
                                // remaining files still load.
                                Font   font = Font.createFont(Font.TRUETYPE_FONT, check[i]);;
                                addFont(font,check[i].getName());
                            }catch(FontFormatException ex){
                                GameLog.log(getClass(),ex);
                            }catch(IOException ex){
                                GameLog.log(getClass(),ex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Building all the components of this panel
     */
    private void initComponents(){
        JLabel              lblCopy;
        JLabel              lblCopy2;
        JLabel              lblCopy3;
        JButton             btnAdd;
        JButton             btnRemove;
        JLabel              lblFonts;

        GuiDesign   gd = GuiDesign.getInstance();
        // The list spans rows 1-2 of column 0 beside the two buttons, and the notice labels span
        // both columns below them. The last label carries all the extra weight, so spare window
        // space goes to that row.
        this.setLayout(new GridBagLayout());
        lblFonts = gd.buildLabel("Additional Fonts",100);
        scrPane.setMinimumSize(new Dimension(130,100));
        scrPane.setPreferredSize(new Dimension(130,100));
        lstAddFonts.setFixedCellHeight(20);
        lstAddFonts.setFixedCellWidth(100);
        lstAddFonts.setSelectionBackground(new Color(150,150,255));
        lstAddFonts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstAddFonts.setCellRenderer(new CellRenderer());
        scrPane.getViewport().add(lstAddFonts);
        btnAdd = gd.buildButton("Add Font", 80);
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                frmFonts_addFont();
            }
        });

        btnRemove = gd.buildButton("Remove Font", 80);
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                frmFonts_removeFont();
            }
        });

        lblCopy = gd.buildGrayLabel("Due to limitations on File copying Fonts,");
        lblCopy2 = gd.buildGrayLabel("you must manually copy the Fonts into");
        lblCopy3 = gd.buildGrayLabel("your project directory.");
        this.add(lblFonts, gd.buildGBConstraints(0,0,1,1));
        this.add(scrPane,gd.buildGBConstraints(0,1,1,2));
        this.add(btnAdd, gd.buildGBConstraints(1,1,1,1));
        this.add(btnRemove, gd.buildGBConstraints(1,2,1,1));
        this.add(lblCopy, gd.buildGBConstraints(0,3,2,1));
        this.add(lblCopy2, gd.buildGBConstraints(0,4,2,1));
        this.add(lblCopy3, gd.buildGBConstraints(0,5,2,1,1.0,1.0));
    }

    /**
     * Initialize the font combobox
     */
    private void initFontCombobox(){
        Iterator    iter;
        List        fonts;

        // Appends the "font models" names after any project fonts already added by
        // initAdditionalFonts, then puts the blank entry at index 0 and installs the model on the
        // combo.
        fonts = (List)designProperties.getProperty("font models");
        iter = fonts.iterator();
        while(iter.hasNext()){
            cbxFontModel.addElement(iter.next());
        }

        cbxFontModel.insertElementAt("  ",0);
        cbxFont.setModel(cbxFontModel);
    }

    /**
     * Add a new font to the list
     */
    private void frmFonts_addFont(){
        int     returnVal;
        File    returnFile;
        Font    font;

        // The chosen file is read from wherever it sits, but only its file name is passed to the
        // document, in line with the notice that fonts must be copied manually into the project
        // directory.
        returnVal = jFileChooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            returnFile = jFileChooser.getSelectedFile();
            try{
                font = Font.createFont(Font.TRUETYPE_FONT, returnFile);
                addFont(font,returnFile.getName());
            }catch(IOException ex){
                GameLog.log(getClass(),ex);
                // Read failures and format failures are both logged, and each is also reported in
                // the status panel with its own message.
                statusPanel.updateStatus("Unable to load Font.", StatusUpdater.STATUS_LEVEL.ERROR);
            }catch(FontFormatException ex){
                GameLog.log(getClass(),ex);
                statusPanel.updateStatus("Invalid Font.", StatusUpdater.STATUS_LEVEL.ERROR);
            }
        }
    }

    /**
     * Remove the font selected in the list
     */
    private void frmFonts_removeFont(){
        String  fontName;

        // Removes by face name. removeElement drops only the first match in each model, so a name
        // that was loaded twice leaves one copy behind.
        fontName = (String)lstAddFonts.getSelectedValue();
        if(fontName != null){
            cbxAddFontModel.removeElement(fontName);
            cbxFontModel.removeElement(fontName);
        }
    }

    /**
     * Add the font to the GUI
     *
     * @param font      the font that's added
     * @param fileName  fileName of the font
     */
    private void addFont(Font font, String fileName){
        // The face name read from the font data, not the file name, is what both lists display and
        // what getSelectedFont later returns; the document receives the file name.
        cbxAddFontModel.addElement(font.getFontName());
        cbxFontModel.addElement(font.getFontName());
        gameDocument.addFont(fileName);
    }

    // ////////////////////////////////////////////////////////////
    // Private Classes
    // ////////////////////////////////////////////////////////////

    class CellRenderer extends JLabel implements ListCellRenderer {
        // This is the only method defined by ListCellRenderer.
        // We just reconfigure the JLabel each time we're called.

        public Component getListCellRendererComponent(
	        JList list,              // the list
	        Object value,            // value to display
	        int index,               // cell index
	        boolean isSelected,      // is the cell selected
	        boolean cellHasFocus)    // does the cell have focus
        {
	        // Draws each entry as plain text in the list's own font, not in the typeface it names.
	        String font = (String)value;             // The font to display
	        setText(font);                               // Display it
	        if (isSelected) {                            // If font selected
	            setBackground(list.getSelectionBackground());       // use selection colours
	            setForeground(list.getSelectionForeground());
	        }
	        else {                                       // Otherwise
	            setBackground(list.getBackground());                // use normal colours
	            setForeground(list.getForeground());
        }
        setEnabled(list.isEnabled());                // Enabled or disabled?
	    setFont(list.getFont());                     // Set the font

	    // A JLabel is not opaque by default; without this, the selection background set above
	    // would not be painted.
	    setOpaque(true);
	    return this;
    }
}
}
