/*
 * Turns a parsed game XML definition into a GameDocument of runtime objects: audio, sounds,
 * animations, motions, sprites, components, sections, backgrounds and map ids. Each load entry
 * point parses the XML through GameXml and registers fonts. It then either builds every element
 * eagerly in dependency order or, in load-as-needed mode, only indexes each element's XML by id so
 * the public load methods can build it later. Builders fetch the elements they name from the
 * GameDocument, so an element must be built after everything it refers to. Concrete classes come
 * from each element's XML class name unless addClassMapping registered an override for that
 * element type and id, and images are cached by file name.
 */
package org.drarevex.gameDoc.document;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.ComplexAnimation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.background.Background;
import org.drarevex.game.background.Parallax;
import org.drarevex.game.background.ParallaxOffset;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.component.GContainer;
import org.drarevex.game.component.GMenu;
import org.drarevex.game.component.GTextContainer;
import org.drarevex.game.exception.GameException;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.Section;
import org.drarevex.game.map.TileSection;
import org.drarevex.game.motion.Motion;
import org.drarevex.game.sound.Sound;
import org.drarevex.game.sound.TimeListeningSound;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.factories.AnimationFactory;
import org.drarevex.gameDoc.factories.BackgroundFactory;
import org.drarevex.gameDoc.factories.ComponentFactory;
import org.drarevex.gameDoc.factories.MapFactory;
import org.drarevex.gameDoc.factories.MotionFactory;
import org.drarevex.gameDoc.factories.SoundFactory;
import org.drarevex.gameDoc.factories.SpriteFactory;
import org.dom4j.DocumentException;

/**
 * Holds the current document's XML indexes, the image cache and the class overrides; each load
 * replaces gameDoc and gameXml, so the builders always work on the most recently loaded document.
 */
public class DocumentManager {

    /**
     * Key under which actorClasses and decorClasses keep their fallback classes; loadSprite swaps
     * a sprite declared as plain Actor for the class stored here.
     */
    private static final String DEFAULT = "default";
    /**
     * Set only by the File overload of loadGameDocument; when true, getImage and loadAudio build
     * File objects under the document's image or audio folder instead of passing folder and name
     * to the factory.
     */
    private boolean loadAsFile = false;
    /**
     * When true, loading only indexes each element's XML by id; when false, every element is built
     * at load time.
     */
    private boolean loadAsNeeded = false;
    /**
     * The document under construction and its parsed XML; every builder reads them, so they must
     * be set before any load or retrieve method runs.
     */
    private GameDocument gameDoc;
    private GameXml gameXml;
    /**
     * Factories are assigned by setupFactories in both constructors; the image, audio and sound
     * factories come from getInstance, while the rest are created for each manager.
     */
    private ImageFactory imageFactory;
    private AnimationFactory animationFactory;
    private AudioFactory audioFactory;
    private BackgroundFactory backgroundFactory;
    private ComponentFactory componentFactory;
    private SoundFactory soundFactory;
    private MotionFactory motionFactory;
    private SpriteFactory spriteFactory;
    /**
     * Image cache keyed by the file string from the animation XML, so several animations cutting
     * cells from one sheet load that sheet once.
     */
    private HashMap<String, Image> imageMap = new HashMap<String, Image>();
    /**
     * Fallback actor class under DEFAULT, set to BaseActor by both constructors; loadSprite reads
     * it when a sprite's class resolves to Actor itself.
     */
    private Map<String, Class> actorClasses = new HashMap<String, Class>();
    private Map<String, Class> decorClasses = new HashMap<String, Class>();
    /**
     * Id-to-definition indexes filled by the prepare methods; the public id-based load methods and
     * hasKey read from them.
     */
    private Map<String, AnimationXml> animationXmls = new HashMap<String, AnimationXml>();
    private Map<String, AudioXml> audioXmls = new HashMap<String, AudioXml>();
    private Map<String, BackgroundXml> backgroundXmls = new HashMap<String, BackgroundXml>();
    private Map<String, ComponentXml> componentXmls = new HashMap<String, ComponentXml>();
    private Map<String, MotionXml> motionXmls = new HashMap<String, MotionXml>();
    private Map<String, SoundXml> soundXmls = new HashMap<String, SoundXml>();
    private Map<String, SpriteXml> spriteXmls = new HashMap<String, SpriteXml>();
    private Map<String, SectionXml> sectionXmls = new HashMap<String, SectionXml>();
    /**
     * Class overrides per element type and id, filled by addClassMapping and checked before the
     * class name in the XML.
     */
    private HashMap<OverRide, Class> classMapping = new HashMap<OverRide, Class>();

    /**
     * Eager mode: loading a document builds every element at once.
     */
    public DocumentManager() {
        setupFactories();

        // setup the default values...
        actorClasses.put(DEFAULT, BaseActor.class);
        decorClasses.put(DEFAULT, Decor.class);
    }

    /**
     * Passing true switches loading to indexing only, leaving element building to the public
     * id-based load methods.
     */
    public DocumentManager(boolean loadAsNeeded) {
        setupFactories();

        // setup the default values...
        actorClasses.put(DEFAULT, BaseActor.class);
        decorClasses.put(DEFAULT, Decor.class);

        // update to match requested load schema
        this.loadAsNeeded = loadAsNeeded;
    }

    /**
     * Registers asClass for one element type and id; getClassForName then returns it instead of
     * the XML class name. For example, mapping key "hero" under SPRITE to a custom actor class
     * makes sprite hero build as that class. A second call with the same type and id replaces the
     * first.
     */
    public void addClassMapping(String key, GameDocument.ELEMENT element, Class asClass) {
        OverRide overRide = new OverRide(element, key);
        classMapping.put(overRide, asClass);
    }

