/*
 * Paints wall tiles on the Sections tab by simulated mouse presses and a drag, then saves the
 * section as hall. It then edits hall, adds a row, places a tile in it, updates the section and
 * saves it again as yard. The test checks hall's saved size, grid size and tiles, and that yard
 * exists.
 */
package org.drarevex.gamedesigner.panels.section;

import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.drarevex.gamedesigner.DesignerSession.edt;
import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.placed;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.panels.maps.MapPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Sections tab: a sprite dragged over a row of the grid fills each tile of it; the section is saved,
 * edited, made one row taller and updated, and another saved beside it.
 */
class SectionsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void aSpriteDraggedOverTheGridFillsEachTileAndAnUpdatedSectionKeepsThemBesideANewOne() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            Container tab = session.open("Sections");
            session.select(tab, "wall");
            MapPanel map = find(tab, MapPanel.class, p -> true);
            session.mouse(map, MOUSE_MOVED, 40, 40); // tiles are 32 pixels: this is tile 1,1
            session.mouse(map, MOUSE_PRESSED, 40, 40);
            // A drag from x 40 to 110 crosses tiles 1, 2 and 3 of row 1, because 110 / 32 is 3
            // with a remainder. Each of those tiles is expected in the saved list.
            session.mouse(map, MOUSE_DRAGGED, 110, 40);
            session.mouse(map, MOUSE_RELEASED, 110, 40);
            DetailSectionPanel detail = find(tab, DetailSectionPanel.class, p -> true);
            JTextField name = field(detail, "txtMapName");
            session.type(name, "hall");
            session.click(tab, "Save Section");
            StoredComboList sections = find(tab, StoredComboList.class, p -> true);
            session.select(sections, "hall");
            // Edit loads hall back into the grid, so the size change and the new tile apply to it.
            session.click(sections, "Edit");
            session.type(field(detail, "txtMapY"), "11"); // one row taller, and a tile placed in it
            JButton setSize = field(detail, "btnSetMapSize");
            // The size button is pressed with doClick on the event thread, and the press time of 0
            // keeps the click instant.
            edt(() -> {
                setSize.doClick(0);
                return null;
            });
            // y 328 falls in tile row 10, the newly added row, because 328 / 32 is 10 with a
            // remainder.
            session.mouse(map, MOUSE_MOVED, 40, 328);
            session.mouse(map, MOUSE_PRESSED, 40, 328);
            session.mouse(map, MOUSE_RELEASED, 40, 328);
            session.click(tab, "Update Section");
            session.type(name, "yard");
            session.click(tab, "Save Section"); // a new section after the update, beside the updated one

            Element design = session.save();
            Element hall = saved(design, "sections", "hall");
            // After the edit, s is expected as 11/10, and the grid size gs stays 32/32.
            assertEquals("11/10", hall.attributeValue("s"));
            assertEquals("32/32", hall.attributeValue("gs"));
            // Four tiles are expected: three from the drag and one in the new row.
            assertEquals(List.of("wall@1,1", "wall@1,10", "wall@2,1", "wall@3,1"), placed(hall));
            saved(design, "sections", "yard");
        }
    }
}
