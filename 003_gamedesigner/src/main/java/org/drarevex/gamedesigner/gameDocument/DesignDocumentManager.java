/*
 * Turns a game XML file into an editable GameDesignDocument, and writes an edited document back
 * out as two XML files. Loading builds a new document and fills it in a fixed order: audios,
 * sounds, animations, motions, sprites, components, backgrounds, sections and maps. Each later
 * kind looks up entries of earlier kinds by id through the document, so that order must be kept.
 * Every retrieve method catches a NullPointerException per entry, logs it, drops only that entry
 * and carries on. Saving writes the pretty-printed design project file first, then the game XML
 * built by GameDocumentCreator.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.component.GMenu;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.DecorTriggerListener;
import org.drarevex.game.utils.GameLog;
import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.document.AnimationXml;
import org.drarevex.gameDoc.document.AudioXml;
import org.drarevex.gameDoc.document.BackgroundAnimationXml;
import org.drarevex.gameDoc.document.BackgroundXml;
import org.drarevex.gameDoc.document.ComponentColorXml;
import org.drarevex.gameDoc.document.ComponentXml;
import org.drarevex.gameDoc.document.GameMapXml;
import org.drarevex.gameDoc.document.GameXml;
import org.drarevex.gameDoc.document.MapKeyXml;
import org.drarevex.gameDoc.document.MapLayerXml;
import org.drarevex.gameDoc.document.MotionAnimationXml;
import org.drarevex.gameDoc.document.MotionXml;
import org.drarevex.gameDoc.document.SectionXml;
import org.drarevex.gameDoc.document.SoundXml;
import org.drarevex.gameDoc.document.SpriteAnimationXml;
import org.drarevex.gameDoc.document.SpriteMotionXml;
import org.drarevex.gameDoc.document.SpriteXml;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.drarevex.gamedesigner.utils.DesignException;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Holds the one document being edited; it is replaced on each load and on each save, and the
 * retrieve helpers resolve cross-references against it.
 */
public class DesignDocumentManager {

    /**
     * Replaced by loadGameDocument, saveGameDocument and setDesignDocument; every retrieve helper
     * reads and fills this instance, so it must be set before any of them runs.
     */
    private GameDesignDocument designDocument;
    /**
     * Locates the game document file when loading and builds the design project XML when saving.
     */
    private GameDesignerXMLManager designXmlMgr;
    /**
     * Shared image loader used to read animation sheets and cut them into cells.
     */
    private ImageFactory imageFactory = ImageFactory.getInstance();

    public DesignDocumentManager() {
        designXmlMgr = new GameDesignerXMLManager();
    }

    /**
     * Retrieves the current GameDesignDocument.
     *
     * @return GameDesignDocument
     */
    public GameDesignDocument getDesignDocument() {
        return designDocument;
    }

    /**
     * Creates the Game Xml document when saving the design document.
     *
     * @param gameDocument GameDesignDocument
     * @return Document
     * @throws GameSetupException if data is missing that is required
     */
    public Document createGameXMLDocument(GameDesignDocument gameDocument) throws GameSetupException {
        // The creator is built from the stored designDocument field, while the document to convert
        // is passed as the argument; saveGameDocument sets the field to the same document before
        // calling this.
        GameDocumentCreator creator = new GameDocumentCreator(designDocument);
        return creator.createGameXMLDocument(gameDocument);
    }