    /**
     * Reports whether an id was indexed by a prepare method. Maps are never indexed here, so
     * GAMEMAP gives false, as does any element type not listed.
     */
    public boolean hasKey(GameDocument.ELEMENT element, String key) {
        switch (element) {
            case AUDIO:
                return audioXmls.containsKey(key);
            case ANIMATION:
                return animationXmls.containsKey(key);
            case BACKGROUND:
                return backgroundXmls.containsKey(key);
            case COMPONENT:
                return componentXmls.containsKey(key);
            case GAMEMAP:
                return false;
            case MOTION:
                return motionXmls.containsKey(key);
            case SECTION:
                return sectionXmls.containsKey(key);
            case SOUND:
                return soundXmls.containsKey(key);
            case SPRITE:
                return spriteXmls.containsKey(key);
            default:
                return false;
        }

    }

    public boolean isLoadAsNeeded() {
        return loadAsNeeded;
    }

    public GameDocument loadGameDocument(String fileName) {
        try {
            // The name is resolved from the classpath root, so "games/demo.xml" is read as
            // "/games/demo.xml".
            InputStream is = getClass().getResourceAsStream("/" + fileName);
            if (is == null) {
                // A missing resource raises a bare RuntimeException; it and any runtime failure
                // escaping the load are logged and then rethrown to the caller.
                throw new RuntimeException();
            }
            return loadGameDocument(is, fileName);
        } catch (RuntimeException e) {
            GameLog.log(getClass(), e);
            throw e;
        }
    }

    /**
     * Loads from a stream with an empty file name recorded on the document.
     */
    public GameDocument loadGameDocument(InputStream inputStream) {
        return loadGameDocument(inputStream, "");
    }

    /**
     * Starts a fresh GameDocument on each call. Fonts are registered before any element so that
     * components built afterwards can use them. Parse, I/O and factory failures are logged rather
     * than thrown, so the caller may receive a document that is empty or only partly filled.
     */
    private GameDocument loadGameDocument(InputStream inputStream, String fileName) {
        try {
            gameDoc = new GameDocument(this);
            gameDoc.setGameFile(fileName);
            gameXml = new GameXml(inputStream);
            setupFonts();
            if (loadAsNeeded) {
                prepareGameElements();
            } else {
                loadGameElements();
            }
        } catch (DocumentException ex) {
            GameLog.log(getClass(), ex);

        } catch (IOException ex) {
            GameLog.log(getClass(), ex);

        } catch (FactoryException fe) {
            GameLog.log(getClass(), fe);
        }

        // Returned even after a logged failure, holding whatever was added before the error.
        return gameDoc;
    }

    /**
     * Follows the same steps as the stream loader, but marks the manager as file based so images
     * and audio resolve as File objects, and records the File on the document.
     */
    public GameDocument loadGameDocument(File documentFile) {
        try {
            this.loadAsFile = true;
            gameDoc = new GameDocument(this);
            gameDoc.setGameFile(documentFile);
            gameXml = new GameXml(documentFile);
            setupFonts();
            if (this.loadAsNeeded) {
                prepareGameElements();
            } else {
                loadGameElements();
            }
        } catch (DocumentException ex) {
            GameLog.log(getClass(), ex);
        } catch (IOException ex) {
            GameLog.log(getClass(), ex);
        } catch (FactoryException fe) {
            GameLog.log(getClass(), fe);
        }
        return this.gameDoc;
    }

    /**
     * Load object from XML definition.
     */
    public Animation loadAnimation(String animationId) {
        // Builds one animation from its indexed XML, choosing the complex builder when the XML
        // says so; IOException and FactoryException are logged and rethrown as a new
        // FactoryException wrapping the cause.
        try {
            AnimationXml animationXml = this.animationXmls.get(animationId);
            if (animationXml.isComplex()) {
                return loadAnimationComplex(animationXml, animationId);
            } else {
                return loadAnimation(animationXml, animationId);
            }
        } catch (IOException e) {
            GameLog.log(this.getClass(), "Unable to load Game Document.");
            GameLog.log(this.getClass(), e);
            throw new FactoryException("Unable to load Game Document.", e);
        } catch (FactoryException e) {
            GameLog.log(this.getClass(), "Unable to load Game Document.");
            GameLog.log(this.getClass(), e);
            throw new FactoryException("Unable to load Game Document.", e);
        }
    }

    /**
     * Load object from XML definition.
     */
    public Audio loadAudio(String audioId) {
        // The id must have been indexed by prepareAudios, which runs only in load-as-needed mode.
        AudioXml audioXml = this.audioXmls.get(audioId);
        return loadAudio(audioXml);
    }

    /**
     * Load object from XML definition.
     */
    public Background loadBackGround(String backgroundId) {
        BackgroundXml backgroundXml = this.backgroundXmls.get(backgroundId);
        return loadBackground(backgroundXml);
    }

    /**
     * Load object from XML definition.
     */
    public GameMap loadGameMap(GameDocument gameDocument, String mapId) {
        // Maps are not indexed: the XML is fetched from gameXml on each call, an unknown id gives
        // null, and each call builds a new GameMap.
        GameMapXml gameMapXml = this.gameXml.getGameMapXml(mapId);
        if (gameMapXml != null) {
            return retrieveGameMap(gameDocument, gameMapXml);
        } else {
            return null;
        }
    }

    /**
     * Load object from XML definition.
     */
    public GComponent loadGComponent(String componentId) {
        // Gives null when the component XML has no animations, no text and no contained ids.
        ComponentXml componentXml = this.componentXmls.get(componentId);
        return loadComponent(componentXml);
    }

