package org.drarevex.gamedesigner.gameDocument.store;

import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Container;
import java.nio.file.Path;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.panels.components.CompTextPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A stored list's Edit, Copy and Delete buttons, here on the Components tab.
 */
class StoredComboListTest {

    @TempDir
    Path dir;

    @Test
    void copyAddsANumberedTwinDeleteDropsTheItemAndEditUpdatesItInPlace() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            Container tab = session.open("Components");
            StoredComboList list = find(tab, StoredComboList.class, p -> true);
            session.select(list, "startButton");
            session.click(list, "Copy");
            session.select(list, "titleLabel");
            session.click(list, "Delete");
            session.select(list, "startButton");
            session.click(list, "Edit");
            session.type(field(find(tab, CompTextPanel.class, p -> true), "txtShortText"), "Go");
            session.click(tab, "Update Components");

            Element saved = session.save();
            Element copy = saved(saved, "components", "1");
            assertEquals("org.drarevex.game.component.GButton", copy.elementText("class"));
            assertEquals("Start", copy.elementText("tx"));
            assertEquals("Go", saved(saved, "components", "startButton").elementText("tx"));
            assertNull(saved.element("components").elements().stream()
                    .filter(c -> "titleLabel".equals(c.attributeValue("id"))).findFirst().orElse(null));
        }
    }
}
