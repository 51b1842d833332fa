/*
 * Places wall and hero sprites on a Maps tab grid through simulated mouse events and marks hero as
 * Player 1. It adds the hills background, saves the map as level2, then edits and updates it and
 * saves level3 beside it. The click helper turns a tile column and row into a pixel point inside
 * that tile. backgrounds and placed read a saved map's lists, so the map can be compared before
 * and after the update.
 */
package org.drarevex.gamedesigner.panels.maps;

import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.placed;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextField;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Maps tab: sprites placed on a map of a catalogue type, one of them as player 1, with a background,
 * saved, then edited and updated, and another map saved beside it.
 */
class GameMapsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void aMapKeepsItsSpritesPlayerAndOneBackgroundThroughAnUpdateBesideANewMap() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            Container tab = session.open("Maps");
            MapPanel map = find(tab, MapPanel.class, p -> true);
            session.select(tab, "wall");
            click(session, map, 0, 0);
            session.select(tab, "hero");
            click(session, map, 2, 1);
            // After Select, the second click on tile 2,1 is expected to pick the hero already
            // there for the detail panel rather than add a sprite.
            session.click(tab, "Select");
            click(session, map, 2, 1);
            DetailSpritePanel sprite = find(tab, DetailSpritePanel.class, p -> true);
            // The Player 1 choice is applied only by Update and shows in the placed list as
            // hero@2,1 (Player 1).
            session.pick(sprite, "Player 1");
            session.click(sprite, "Update");
            session.select(tab, "hills");
            JTextField name = field(find(tab, DetailMapPanel.class, p -> true), "txtMapName");
            session.type(name, "level2");
            // The map type is never picked here, yet the saved class is expected to be TileMap.
            session.click(tab, "Save Map");

            Element level2 = saved(session.save(), "maps", "level2");
            assertEquals("org.drarevex.game.map.TileMap", level2.elementText("class"));
            assertEquals(List.of("hills"), backgrounds(level2));
            assertEquals(List.of("hero@2,1 (Player 1)", "wall@0,0"), placed(level2));

            StoredComboList maps = find(tab, StoredComboList.class, p -> true);
            session.select(maps, "level2");
            session.click(maps, "Edit");
            // Update Map is pressed with nothing changed. The updated level2 must still have the
            // single hills background and the same placed sprites as before.
            session.click(tab, "Update Map");
            session.type(name, "level3");
            session.click(tab, "Save Map"); // a new map after the update, beside the updated one
            Element design = session.save();
            Element updated = saved(design, "maps", "level2");
            assertEquals(List.of("hills"), backgrounds(updated));
            assertEquals(placed(level2), placed(updated));
            saved(design, "maps", "level3");
        }
    }

    /** Moves to the tile and clicks it, as a user places or selects a sprite. */
    private static void click(DesignerSession session, MapPanel map, int x, int y) throws Exception {
        // Tiles are 32 pixels, so a tile is hit 8 pixels in from its top left corner. Tile 2,1
        // becomes the point 72,40.
        session.mouse(map, MOUSE_MOVED, x * 32 + 8, y * 32 + 8);
        session.mouse(map, MOUSE_PRESSED, x * 32 + 8, y * 32 + 8);
        session.mouse(map, MOUSE_RELEASED, x * 32 + 8, y * 32 + 8);
    }

    /**
     * Returns the text of each b child of the saved map, in order.
     */
    private static List<String> backgrounds(Element map) {
        return map.elements("b").stream().map(Element::getText).collect(Collectors.toList());
    }
}