    /**
     * Load object from XML definition.
     */
    public Motion loadMotion(String motionId) {
        MotionXml motionXml = this.motionXmls.get(motionId);
        return loadMotion(motionXml);
    }

    /**
     * Load object from XML definition.
     */
    public Section loadSection(String sectionId) {
        SectionXml sectionXml = this.sectionXmls.get(sectionId);
        return loadSection(sectionXml);
    }

    /**
     * Load object from XML definition.
     */
    public Sound loadSound(String soundId) {
        SoundXml soundXml = this.soundXmls.get(soundId);
        // The id is passed to the sound factory together with the XML class name and the resolved
        // audio list.
        return loadSound(soundXml, soundId);
    }

    /**
     * Load object from XML definition.
     */
    public Sprite loadSprite(String spriteId) {
        SpriteXml spriteXml = this.spriteXmls.get(spriteId);
        // The id becomes the sprite's name.
        return loadSprite(spriteXml, spriteId);

    }

    /**
     * Fills the id indexes in the same order as the eager build, though indexing itself has no
     * dependencies; only map ids are recorded for maps, and they are built later through
     * loadGameMap.
     */
    private void prepareGameElements() {
        gameDoc.setGameName(gameXml.getGameName());
        gameDoc.setGameDescription(gameXml.getGameDescription());

        prepareAudios();
        prepareSounds();
        prepareAnimations();
        prepareMotions();
        prepareSprites();

        prepareComponents();
        prepareBackgrounds();

        prepareSections();
        gameDoc = retrieveGameMapIds(gameDoc);
    }

    /**
     * A later definition with the same id replaces an earlier one in the index; the same holds for
     * every prepare method below.
     */
    private void prepareAnimations() {
        Iterator<AnimationXml> iter = gameXml.getAnimations().iterator();
        while (iter.hasNext()) {
            AnimationXml animationXml = iter.next();
            String id = animationXml.getId();
            animationXmls.put(id, animationXml);
        }
    }

    private void prepareAudios() {
        Iterator<AudioXml> iter = gameXml.getAudios().iterator();
        while (iter.hasNext()) {
            AudioXml audioXml = iter.next();
            String id = audioXml.getId();
            audioXmls.put(id, audioXml);
        }
    }

    private void prepareBackgrounds() {
        Iterator<BackgroundXml> iter = gameXml.getBackgrounds().iterator();
        while (iter.hasNext()) {
            BackgroundXml backgroundXml = iter.next();
            String id = backgroundXml.getId();
            backgroundXmls.put(id, backgroundXml);
        }
    }

    private void prepareComponents() {
        Iterator<ComponentXml> iter = gameXml.getComponents().iterator();
        while (iter.hasNext()) {
            ComponentXml componentXml = iter.next();
            String id = componentXml.getId();
            componentXmls.put(id, componentXml);
        }
    }

    private void prepareMotions() {
        Iterator<MotionXml> iter = gameXml.getMotions().iterator();
        while (iter.hasNext()) {
            MotionXml motionXml = iter.next();
            String id = motionXml.getId();
            motionXmls.put(id, motionXml);
        }
    }

    private void prepareSections() {
        Iterator<SectionXml> iter = gameXml.getSections().iterator();
        while (iter.hasNext()) {
            SectionXml sectionXml = iter.next();
            String id = sectionXml.getId();
            sectionXmls.put(id, sectionXml);
        }
    }

    private void prepareSounds() {
        Iterator<SoundXml> iter = gameXml.getSounds().iterator();
        while (iter.hasNext()) {
            SoundXml soundXml = iter.next();
            String id = soundXml.getId();
            soundXmls.put(id, soundXml);
        }
    }

    private void prepareSprites() {
        Iterator<SpriteXml> iter = gameXml.getSprites().iterator();
        while (iter.hasNext()) {
            SpriteXml spriteXml = iter.next();
            String id = spriteXml.getId();
            spriteXmls.put(id, spriteXml);
        }
    }

    /**
     * Builds animations in XML order and adds each to the document at once, so a complex animation
     * can fetch parts that are defined before it. A NullPointerException from missing data is
     * rethrown as a FactoryException.
     */
    private void retrieveAnimations() throws IOException {
        Animation animation;
        List<AnimationXml> animationsXmls = gameXml.getAnimations();
        try {
            Iterator<AnimationXml> iter = animationsXmls.iterator();
            while (iter.hasNext()) {
                AnimationXml animationXml = iter.next();
                String id = animationXml.getId();
                if (animationXml.isComplex()) {
                    animation = loadAnimationComplex(animationXml, id);
                    gameDoc.addAnimation(id, animation);
                } else {
                    animation = loadAnimation(animationXml, id);
                    gameDoc.addAnimation(id, animation);
                }
            }
        } catch (NullPointerException e) {
            throw new FactoryException(e);
        }
    }

    /**
     * Audio is built first because loadSound fetches each sound's audio from the document.
     */
    private void retrieveAudios() {
        Iterator<AudioXml> iter = gameXml.getAudios().iterator();
        while (iter.hasNext()) {
            try {
                AudioXml audioXml = iter.next();
                String id = audioXml.getId();
                Audio audio = loadAudio(audioXml);
                gameDoc.addAudio(id, audio);
            } catch (NullPointerException e) {
                throw new FactoryException("Data missing.", e);
            }
        }
    }

    /**
     * Components whose XML builds nothing (null) are skipped rather than added.
     */
    private void retrieveComponents() {

        Iterator<ComponentXml> iter = gameXml.getComponents().iterator();
        while (iter.hasNext()) {
            try {
                ComponentXml componentXml = iter.next();
                String id = componentXml.getId();
                GComponent component = loadComponent(componentXml);
                if (component != null) {
                    gameDoc.addComponent(id, component);
                }
            } catch (NullPointerException e) {
                throw new FactoryException("Data missing.", e);
            }
        }
    }

