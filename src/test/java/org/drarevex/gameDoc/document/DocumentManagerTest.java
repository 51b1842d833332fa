/*
 * Loads the example design through DocumentManager and checks each kind of element as the engine
 * object it becomes: audios, sounds, animations, motions, sprites, components, backgrounds, a
 * section and a map. Where an object has no getter, the value is read from a private field with
 * FieldUtils.readField. The section's tiles and the map's contents are not compared with fixed
 * lists but with the saved XML, parsed again with dom4j and walked cell by cell through
 * forEachCell. Two further tests load a copy of the design with one reference broken, and a copy
 * in a folder with a space in its name.
 */
package org.drarevex.gameDoc.document;

import static org.apache.commons.lang3.reflect.FieldUtils.readField;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.BaseAnimation;
import org.drarevex.game.animation.ComplexAnimation;
import org.drarevex.game.animation.LoopedAnimation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.background.FixedBackground;
import org.drarevex.game.background.ParallaxOffset;
import org.drarevex.game.component.GButton;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.component.GLabel;
import org.drarevex.game.component.GMenu;
import org.drarevex.game.component.GParagraph;
import org.drarevex.game.component.GSimpleContainer;
import org.drarevex.game.component.GText;
import org.drarevex.game.component.GToggleButton;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.SectionElement;
import org.drarevex.game.map.TileSection;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.motion.FourWayMotion;
import org.drarevex.game.motion.SingleMotion;
import org.drarevex.game.sound.LoopedSound;
import org.drarevex.game.sound.RandomSound;
import org.drarevex.game.sound.SingleSound;
import org.drarevex.game.sound.TimeListeningSound;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.DesignerSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Loads the example design, written by the Game Designer's own save code, as a game does. Values the engine
 * objects keep without a getter are read from their fields.
 */
class DocumentManagerTest {

    /**
     * A relative path, resolved against the working directory, so the tests need to run from the
     * project's root.
     */
    private static final File DESIGN = new File("src/main/resources/example/example.xml");

