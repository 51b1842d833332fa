package org.drarevex.gamedesigner;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.factories.ComponentFactory;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;
import org.drarevex.gamedesigner.gameDocument.GameDesignXml;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.DocumentException;

/**
 * This class maintains the programs properties.
 *
 */
public class GameDesignProperties {

	public static final String AUDIO_FORMATS = "audioFormats";
	public static final String CBX_ANIMATION_MODELS  = "animation models";
	public static final String CBX_COMPLEX_ANIMATION_MODELS  = "complex animation models";
	public static final String CBX_BACKGROUND_MODELS = "background models";
	public static final String CBX_COMPLEX_BACKGROUND_MODELS = "complex background models";
	public static final String CBX_COMPONENT_MODELS = "component models";
	public static final String CBX_FONT_MODELS = "font models";
	public static final String CBX_MAP_MODELS = "map models";
	public static final String CBX_MOTION_MODELS  = "motion models";
	public static final String CBX_SOUND_MODELS  = "sound models";
	public static final String CBX_SOUND_ADDITIONS = "sound additions";
	public static final String CBX_SPRITE_MODELS = "sprite models";
	public static final String CURRENT_FILE  = "currentFile";
	public static final String DIRECTORY = "directory";

	private static final String FILE = "File";
	private static final String RECENT_FILE1 = "recentFile1";
	private static final String RECENT_FILE2 = "recentFile2";
	private static final String RECENT_FILE3 = "recentFile3";
	private static final String RECENT_FILE4 = "recentFile4";
	private static final String RECENT_FILE5 = "recentFile5";
	private static final String RECENT_FILENAME1 = "recentFileName1";
	private static final String RECENT_FILENAME2 = "recentFileName2";
	private static final String RECENT_FILENAME3 = "recentFileName3";
	private static final String RECENT_FILENAME4 = "recentFileName4";
	private static final String RECENT_FILENAME5 = "recentFileName5";
	private static final String OFFSET_X = "offsetX";
	private static final String OFFSET_Y = "offsetY";
	private static final String BACKGROUND_COLOR = "background_Color";
	private static final String DISPLAY_OFFSET = "display_offset";

	// singleton property object. always use getInstance() to access this class/object.
	private static GameDesignProperties designProperties;
	
	private Map properties = new HashMap();
	private File applicationFile;
	private Properties applicationProperties;
	private NameValue currentFile;
	private File propertyFile;
	private ArrayList<NameValue> recentFiles;
	private int offsetX = 0;
	private int offsetY = 0;
	private Color backGroundColor = null;

	private GameDesignProperties () {}
	
	/**
	 * Always access this class via this method.
	 * @return a GameDesignProperties object.
	 */
	public static GameDesignProperties getInstance(){
		// An instance created here has no application properties until setupGameDesignProperties
		// replaces it.
		if(designProperties == null){
			designProperties = new GameDesignProperties();
		}
		return designProperties;
	}
	
	
	/**
	 * Generate the properties object with the given file data.
	 * @param propertyFile
	 * @param fileLocation
	 * @throws IOException 
	 */
	public static void setupGameDesignProperties(File propertyFile, String fileLocation) throws IOException{
		if(!propertyFile.exists()){
			propertyFile.createNewFile();
		}
		// Assigned before buildApplicationProperties runs, because readGameDesignProperties and
		// getDefaultFonts add their entries through this static field rather than through this.
		// Swapping the two lines would put them on the previous instance, or fail on null. Any
		// reference taken from getInstance earlier keeps the replaced object.
		designProperties = new GameDesignProperties();
		designProperties.buildApplicationProperties(propertyFile, fileLocation);
	}
	

	/**
	 * Add some kind of property object.
	 * @param key
	 * @param value
	 */
	public void addProperty(String key, Object value){
		properties.put(key, value);
	}

	/**
	 * Get the game designer Application Properties. This is a different set of properties from the getProperty()
	 * method below.
	 * @return
	 */
	public Properties getApplicationProperties(){
		return applicationProperties;
	}
	