    /**
     * Must run after animations, because each background takes its animations from the document.
     */
    private void retrieveBackgrounds() {
        Background background;
        List<BackgroundXml> backgrounds = gameXml.getBackgrounds();
        try {
            Iterator<BackgroundXml> iter = backgrounds.iterator();
            while (iter.hasNext()) {
                BackgroundXml backgroundXml = iter.next();
                String id = backgroundXml.getId();
                background = loadBackground(backgroundXml);
                gameDoc.addBackground(id, background);
            }
        } catch (NullPointerException e) {
            throw new FactoryException("Data missing.", e);
        }
    }

    /**
     * Needs animations already in the document, since motion XML names them.
     */
    private void retrieveMotions() {
        Motion motion;
        List<MotionXml> motionsXmls = gameXml.getMotions();
        try {
            Iterator<MotionXml> iter = motionsXmls.iterator();
            while (iter.hasNext()) {
                MotionXml motionXml = iter.next();
                String id = motionXml.getId();
                motion = loadMotion(motionXml);
                gameDoc.addMotion(id, motion);
            }
        } catch (NullPointerException e) {
            throw new FactoryException("Data missing.", e);
        }
    }

    /**
     * Sounds are built after audio and before animations, because loadAnimation attaches a sound
     * found by id.
     */
    private void retrieveSounds() {
        Iterator<SoundXml> iter = gameXml.getSounds().iterator();

        while (iter.hasNext()) {
            try {
                SoundXml soundXml = iter.next();
                String id = soundXml.getId();
                Sound sound = loadSound(soundXml, id);
                gameDoc.addSound(id, sound);

            } catch (NullPointerException e) {
                throw new FactoryException("Data missing.", e);

            }
        }

    }

    /**
     * Needs motions and animations already in the document, and must precede sections and maps,
     * which place sprites by name.
     */
    private void retrieveSprites() {
        Sprite sprite;

        try {
            Iterator<SpriteXml> iter = gameXml.getSprites().iterator();
            while (iter.hasNext()) {
                SpriteXml spriteXml = iter.next();
                String id = spriteXml.getId();
                sprite = loadSprite(spriteXml, id);
                gameDoc.addSprite(id, sprite);
            }
        } catch (NullPointerException e) {
            throw new FactoryException("Data missing.", e);

        }
    }

    /**
     * Sections cast each placed sprite to Decor, so their keys must name decor sprites.
     */
    private void retrieveSections() {
        Section section;

        try {
            Iterator<SectionXml> iter = gameXml.getSections().iterator();
            while (iter.hasNext()) {
                SectionXml sectionXml = iter.next();
                String id = sectionXml.getId();
                section = loadSection(sectionXml);
                gameDoc.addSection(id, section);
            }
        } catch (NullPointerException e) {
            throw new FactoryException("Data missing.", e);

        }
    }

    /**
     * Builds a map from its text grid. Each layer's rows are read one character per cell, the
     * character is looked up in the map keys, and the named sprite is placed at (column, row,
     * layer).
     */
    private GameMap retrieveGameMap(GameDocument gameDocument, GameMapXml gameMapXml) throws NumberFormatException,
            FactoryException {

        MapFactory factory = new MapFactory();
        // A map class can be overridden through addClassMapping under GAMEMAP with the map's id.
        Class cls = getClassForName(gameMapXml.getClassName(), gameMapXml.getId(), GameDocument.ELEMENT.GAMEMAP);

        MapSize mapSize = gameMapXml.getMapSize();
        GameMap gameMap = factory.createGenericGameMap(cls, mapSize, gameMapXml.getName());
        String backgroundId = gameMapXml.getBackground();
        // A blank background id leaves the map without a background set here.
        if (StringUtils.isNotBlank(backgroundId)) {
            gameMap.setBackground(gameDocument.getBackground(backgroundId));
        }

        Sprite sprite;
        GameLocation gameLocation;

        Map<String, MapKeyXml> keys = gameMapXml.getMapKeys();
        Iterator<MapLayerXml> iterLay = gameMapXml.getMapLayers().iterator();
        while (iterLay.hasNext()) {
            // build layer by layer
            MapLayerXml mapLayerXml = iterLay.next();
            int layer = mapLayerXml.getLayer();
            for (int y = 0; y < mapLayerXml.getRows().length; y++) {
                String row = mapLayerXml.getRows()[y];
                for (int x = 0; x < row.length(); x++) {
                    // Example: the row "a b" at y 2 places key a at x 0 and key b at x 2, while
                    // the space is blank and skipped.
                    String id = row.substring(x, x + 1);
                    if (StringUtils.isNotBlank(id)) {
                        gameLocation = new GameLocation(x, y, layer);
                        // look up which sprite goes here.
                        MapKeyXml mapKey = keys.get(id);
                        // The key character must exist in the map keys and name a sprite already
                        // in the document.
                        sprite = gameDocument.getSprite(mapKey.getSpriteName());
                        String controller = mapKey.getController();
                        // A key with a controller places its sprite only as the player, and only
                        // when the controller is exactly "Player 1", in which case the sprite must
                        // be an Actor; any other controller value places nothing.
                        if (controller != null && !DocumentAttributes.CTRL_NONE.equals(controller)) {
                            if ("Player 1".equals(controller)) {
                                gameMap.setPlayer((Actor) sprite, gameLocation);
                            }
                        } else if (sprite instanceof Decor) {
                            // Decor becomes a tile: a key marked solid passes false as the last
                            // flag, and a non-solid key passes true.
                            gameMap.addTile((Decor) sprite, gameLocation, false, !mapKey.isSolid());
                        } else {
                            // Sprites that are neither controlled nor Decor are added as plain
                            // sprites at the location.
                            gameMap.addSprite(sprite, gameLocation);
                        }
                    }
                }
            }
        }
        return gameMap;
    }

