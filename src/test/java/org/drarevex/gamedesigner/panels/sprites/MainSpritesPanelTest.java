/*
 * Drives the Sprites tab through a DesignerSession opened on an example project in a temporary
 * folder, then checks the XML that save() returns. Each test finds the SpriteTypePanel and the
 * CreationPanel inside it, picks a type, fills its parts and height, names the sprite, then
 * creates or updates it. Each saved sprite is checked by its class text, its sz attribute and its
 * parts list, which parts() flattens to id=text strings.
 */
package org.drarevex.gamedesigner.panels.sprites;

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
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Sprites tab: an actor made of motions and a decor made of an animation, each with its size.
 */
class MainSpritesPanelTest {

    /**
     * JUnit gives each test its own empty folder here, so what one session writes there is not
     * seen by the other.
     */
    @TempDir
    Path dir;

    @Test
    void spritesAreMadeOfMotionsOrAnimationsAsTheirTypeSaysWithTheirSize() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            Container tab = session.open("Sprites");
            SpriteTypePanel sprite = find(tab, SpriteTypePanel.class, p -> true);
            CreationPanel creation = find(sprite, CreationPanel.class, p -> true);
            session.pick(creation, "Actor");
            session.click(creation, "Set Sprite Type");
            session.click(sprite, "Add Motion");
            // Two parts for the actor; the assertion below expects them saved in this order, with
            // ids 0 and 1.
            session.fill(sprite, tab, "heroMove", "coinTurn");
            session.type(field(sprite, "txtHeight"), "40");
            session.type(creation, "knight");
            session.click(creation, "Create Sprite");

            session.pick(creation, "Decor");
            session.click(creation, "Set Sprite Type");
            session.fill(sprite, tab, "coinSpin");
            session.type(creation, "gem");
            session.click(creation, "Create Sprite");

            Element saved = session.save();
            Element knight = saved(saved, "sprites", "knight");
            assertEquals("org.drarevex.game.sprites.Actor", knight.elementText("class"));
            // Only the height 40 was typed, and it comes first in sz; the 32 after the slash was
            // not entered by this test.
            assertEquals("40/32", knight.attributeValue("sz"));
            assertEquals(List.of("0=heroMove", "1=coinTurn"), parts(knight.element("ms")));
            Element gem = saved(saved, "sprites", "gem");
            assertEquals("org.drarevex.game.sprites.Decor", gem.elementText("class"));
            // Nothing was typed for gem, so expecting 16/16 also requires that knight's height of
            // 40 is not carried over to the next sprite.
            assertEquals("16/16", gem.attributeValue("sz"));
            assertEquals(List.of("0=coinSpin"), parts(gem.element("as")));
        }
    }

    @Test
    void aSpriteWhoseTypeIsSetAgainWhileItIsEditedIsUpdatedWithItsParts() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            Container tab = session.open("Sprites");
            SpriteTypePanel sprite = find(tab, SpriteTypePanel.class, p -> true);
            CreationPanel creation = find(sprite, CreationPanel.class, p -> true);
            session.select(tab, "coin");
            session.click(tab, "Edit");
            // Per the last assertion, setting the type again during the edit must keep the coin's
            // existing part coinSpin rather than drop it.
            session.pick(creation, "DecorTriggerListener");
            session.click(creation, "Update Sprite Type");
            session.type(creation, "coin");
            session.type(field(sprite, "txtHeight"), "40");
            session.click(creation, "Update Sprite");

            Element coin = saved(session.save(), "sprites", "coin");
            assertEquals("40/32", coin.attributeValue("sz"));
            assertEquals(List.of("0=coinSpin"), parts(coin.element("as")));
        }
    }

    /**
     * Children are taken in document order, and one without an id attribute shows as null=text.
     */
    private static List<String> parts(Element parts) {
        return parts.elements().stream().map(a -> a.attributeValue("id") + "=" + a.getText())
                .collect(Collectors.toList());
    }
}