	/**
	 * Return the set background color property value.
	 * @return
	 */
	public Color getBackgroundColor(){
		// Parsed once from "r,g,b" and cached. For "10,20,30": stRd=2, stGr=5, so red=10,
		// green=20, blue=30. With no comma all defaults stay. With one comma only red is read. A
		// part that is not plain digits, such as " 20", becomes 0. A part above 255 makes the
		// Color constructor throw.
		if(backGroundColor == null){
			int red = 255;
			int green = 0;
			int blue = 255;  //default color values
			String color = (String)applicationProperties.get(BACKGROUND_COLOR);
			if(StringUtils.isNotBlank(color)){
				int stRd = color.indexOf(",");
				if(stRd>0){
					red = parseInt(color, 0, stRd);
				}
				// When stRd is -1 the search starts at 0, so a string with no comma also leaves
				// stGr at -1.
				int stGr = color.indexOf(",", stRd+1);
				if(stGr>0){
					green = parseInt(color, stRd+1, stGr);
					// Passing -1 as the end makes parseInt read to the end of the string.
					blue = parseInt(color, stGr+1, -1);
				}
			}
			backGroundColor = new Color(red, green, blue);
		}

		return backGroundColor;
	}
	
	/**
	 * Return the currently selected file.
	 * @return
	 */
	public NameValue getCurrentFile(){
		if(currentFile == null){
			currentFile = new NameValue();
		}
		return currentFile;
	}

	/**
	 * Return the directory as set in the GameDesign application properties files. This is not
	 * the java properties from the jvm.
	 * @return
	 */
	public String getDirectory(){
		return applicationProperties.getProperty(DIRECTORY);
	}
	
	/**
	 * @param name Name of the DesignMapXml to return.
	 * @return A DesignMapXml for the file loaded, or null if the name given is not apart of the Maps currently loaded.
	 */
	public DesignMapXml getMapXmlByName(String name){
		// Requires the map models to have been loaded from GameDesign.gdx. Otherwise maps is null
		// and this throws NullPointerException.
		Map<String, DesignMapXml> maps = (Map<String, DesignMapXml>)properties.get(CBX_MAP_MODELS);
		return maps.get(name);
	}

	/**
	 * Returns the Name portion of a Name/Value pair for a value.
	 * @param propertyKey one of the static constants from this class.
	 * @param value A 'value' from that set. 
	 * @return
	 */
	public String getNameForValue(String propertyKey, String value){
		// The property under propertyKey must be a Map whose values are NameValue objects keyed by
		// the value string. An unknown value makes nameValue null.
		Map map = (Map)properties.get(propertyKey);
		NameValue nameValue = (NameValue)map.get(value);
		return nameValue.getName();
	}
	
	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
	
	public Object getProperty(String key){
		return properties.get(key);
	}
	
	/**
	 * Return the property file in use.
	 * @return 
	 */
	public File getPropertyFile(){
		return propertyFile;
	}

	/**
	 * Return the list of recent files as set from the property file.
	 * @return
	 */
	public ArrayList<NameValue> getRecentFiles() {
		return recentFiles;
	}
	
	public List<String> getSupportedAudioFormats(){
		// Null when no GameDesign.gdx was read.
		return (List<String>)properties.get(AUDIO_FORMATS);
	}


	/**
	 * Check to see if the map should be displayed as offset.
	 * @return
	 */
	public boolean isDisplayOffset(){
		String displayOffset = (String)applicationProperties.get(DISPLAY_OFFSET);
		if(StringUtils.isNotBlank(displayOffset)){
			return Boolean.valueOf(displayOffset);
		}
		return false;
	}

	/**
	 * Save the current game designer application properties.
	 */
	public void saveApplicationPropertyFile(){
		try {
			applicationProperties.store(new FileOutputStream(propertyFile), "Game Designer property file.");
		} catch (IOException ex) {
			GameLog.log(this.getClass(), ex);
		}
	}
	