    /**
     * Only map ids are stored; maps themselves are built on request by loadGameMap.
     */
    private GameDocument retrieveGameMapIds(GameDocument gameDocument) {
        gameDocument.setGameMapIds(gameXml.getGameMapIDs());

        return gameDocument;
    }

    /**
     * Builds every element in dependency order: audio, sounds, animations, motions, sprites,
     * components, sections, backgrounds, then map ids. An IOException from image loading is logged
     * and rethrown as a FactoryException, which the load methods catch and log.
     */
    private void loadGameElements() throws IOException {

        try {
            gameDoc.setGameName(gameXml.getGameName());
            gameDoc.setGameDescription(gameXml.getGameDescription());

            retrieveAudios();
            retrieveSounds();
            retrieveAnimations();
            retrieveMotions();
            retrieveSprites();
            // a container may name components that come after it
            prepareComponents();
            retrieveComponents();
            retrieveSections();
            retrieveBackgrounds();
            gameDoc = retrieveGameMapIds(gameDoc);

        } catch (IOException e) {
            GameLog.log(this.getClass(), "Unable to load Game Document.");
            GameLog.log(this.getClass(), e);
            throw (new FactoryException("Unable to load Game Document.", e));
        }
    }

    /**
     * With no cell list, a duration of zero or more builds frames from the measurements and that
     * duration, while a lower duration builds from the whole image with offsets only. With a cell
     * list, just the listed cells are cut out of the image using the width, height and start
     * point, and they become the frames.
     */
    private Animation loadAnimation(AnimationXml animationXml, String key) throws IOException, FactoryException {
        Image image = getImage(gameDoc, animationXml.getFile());
        Animation anima;
        int height = animationXml.getHeight();
        int width = animationXml.getWidth();
        String className = animationXml.getClassName();
        int duration = animationXml.getDuration();
        int xOffset = animationXml.getXOffset();
        int yOffset = animationXml.getYOffset();
        int xStart = animationXml.getXStart();
        int yStart = animationXml.getYStart();
        Class cls = getClassForName(className, key, GameDocument.ELEMENT.ANIMATION);
        int[] cellList = animationXml.getCells();
        if (cellList.length == 0) {
            // Zero takes this timed branch, as does any value from 0 up; -1 and below take the
            // other.
            if (duration > -1) {
                Measurements measurements = new Measurements(width, height, xStart, yStart);
                anima = animationFactory.createAnimation(cls, image, measurements, duration, xOffset, yOffset);
            } else {
                anima = animationFactory.createAnimation(cls, image, xOffset, yOffset);
            }
        } else {
            Measurements measurements = new Measurements(width, height, xStart, yStart);
            // Cells are cut unflipped.
            Image[] images = imageFactory.getCellsFromImage(image, measurements, cellList, ImageFX.Flipped.NONE, null);
            anima = animationFactory.createAnimation(cls, images, duration, xOffset, yOffset);
        }

        // The XML id becomes the name so the animation can be matched to its definition.
        anima.setName(key);

        String soundId = animationXml.getSoundId();
        // The sound is wrapped with the animation's total duration and the XML play count, so it
        // must already be in the document.
        if (StringUtils.isNotBlank(soundId)) {
            long totalTime = anima.getTotalDuration();
            Sound sound = gameDoc.getSound(soundId);
            TimeListeningSound timeListeningSound = new TimeListeningSound(sound, totalTime, animationXml.getPlayTimes());
            anima.setSound(timeListeningSound);
        }

        return anima;
    }

    /**
     * Parts are fetched from the document by id in XML order and passed as one list; no image is
     * loaded here.
     */
    private ComplexAnimation loadAnimationComplex(AnimationXml animationXml, String key) {
        ComplexAnimation anima;
        String className = animationXml.getClassName();
        String[] ids = animationXml.getAnimationIds();
        List<Animation> animations = new ArrayList<Animation>();

        for (int i = 0; i < ids.length; i++) {
            String animateId = ids[i];
            animations.add(gameDoc.getAnimation(animateId));
        }

        Class cls = getClassForName(className, key, GameDocument.ELEMENT.ANIMATION);
        anima = animationFactory.createComplexAnimation(cls, animations);
        anima.setName(key);
        return anima;
    }

    /**
     * The class name must be the fully qualified name of MidiAudio or ClipAudio; any other value
     * returns null.
     */
    private Audio loadAudio(AudioXml audioXml) {
        String fileName = audioXml.getFile();
        String type = audioXml.getClassName();
        Object result = null;
        if (MidiAudio.class.getName().equals(type)) {
            if (loadAsFile) {
                File file = new File(gameDoc.getAudioFolder(), fileName);
                result = audioFactory.loadMidiAudio(file);
            } else {
                result = audioFactory.loadMidiAudio(gameDoc.getAudioFolder(), fileName);
            }

        } else if (ClipAudio.class.getName().equals(type)) {
            if (loadAsFile) {
                File file = new File(gameDoc.getAudioFolder(), fileName);
                result = audioFactory.loadClipAudio(file);

            } else {
                result = audioFactory.loadClipAudio(gameDoc.getAudioFolder(), fileName);
            }
        }
        return (Audio) result;
    }

