/*
 * A registry for one loaded game, with a keyed map for each resource kind. The maps are filled by
 * the add methods, or lazily by getters that ask the DocumentManager to load a missing id. When
 * the manager reports load-as-needed, a freshly loaded object is returned without caching, so
 * later requests load it again; otherwise it is stored. Cached animations, motions and sounds are
 * handed out as copies, and components as a copy when copy returns one. Audio, backgrounds, maps,
 * sprites and sections are returned shared. The document also holds the game name, the description
 * and the image and audio folders.
 */
package org.drarevex.gameDoc.document;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.background.Background;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.Section;
import org.drarevex.game.motion.Motion;
import org.drarevex.game.sound.Sound;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sprites.Sprite;

public class GameDocument {
    /**
     * Each map is keyed by resource id, and the add methods replace any entry that already has the
     * same id.
     */
    private HashMap<String, Audio> audioMap = new HashMap<String, Audio>();
    private HashMap<String, Animation> animationMap = new HashMap<String, Animation>();
    private HashMap<String, Motion> motionMap = new HashMap<String, Motion>();
    private HashMap<String, Sound> soundMap = new HashMap<String, Sound>();
    private HashMap<String, Sprite> spriteMap = new HashMap<String, Sprite>();
    private HashMap<String, GComponent> componentMap = new HashMap<String, GComponent>();
    private HashMap<String, Section> sectionMap = new HashMap<String, Section>();
    /**
     * Replaced wholesale by setGameMapIds. getGameMapIds returns this same list object.
     */
    private List<String> mapIds = new ArrayList<String>();
    private HashMap<String, GameMap> gameMapMap = new HashMap<String, GameMap>();
    private HashMap<String, Background> backgroundMap = new HashMap<String, Background>();
    private String audioFolder;
    private String imageFolder;
    private String gameDescription;
    private File gameFile;
    private String gameName;
    private DocumentManager documentManager;
    
    /**
     * The resource kinds that the manager uses for class mappings and hasKey lookups.
     */
    public enum ELEMENT {AUDIO, ANIMATION, BACKGROUND, COMPONENT, GAMEMAP, MOTION, SECTION, SOUND, SPRITE};
    
    public GameDocument(DocumentManager documentManager) {
        this.documentManager = documentManager;
    } // GameDocument
    
    
    public void addAnimation(String animationId, Animation animation){
        animationMap.put(animationId, animation);
    } // addAnimation
    
 
    public void addAudio(String audioId, Audio audio){
        audioMap.put(audioId, audio);
    } // addAudio
    
    
    public void addBackground(String backgroundId, Background background){
        backgroundMap.put(backgroundId, background);
    } // addBackground
    
    public void addClassMapping(String key, ELEMENT element, Class asClass){
        documentManager.addClassMapping(key, element, asClass);
    } // addClassMapping
    
    
    public void addGameMap(String mapId, GameMap gameMap){
        gameMapMap.put(mapId, gameMap);
    } // addGameMap
   
    
    public void addMotion(String motionId, Motion motion){
        motionMap.put(motionId, motion);
    } // addMotion
    
    
    public void addSound(String soundId, Sound sound){
        soundMap.put(soundId, sound);
    } // addSound
    
    
    public void addSprite(String spriteId, Sprite sprite){
        spriteMap.put(spriteId, sprite);
    } //addSprite
    
