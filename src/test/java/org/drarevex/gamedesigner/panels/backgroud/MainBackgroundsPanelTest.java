/*
 * Builds a ParallaxBackground named clouds on the Backgrounds tab from the example project's
 * sky.png animation and checks the saved backgrounds entry. The type is set first. Then the
 * animation and the Offset Amount value of 5 are filled in, and the name is typed last before
 * Create Background.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Backgrounds tab: a basic background of a catalogue type made of a stored animation, with its extra value.
 */
class MainBackgroundsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void aBackgroundKeepsItsAnimationAndItsAdditionalValue() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            BasicBackgroundPanel basic = find(session.open("Backgrounds"), BasicBackgroundPanel.class, p -> true);
            CreationPanel creation = find(basic, CreationPanel.class, p -> true);
            session.pick(creation, "ParallaxBackground");
            session.click(creation, "Set Background Type");
            // sky.png is filled into the panel's stored selection and is expected back as the text
            // of ba inside bas.
            session.fill(basic, find(basic, StoredSelectionList.class, p -> true), "sky.png");
            // Picking Offset Amount is expected to save at as 2, with the typed 5 as its atV
            // attribute.
            session.pick(basic, "Offset Amount");
            session.type(field(basic, "txtAttributeValue"), "5");
            session.type(creation, "clouds");
            session.click(creation, "Create Background");

            Element clouds = saved(session.save(), "backgrounds", "clouds");
            // The class is saved fully qualified, with the picked type name as its last part.
            assertEquals("org.drarevex.game.background.ParallaxBackground", clouds.elementText("class"));
            assertEquals("sky.png", clouds.element("bas").element("ba").getText());
            assertEquals("2", clouds.elementText("at"));
            assertEquals("5", clouds.element("at").attributeValue("atV"));
        }
    }
}