    /**
     * Loads the GameDesignDocument from the xml file.
     *
     * @param loadFile the file to be loaded
     * @return GameDesignDocument
     * @throws DesignException if there is trouble loading data
     */
    public GameDesignDocument loadGameDocument(File loadFile) throws DesignException {
        try {
            // A fresh document is made on every load, so nothing from an earlier project survives
            // into the new one.
            designDocument = new GameDesignDocument();
            designDocument.setActive(true);
            // The manager resolves the actual game XML file from the chosen file, and can also
            // fill in details of designDocument; the resolved file is recorded as the save target
            // for the game XML.
            File gameDocFile = designXmlMgr.getGameDocumentFile(loadFile, designDocument);
            designDocument.setFileName(gameDocFile);

            GameXml gameXml = new GameXml(gameDocFile);
            designDocument.setGameName(gameXml.getGameName());
            designDocument.setGameDescription(gameXml.getGameDescription());
            designDocument.setVersion(gameXml.getVersion());

            // The order matters: sounds look up audios, animations look up sounds and earlier
            // animations, motions and components look up animations, sprites look up motions or
            // animations, sections look up sprites, and maps look up backgrounds and sprites. An
            // id looked up before its target has been loaded is not found.
            retrieveAudios(gameXml);
            retrieveSounds(gameXml);
            retrieveAnimations(gameXml);
            retrieveMotions(gameXml);
            retrieveSprites(gameXml);
            retrieveComponents(gameXml);
            retrieveBackgrounds(gameXml);
            retrieveSections(gameXml);
            retrieveMaps(gameXml);
        } catch (DocumentException ex) {
            GameLog.log(getClass(), ex);
            throw new DesignException("Error loading GameDocument", ex);
        } catch (NullPointerException ex) {
            GameLog.log(getClass(), ex);
            throw new DesignException("Error loading GameDocument", ex);
        }

        return designDocument;

    }

