/*
 * Creates a GButton named okButton through the Components tab's creation and text panels. It then
 * creates a GMenu named pauseMenu holding okButton and the example project's startButton, and
 * checks both saved components. The Text sub-tab is selected on the Swing event thread before its
 * panel is used. The tab is reopened between the two creations so the container panel can offer
 * okButton.
 */
package org.drarevex.gamedesigner.panels.components;

import static org.drarevex.gamedesigner.DesignerSession.all;
import static org.drarevex.gamedesigner.DesignerSession.edt;
import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Components tab: a button with its text, font, size and colours, and a menu holding it.
 */
class MainComponentsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void aTextButtonAndAMenuHoldingItKeepWhatWasSetForThem() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            ComponentPanel component = find(session.open("Components"), ComponentPanel.class, p -> true);
            CreationPanel creation = find(component, CreationPanel.class, p -> true);
            session.pick(creation, "GButton");
            // The type must be set before its sub-panels are filled and the name typed.
            session.click(creation, "Set Components Type");
            session.type(creation, "okButton");
            JTabbedPane kinds = find(component, JTabbedPane.class, p -> true);
            // The tab is switched inside edt so JTabbedPane changes on the event dispatch thread.
            // The lambda returns null because edt takes a value-returning block.
            edt(() -> {
                kinds.setSelectedIndex(kinds.indexOfTab("Text"));
                return null;
            });
            CompTextPanel text = find(component, CompTextPanel.class, p -> true);
            session.pick(text, "Dialog");
            // Bold and the size 14 are expected as the ft element's sty 1 and sz 14, with Dialog
            // as its text.
            session.pick(text, "Bold");
            session.type(field(text, "txtFontSize"), "14");
            session.type(field(text, "txtShortText"), "OK");
            // Height 20 and width 60 are expected together in s as 20/60, height first.
            session.type(field(text, "txtHeight"), "20");
            session.type(field(text, "txtWidth"), "60");
            // The chosen colour is expected in bc as its red, green and blue values, 0,0,128.
            session.chooseColor(field(text, "btnBackgroundColor"), new Color(0, 0, 128));
            session.click(creation, "Create Components");

            // Opening Sprites and then Components again refreshes the container list so okButton
            // can be picked.
            session.open("Sprites");
            session.open("Components"); // a container's list of components is filled when the tab opens
            session.pick(creation, "GMenu");
            session.click(creation, "Set Components Type");
            session.type(creation, "pauseMenu");
            ComponentContainerPanel container = find(component, ComponentContainerPanel.class, p -> true);
            // One slot is added before the loop and another after each pick, so the last slot
            // stays empty. The saved cn list is still expected to hold only the two filled items.
            session.click(container, "Add Menu Item");
            for (String item : new String[] {"okButton", "startButton"}) {
                session.select(find(container, StoredSelectionList.class, p -> true), item);
                // reduce keeps the last ContainedComp found, taken as the newest slot. Its
                // NO_SELECTION button is pressed to put the selected item in it.
                session.click(all(container, ContainedComp.class).reduce((a, b) -> b).get(), ContainedComp.NO_SELECTION);
                session.click(container, "Add Menu Item");
            }
            // Right is expected as the menu's j attribute r, and the spacing 6 as sp 6.
            session.click(container, "Right");
            session.type(field(container, "txtSpacing"), "6");
            session.chooseColor(field(container, "btnBackgroundColor"), new Color(40, 40, 40));
            session.click(creation, "Create Components");

            Element saved = session.save();
            Element ok = saved(saved, "components", "okButton");
            assertEquals("org.drarevex.game.component.GButton", ok.elementText("class"));
            assertEquals("OK", ok.elementText("tx"));
            assertEquals("Dialog", ok.elementText("ft"));
            assertEquals("1", ok.element("ft").attributeValue("sty"));
            assertEquals("14", ok.element("ft").attributeValue("sz"));
            assertEquals("20/60", ok.attributeValue("s"));
            assertEquals("0,0,128", ok.elementText("bc"));
            Element menu = saved(saved, "components", "pauseMenu");
            assertEquals("org.drarevex.game.component.GMenu", menu.elementText("class"));
            // The contained items are expected in the order they were added.
            assertEquals(List.of("okButton", "startButton"), menu.elements("cn").stream().map(Element::getText)
                    .collect(Collectors.toList()));
            assertEquals("r", menu.attributeValue("j"));
            assertEquals("6", menu.attributeValue("sp"));
            assertEquals("40,40,40", menu.elementText("bc"));
        }
    }
}