    /**
     * Each animation entry's numeric id is its slot in an array sized to the entry count, so ids
     * must run from 0 to n-1; only slot 0 reaches the background factory.
     */
    private Background loadBackground(BackgroundXml backgroundXml) {
        Class cls = getClassForName(backgroundXml.getClassName(), backgroundXml.getId(),
                GameDocument.ELEMENT.BACKGROUND);
        List<BackgroundAnimationXml> backgroundAnimaXmls = backgroundXml.getAnimations();
        Iterator<BackgroundAnimationXml> animaIter = backgroundAnimaXmls.iterator();
        Animation[] animations = new Animation[backgroundAnimaXmls.size()];
        while (animaIter.hasNext()) {
            BackgroundAnimationXml backgroundAnimationXml = animaIter.next();
            int aniId = backgroundAnimationXml.getId();
            animations[aniId] = gameDoc.getAnimation(backgroundAnimationXml.getAnimationName());
        }

        Background background = backgroundFactory.createBackground(cls, animations[0]);

        if (background instanceof Parallax) {
            Parallax parallaxBackground = (Parallax) background;
            // The attribute selects the offset type, with blank or non-numeric text read as 0; an
            // unknown type stops loading with a GameException.
            int type = NumberUtils.toInt(backgroundXml.getAttribute(), 0);
            ParallaxOffset parallaxOffset = ParallaxOffset.getParallaxOffset(type);
            if (parallaxOffset == null) {
                throw new GameException("Background" + backgroundXml.getId()
                        + " XML not setup correctly. Incorrect ParallaxOffset: " + backgroundXml.getAttribute());
            }
            // A numeric attribute value sets the offset amount; otherwise the amount stays as
            // getParallaxOffset returned it.
            if (StringUtils.isNotBlank(backgroundXml.getAttributeValue())
                    && NumberUtils.isNumber(backgroundXml.getAttributeValue())) {
                parallaxOffset.setAmount(NumberUtils.toInt(backgroundXml.getAttributeValue()));
            }
            parallaxBackground.setParallaxOffset(parallaxOffset);
        }

        return background;
    }

    /**
     * Chooses the builder by what the XML holds, in this order: animations, then text, then
     * contained ids. An XML with none of them returns null.
     */
    private GComponent loadComponent(ComponentXml componentXml) throws NumberFormatException, FactoryException {
        String className = componentXml.getClassName();
        Class cls = getClassForName(className, componentXml.getId(), GameDocument.ELEMENT.COMPONENT);
        Object result = null;

        if (componentXml.getAnimations() != null && !componentXml.getAnimations().isEmpty()) {
            result = loadComponentAnimation(componentXml, cls, gameDoc);
        } else if (StringUtils.isNotBlank(componentXml.getText())) {
            result = componentFactory.buildTextComponent(componentXml, cls);
        } else if (componentXml.getContains() != null && !componentXml.getContains().isEmpty()) {
            result = loadComponentContainer(componentXml, cls);
        }
        return (GComponent) result;
    }

    /**
     * The first animation entry is passed to the factory without reading its id, and later entries
     * are added under their ids parsed as integers, so a non-numeric later id throws
     * NumberFormatException. Example: entries with ids x, 1 and 2 give the base animation plus
     * animations 1 and 2.
     */
    private GTextContainer loadComponentAnimation(ComponentXml componentXml, Class cls, GameDocument gameDocument)
            throws NumberFormatException {
        // retrieve the animations for the component
        GTextContainer animComp = null;
        Iterator<SpriteAnimationXml> animIter = componentXml.getAnimations().iterator();
        SpriteAnimationXml animationXml;

        if (animIter.hasNext()) {
            animationXml = animIter.next();
            animComp = componentFactory.createAnimatedComponent(cls, gameDocument.getAnimation(animationXml.getName()));
        }
        while (animIter.hasNext()) {
            animationXml = animIter.next();
            int animId = Integer.valueOf(animationXml.getId());
            animComp.addAnimation(animId, gameDocument.getAnimation(animationXml.getName()));
        }
        // The component's XML id becomes its name.
        animComp.setName(componentXml.getId());
        return animComp;
    }

    /**
     * Contained components are fetched from the document by id and added in listed order; an id
     * not yet in the document stops the load with a FactoryException.
     */
    private GContainer loadComponentContainer(ComponentXml componentXml, Class cls) {
        GContainer container = componentFactory.createContainerComponent(cls);
        container.setName(componentXml.getId());

        // Justify codes "l", "c" and "r" set left, centre and right alignment with zero inset, and
        // any other code is ignored; a justify code requires the container to be a GMenu.
        String justify = componentXml.getJustify();
        if (StringUtils.isNotBlank(justify)) {
            if ("l".equals(justify)) {
                ((GMenu) container).setHorizontalAlignment(GComponent.Alignment.LEFT, 0);
            } else if ("c".equals(justify)) {
                ((GMenu) container).setHorizontalAlignment(GComponent.Alignment.CENTER, 0);
            } else if ("r".equals(justify)) {
                ((GMenu) container).setHorizontalAlignment(GComponent.Alignment.RIGHT, 0);
            }
        }
        Iterator<String> it = componentXml.getContains().iterator();
        while (it.hasNext()) {
            String compId = it.next();
            GComponent component = gameDoc.getComponent(compId);
            if (component != null) {
                container.add(component);
            } else {
                throw (new FactoryException("Could not load GComponent: " + compId));
            }
        }
        // The background colour is set on every container, while spacing, inset and orientation
        // apply only to menus.
        container.setBackgroundColor(componentXml.getBackgroundColor());

        if (container instanceof GMenu) {
            ((GMenu) container).setSpacing(componentXml.getSpacing());
            ((GMenu) container).setMenuInset(componentXml.getMenuInset());
            ((GMenu) container).setMenuOrientation(componentXml.getMenuOrientation());
        }

        return container;
    }

