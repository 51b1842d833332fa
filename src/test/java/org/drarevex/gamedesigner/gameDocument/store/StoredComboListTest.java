/*
 * Uses a session opened on the example project to press Delete, Copy and Edit on the stored lists
 * of the Sounds tab and the Components tab, then saves the design and checks it. The audio delete
 * comes first, so beep.wav should be the only audio id left at the end. Two component copies
 * follow: the copy of startButton is checked under the id 1 and the copy of helpText under 3. The
 * edit of the original startButton is checked under its own id.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.panels.components.CompTextPanel;
import org.drarevex.gamedesigner.panels.sounds.AudioPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A stored list's Edit, Copy and Delete buttons, on the Components tab and the Sounds tab's audio list.
 */
class StoredComboListTest {

    /**
     * JUnit gives each test run a new temporary folder, which is passed to
     * DesignerSession.withExample.
     */
    @TempDir
    Path dir;

    @Test
    void copyAddsANumberedTwinEditUpdatesItInPlaceAndDeleteDropsTheItemForGood() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            StoredComboList audios = find(find(session.open("Sounds"), AudioPanel.class, p -> true),
                    StoredComboList.class, p -> true);
            // Deleting tune.mid should leave beep.wav as the only id in the saved audios element,
            // as the last assertion checks.
            session.select(audios, "tune.mid");
            session.click(audios, "Delete");
            session.click(audios, "Copy"); // nothing is selected after a delete

            Container tab = session.open("Components");
            StoredComboList list = find(tab, StoredComboList.class, p -> true);
            session.select(list, "startButton");
            // The copy saved under id 1 should carry startButton's class and its text Start. The
            // Go typed later therefore changes only the original.
            session.click(list, "Copy");
            session.select(list, "helpText");
            session.click(list, "Copy");
            // The original is selected again before Edit, so the typed Go is expected on
            // startButton itself and not on its copy.
            session.select(list, "startButton");
            session.click(list, "Edit");
            session.type(field(find(tab, CompTextPanel.class, p -> true), "txtShortText"), "Go");
            // Only after Update Components is startButton's saved tx expected to read Go.
            session.click(tab, "Update Components");

            Element saved = session.save();
            Element copy = saved(saved, "components", "1");
            assertEquals("org.drarevex.game.component.GButton", copy.elementText("class"));
            assertEquals("Start", copy.elementText("tx"));
            // The copy of helpText is looked up under the id 3 and is expected to carry the p
            // attribute true.
            assertEquals("true", saved(saved, "components", "3").attributeValue("p"));
            assertEquals("Go", saved(saved, "components", "startButton").elementText("tx"));
            assertEquals(List.of("beep.wav"), saved.element("audios").elements().stream().map(a -> a.attributeValue("id"))
                    .collect(Collectors.toList()));
        }
    }
}
