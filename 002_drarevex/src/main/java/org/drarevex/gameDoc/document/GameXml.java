/*
 * Loads a game description XML document into a dom4j tree and exposes its parts as lists of typed
 * wrappers. Either constructor parses with external entity resolution turned off, keeps the root
 * element and reads the format version. That version is then passed to the map, animation, section
 * and sprite wrappers, whose parsing depends on it. Each list getter looks for the short container
 * name first and falls back to the long legacy one, building a fresh list on every call. Only maps
 * are cached: getGameMapIDs fills the cache and getGameMapXml reads it.
 */
package org.drarevex.gameDoc.document;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class GameXml{
    public static final String ANIMATION = "a";
    public static final String ANIMATIONS = "animations";
    public static final String ANIMATIONS_SH = "as";
    public static final String AUDIO = "au";
    public static final String AUDIOS = "audios";
    public static final String AUDIOS_SH = "aus";
    public static final String BACKGROUND = "b";
    public static final String BACKGROUNDS = "backgrounds";
    public static final String BACKGROUNDS_SH = "bs";
    public static final String COMPONENT = "cp";
    public static final String COMPONENTS = "components";
    public static final String COMPONENTS_SH = "cps";
    public static final String FONTS = "ft";
    public static final String GAME_DESCRIPTION = "gd";
    public static final String GAME_NAME = "gn";
    public static final String MAP = "mp";
    public static final String MAPS = "maps";
    public static final String MAPS_SH = "mps";
    public static final String MOTION = "m";
    public static final String MOTIONS = "motions";
    public static final String MOTIONS_SH = "ms";
    public static final String SECTION = "sc";
    public static final String SECTIONS = "sections";
    public static final String SECTIONS_SH = "scs";
    public static final String SOUND = "sd";
    public static final String SOUNDS = "sounds";
    public static final String SOUNDS_SH = "sds";
    public static final String SPRITE = "s";
    public static final String SPRITES = "sprites";
    public static final String SPRITES_SH = "ss";
    public static final String SLASH = "/";
    public static final String VERSION = "ver";
    
    /**
     * Parsed maps by id; empty until getGameMapIDs runs.
     */
    private Map<String, GameMapXml> gameMapXmls = new HashMap<String, GameMapXml>();
    private Element gameXml;

    /**
     * Both constructors call setVersion, which overwrites this initial value before any getter can
     * read it.
     */
    private int version = 3;

    public GameXml(File documentFile) throws DocumentException {
        SAXReader reader = new SAXReader();
        // Must run before read, because parser features only affect documents parsed afterwards.
        disableExternalEntities(reader);
        Document document = reader.read(documentFile);
        gameXml = document.getRootElement();
        setVersion();
    }

    public GameXml(InputStream documentFile) throws DocumentException {
        SAXReader reader = new SAXReader();
        disableExternalEntities(reader);
        Document document = reader.read(documentFile);
        gameXml = document.getRootElement();
        setVersion();
    }

    // keeps the parser from resolving external entities and DTDs
    private static void disableExternalEntities(SAXReader reader){
        try{
            // All three calls share one try, so a parser that rejects the first feature also skips
            // the remaining two.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }catch(SAXException e){
            // parser does not support these features; keep its defaults
        }
    }

    public List<AudioXml> getAudios(){
        List<AudioXml> audiosXml = new ArrayList<AudioXml>();

        // Short name first. A document with neither container yields an empty list, never null,
        // and the same holds for the other container getters.
        Element audios = gameXml.element(AUDIOS_SH);
        if(audios == null){
            // old game xml
            audios = gameXml.element(AUDIOS);
        }
        if(audios != null){
            // Only direct au children are wrapped, in document order.
            Iterator<Element> iter = audios.elements(AUDIO).iterator();
            while(iter.hasNext()){
                Element audio = iter.next();
                AudioXml audioXml = new AudioXml(audio);
                audiosXml.add(audioXml);
            }
        }
        return audiosXml;
    }

    public List<SoundXml> getSounds(){
        List<SoundXml> soundsXml = new ArrayList<SoundXml>();
        Element sounds = gameXml.element(SOUNDS_SH);
        if(sounds == null){
            // old game xml
            sounds = gameXml.element(SOUNDS);
        }
        if(sounds != null){
            Iterator<Element> iter = sounds.elements(SOUND).iterator();
            while(iter.hasNext()){
                Element sound = iter.next();
                SoundXml soundXml = new SoundXml(sound);
                soundsXml.add(soundXml);
            }
        }
        return soundsXml;
    }

    public List<AnimationXml> getAnimations(){
        List<AnimationXml> animationsXml = new ArrayList<AnimationXml>();
        Element animations = gameXml.element(ANIMATIONS_SH);
        if(animations == null){
            // old game xml
            animations = gameXml.element(ANIMATIONS);
        }
        if(animations != null){
            Iterator<Element> iter = animations.elements(ANIMATION).iterator();
            while(iter.hasNext()){
                Element animation = iter.next();
                // Animations, sections, maps and sprites receive the document version; audios,
                // sounds, backgrounds, components and motions are built without it.
                AnimationXml animationXml = new AnimationXml(animation, version);
                animationsXml.add(animationXml);
            }
        }
        return animationsXml;
    }

    public List<BackgroundXml> getBackgrounds(){
        List<BackgroundXml> backgroundsXml = new ArrayList<BackgroundXml>();
        Element backgrounds = gameXml.element(BACKGROUNDS_SH);
        if(backgrounds == null){
            // old game xml
            backgrounds = gameXml.element(BACKGROUNDS);
        }
        if(backgrounds != null){
            Iterator<Element> iter = backgrounds.elements(BACKGROUND).iterator();
            while(iter.hasNext()){
                Element background = iter.next();
                BackgroundXml backgroundXml = new BackgroundXml(background);
                backgroundsXml.add(backgroundXml);
            }
        }
        return backgroundsXml;
    }

    public List<ComponentXml> getComponents(){
        List<ComponentXml> componentsXml = new ArrayList<ComponentXml>();
        Element components = gameXml.element(COMPONENTS_SH);
        if(components == null){
            // old game xml
            components = gameXml.element(COMPONENTS);
        }
        if(components != null){
            Iterator<Element> iter = components.elements(COMPONENT).iterator();
            while(iter.hasNext()){
                Element component = iter.next();
                ComponentXml componentXml = new ComponentXml(component);
                componentsXml.add(componentXml);
            }
        }
        return componentsXml;
    }

    public List<String> getFonts(){
        List<String> fonts = new ArrayList<String>();
        // Fonts have no container: every ft element directly under the root contributes its text,
        // in document order.
        List list = gameXml.elements(FONTS);
        Iterator<Element> iter = list.iterator();
        while(iter.hasNext()){
            Element element = iter.next();
            String font = element.getText();
            fonts.add(font);
        }
        return fonts;
    }

    public String getGameDescription(){
        // The gd element is required; without it element returns null and getText throws.
        Element element = gameXml.element(GAME_DESCRIPTION);
        return element.getText();
    }

    public List<SectionXml> getSections(){
        List<SectionXml> sectionXmls = new ArrayList<SectionXml>();
        Element sections = gameXml.element(SECTIONS_SH);
        if(sections == null){
            // old game xml
            sections = gameXml.element(SECTIONS);
        }
        if(sections != null){
            Iterator<Element> iter = sections.elements(SECTION).iterator();
            while(iter.hasNext()){
                Element section = iter.next();
                SectionXml sectionXml = new SectionXml(section, version);
                sectionXmls.add(sectionXml); 
            }
        }
        return sectionXmls;
    }

    /**
     * Besides returning ids in document order, this re-parses every map and stores it in the
     * cache, replacing any earlier entry with the same id. Duplicate ids therefore appear twice in
     * the returned list but only once in the cache.
     */
    public List<String> getGameMapIDs(){
        List<String> gameMapIds = new ArrayList<String>();
        Element maps = gameXml.element(MAPS_SH);
        if(maps == null){
            // old game xml
            maps = gameXml.element(MAPS);
        }
        if(maps != null){
            Iterator<Element> iter = maps.elements(MAP).iterator();
            while(iter.hasNext()){
                Element map = iter.next();
                GameMapXml gameMapXml = new GameMapXml(map, version);
                String id = gameMapXml.getId();
                gameMapXmls.put(id, gameMapXml);
                gameMapIds.add(id);
            }
        }
        return gameMapIds;
    }
    
    public GameMapXml getGameMapXml(String id){
        // Parsing runs only while the cache is empty, so a document with no maps is scanned again
        // on every call and returns null. An unknown id also gives null.
        if(gameMapXmls.isEmpty()){
            getGameMapIDs();
        }
        return gameMapXmls.get(id);
    }

    public String getGameName(){
        // The gn element is required in the same way as the description.
        Element element = gameXml.element(GAME_NAME);
        return element.getText();
    }

    public List<MotionXml> getMotions(){
        List<MotionXml> motionsXml = new ArrayList<MotionXml>();

        Element motions = gameXml.element(MOTIONS_SH);
        if(motions == null){
            // old game xml
            motions = gameXml.element(MOTIONS);
        }
        if(motions != null){
            Iterator<Element> iter = motions.elements(MOTION).iterator();
            while(iter.hasNext()){
                Element motion = iter.next();
                MotionXml motionXml = new MotionXml(motion);
                motionsXml.add(motionXml);
            }
        }
        return motionsXml;
    }

    public List<SpriteXml> getSprites(){
        List<SpriteXml> spritesXml = new ArrayList<SpriteXml>();

        Element sprites = gameXml.element(SPRITES_SH);
        if(sprites == null){
            // old game xml
            sprites = gameXml.element(SPRITES);
        }
        if(sprites != null){
            Iterator<Element> iter = sprites.elements(SPRITE).iterator();
            while(iter.hasNext()){
                Element sprite = iter.next();
                SpriteXml spriteXml = new SpriteXml(sprite, version);
                spritesXml.add(spriteXml);
            }
        }
        return spritesXml;
    }

    public int getVersion(){
        return version;
    }

    private void setVersion(){
        String ver = gameXml.attributeValue(VERSION);
        // A missing or non-numeric ver attribute yields 1: absent gives 1, "3" gives 3 and "x"
        // gives 1. Versions 1 and 2 then skip keys and layers in maps and sections.
        version = NumberUtils.toInt(ver, 1);
    }
}