    @ParameterizedTest
    @ValueSource(strings = {"file", "file, loadAsNeeded", "resource"})
    void everySavedElementComesBackAsItsEngineObjectWithItsSavedValues(String load) throws Exception {
        // "file" and "resource" pick the two plain loads, and any other value, here "file,
        // loadAsNeeded", loads the file with DocumentManager(true).
        GameDocument doc = "file".equals(load) ? new DocumentManager().loadGameDocument(DESIGN)
                : "resource".equals(load) ? new DocumentManager().loadGameDocument("example/example.xml")
                : new DocumentManager(true).loadGameDocument(DESIGN);

        // audios; a sound is handed out as a copy that holds copies of its audios
        Audio tune = doc.getAudio("tune.mid");
        assertInstanceOf(ClipAudio.class, doc.getAudio("beep.wav"));
        assertInstanceOf(MidiAudio.class, tune);
        assertTrue(tune.getLength() > 0);
        assertInstanceOf(SingleSound.class, doc.getSound("step"));
        LoopedSound music = (LoopedSound) doc.getSound("music");
        // The looped sound holds its own audio object, and that audio keeps the tune's length.
        assertEquals(tune.getLength(), ((Audio) readField(music, "audio", true)).getLength());
        RandomSound random = (RandomSound) doc.getSound("random");
        assertEquals(true, readField(random, "continuous", true));
        // The random sound's audios come back in the saved order, one clip and one MIDI.
        assertEquals(List.of("ClipAudio", "MidiAudio"), classes(((List<?>) readField(random, "audios", true)).stream()));

        // animations: cells of 150 ms, offsets and a sound played at given times, a static image, a complex
        Animation coinSpin = doc.getAnimation("coinSpin"), heroWalk = doc.getAnimation("heroWalk");
        assertInstanceOf(LoopedAnimation.class, coinSpin);
        // Four cells of 150 ms each.
        assertEquals(4 * 150, coinSpin.getTotalDuration());
        assertEquals(-4, heroWalk.getYOffset());
        TimeListeningSound steps = ((BaseAnimation) heroWalk).getSound();
        assertEquals("step", steps.getSound().getName());
        assertArrayEquals(new long[] {0, 200}, (long[]) readField(steps, "playTimes", true));
        // The sound's loop length equals the animation's total duration, so its play times repeat
        // with each run of the animation.
        assertEquals(heroWalk.getTotalDuration(), readField(steps, "totalTime", true));
        StaticAnimation grass = (StaticAnimation) doc.getAnimation("grass.png");
        assertEquals(32, grass.getImage().getWidth(null));
        Animation heroShow = doc.getAnimation("heroShow");
        assertInstanceOf(ComplexAnimation.class, heroShow);
        // A complex animation lasts as long as its parts together.
        assertEquals(heroWalk.getTotalDuration() + coinSpin.getTotalDuration(), heroShow.getTotalDuration());

        // motions and sprites
        assertInstanceOf(SingleMotion.class, doc.getMotion("coinTurn"));
        assertInstanceOf(FourWayMotion.class, doc.getMotion("heroMove"));
        // All four directions of the motion use the same heroWalk animation.
        assertEquals(List.of("heroWalk", "heroWalk", "heroWalk", "heroWalk"),
                Stream.of(doc.getMotion("heroMove").getAnimations()).map(Animation::getName).collect(Collectors.toList()));
        Decor coin = (Decor) doc.getSprite("coin");
        assertEquals("coinSpin", ((Animation) readField(coin, "animation", true)).getName());
        assertEquals(32, coin.getWidth());
        Actor guard = (Actor) doc.getSprite("guard");
        assertEquals(List.of("FourWayMotion", "SingleMotion"), classes(Stream.of(guard.getMoveMotions())));
        assertEquals(-4, guard.getYOffset());
        assertNotNull(guard.getStillMotion());

        // components; a container names components that come after it
        GButton start = (GButton) doc.getComponent("startButton");
        GText text = start.getGText();
        assertEquals("Start", text.getText());
        assertEquals(new Font("Dialog", Font.BOLD, 14), text.getFont());
        assertEquals(Color.WHITE, text.getFontColor());
        assertEquals(Color.YELLOW, start.getFontHighlightColor());
        assertEquals(4, text.getXMargin());
        GToggleButton toggle = (GToggleButton) doc.getComponent("soundToggle");
        assertEquals("toggleOff.png", toggle.getAnimation(0).getName());
        assertEquals("toggleOn.png", toggle.getAnimation(1).getName());
        GLabel title = (GLabel) doc.getComponent("titleLabel");
        assertEquals("Sample Game", title.getGText().getText());
        assertEquals(Color.BLACK, title.getGText().getBackgroundColor());
        assertEquals(150, ((GParagraph) doc.getComponent("helpText")).getWidth());
        GMenu menu = (GMenu) doc.getComponent("mainMenu");
        assertEquals(List.of("startButton", "soundToggle", "titleLabel"), names(menu.getChildren()));
        assertEquals(new Color(0, 0, 128), readField(menu, "backgroundColor", true));
        // validate needs a Graphics2D, and a 1 x 1 image supplies one without a screen.
        menu.validate(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
        GComponent second = menu.getMenuList().get(1); // laid out in a row, 4 pixels apart
        // The second item starts 4 pixels after the first item's width, on the same row at y 0.
        assertEquals(menu.getMenuList().get(0).getWidth() + 4, second.getLocation().getX(), 1e-9);
        assertEquals(0, second.getLocation().getY(), 1e-9);
        GSimpleContainer panel = (GSimpleContainer) doc.getComponent("panel");
        assertEquals(List.of("titleLabel", "helpText"), names(panel.getChildren()));
        assertEquals(new Color(40, 40, 40), readField(panel, "backgroundColor", true));

        // backgrounds, the section and the map, placed as their saved rows say
        assertInstanceOf(FixedBackground.class, doc.getBackground("sky"));
        // ParallaxOffset sits in a private field of the background, so it is read by reflection.
        ParallaxOffset offset = (ParallaxOffset) readField(doc.getBackground("hills"), "offset", true);
        assertEquals(2, offset.getId());
        assertEquals(10, offset.getAmount());
        // The same design read again as XML, to give the expected tiles and sprites.
        Element root = new SAXReader().read(DESIGN).getRootElement();
        TileSection room = (TileSection) doc.getSection("room");
        Set<String> tiles = new HashSet<>();
        // reset starts the section's tile iteration from its first tile.
        room.reset();
        while (room.hasNextTile()) {
            SectionElement tile = room.getNextTile();
            tiles.add(tile.getDecor().getName() + "@" + tile.getX() + "," + tile.getY());
        }
        Set<String> placed = new HashSet<>();
        // Each filled cell names the id of the Decor placed there.
        forEachCell(saved(root, "sections", "room"), (x, y, layer, key) -> placed.add(key.getTextTrim() + "@" + x + "," + y));
        assertEquals(placed, tiles);

        List<String> mapIds = new ArrayList<>();
        root.element("maps").elements("mp").forEach(mp -> mapIds.add(mp.attributeValue("id")));
        // The map ids come back in the order the maps are saved.
        assertEquals(mapIds, doc.getGameMapIds());
        Element savedMap = saved(root, "maps", "level1");
        // gs holds the grid height and width, in that order, split by "/".
        String[] grid = savedMap.attributeValue("gs").split("/"); // height/width
        int gridWidth = Integer.parseInt(grid[1]), gridHeight = Integer.parseInt(grid[0]);
        GameMap map = doc.getGameMap("level1");
        assertInstanceOf(FixedBackground.class, map.getBackground());
        forEachCell(savedMap, (x, y, layer, key) -> {
            String spriteId = key.getTextTrim();
            // A key whose control is "Player 1" marks the player's cell, and the player's pixel
            // location is cell times grid size.
            if ("Player 1".equals(key.elementText("control"))) {
                assertEquals(spriteId, map.getPlayer().getName());
                assertEquals(x * gridWidth, map.getPlayer().getXLocation(), 1e-9);
                assertEquals(y * gridHeight, map.getPlayer().getYLocation(), 1e-9);
            } else if (doc.getSprite(spriteId) instanceof Decor) {
                MapElement tile = map.getTile(x, y, layer);
                assertEquals(spriteId, tile.getDecor().getName(), x + "," + y);
                // The saved solid flag is the opposite of isNonCollision on the map's tile.
                assertEquals(!Boolean.parseBoolean(key.attributeValue("solid")), tile.isNonCollision(), x + "," + y);
            } else {
                // Any other sprite must be among the map's sprites at the cell's pixel location.
                assertTrue(map.getSprites().stream().anyMatch(s -> spriteId.equals(s.getName())
                        && s.getXLocation() == x * gridWidth && s.getYLocation() == y * gridHeight), spriteId);
            }
        });
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"<f>wall.png</f>|<f>lost.png</f>", "<a id=\"0\">wall.png</a>|<a id=\"0\">lost</a>"})
    void aMissingFileOrElementIsLoggedAsAFactoryExceptionAndTheLoadReturns(String name, String missing,
            @TempDir Path dir) throws Exception {
        // The images and audios folders are copied beside the broken design, so every other
        // reference still loads as it does in the example.
        for (String folder : new String[] {"images", "audios"}) {
            Files.createDirectory(dir.resolve(folder));
            try (Stream<Path> files = Files.list(DESIGN.toPath().resolveSibling(folder))) {
                // The stream is turned into an Iterable so Files.copy, which throws IOException,
                // can run in a plain for loop rather than a lambda.
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, dir.resolve(folder).resolve(file.getFileName()));
                }
            }
        }
        Path broken = dir.resolve("broken.xml");
        // String.replace changes every occurrence of the saved text, not just the first.
        Files.writeString(broken, Files.readString(DESIGN.toPath()).replace(name, missing));
        File log = dir.resolve("log.txt").toFile();
        GameDocument doc;
        try {
            // The file is set before logging is turned on, and the finally block puts both back
            // for the tests that follow.
            GameLog.setLogFile(log);
            GameLog.setLogToFile(true);
            doc = new DocumentManager().loadGameDocument(broken.toFile());
        } finally {
            GameLog.setLogToFile(false);
            GameLog.setLogFile(null);
        }
        // The load returns a document even with one part missing.
        assertNotNull(doc);
        String text = Files.readString(log.toPath());
        // A logged exception appears as the logging class's name, a colon and the exception's
        // class name.
        assertTrue(text.contains(DocumentManager.class.getName() + ": " + FactoryException.class.getName()), text);
    }

    @Test
    void aDesignInAFolderWithSpacesInItsPathFindsItsImagesAndAudios(@TempDir Path dir) throws Exception {
        Path folder = dir.resolve("my game");
        // The example's folder is copied to a folder named "my game", whose path has a space.
        DesignerSession.copy(DESIGN.toPath().getParent(), folder);
        GameDocument doc = new DocumentManager().loadGameDocument(folder.resolve("example.xml").toFile());
        assertNotNull(doc.getAnimation("coinSpin"));
        assertNotNull(doc.getAudio("beep.wav"));
    }

    /** A check of one filled cell of a saved map or section. */
    private interface CellCheck {
        void cell(int x, int y, int layer, Element key);
    }

    /** Calls the check for every filled cell of the saved layers, with the map key that the cell names. */
    private static void forEachCell(Element saved, CellCheck check) {
        // Keys are looked up by their id, which is the one character used in the layer text.
        Map<String, Element> keys = new HashMap<>();
        saved.element("ks").elements("k").forEach(key -> keys.put(key.attributeValue("id"), key));
        for (Element layer : saved.element("ls").elements("ll")) {
            // StringUtils.split drops empty strings, so a leading or trailing newline adds no row.
            String[] rows = StringUtils.split(layer.getText(), "\n");
            for (int y = 0; y < rows.length; y++) {
                for (int x = 0; x < rows[y].length(); x++) {
                    // Each character is one cell, and a character with no key is an empty cell and
                    // is skipped.
                    Element key = keys.get(rows[y].substring(x, x + 1));
                    if (key != null) {
                        // The layer number comes from the ll attribute of its layer element.
                        check.cell(x, y, Integer.parseInt(layer.attributeValue("ll")), key);
                    }
                }
            }
        }
    }

    private static Element saved(Element root, String kind, String id) {
        // Finds the first child of the kind's list with that id, and throws if there is none,
        // which fails the test.
        return root.element(kind).elements().stream().filter(e -> id.equals(e.attributeValue("id"))).findFirst().get();
    }

    private static List<String> classes(Stream<?> objects) {
        return objects.map(o -> o.getClass().getSimpleName()).collect(Collectors.toList());
    }

    private static List<String> names(List<? extends Sprite> sprites) {
        return sprites.stream().map(Sprite::getName).collect(Collectors.toList());
    }
}