    /**
     * Follows the same slot rule as backgrounds: each entry's id is its array index, so ids must
     * run from 0 to n-1, and the whole array goes to the motion factory.
     */
    private Motion loadMotion(MotionXml motionXml) throws FactoryException {
        Class cls = getClassForName(motionXml.getClassName(), motionXml.getId(), GameDocument.ELEMENT.MOTION);
        List<MotionAnimationXml> motionAnimaXmls = motionXml.getAnimations();
        Iterator<MotionAnimationXml> animaIter = motionAnimaXmls.iterator();
        Animation[] animations = new Animation[motionAnimaXmls.size()];
        while (animaIter.hasNext()) {
            MotionAnimationXml motionAnimationXml = animaIter.next();
            int aniId = motionAnimationXml.getId();
            animations[aniId] = this.gameDoc.getAnimation(motionAnimationXml.getAnimationName());
        }

        Motion motion = this.motionFactory.createMotion(cls, animations);

        return motion;
    }

    /**
     * Built directly as a TileSection of the XML's map size, not through getClassForName. The grid
     * is read as in retrieveGameMap, but every placed sprite is cast to Decor and added as a tile,
     * with no controller or solid handling.
     */
    private Section loadSection(SectionXml sectionXml) {
        Sprite sprite;
        GameLocation gameLocation;
        String name = sectionXml.getName();

        TileSection section = new TileSection(sectionXml.getMapSize());
        section.setName(name);

        Map<String, MapKeyXml> keys = sectionXml.getMapKeys();
        Iterator<MapLayerXml> iterLay = sectionXml.getMapLayers().iterator();
        while (iterLay.hasNext()) {
            // build layer by layer
            MapLayerXml mapLayerXml = iterLay.next();
            int layer = mapLayerXml.getLayer();
            for (int y = 0; y < mapLayerXml.getRows().length; y++) {
                String row = mapLayerXml.getRows()[y];
                for (int x = 0; x < row.length(); x++) {
                    String id = row.substring(x, x + 1);
                    if (StringUtils.isNotBlank(id)) {
                        gameLocation = new GameLocation(x, y, layer);
                        // look up which sprite goes here.
                        MapKeyXml mapKey = keys.get(id);
                        sprite = gameDoc.getSprite(mapKey.getSpriteName());
                        // Blank cells are skipped, so the section holds tiles only where the rows
                        // name a key.
                        section.addTile((Decor) sprite, gameLocation);
                    }
                }
            }
        }
        return section;
    }

    /**
     * Audio ids are resolved through the document in listed order, so audio must be built first.
     * The factory then applies the XML's extra attributes to the new sound.
     */
    private Sound loadSound(SoundXml soundXml, String id) throws FactoryException {
        Sound sound;
        Iterator<String> audioIds = soundXml.getAudioIds().iterator();
        List<Audio> audios = new ArrayList<Audio>();
        while (audioIds.hasNext()) {
            audios.add(gameDoc.getAudio(audioIds.next()));
        }
        sound = soundFactory.createSound(soundXml.getClassName(), audios, id);
        sound = soundFactory.addAdditionalAttributes(soundXml, sound);

        return sound;
    }

    /**
     * Handles three kinds: decor takes animations, actors take motions, and anything else is built
     * bare by class with only its size and name.
     */
    private Sprite loadSprite(SpriteXml spriteXml, String key) throws NumberFormatException, FactoryException {
        Sprite sprite;
        String className = spriteXml.getClassName();
        SpriteSize size = new SpriteSize(spriteXml.getWidth(), spriteXml.getHeight());
        if (spriteXml.isDecor()) {
            HashMap<String, Animation> animationMap = new HashMap<String, Animation>();
            Iterator<SpriteAnimationXml> iter2 = spriteXml.getAnimations().iterator();
            while (iter2.hasNext()) {
                SpriteAnimationXml spriteAnimationXml = iter2.next();
                Animation animation = gameDoc.getAnimation(spriteAnimationXml.getName());
                // The map is keyed by entry id, so a repeated id keeps only the later animation.
                animationMap.put(spriteAnimationXml.getId(), animation);
            }
            Class cls = getClassForName(className, key, GameDocument.ELEMENT.SPRITE);
            Decor decor = (Decor) spriteFactory.createGenericSprite(cls, size);
            decor.setName(key);
            // Each animation is set in turn together with its offsets, so the decor ends with one
            // of them: whichever the HashMap yields last.
            if (!animationMap.isEmpty()) {
                Iterator<String> aniIter = animationMap.keySet().iterator();
                while (aniIter.hasNext()) {
                    Animation animation = animationMap.get(aniIter.next());
                    decor.setAnimation(animation);
                    decor.setXOffset(animation.getXOffset());
                    decor.setYOffset(animation.getYOffset());
                }
            }
            return decor;
        } else if (spriteXml.isActor()) {
            HashMap<String, Motion> motionMap = new HashMap<String, Motion>();
            Iterator<SpriteMotionXml> iter2 = spriteXml.getMotions().iterator();
            while (iter2.hasNext()) {
                SpriteMotionXml spriteMotionXml = iter2.next();
                Motion motion = gameDoc.getMotion(spriteMotionXml.getName());
                motionMap.put(spriteMotionXml.getId(), motion);
            }
            Class actorClass = getClassForName(className, key, GameDocument.ELEMENT.SPRITE);
            // A sprite declared as plain Actor is built as the DEFAULT actor class, which the
            // constructors set to BaseActor.
            if (actorClass == Actor.class) {
                actorClass = actorClasses.get(DEFAULT);
            }
            Actor actor = (Actor) spriteFactory.createGenericSprite(actorClass, size);
            actor.setName(key);

            if (!motionMap.isEmpty()) {
                Iterator<Map.Entry<String, Motion>> motIter = motionMap.entrySet().iterator();
                // A single motion is set with setMotion. Several motions are placed into an array
                // sized to the count at their ids parsed as integers, so ids must run from 0 to
                // n-1; for example, ids 0, 1 and 2 fill slots 0 to 2.
                if (motionMap.size() == 1) {
                    actor.setMotion(motionMap.get(motIter.next().getKey()));
                } else {
                    Motion[] motions = new Motion[motionMap.size()];
                    while (motIter.hasNext()) {
                        Map.Entry<String, Motion> entry = motIter.next();
                        int index = Integer.parseInt(entry.getKey());
                        motions[index] = entry.getValue();
                    }
                    actor.setMoveMotions(motions);
                }

                // Only when motions were given and the actor still has no still motion is one
                // derived from the first move motion.
                if (actor.getStillMotion() == null) {
                    createDefaultStillMotion(actor);
                }
            }
            return (Sprite) actor;
        } else {
            Class cls = getClassForName(className, key, GameDocument.ELEMENT.SPRITE);
            sprite = spriteFactory.createGenericSprite(cls, size);
            sprite.setName(key);
            return sprite;
        }
    }