	/**
	 * set the background color
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void setBackgroundColor(int red, int green, int blue){
		StringBuilder color = new StringBuilder("");
		color.append(red).append(",").append(green).append(",").append(blue);
		applicationProperties.setProperty(BACKGROUND_COLOR,color.toString()); 
		backGroundColor = new Color(red, green, blue);
	}
	

	/**
	 * Set the current Name/Value property.
	 * @param currentFile 
	 */
	public void setCurrentFile(NameValue currentFile) {
		// A null or blank current name counts as no selection yet. The new file becomes current
		// without being pushed onto the recent list. A selection with the same name as the current
		// one changes nothing and writes nothing.
		if(this.currentFile ==null || StringUtils.isBlank(this.currentFile.getName())){
			//first selection ever.
			this.currentFile = currentFile;
			applicationProperties.setProperty(CURRENT_FILE, (String)currentFile.getValue() );
			saveApplicationPropertyFile();
		}else if(!this.currentFile.getName().equals(currentFile.getName()) ){
			//if the current recent files contain this file, remove it.
			if(isRecentFiles(currentFile)){
				Iterator<NameValue> iter = recentFiles.iterator();
				while(iter.hasNext()){
					NameValue next = iter.next();
					if(next.getName().equals(currentFile.getName())){
						iter.remove();
						break;
					}
				}
			}
			//have last file saved to recent files.
			if(StringUtils.isNotBlank(this.currentFile.getName())){
				addNewRecentFile(this.currentFile);
			}
			//put new selection in its place
			this.currentFile = currentFile;
			// Saved after addNewRecentFile so the recent-file keys it just set reach the file in
			// the same write.
			applicationProperties.setProperty(CURRENT_FILE, (String)currentFile.getValue() );
			saveApplicationPropertyFile();
		}
	}