    /**
     * Saves the edited GameDesignDocument.
     *
     * @param designDocument GameDesignDocument
     * @throws DesignException if the files cannot be written
     */
    public void saveGameDocument(GameDesignDocument designDocument) throws DesignException {
        FileWriter gdOutFW = null;
        // The document being saved becomes the managed one, so createGameXMLDocument and
        // getFileNameToStore later work against it.
        this.designDocument = designDocument;

        String file = designDocument.getProjectFile().getAbsolutePath();
        // The remembered name is the project file name with its last extension removed, for
        // example "quest.xml" becomes "quest"; the absolute path is kept alongside it.
        String currentName = StringUtils.substringBeforeLast(designDocument.getProjectFile().getName(), ".");
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        NameValue currentFile = new NameValue(currentName, file);
        // The current file is recorded in the shared properties before any writing starts, so it
        // is updated even if a later write fails.
        designProperties.setCurrentFile(currentFile);

        // The design XML is built in memory before any folder or file is touched.
        Document gameDoc = designXmlMgr.createDesignXMLDocument(designDocument);
        // Folders are only created when the project folder is missing; if it exists, the image and
        // audio folders are not checked.
        if (!designDocument.getProjectFolder().exists()) {
            createFolders(designDocument);
        }

        try {
            // Only this first writer is closed in the finally block; the game XML writer below is
            // closed only on the success path.
            gdOutFW = new FileWriter(designDocument.getProjectFile());

            OutputFormat gdFormat = OutputFormat.createPrettyPrint();
            XMLWriter gdWriter = new XMLWriter(gdOutFW, gdFormat);
            gdWriter.write(gameDoc);
            gdWriter.close();

            // The game XML is built after the project file has been written, so a
            // GameSetupException here leaves a new project file next to an old game file.
            Document document = createGameXMLDocument(designDocument);
            FileWriter outFW = new FileWriter(designDocument.getFileName());
            OutputFormat format;
            // The game file's layout follows the document's pretty-print flag, while the project
            // file above is always pretty-printed.
            if (designDocument.isPrettyPrint()) {
                format = OutputFormat.createPrettyPrint();
            } else {
                format = OutputFormat.createCompactFormat();
            }
            // Text trimming is turned off so whitespace inside text nodes, such as component text,
            // is written unchanged.
            format.setTrimText(false);

            XMLWriter writer = new XMLWriter(outFW, format);
            writer.write(document);
            writer.close();
            GameLog.log(getClass(), "Files Saved Successfully.");
        } catch (IOException ex) {
            GameLog.log(getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } catch (NullPointerException ex) {
            GameLog.log(getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } catch (GameSetupException ex) {
            GameLog.log(getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } finally {
            // Closing here covers the failure paths for the project file writer; a failure to
            // close is only logged, so it cannot hide the DesignException already being thrown.
            try {
                if (gdOutFW != null) {
                    gdOutFW.close();
                }
            } catch (IOException ex) {
                GameLog.log(getClass(), ex);
            }
        }
    }

    /**
     * Turns an absolute image path into one relative to the document's image folder by cutting off
     * the folder path and the one separator after it.
     */
    public String getFileNameToStore(String absoluteFileName) {
        String imageFolder = designDocument.getImageFolder().getAbsolutePath();
        StringBuilder file = new StringBuilder(absoluteFileName);
        // For example, with an image folder of "/p/images" (9 characters) and
        // "/p/images/hero/walk.png", the first 10 characters are deleted, leaving "hero/walk.png".
        // The argument is expected to start with the image folder path, and designDocument must
        // already be set.
        file.delete(0, imageFolder.length() + 1);

        return file.toString();
    }

    /**
     * Sets the GameDesignDocument that is managed by this class.
     *
     * @param designDocument GameDesignDocument
     */
    public void setDesignDocument(GameDesignDocument designDocument) {
        this.designDocument = designDocument;
    }

    /**
     * Creates the folders required by the design document.  These are the project, image and audio folders.
     *
     * @param gameDocument GameDesignDocument
     */
    private void createFolders(GameDesignDocument gameDocument) {
        // mkdir creates only the last directory of each path, so each parent must already exist;
        // the project folder is made first so folders inside it can then be created.
        gameDocument.getProjectFolder().mkdir();
        gameDocument.getImageFolder().mkdir();
        gameDocument.getAudioFolder().mkdir();
    }

    /**
     * Loads each audio file from the audio folder and stores it under its id; the class name picks
     * the loader.
     */
    private boolean retrieveAudios(GameXml gameXml) {
        boolean successful = true;
        AudioFactory audioFactory = AudioFactory.getInstance();
        Iterator<AudioXml> iter = gameXml.getAudios().iterator();
        while (iter.hasNext()) {
            try {
                AudioXml audioXml = iter.next();
                String id = audioXml.getId();
                String name = audioXml.getFile();
                // The XML stores only a file name, which is resolved against the current
                // document's audio folder.
                File audioFile = new File(designDocument.getAudioFolder().getAbsolutePath(), name);
                String type = audioXml.getClassName();

                Object o = null;
                // Only MidiAudio and ClipAudio class names are recognised; any other type leaves
                // the object null, and the StoredAudio is still created and added with no loaded
                // audio.
                if (MidiAudio.class.getName().equals(type)) {
                    o = audioFactory.loadMidiAudio(audioFile);
                } else if (ClipAudio.class.getName().equals(type)) {
                    o = audioFactory.loadClipAudio(audioFile);
                }

                StoredAudio stored = new StoredAudio(id, type, (Audio) o);
                // The absolute path is stored instead of the relative name kept in the XML.
                stored.setFileName(audioFile.getAbsolutePath());
                designDocument.addAudio(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds animations of two kinds: complex ones that combine earlier animations by id, and
     * simple ones cut from a sprite sheet into frames of equal duration.
     */
    private boolean retrieveAnimations(GameXml gameXml) {
        boolean successful = true;
        Iterator<AnimationXml> iter = gameXml.getAnimations().iterator();
        while (iter.hasNext()) {
            try {
                AnimationXml animationXml = iter.next();
                String id = animationXml.getId();

                // A complex animation only refers to other animations, so those must appear
                // earlier in the XML to be found by getAnimation.
                if (animationXml.isComplex()) {
                    String type = animationXml.getClassName();
                    String[] ids = animationXml.getAnimationIds();
                    List<StoredAnimation> animations = new ArrayList<StoredAnimation>();
                    for (int i = 0; i < ids.length; i++) {
                        String string = ids[i];
                        // Each referenced id is looked up in the order listed, and that order is
                        // kept in the list.
                        StoredAnimation storedAnimation = designDocument.getAnimation(string);
                        animations.add(storedAnimation);
                    }

                    StoredAnimation stored = new StoredAnimation(id, type, animations);
                    designDocument.addAnimation(stored);
                } else {
                    // Sheet file names are resolved against the image folder, and the resulting
                    // path is kept on the cell for later saving.
                    File imageFile = new File(designDocument.getImageFolder().getAbsolutePath(), animationXml.getFile());
                    Image image = imageFactory.loadImage(imageFile);

                    ImageCell imageCell = new ImageCell();
                    imageCell.setCellHeight(animationXml.getHeight());
                    imageCell.setCellWidth(animationXml.getWidth());
                    imageCell.setFileLocation(imageFile.getPath());
                    imageCell.setxStart(animationXml.getXStart());
                    imageCell.setyStart(animationXml.getYStart());

                    // The number of whole cells in the sheet, using integer division: a 128x64
                    // sheet with 32x32 cells gives 128/32 = 4 columns times 64/32 = 2 rows, 8
                    // cells. Partial cells at the right or bottom edge are not counted.
                    int cellsTotal = (image.getWidth(null) / imageCell.getCellWidth() * (image.getHeight(null) / imageCell.getCellHeight()));
                    Measurements m = new Measurements(imageCell.getCellWidth(), imageCell.getCellHeight(), imageCell.getxStart(), imageCell.getyStart());

                    Image[] tempImages = imageFactory.getCellsFromImage(image, m, cellsTotal, ImageFX.Flipped.NONE);
                    // The cell list picks frames by index into the cut cells, in the listed order
                    // and with repeats allowed. For example, [0, 2, 2, 5] gives four frames; an
                    // empty list uses every cell in sheet order.
                    int[] cellList = animationXml.getCells();
                    Image[] images = new Image[cellList.length];
                    if (cellList.length > 0) {
                        for (int i = 0; i < cellList.length; i++) {
                            images[i] = tempImages[cellList[i]];
                        }
                    } else {
                        images = tempImages;
                    }

                    imageCell.setImages(images);
                    imageCell.setCells(cellList);
                    String type = animationXml.getClassName();
                    int duration = animationXml.getDuration();
                    // The first frame starts the animation and each further frame is added with
                    // the same duration, so the total duration is the frame count times that
                    // duration.
                    AdjustableLoopedAnimation adjAnimat = new AdjustableLoopedAnimation(images[0], duration);

                    // Starts at index 1 because images[0] was passed to the constructor.
                    for (int x = 1; x < images.length; x++) {
                        adjAnimat.addFrame(images[x], duration);
                    }

                    adjAnimat.setCell(imageCell);

                    int xOffset = animationXml.getXOffset();
                    int yOffset = animationXml.getYOffset();
                    adjAnimat.setOffsets(xOffset, yOffset);
                    // A sound is attached only when a non-blank sound id is given; the sound is
                    // built from the stored sound using the animation's total duration and the
                    // play count, so the frames must be added before this point.
                    String soundId = animationXml.getSoundId();
                    if (StringUtils.isNotBlank(soundId)) {
                        AdjustableTimeListeningSound timeListeningSound = designDocument.getSoundFromStoredSound(soundId, adjAnimat.getTotalDuration(), animationXml.getPlayTimes());
                        adjAnimat.setSound(timeListeningSound);
                    }

                    StoredAnimation stored = new StoredAnimation(id, type, adjAnimat);

                    // The "animation models" property maps a display type to a NameValue, which is
                    // used below to decide the frame duration setting.
                    Map map = (Map) GameDesignProperties.getInstance().getProperty("animation models");
                    stored.setHeight(imageCell.getCellHeight());
                    stored.setWidth(imageCell.getCellWidth());
                    stored.setxOffset(xOffset);
                    stored.setyOffset(yOffset);
                    stored.setType(type);

                    // When the model for this display type carries a value, the frame duration is
                    // set to -1; otherwise it is left as it is.
                    NameValue animationNameValue = (NameValue) map.get(stored.getDisplayType());
                    if (animationNameValue.getValue() != null) {
                        stored.setFrameDuration(-1L);
                    }

                    designDocument.addAnimation(stored);
                }
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds motions from their class names and fills in one stored animation per direction id.
     */
    private boolean retrieveMotions(GameXml gameXml) {
        boolean successful = true;
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        Iterator<MotionXml> iter = gameXml.getMotions().iterator();
        while (iter.hasNext()) {
            try {
                MotionXml motionXml = iter.next();
                String id = motionXml.getId();
                String type = motionXml.getClassName();
                // The class name is converted into the key of the matching motion model; if
                // nothing matches, the key is empty and the lookup below gives no model, so the
                // entry is dropped through the null handler.
                String key = getMotionTypeName(type);
                StoredMotion stored = new StoredMotion(id, type);
                // The model's value is used as the list of directions this motion supports.
                NameValue motionNV = ((NameValue) ((Map) designProperties.getProperty("motion models")).get(key));
                stored.setDirections((ArrayList) motionNV.getValue());

                Iterator<MotionAnimationXml> iter1 = motionXml.getAnimations().iterator();
                while (iter1.hasNext()) {
                    MotionAnimationXml motionAnimationXml = iter1.next();
                    // Direction ids are numbers in the XML but are stored as strings, for example
                    // 3 becomes "3".
                    String directionId = Integer.toString(motionAnimationXml.getId());
                    String animationId = motionAnimationXml.getAnimationName();
                    StoredAnimation storedAnimation = designDocument.getAnimation(animationId);
                    stored.addStoredAnimation(directionId, storedAnimation);
                }

                designDocument.addMotion(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds sounds that group one or more already-loaded audios by id, so audios must be
     * retrieved first.
     */
    private boolean retrieveSounds(GameXml gameXml) {
        boolean successful = true;
        Iterator<SoundXml> iter = gameXml.getSounds().iterator();
        while (iter.hasNext()) {
            try {
                SoundXml soundXml = iter.next();
                String id = soundXml.getId();
                StoredAudio storedAudio;

                // The first audio id seeds the StoredSound and any further ids are appended in
                // order, so the sound always starts from the first listed audio.
                Iterator<String> audioIds = soundXml.getAudioIds().iterator();
                storedAudio = designDocument.getAudio(audioIds.next());

                StoredSound storedSound = new StoredSound(id, soundXml.getClassName(), storedAudio);
                while (audioIds.hasNext()) {
                    storedAudio = designDocument.getAudio(audioIds.next());
                    storedSound.addStoredAudio(storedAudio);
                }

                // Only the "continuous" setting is copied from the additional data, and only when
                // it is not blank.
                String continu = soundXml.getAdditionalData("continuous");
                if (StringUtils.isNotBlank(continu)) {
                    storedSound.addAdditionalData("continuous", continu);
                }

                designDocument.addSound(storedSound);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds sprites that are driven either by motions or, for decor types, directly by
     * animations.
     */
    private boolean retrieveSprites(GameXml gameXml) {
        boolean successful = true;
        Iterator<SpriteXml> iter = gameXml.getSprites().iterator();
        while (iter.hasNext()) {
            try {
                SpriteXml spriteXml = iter.next();
                String type = spriteXml.getClassName();
                int height = spriteXml.getHeight();
                int width = spriteXml.getWidth();
                StoredSprite storedSprite = new StoredSprite(spriteXml.getId(), type);

                // Every class other than Decor and DecorTriggerListener is treated as motion based
                // and resolves its entries through getMotion; the two decor classes resolve theirs
                // through getAnimation. The animation motion type string records which of the two
                // was used.
                if (!Decor.class.getName().equals(type) && !DecorTriggerListener.class.getName().equals(type)) {
                    storedSprite.setAnimationMotionType("Motion");
                    Iterator<SpriteMotionXml> motIter = spriteXml.getMotions().iterator();
                    while (motIter.hasNext()) {
                        SpriteMotionXml spriteMotionXml = motIter.next();
                        String motId = spriteMotionXml.getId();
                        String motionName = spriteMotionXml.getName();
                        StoredMotion storedMotion = designDocument.getMotion(motionName);
                        storedSprite.addStoredMotion(motId, storedMotion);
                    }
                } else {
                    storedSprite.setAnimationMotionType("Animation");
                    Iterator<SpriteAnimationXml> aniIter = spriteXml.getAnimations().iterator();
                    while (aniIter.hasNext()) {
                        SpriteAnimationXml spriteAnimatXml = aniIter.next();
                        String aniId = spriteAnimatXml.getId();
                        String animationName = spriteAnimatXml.getName();
                        StoredAnimation storedAnimation = designDocument.getAnimation(animationName);
                        storedSprite.addStoredAnimation(aniId, storedAnimation);
                    }
                }

                // Size is set after the motions or animations, whichever kind was chosen.
                storedSprite.setHeight(height);
                storedSprite.setWidth(width);
                designDocument.addSprite(storedSprite);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds components in one of three shapes, checked in order: animated, container, or text.
     */
    private boolean retrieveComponents(GameXml gameXml) {
        boolean successful = true;
        Iterator<ComponentXml> iter = gameXml.getComponents().iterator();
        while (iter.hasNext()) {
            try {
                ComponentXml componentXml = iter.next();
                String type = componentXml.getClassName();

                StoredComponent storedComponent = new StoredComponent(componentXml.getId(), type);
                // A component with animations is treated as animated even if it also lists
                // contained components; only when it has no animations is "contains" checked, and
                // anything left is treated as text.
                if (componentXml.getAnimations() != null && !componentXml.getAnimations().isEmpty()) {
                    retrieveComponentAnimation(componentXml, storedComponent);
                } else if (componentXml.getContains() != null && !componentXml.getContains().isEmpty()) {
                    retrieveComponentContainer(componentXml, storedComponent);
                } else {
                    retrieveComponentText(storedComponent, componentXml);
                }

                designDocument.addComponent(storedComponent);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Maps each numbered slot to an animation looked up by name; a non-numeric id throws
     * NumberFormatException, which the caller's handler does not catch.
     */
    private void retrieveComponentAnimation(ComponentXml componentXml, StoredComponent storedComponent) throws NumberFormatException {
        Iterator<SpriteAnimationXml> aniIter = componentXml.getAnimations().iterator();
        while (aniIter.hasNext()) {
            SpriteAnimationXml spriteAnimatXml = aniIter.next();
            String animationName = spriteAnimatXml.getName();
            // The XML id is a string and is parsed into the int slot used by the component, for
            // example "2" becomes 2.
            int id = Integer.valueOf(spriteAnimatXml.getId());
            StoredAnimation storedAnimation = designDocument.getAnimation(animationName);
            storedComponent.addAnimation(id, storedAnimation);
        }
    }

    /**
     * Copies a container's child component ids and its layout; numeric settings are stored as
     * strings.
     */
    private void retrieveComponentContainer(ComponentXml componentXml, StoredComponent storedComponent) {
        Iterator<String> iter1 = componentXml.getContains().iterator();
        while (iter1.hasNext()) {
            // Children are stored by id only and are not resolved here, so they may refer to
            // components appearing later in the XML.
            storedComponent.addComponent(iter1.next());
        }

        storedComponent.setJustify(componentXml.getJustify());
        storedComponent.setSpacing(Integer.toString(componentXml.getSpacing()));
        storedComponent.setInset(Integer.toString(componentXml.getMenuInset()));
        // Horizontal orientation is stored as "H"; every other orientation is stored as "V".
        storedComponent.setOrientation(componentXml.getMenuOrientation() == GMenu.MenuOrientation.HORIZONTAL ? "H" : "V");
        Color bgColor = componentXml.getBackgroundColor();
        if (bgColor != null) {
            // The background colour is stored as separate red, green and blue parts, and alpha is
            // not kept; with no colour, none is set.
            storedComponent.setBackgroundColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
        }
    }

    /**
     * Copies font, colours, text, paragraph and size settings for a plain text component.
     */
    private void retrieveComponentText(StoredComponent storedComponent, ComponentXml componentXml) {
        storedComponent.setFont(componentXml.getFont());
        storedComponent.setSize(Integer.toString(componentXml.getFontSize()));
        // Only exactly Font.BOLD maps to "Bold" and exactly Font.ITALIC to "Italic"; any other
        // style, including bold plus italic, is stored as "Plain".
        storedComponent.setStyle(componentXml.getFontStyle() == Font.BOLD ? "Bold" : componentXml.getFontStyle() == Font.ITALIC ? "Italic" : "Plain");
        // Each extra font colour is stored under its own index, as red, green and blue parts.
        Iterator<ComponentColorXml> clrIter = componentXml.getFontColors().iterator();
        while (clrIter.hasNext()) {
            ComponentColorXml compColorXml = clrIter.next();
            Color color = compColorXml.getColor();
            storedComponent.addAdditionalColor(compColorXml.getIndex(), color.getRed(), color.getGreen(), color.getBlue());
        }
        Color bgColor = componentXml.getBackgroundColor();
        if (bgColor != null) {
            storedComponent.setBackgroundColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
        }
        // The XML stores line breaks as the two characters backslash and n; each pair is turned
        // into a real newline, so "Hi\nThere" as written in the XML becomes two lines.
        StringBuilder txt = new StringBuilder(componentXml.getText());
        while (txt.toString().contains("\\n")) {
            int st = txt.indexOf("\\n");

            txt.replace(st, st + 2, "\n");
        }

        storedComponent.setText(txt.toString());
        // A paragraph width of zero means none was given, so nothing is set.
        if (componentXml.getParagraphWidth() != 0) {
            storedComponent.setPrghWidth(Integer.toString(componentXml.getParagraphWidth()));
        }
        storedComponent.setParagraph(componentXml.isParagraph());
        // Height and width are stored together, and only when at least one is non-zero, so a size
        // of 0x0 leaves both unset.
        if (componentXml.getHeight() != 0 || componentXml.getWidth() != 0) {
            storedComponent.setHeight(Integer.toString(componentXml.getHeight()));
            storedComponent.setWidth(Integer.toString(componentXml.getWidth()));
        }
        storedComponent.setxMargin(Integer.toString(componentXml.getxMargin()));
        storedComponent.setyMargin(Integer.toString(componentXml.getyMargin()));
    }

    /**
     * Builds backgrounds from their numbered animation layers and an optional attribute.
     */
    private boolean retrieveBackgrounds(GameXml gameXml) {
        boolean successful = true;
        gameXml.getBackgrounds().iterator();
        Iterator<BackgroundXml> iter = gameXml.getBackgrounds().iterator();
        while (iter.hasNext()) {
            try {
                BackgroundXml backgroundXml = iter.next();
                String id = backgroundXml.getId();
                String type = backgroundXml.getClassName();
                StoredBackground stored = new StoredBackground(id, type);
                Iterator<BackgroundAnimationXml> iter1 = backgroundXml.getAnimations().iterator();
                while (iter1.hasNext()) {
                    BackgroundAnimationXml backgroundAnimationXml = iter1.next();
                    // Animation layer ids are numbers in the XML and are stored as strings.
                    String animId = Integer.toString(backgroundAnimationXml.getId());
                    String animationId = backgroundAnimationXml.getAnimationName();
                    StoredAnimation storedAnimation = designDocument.getAnimation(animationId);
                    stored.addStoredAnimation(animId, storedAnimation);
                }

                // An attribute value is only stored when a non-blank attribute name is also
                // present.
                String attri = backgroundXml.getAttribute();
                if (StringUtils.isNotBlank(attri)) {
                    stored.setAttribute(attri);
                    String attValue = backgroundXml.getAttributeValue();
                    if (StringUtils.isNotBlank(attValue)) {
                        stored.setAttributeValue(attValue);
                    }
                }

                designDocument.addBackground(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds sections from a size and a grid of characters per layer, where each character is a
     * key naming a sprite.
     */
    private boolean retrieveSections(GameXml gameXml) {
        boolean successful = true;
        Iterator<SectionXml> iter = gameXml.getSections().iterator();
        while (iter.hasNext()) {
            try {
                SectionXml sectionXml = iter.next();
                // Sections are created with an empty type string.
                StoredSection stored = new StoredSection(sectionXml.getId(), "");
                MapSize mapSize = sectionXml.getMapSize();

                // The map size and the grid size are both read from the same MapSize, so a section
                // without one has neither.
                if (mapSize != null) {
                    int height = mapSize.getHeight();
                    int width = mapSize.getWidth();
                    stored.setMapSize(width, height);
                }

                if (mapSize != null) {
                    int height = mapSize.getGridHeight();
                    int width = mapSize.getGridWidth();
                    stored.setGridSize(width, height);
                }

                // Pieces from every layer go into one flat list; the layer number is kept as z on
                // each piece.
                List mapPieces = new ArrayList();
                Map<String, MapKeyXml> keys = sectionXml.getMapKeys();
                Iterator<MapLayerXml> iter1 = sectionXml.getMapLayers().iterator();
                while (iter1.hasNext()) {
                    MapLayerXml layer = iter1.next();
                    // Row index gives y, character position gives x, and the layer gives z. For
                    // example, the row "a b" as row 0 of layer 1 yields pieces at (0,0,1) and
                    // (2,0,1), and the space makes no piece.
                    for (int y = 0; y < layer.getRows().length; y++) {
                        String row = layer.getRows()[y];
                        // Blank rows are skipped but still count, so the following rows keep their
                        // y positions.
                        if (StringUtils.isNotBlank(row)) {
                            for (int x = 0; x < row.length(); x++) {
                                String key = row.substring(x, x + 1);
                                if (!" ".equals(key)) {
                                    int z = layer.getLayer();
                                    // A character with no map key gives null here, and the
                                    // resulting NullPointerException drops the whole section, not
                                    // just this piece.
                                    MapKeyXml mayKey = keys.get(key);
                                    StoredSprite sprite = designDocument.getSprite(mayKey.getSpriteName());
                                    MapPiece mapPiece = new MapPiece(x, y, z, sprite);
                                    // A controller is only set when one is named; solidity is
                                    // always copied from the key.
                                    if (StringUtils.isNotBlank(mayKey.getController())) {
                                        mapPiece.setController(mayKey.getController());
                                    }
                                    boolean solid = mayKey.isSolid();
                                    mapPiece.setSolid(solid);
                                    mapPieces.add(mapPiece);
                                }
                            }
                        }
                    }
                }
                stored.setMapPieces(mapPieces);
                designDocument.addSection(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Builds maps in the same way as sections, plus an optional background, walking the map ids
     * given by the game XML.
     */
    private boolean retrieveMaps(GameXml gameXml) {
        boolean successful = true;
        Iterator<String> iter = gameXml.getGameMapIDs().iterator();
        while (iter.hasNext()) {
            try {
                String mapId = iter.next();
                GameMapXml gameMapXml = gameXml.getGameMapXml(mapId);
                String type = gameMapXml.getClassName();
                StoredMap stored = new StoredMap(gameMapXml.getId(), type);
                // The background is looked up by id among those already retrieved and added to the
                // map's background list only when an id is given.
                if (StringUtils.isNotBlank(gameMapXml.getBackground())) {
                    stored.getMapBackground().add(designDocument.getBackground(gameMapXml.getBackground()));
                }
                MapSize mapSize = gameMapXml.getMapSize();

                if (mapSize != null) {
                    int height = mapSize.getHeight();
                    int width = mapSize.getWidth();
                    stored.setMapSize(width, height);
                }

                if (mapSize != null) {
                    int height = mapSize.getGridHeight();
                    int width = mapSize.getGridWidth();
                    stored.setGridSize(width, height);
                }

                // The layer parsing matches retrieveSections: each non-space character in a
                // non-blank row becomes a piece at column x, row y and layer z, and an unknown key
                // drops the whole map.
                List mapPieces = new ArrayList();
                Map<String, MapKeyXml> keys = gameMapXml.getMapKeys();
                Iterator<MapLayerXml> iter1 = gameMapXml.getMapLayers().iterator();
                while (iter1.hasNext()) {
                    MapLayerXml layer = iter1.next();
                    for (int y = 0; y < layer.getRows().length; y++) {
                        String row = layer.getRows()[y];
                        if (StringUtils.isNotBlank(row)) {
                            for (int x = 0; x < row.length(); x++) {
                                String key = row.substring(x, x + 1);
                                if (!" ".equals(key)) {
                                    int z = layer.getLayer();
                                    MapKeyXml mayKey = keys.get(key);
                                    StoredSprite sprite = designDocument.getSprite(mayKey.getSpriteName());
                                    MapPiece mapPiece = new MapPiece(x, y, z, sprite);
                                    if (StringUtils.isNotBlank(mayKey.getController())) {
                                        mapPiece.setController(mayKey.getController());
                                    }
                                    boolean solid = mayKey.isSolid();
                                    mapPiece.setSolid(solid);
                                    mapPieces.add(mapPiece);
                                }
                            }
                        }
                    }
                }
                stored.setMapPieces(mapPieces);
                designDocument.addMap(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Finds the motion model key whose NameValue name equals the given class name, by scanning the
     * "motion models" property.
     */
    private String getMotionTypeName(String motionType) {
        Map map = (Map) GameDesignProperties.getInstance().getProperty("motion models");
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            NameValue value = (NameValue) map.get(key);
            if (motionType.equals(value.getName())) {
                return key;
            }
        }

        // An empty string means no model matched.
        return "";
    }
}