    /**
     * Derives a still motion from move motion 0. Every animation in it becomes a StaticAnimation
     * of the same image with the same name and offsets, and the actor's offsets come from the
     * first one. Example: four walking animations give a still motion of four static frames.
     */
    private void createDefaultStillMotion(Actor actor) {
        Motion moveMotion = actor.getMoveMotions()[0];
        Animation firstAnimation = moveMotion.getAnimations()[0];
        actor.setXOffset(firstAnimation.getXOffset());
        actor.setYOffset(firstAnimation.getYOffset());

        StaticAnimation[] staticAnimations = new StaticAnimation[moveMotion.getAnimations().length];
        for (int i = 0; i < moveMotion.getAnimations().length; i++) {
            Animation moveAnimation = moveMotion.getAnimations()[i];
            staticAnimations[i] = new StaticAnimation(moveAnimation.getImage());
            staticAnimations[i].setName(moveAnimation.getName());
            staticAnimations[i].setOffsets(moveAnimation.getXOffset(), moveAnimation.getYOffset());
        }
        // Uses the move motion's own class; the empty key means only an override registered under
        // MOTION with an empty id can change it.
        Class cls = getClassForName(moveMotion.getClass().getName(), "", GameDocument.ELEMENT.MOTION);
        Motion motion = motionFactory.createMotion(cls, staticAnimations);

        Motion[] stillMotions = new Motion[1];
        stillMotions[0] = motion;
        // The still motion is stored as a one-element array.
        actor.setStillMotion(stillMotions);
    }

    /**
     * An override registered for this element type and id takes precedence; otherwise the XML
     * class name is loaded with Class.forName, and a missing class becomes a FactoryException.
     */
    private Class getClassForName(String className, String key, GameDocument.ELEMENT element) throws FactoryException {
        Class cls = null;
        //first check for special mapping
        OverRide overRide = new OverRide(element, key);
        if (classMapping.containsKey(overRide)) {
            cls = classMapping.get(overRide);
            return cls;
        }

        // If no special mapping then grab intended mapping
        try {
            cls = Class.forName(className);
            return cls;
        } catch (ClassNotFoundException ex) {
            throw (new FactoryException(ex));
        }
    }

    private void getComplexAnimations(GameDocument gameDocument) throws FactoryException {
    }

    /**
     * Loads an image once per file string and answers later requests from imageMap. The key is the
     * file string alone, and it is stored for both the file and the folder lookup.
     */
    private Image getImage(GameDocument gameDocument, String fileStr) throws IOException {
        Image image;
        if (imageMap.containsKey(fileStr)) {
            image = imageMap.get(fileStr);
        } else {
            if (loadAsFile) {
                File file = new File(gameDocument.getImageFolder(), fileStr);
                image = imageFactory.loadImage(file);
                imageMap.put(fileStr, image);
            } else {
                image = imageFactory.loadImage(gameDocument.getImageFolder(), fileStr);
                imageMap.put(fileStr, image);
            }
        }
        return image;
    }

    /**
     * Called by both constructors before the DEFAULT classes are stored.
     */
    private void setupFactories() {
        imageFactory = ImageFactory.getInstance();
        animationFactory = new AnimationFactory();
        audioFactory = AudioFactory.getInstance();
        soundFactory = SoundFactory.getInstance();
        motionFactory = new MotionFactory();
        spriteFactory = new SpriteFactory();
        componentFactory = new ComponentFactory();
        backgroundFactory = new BackgroundFactory();
    }

    /**
     * Registers each font named in the XML with the component factory; a null or empty list adds
     * none.
     */
    private void setupFonts() {
        List<String> fontNames = gameXml.getFonts();
        if (fontNames != null && fontNames.size() > 0) {
            Iterator<String> it = fontNames.iterator();
            while (it.hasNext()) {
                componentFactory.addFont(it.next());
            }
        }
    }

    /**
     * Key for classMapping that pairs an element type with an id.
     */
    public class OverRide {

        GameDocument.ELEMENT element;
        String key;

        public OverRide(GameDocument.ELEMENT element, String key) {
            this.element = element;
            this.key = key;
        }

        /**
         * Two overrides are equal when their ids are equal and their element types are the same
         * constant.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof OverRide) {
                OverRide overRide = (OverRide) obj;
                return key.equals(overRide.key)
                        && element == overRide.element;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // The sum of both hashes stays consistent with equals, so equal overrides land in the
            // same HashMap bucket.
            return key.hashCode() + element.hashCode();
        }
    }
}