    public void addComponent(String id, GComponent component){
        componentMap.put(id, component);
    } // addComponent
    
    
    public void addSection(String id, Section section){
        sectionMap.put(id, section);
    } // addSection
    
    
    /**
     * On a cache hit a copy is returned. On a miss the manager loads the animation: with
     * load-as-needed on, the loaded object is returned as is, uncopied and uncached. Otherwise it
     * is cached and a copy is returned. With caching, a first call for "walk" loads and stores it,
     * and every later call gets a fresh copy, so callers never hold the cached instance.
     */
    public Animation getAnimation(String animationId){
        Animation animation =  animationMap.get(animationId);
        
        if (animation == null){
            animation = documentManager.loadAnimation(animationId);
            if (documentManager.isLoadAsNeeded()){
                return animation;
            }
            animationMap.put(animationId, animation);
            
        }
        return animation.copy();
    } // getAnimation
    
    
    /**
     * Follows the same load-or-cache path as getAnimation, but the cached audio itself is
     * returned, not a copy.
     */
    public Audio getAudio(String audioId){
        Audio audio =  audioMap.get(audioId);
        
        if (audio == null){
            audio = documentManager.loadAudio(audioId);
            if (documentManager.isLoadAsNeeded()){
                return audio;
            }
            audioMap.put(audioId, audio);
        }
        
        return audio;
    } // getAudio
    
    
    public String getAudioFolder(){
        return audioFolder;
    } // getAudioFolder
    
    
    /**
     * Background instances are shared between callers once cached.
     */
    public Background getBackground(String backgroundId){
        Background background =  backgroundMap.get(backgroundId);
       
        if (background == null){
              background = documentManager.loadBackGround(backgroundId);
            if (documentManager.isLoadAsNeeded()){
                return background;
            }
              backgroundMap.put(backgroundId, background);
        }
            
       return background;
    } // getBackground
    
    
    /**
     * Returns a copy when copy gives one, and the shared cached component when copy returns null.
     */
    public GComponent getComponent(String componentId){
        GComponent component = componentMap.get(componentId);
        
        if (component == null){
            component = documentManager.loadGComponent(componentId);
            if (documentManager.isLoadAsNeeded()){
                return component;
            }
            componentMap.put(componentId, component);
        }
        
        GComponent copy = component.copy();
        if (copy != null){
            return copy;
        }
        
        return component;
    } // getComponent
    
    
    public String getGameDescription(){
        return gameDescription;
    } // getGameDescription
    
    
    public File getGameFile(){
        return gameFile;
    } // getGameFile
    
    
    /**
     * Unlike the other loaders, loadGameMap also receives this document. The resulting map is
     * cached and shared.
     */
    public GameMap getGameMap(String mapId){
        GameMap gameMap =  gameMapMap.get(mapId);
        
        if (gameMap == null){
            gameMap = documentManager.loadGameMap(this, mapId);
            if (documentManager.isLoadAsNeeded()){
                return gameMap;
            }
            gameMapMap.put(mapId, gameMap);
        }
        
        return gameMap;
    } // getGameMap
    
    
    public List<String> getGameMapIds(){
        return mapIds;
    } // getGameMapIds
    
    
    public String getGameName(){
        return gameName;
    } // getGameName

    
    public String getImageFolder(){
        return imageFolder;
    } // getImageFolder
    
    
    /**
     * Like animations, cached motions are handed out as copies.
     */
    public Motion getMotion(String motionId){
        Motion motion =  motionMap.get(motionId);
            
        if (motion == null){
            motion = documentManager.loadMotion(motionId);
            if (documentManager.isLoadAsNeeded()){
                return motion;
            }
            motionMap.put(motionId, motion);
        }
        
        return motion.copy();
    } // getMotion
    
    
    /**
     * Cached sounds are also handed out as copies.
     */
    public Sound getSound(String soundId){
        Sound sound =  soundMap.get(soundId);
        
        if (sound == null){
            sound = documentManager.loadSound(soundId);
            if (documentManager.isLoadAsNeeded()){
                return sound;
            }
            soundMap.put(soundId, sound);
        }
        
        return sound.copy();
    } // getSound
    
    
    /**
     * The sprite is returned shared, with no copy.
     */
    public Sprite getSprite(String spriteId){
        Sprite sprite =  spriteMap.get(spriteId);
        
        if (sprite == null){
            sprite = documentManager.loadSprite(spriteId);
            if (documentManager.isLoadAsNeeded()){
                return sprite;
            }
            spriteMap.put(spriteId, sprite);
        }
        
        return sprite;
    } // getSprite
    
    
    /**
     * The section is returned shared, with no copy.
     */
    public Section getSection(String sectionId){
        Section section = sectionMap.get(sectionId);
        
        if (section == null){
            section = documentManager.loadSection(sectionId);
            if (documentManager.isLoadAsNeeded()){
                return section;
            }
            sectionMap.put(sectionId, section);
        }
        
        return section;
    } // getSection
    
    
    public boolean hasKey(GameDocument.ELEMENT element, String key){
        return documentManager.hasKey(element, key);
    }
    
    public void setAudioFolder(String audioFolder){
        this.audioFolder =  audioFolder;
    } // setAudioFolder
    
    
    public void setGameDescription(String gameDescription){
        this.gameDescription =  gameDescription;
    } // setGameDescription
    
    
    /**
     * Both folders sit beside the game file: /games/x/game.xml gives /games/x/images and
     * /games/x/audios. A file with no parent gives the relative names "images" and "audios". This
     * overwrites any folder set earlier, so setImageFolder or setAudioFolder must come after it to
     * take effect.
     */
    public void setGameFile(File gameFile){
        this.gameFile = gameFile;
        String folderName = gameFile.getParent();
        imageFolder = new File(folderName,"images").toString();
        audioFolder = new File(folderName,"audios").toString();
    } // setGameFile
    
    
   /**
    * This overload sets only the folders and leaves gameFile unchanged. It keeps the text up to
    * and including the last '/', so "data/game.xml" gives "data/images". A path with no slash
    * gives index -1 + 1 = 0, so the folders are just "images" and "audios".
    */
   public void setGameFile(String gameFile){
        String folder = gameFile.substring(0, gameFile.lastIndexOf('/') + 1);
        imageFolder = folder + "images"; 
        audioFolder = folder + "audios";
    } // setGameFile
    
    
    public void setGameMapIds(List<String> mapIds){
        this.mapIds = mapIds;
    } // setGameMapIds
    
    
    public void setGameName(String gameName){
        this.gameName = gameName;
    } // setGameName
    

    /**
     * Replaces the derived image folder; setAudioFolder does the same for audio.
     */
    public void setImageFolder(String imageFolder){
        this.imageFolder = imageFolder;
    } // setImageFolder
    
} // GameDocument
