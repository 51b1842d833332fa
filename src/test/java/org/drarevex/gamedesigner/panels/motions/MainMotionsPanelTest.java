/*
 * Creates a TwoWayMotion named sideways on the Motions tab and gives its direction slots the
 * example project's heroWalk and coinSpin. It then checks the saved motion. The type is set before
 * the slots are filled, and the saved mas children are compared as id=text pairs.
 */
package org.drarevex.gamedesigner.panels.motions;

import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Motions tab: a motion of a catalogue type with a stored animation for each of its directions.
 */
class MainMotionsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void aMotionTakesAnAnimationForEachDirectionOfItsType() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            MotionTypePanel motion = find(session.open("Motions"), MotionTypePanel.class, p -> true);
            CreationPanel creation = find(motion, CreationPanel.class, p -> true);
            session.pick(creation, "TwoWayMotion");
            session.click(creation, "Set Motion Type");
            // fill gives the animations in slot order, and they are expected back under the ids 0
            // and 1 in that order.
            session.fill(motion, find(motion, StoredSelectionList.class, p -> true), "heroWalk", "coinSpin");
            session.type(creation, "sideways");
            session.click(creation, "Create Motion");

            Element saved = saved(session.save(), "motions", "sideways");
            assertEquals("org.drarevex.game.motion.TwoWayMotion", saved.elementText("class"));
            // Each mas child is turned into its id attribute, an equals sign and its text, such as
            // 0=heroWalk.
            assertEquals(List.of("0=heroWalk", "1=coinSpin"), saved.element("mas").elements().stream()
                    .map(a -> a.attributeValue("id") + "=" + a.getText()).collect(Collectors.toList()));
        }
    }
}