	/**
	 * Change if the map model should be rendered as offset or not.
	 * @param displayOffset If true, then the map will be rendered as offset. Default is false.
	 */
	public void setDisplayOffset(boolean displayOffset){
		// Like the offset and color setters, this changes only the in-memory properties. It
		// reaches the file on the next saveApplicationPropertyFile.
		applicationProperties.put(DISPLAY_OFFSET,Boolean.toString(displayOffset));
	}
	
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		applicationProperties.setProperty(OFFSET_X,Integer.toString(offsetX) );
	}
	
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		applicationProperties.setProperty(OFFSET_Y,Integer.toString(offsetY) );
	}


	/**
	 * Add the given NameValue to the recentFiles list. This list is inserted into the position
	 * 1 slot. Thus pushing the others down. Only the first five entries are written to the
	 * application properties.
	 * @param newRecentFile
	 */
	private void addNewRecentFile(NameValue newRecentFile) {
		// Moves an existing entry to the front instead of listing it twice. The in-memory list
		// keeps every entry, but only indexes 0 to 4 map to the five property slots.
		if(recentFiles.contains(newRecentFile)){
			recentFiles.remove(newRecentFile);
		}
		//add new file to the recent files list.
		recentFiles.add(0, newRecentFile);
		Iterator iter = recentFiles.iterator();
		int x =0;
		while(iter.hasNext()){
			NameValue nameValue = (NameValue)iter.next();
				switch(x){
				case 0:
					applicationProperties.setProperty(RECENT_FILENAME1, nameValue.getName());
					applicationProperties.setProperty(RECENT_FILE1, (String)nameValue.getValue());
					break;
				case 1:
					applicationProperties.setProperty(RECENT_FILENAME2, nameValue.getName());
					applicationProperties.setProperty(RECENT_FILE2, (String)nameValue.getValue());
					break;
				case 2:
					applicationProperties.setProperty(RECENT_FILENAME3, nameValue.getName());
					applicationProperties.setProperty(RECENT_FILE3, (String)nameValue.getValue());
					break;
				case 3:
					applicationProperties.setProperty(RECENT_FILENAME4, nameValue.getName());
					applicationProperties.setProperty(RECENT_FILE4, (String)nameValue.getValue());
					break;
				case 4:
					applicationProperties.setProperty(RECENT_FILENAME5, nameValue.getName());
					applicationProperties.setProperty(RECENT_FILE5, (String)nameValue.getValue());
					break;
				}
			x++;
		}		
	}

	/**
	 * Adds the name and value to the return array if the name isnt null.
	 * @param name
	 * @param value
	 * @return
	 */
	private ArrayList<NameValue> addRecentFileToList(String name, String value, ArrayList<NameValue> files) {
		if(name != null){
			NameValue nameValue = new NameValue(name, value);
			files.add(nameValue);
		}
		return files;
	}


	/**
	 * Reads in all of the entries in the application property file, and the game design
	 * properties.
	 */
	private void buildApplicationProperties(File propertyFile, String fileLocation) throws IOException {
		this.propertyFile = propertyFile;
		applicationProperties = new Properties();
		applicationProperties.load(new FileInputStream(propertyFile));
		// A missing directory key marks the first run. fileLocation is written out at once, so
		// later runs read it from the file.
		if(applicationProperties.getProperty(GameDesignProperties.DIRECTORY) == null){
			//first time application is run so save the fileLocation since this is the directory for the properties application.
			applicationProperties.setProperty(GameDesignProperties.DIRECTORY, fileLocation);
			applicationProperties.store(new FileOutputStream(propertyFile), "Game Designer property file.");
		}
		//get currently selected file info.
		String currentFileName = applicationProperties.getProperty(CURRENT_FILE);
		if(StringUtils.isNotBlank(currentFileName)){
			// The display name is the file name without its last extension, e.g. "maps/level1.xml"
			// gives "level1".
			String currentName = StringUtils.substringBeforeLast(new File(currentFileName).getName(), ".");
			currentFile = new NameValue(currentName, currentFileName);
		}
		
		//build recent files.
		recentFiles = new ArrayList<NameValue>();
		// Recent files are read only when slot 1 has a name. After that each slot is checked on
		// its own, so an empty slot 2 does not stop slot 3 from loading.
		String name1 = applicationProperties.getProperty(RECENT_FILENAME1); //see if there are older files.
		if(name1 != null){
			String value1 = applicationProperties.getProperty(RECENT_FILE1);
			recentFiles = addRecentFileToList(name1, value1, recentFiles);
			String name2 = applicationProperties.getProperty(RECENT_FILENAME2);
			String value2 = applicationProperties.getProperty(RECENT_FILE2);
			recentFiles = addRecentFileToList(name2, value2, recentFiles);
			String name3 = applicationProperties.getProperty(RECENT_FILENAME3);
			String value3 = applicationProperties.getProperty(RECENT_FILE3);
			recentFiles = addRecentFileToList(name3, value3, recentFiles);
			String name4 = applicationProperties.getProperty(RECENT_FILENAME4);
			String value4 = applicationProperties.getProperty(RECENT_FILE4);
			recentFiles = addRecentFileToList(name4, value4, recentFiles);
			String name5 = applicationProperties.getProperty(RECENT_FILENAME5);
			String value5 = applicationProperties.getProperty(RECENT_FILE5);
			recentFiles = addRecentFileToList(name5, value5, recentFiles);
		}
		
		String strOffsetX = applicationProperties.getProperty(OFFSET_X);
		// isDigits rejects signs, so a stored negative offset is ignored and the field stays 0.
		if(StringUtils.isNotBlank(strOffsetX) && NumberUtils.isDigits(strOffsetX) ){
			offsetX = Integer.parseInt(strOffsetX);
		}
		String strOffsetY = applicationProperties.getProperty(OFFSET_Y);
		if(StringUtils.isNotBlank(strOffsetY) && NumberUtils.isDigits(strOffsetY) ){
			offsetY = Integer.parseInt(strOffsetY);
		}
		
		GameDesignXml gameDesignXml;
		// A GameDesign.gdx on the classpath takes precedence over the one in fileLocation. If
		// neither loads, none of the model, font or audio properties are set.
		InputStream is = getClass().getResourceAsStream("/GameDesign.gdx");
		if(is == null){	
			//read from the GameData xml application file.
			applicationFile = new File(fileLocation+File.separator+"GameDesign.gdx");
			if(applicationFile.exists()){
				try {
					gameDesignXml = new GameDesignXml(applicationFile);
					readGameDesignProperties(gameDesignXml);
				} catch (DocumentException ex) {
					GameLog.log(this.getClass(), ex);
				}
			}
		}else{
			try {
				gameDesignXml = new GameDesignXml(is);
				readGameDesignProperties(gameDesignXml);
			} catch (DocumentException ex) {
				GameLog.log(this.getClass(), ex);
			}
		}
	}
	
	/*
	 * Small helper method for parsing integer values fetched from the property file.
	 * Returns 0 if the text is not a number.
	 */
	private int parseInt(String str, int start, int end){
		String parse;
		// An end of 0 or less means read to the end of the string. isDigits rejects empty text and
		// signs, so "-5" yields 0. A digit run too long for an int makes Integer.parseInt throw
		// NumberFormatException.
		if(end>0){
			parse = str.substring(start, end);
		}else{
			parse = str.substring(start);
		}

		if(NumberUtils.isDigits(parse)){
			return Integer.parseInt(parse);
		}
		return 0;
	}

	/**
	 * Read in all the needed properties from the given game design file.
	 * @param gameDesignXml
	 */
	private void readGameDesignProperties(GameDesignXml gameDesignXml) throws DocumentException {
		designProperties.addProperty(CBX_ANIMATION_MODELS,gameDesignXml.getAnimations());
		designProperties.addProperty(CBX_COMPLEX_ANIMATION_MODELS,gameDesignXml.getComplexAnimations());
		designProperties.addProperty(AUDIO_FORMATS,gameDesignXml.getSupportedAudio());
		designProperties.addProperty(CBX_MOTION_MODELS,gameDesignXml.getMotionTypes());
		designProperties.addProperty(CBX_SPRITE_MODELS,gameDesignXml.getSpriteTypes());
		designProperties.addProperty(CBX_SOUND_MODELS,gameDesignXml.getSoundTypes());
		designProperties.addProperty(CBX_SOUND_ADDITIONS,gameDesignXml.getSoundAdditions());
		designProperties.addProperty(CBX_BACKGROUND_MODELS,gameDesignXml.getBackgroundTypes());
		designProperties.addProperty(CBX_COMPLEX_BACKGROUND_MODELS,gameDesignXml.getComplexBackgroundTypes());
		designProperties.addProperty(CBX_MAP_MODELS,gameDesignXml.getMapTypes());
		designProperties.addProperty(CBX_COMPONENT_MODELS,gameDesignXml.getComponenetTypes());
		getDefaultFonts();
	}

	/**
	 * Check if the current file is a recent file.
	 * @param currentFile
	 * @return
	 */
	private boolean isRecentFiles(NameValue currentFile) {
		Iterator<NameValue> iter = recentFiles.iterator();
		while(iter.hasNext()){
			NameValue next = iter.next();
			if(next.getName().equals(currentFile.getName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Build the sorted list of default Java fonts.
	 */
	private void getDefaultFonts() {
		List<String> list = new ArrayList<String>();
		list.add(ComponentFactory.JAVA_FONTS.DIALOG.getName());
		list.add(ComponentFactory.JAVA_FONTS.MONOSPACED.getName());
		list.add(ComponentFactory.JAVA_FONTS.SANS_SERIF.getName());
		list.add(ComponentFactory.JAVA_FONTS.SERIF.getName());
		// Sorted alphabetically by font name, not in declaration order.
		Collections.sort(list);
		designProperties.addProperty(GameDesignProperties.CBX_FONT_MODELS,list);
	}
	
}
