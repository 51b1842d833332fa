/*
 * Checks that a design goes through the designer unchanged, and that the game can load what the
 * designer saves. The example XML is read straight from the resources as the baseline, then a copy
 * is loaded through the designer's menu and saved. The grid cells are compared as sorted text,
 * with the key ids left out, and the rest is compared element by element. Finally the game's
 * DocumentManager loads the saved file and must find every saved id of each kind. The second test
 * edits the copied file on disk, reloads it through the stubbed chooser, and saves it again.
 */
package org.drarevex.gamedesigner.gameDocument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.drarevex.gameDoc.document.DocumentManager;
import org.drarevex.gameDoc.document.GameDocument;
import org.drarevex.gamedesigner.DesignerSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A design opened with File > Load Game Design and saved with File > Save Game Design: what the designer
 * reads back (DesignDocumentManager) it writes again (GameDocumentCreator), and the game loads it.
 */
class DesignDocumentManagerTest {

    @TempDir
    Path dir;

    @Test
    void aLoadedDesignIsSavedWithAllItHeldAndTheGameLoadsEveryItem() throws Exception {
        // Read from the resources rather than the copy, because saving overwrites the copy.
        Element before = new SAXReader().read(DesignerSession.EXAMPLE.resolve("example.xml").toFile())
                .getRootElement();
        Element after;
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            after = session.save();
        }
        // the map keys may be numbered anew: compare what each cell holds, then the rest element by element
        assertEquals(cells(before), cells(after));
        assertHolds(withoutCells(before), withoutCells(after), "Game");

        // Runs after close, so the game reads the saved file.
        GameDocument game = new DocumentManager().loadGameDocument(dir.resolve("example/example.xml").toFile());
        Map<String, Function<String, Object>> items = Map.of("audios", game::getAudio, "sounds", game::getSound,
                "animations", game::getAnimation, "motions", game::getMotion, "sprites", game::getSprite,
                "components", game::getComponent, "backgrounds", game::getBackground, "sections", game::getSection,
                "maps", game::getGameMap);
        // Goes over the saved ids, so every item the designer wrote must come back non-null from
        // the game.
        items.forEach((kind, item) -> after.element(kind).elements()
                .forEach(e -> assertNotNull(item.apply(e.attributeValue("id")), kind + " " + e.attributeValue("id"))));
    }

    @Test
    void aSoundWithoutPlayTimesIsSavedAndTheGameLoadsItsAnimation() throws Exception {
        Path xml = dir.resolve("example/example.xml");
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            // Removes every "<spt>0</spt>"; the chooser from withExample still answers with the
            // same .gdx, so this load reads the edited file.
            Files.writeString(xml, Files.readString(xml).replace("<spt>0</spt>", ""));
            session.click(session.designer.getJMenuBar(), "Load Game Design");
            assertEquals("step", DesignerSession.saved(session.save(), "animations", "coinSpin").elementText("sd"));
        }
        assertNotNull(new DocumentManager().loadGameDocument(xml.toFile()).getAnimation("coinSpin"));
    }

    /** Each element and attribute of the original stands in the saved design with its value and text. */
    private static void assertHolds(Element original, Element saved, String path) {
        // Only the original's attributes are checked, so extra attributes on the saved side pass.
        assertEquals(original.getTextTrim(), saved.getTextTrim(), path);
        original.attributes().forEach(a -> assertEquals(a.getValue(), saved.attributeValue(a.getName()),
                path + "@" + a.getName()));
        // Child names and ids must match in order, which lets the loop below pair children by
        // index.
        assertEquals(names(original), names(saved), path);
        for (int i = 0; i < original.elements().size(); i++) {
            Element child = original.elements().get(i);
            // A child with no id puts "null" in the path, for example "Game/gn#null".
            assertHolds(child, saved.elements().get(i), path + "/" + child.getName() + "#" + child.attributeValue("id"));
        }
    }

    /** The cells of every section and map: "id x,y,layer: key", the key written without its id. */
    private static List<String> cells(Element root) {
        List<String> cells = new ArrayList<>();
        for (Element grid : grids(root)) {
            Map<String, String> keys = grid.element("ks").elements().stream().collect(Collectors.toMap(
                    k -> k.attributeValue("id"), k -> {
                        // The id is dropped from a copy of the key, so keys that were numbered
                        // again still compare equal.
                        Element key = k.createCopy();
                        key.remove(key.attribute("id"));
                        return key.asXML();
                    }));
            for (Element layer : grid.element("ls").elements()) {
                String[] rows = layer.getText().split("\n");
                for (int y = 0; y < rows.length; y++) {
                    for (int x = 0; x < rows[y].length(); x++) {
                        // Each character of a row is a key id, and characters with no key are
                        // skipped; for example, key "a" at column 2 of row 1 in layer "0" of grid
                        // "m" gives "m 2,1,0: " followed by the key's XML.
                        String key = keys.get(rows[y].substring(x, x + 1));
                        if (key != null) {
                            cells.add(grid.attributeValue("id") + " " + x + "," + y + "," + layer.attributeValue("ll")
                                    + ": " + key);
                        }
                    }
                }
            }
        }
        // Sorting makes the result independent of the order of grids, layers and keys.
        cells.sort(null);
        return cells;
    }

    private static Element withoutCells(Element root) {
        // Works on a copy, so the elements passed to cells stay whole.
        Element copy = root.createCopy();
        for (Element grid : grids(copy)) {
            grid.remove(grid.element("ks"));
            grid.remove(grid.element("ls"));
        }
        return copy;
    }

    private static List<Element> grids(Element root) {
        // Expects both a sections and a maps element in the design.
        List<Element> grids = new ArrayList<>(root.element("sections").elements());
        grids.addAll(root.element("maps").elements());
        return grids;
    }

    private static List<String> names(Element element) {
        // Pairs each name with its id, so both the order of children and the ids are compared.
        return element.elements().stream().map(e -> e.getName() + "#" + e.attributeValue("id"))
                .collect(Collectors.toList());
    }
}
