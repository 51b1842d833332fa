/*
 * Holds one game design project in memory: its settings (name, description, version, keys, path
 * and output flags), its folder locations and one TreeMap per asset kind, keyed by each stored
 * item's id. The TYPE-keyed methods getList, getMap, addStored and removeStored route a
 * StoredList.TYPE to the matching map, so generic list code can work on any kind without knowing
 * the concrete class. Folder paths come from setProjectFolder and setFileName, and getFolderName
 * falls back to the "directory" application property when no folder is known.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.sound.Sound;
import org.drarevex.gameDoc.factories.SoundFactory;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList.TYPE;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

public class GameDesignDocument {

	private boolean active = false;
	private String gameDescription = "";
	private String gameName = "";
    /**
     * Starts at 3 and changes only through setVersion.
     */
    private int version = 3;
    private String privateKey = "";
    private String publicKey = "";
    private boolean relativePath = false;
    private boolean prettyPrint = false;
    private boolean inFolder = false;
	
    // managed files.
    private List<String> fonts = new ArrayList<>();
    
    /**
     * Each map is keyed by the item's getId(), so items iterate in ascending id order and an id is
     * unique within its kind.
     */
    private TreeMap<String, StoredAudio> audios = new TreeMap<>();
    private TreeMap<String, StoredSound> sounds = new TreeMap<>();
    private TreeMap<String, StoredMotion> motions = new TreeMap<>();
    private TreeMap<String, StoredAnimation> animations = new TreeMap<>();
    private TreeMap<String, StoredSprite> sprites = new TreeMap<>();
    private TreeMap<String, StoredSection> sections = new TreeMap<>();
    private TreeMap<String, StoredMap> maps = new TreeMap<>();
    private TreeMap<String, StoredBackground> backgrounds = new TreeMap<>();
    private TreeMap<String, StoredComponent> components = new TreeMap<>();
    /**
     * Filled by getControllers on each call and by setControllers.
     */
    private String[] controllers;
    private File fileName;
    /**
     * Filled by setFileName, or on the first getFolderName call from application properties.
     */
    private String folderName;
    /**
     * Set directly, or derived by setProjectFolder; whichever runs last wins.
     */
    private File imageFolder;
    private File audioFolder;
    private File projectFile;
    private File projectFolder;

    
    
    
	public GameDesignDocument() {

	}

	
	
	////////////
	// Add Methods
	////////////
	public void addAnimation(StoredAnimation stored) {
        // put replaces any item already stored under the same id; the id must not be null, because
        // a TreeMap with natural ordering rejects null keys.
        animations.put(stored.getId(), stored);
	}
	public void addAudio(StoredAudio stored) {
		audios.put(stored.getId(), stored);
	}
	public void addBackground(StoredBackground stored) {
		backgrounds.put(stored.getId(), stored);
	}
	public void addSection(StoredSection stored) {
		sections.put(stored.getId(), stored);
	}
	public void addMap(StoredMap stored) {
		maps.put(stored.getId(), stored);
	}
	public void addMotion(StoredMotion stored) {
        motions.put(stored.getId(), stored);
	}
	public void addSound(StoredSound stored) {
        sounds.put(stored.getId(), stored);
	}
	public void addSprite(StoredSprite stored) {
        sprites.put(stored.getId(), stored);
	}
	public void addComponent(StoredComponent stored) {
        components.put(stored.getId(), stored);
	}
	public void addFont(String font) {
		// Plain list: order kept and duplicates allowed, unlike the id-keyed maps.
		fonts.add(font);
	}
	
	public StoredAnimation getAnimation(String animationId) {
        return animations.get(animationId);
	}
	/**
	 * Returns the live map, so changes made through it go straight into the document; the other
	 * map getters work the same way.
	 */
	public TreeMap<String, StoredAnimation> getAnimations() {
        return animations;
	}
	public StoredAudio getAudio(String audioId) {
		return audios.get(audioId);
	}
	public TreeMap<String, StoredAudio> getAudios() {
		return audios;
	}
	public StoredBackground getBackground(String backgroundId) {
		return backgrounds.get(backgroundId);
	}
	public TreeMap<String, StoredBackground> getBackgrounds() {
		return backgrounds;
	}
	public StoredComponent getComponent(String componentId) {
		return components.get(componentId);
	}
	public TreeMap<String, StoredComponent> getComponents() {
		return components;
	}
	
    
	public String[] getControllers() {
        // A new six-entry array is built on each call, index 0 "None" through 5 "AI", so a caller
        // may change the returned array without affecting later calls.
        controllers = new String[6];
        controllers[0] = "None";
        controllers[1] = "Player 1";
        controllers[2] = "Player 2";
        controllers[3] = "Player 3";
        controllers[4] = "Player 4";
        controllers[5] = "AI";
        return controllers;
    }
    public File getFileName() {
        return fileName;
    }
    public String getFolderName() {
        // Blank means null, empty or whitespace only; a found value is cached in the field.
        if (StringUtils.isBlank(folderName)) {
            GameDesignProperties designProperties = GameDesignProperties.getInstance();
            // If the property is absent the field stays null and the lookup is repeated on the
            // next call.
            folderName = designProperties.getApplicationProperties().getProperty("directory");
        }
        return folderName;
    }
    public List<String> getFonts() {
        return fonts;
    }
	public String getGameDescription() {
		return gameDescription;
	}
	public String getGameName() {
		return gameName;
	}
    public File getAudioFolder() {
        return audioFolder;
    }
    public File getImageFolder() {
        return imageFolder;
    }
    public StoredSection getSection(String sectionId) {
		return sections.get(sectionId);
	}
	public TreeMap<String, StoredSection> getSections() {
		return sections;
	}
	public StoredMap getMap(String mapId) {
		return maps.get(mapId);
	}
	public TreeMap<String, StoredMap> getMaps() {
        return maps;
	}
	public StoredMotion getMotion(String motionId) {
		return motions.get(motionId);
	}
	public TreeMap<String, StoredMotion> getMotions() {
		return motions;
	}
	public String getPrivateKey() {
		return privateKey;
	}
    public File getProjectFile() {
        return projectFile;
    }
    public File getProjectFolder() {
        return projectFolder;
    }
    public String getPublicKey() {
        return publicKey;
    }
	public StoredSound getSound(String soundId) {
		return sounds.get(soundId);
	}
    
    public AdjustableTimeListeningSound getSoundFromStoredSound(String soundId, long totalTime, long[] playTimes) {
        
        // The id must exist and its stored sound must hold at least one audio; otherwise getSound
        // returns null or iter.next() throws NoSuchElementException.
        StoredSound storedSound = getSound(soundId);
        SoundFactory sf = SoundFactory.getInstance();
        Iterator<StoredAudio> iter = storedSound.getAudios().iterator();
        // The first audio creates the sound through the factory with the stored type and id.
        Sound sound = sf.createSound(storedSound.getType(), iter.next().getAudio(), storedSound.getId());
        
        // Remaining audios are appended in the order the stored sound lists them.
        while (iter.hasNext()) {
            sound.addAudio(iter.next().getAudio());
        }
        
        // Wraps the sound with the given total time and play times, using the stored sound's id.
        AdjustableTimeListeningSound timeListeningSound = new AdjustableTimeListeningSound(sound, totalTime, playTimes, storedSound.getId());

        return timeListeningSound;
        
    }
    
    
    public TreeMap<String, StoredSound> getSounds() {
        return sounds;
    }
    public StoredSprite getSprite(String spriteId) {
        return sprites.get(spriteId);
	}
	public TreeMap<String, StoredSprite> getSprites() {
        return sprites;
	}
    public boolean isActive() {
        return active;
    }
    public boolean isInFolder() {
        return inFolder;
    }
    public boolean isPrettyPrint() {
        return prettyPrint;
    }
    public boolean isRelativePath() {
        return relativePath;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setControllers(String[] controllers) {
        this.controllers = controllers;
    }
    public void setFileName(File fileName) {
        this.fileName = fileName;
        // Keeps the parent directory path as the folder, so "/games/demo/game.xml" gives
        // "/games/demo"; the file must have a parent, since getParent() returns null for a bare
        // name and toString() would then throw.
        folderName = fileName.getParent().toString();
    }
    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    public void setAudioFolder(File audioFolder) {
        this.audioFolder = audioFolder;
    }
    public void setImageFolder(File imageFolder) {
        this.imageFolder = imageFolder;
    }
    public void setInFolder(boolean inFolder) {
        this.inFolder = inFolder;
    }
    public void setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }
    public void setProjectFolder(File projectFolder) {
        // Resolves a relative folder against the working directory first, so "proj" run from
        // "/work" gives "/work/proj", "/work/proj/images" and "/work/proj/audios".
        String folderPath = projectFolder.getAbsolutePath();
        this.projectFolder = new File(folderPath);
        // Overwrites any folders given to setImageFolder and setAudioFolder; new File only builds
        // paths and creates nothing on disk.
        this.imageFolder = new File(folderPath, "images");
        this.audioFolder = new File(folderPath, "audios");
    }
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
    public void setRelativePath(boolean relativePath) {
        this.relativePath = relativePath;
    }
	
    /**
     * Apart from the COMPONENTS branch, each branch returns the values() view of a TreeMap,
     * ordered by id and backed by the document; a key matched by no branch gives null.
     */
    public Collection getList(TYPE key) {
    	if (key == TYPE.ANIMATIONS) {
    		return getAnimations().values();
    	} else if (key == TYPE.MOTIONS) {
    		return getMotions().values();
    	} else if (key == TYPE.SPRITES) {
    		return getSprites().values();
    	} else if (key == TYPE.COMPONENTS) {
    		return new ArrayList();
    	} else if (key == TYPE.BACKGROUND) {
    		return getBackgrounds().values();
    	} else if (key == TYPE.SECTIONS) {
    		return getSections().values();
    	} else if (key == TYPE.MAPS) {
    		return getMaps().values();
    	} else if (key == TYPE.AUDIO) {
    		return getAudios().values();
    	} else if (key == TYPE.SOUND) {
    		return getSounds().values();
    	}
		return null;
	}
	
	
	/**
	 * Returns the live map itself for the key, so callers can look up, add or remove by id; a key
	 * matched by no branch gives null.
	 */
	public Map getMap(TYPE key) {
	   if (key == TYPE.ANIMATIONS) {
	      return getAnimations();
	   } else if (key == TYPE.MOTIONS) {
	      return getMotions();
	   } else if (key == TYPE.SPRITES) {
	      return getSprites();
	   } else if (key == TYPE.COMPONENTS) {
	      return getComponents();
	   } else if (key == TYPE.BACKGROUND) {
	      return getBackgrounds();
	   } else if (key == TYPE.SECTIONS) {
	      return getSections();
	   } else if (key == TYPE.MAPS) {
	      return getMaps();
	   } else if (key == TYPE.AUDIO) {
	      return getAudios();
	   } else if (key == TYPE.SOUND) {
	      return getSounds();
	   }
	   return null;
	}
	   
	   
	
	/**
	 * The object must be the class that matches the key, or the cast throws ClassCastException; a
	 * key matched by no branch is ignored.
	 */
	public void addStored(TYPE key, Stored stored) {
    	if (key == TYPE.AUDIO) {
    		addAudio((StoredAudio) stored);
    	} else if (key == TYPE.SOUND) {
    		addSound((StoredSound) stored);
    	} else if (key == TYPE.ANIMATIONS) {
    		addAnimation((StoredAnimation) stored);
    	} else if (key == TYPE.MOTIONS) {
    		addMotion((StoredMotion) stored);
    	} else if (key == TYPE.SPRITES) {
    		addSprite((StoredSprite) stored);
    	} else if (key == TYPE.COMPONENTS) {
    		addComponent((StoredComponent) stored);
    	} else if (key == TYPE.BACKGROUND){
    		addBackground((StoredBackground) stored);
    	} else if (key == TYPE.SECTIONS) {
    		addSection((StoredSection) stored);
    	} else if (key == TYPE.MAPS) {
    		addMap((StoredMap) stored);
    	} 
    }
    
    /**
     * Removal goes by id alone, so any object carrying the same id removes the stored entry; an
     * unknown id or unmatched key changes nothing.
     */
    public void removeStored(TYPE key, Stored stored) {
    	if (key == TYPE.ANIMATIONS) {
    		animations.remove(stored.getId());
    	} else if (key == TYPE.MOTIONS) {
    		motions.remove(stored.getId());
    	} else if (key == TYPE.SPRITES) {
    		sprites.remove(stored.getId());
    	} else if (key == TYPE.COMPONENTS) {
    		components.remove(stored.getId());
    	} else if (key == TYPE.BACKGROUND){
    		backgrounds.remove(stored.getId());
    	} else if (key == TYPE.SECTIONS) {
    		sections.remove(stored.getId());
    	} else if (key == TYPE.MAPS) {
    		maps.remove(stored.getId());
    	} else if (key == TYPE.AUDIO) {
    		audios.remove(stored.getId());
    	} else if (key == TYPE.SOUND) {
    		sounds.remove(stored.getId());
    	} 
    }
    
    public int getVersion() {
        return version;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }
   
}
