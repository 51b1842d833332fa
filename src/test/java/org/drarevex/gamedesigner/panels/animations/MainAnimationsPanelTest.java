/*
 * Loads sprite sheets into the Animations tab's workspace and cuts them into cells. The cells
 * become looped, static and complex animations, and the tests check the saved animation elements.
 * A test goes from the workspace to the Animate panel, with its creation and sound sub-panels, and
 * ends with a Create button. loadImage is shared by all three tests. It builds the workspace's
 * image loader by reflection when that field is still null, then answers the loader's chooser and
 * clicks Load Image. The cuts are 32 by 32, and the third test gives the sheet as 128 by 32.
 */
package org.drarevex.gamedesigner.panels.animations;

import static org.drarevex.gamedesigner.DesignerSession.all;
import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.ImageLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Animations tab: an image cut into cells and animated with a frame rate and a sound, a static image,
 * and a complex animation of stored animations.
 */
class MainAnimationsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void cellsOfALoadedImageBecomeAnAnimationWithItsRateAndSoundAndTheWholeImageAStaticOne() throws Exception {
        // hero.png is copied outside the project under the new name runner.png. The later check
        // for example/images/runner.png therefore expects the load step to place it in the
        // project.
        Path runner = Files.copy(DesignerSession.EXAMPLE.resolve("images/hero.png"), dir.resolve("runner.png"));
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            MainAnimationsPanel animations = (MainAnimationsPanel) session.open("Animations");
            WorkingPanel workspace = find(animations, WorkingPanel.class, p -> true);
            loadImage(session, workspace, runner);
            // The typed 32 and 32 are expected back in the run animation's s attribute as 32/32.
            session.type(field(workspace, "txtX"), "32");
            session.type(field(workspace, "txtY"), "32");
            session.click(workspace, "Set Cut");
            // Cells may repeat: 0,1,2,1 plays cell 1 twice. It is expected in c as 0/1/2/1, with
            // each comma replaced by a slash.
            session.type(field(workspace, "txtCellUse"), "0,1,2,1");
            session.click(workspace, "Animate");

            AnimatePanel animate = find(animations, AnimatePanel.class, p -> true);
            CreationPanel creation = find(animate, CreationPanel.class, p -> true);
            // The type is picked before the name, rate and sound are set. The saved class is
            // expected to be the fully qualified LoopedAnimation.
            session.pick(creation, "LoopedAnimation");
            session.type(creation, "run");
            // The rate 150 is expected back in d. The third test leaves the rate untouched and
            // expects 100 there.
            session.type(field(animate, "txtRate"), "150");
            session.click(animate, "Set Rate");
            AnimateSoundPanel sound = find(animate, AnimateSoundPanel.class, p -> true);
            session.select(sound, "step");
            // Sound frames 0 and 300 for the step sound are expected in spt as 0/300, and step in
            // sd.
            session.type(sound, "0,300");
            session.click(sound, "Set Sound:");
            session.click(creation, "Create Animation");
            // New Static makes a static animation of the whole loaded image under the file's name.
            // Its s is expected as 32/128, not the 32/32 cut.
            session.click(workspace, "New Static");

            // Switching away and back reopens the tab, so run and runner.png reach the complex
            // panel's stored list.
            session.open("Sounds");
            session.open("Animations"); // the complex sub-tab's list is filled when the tab opens
            ComplexAnimationPanel complex = find(animations, ComplexAnimationPanel.class, p -> true);
            CreationPanel complexCreation = find(complex, CreationPanel.class, p -> true);
            session.pick(complexCreation, "ComplexAnimation");
            // The complex type is set before the name is typed and any slot is added.
            session.click(complexCreation, "Set Complex Animation Type");
            session.type(complexCreation, "show");
            StoredSelectionList stored = find(complex, StoredSelectionList.class, p -> true);
            // Each pass adds a slot, selects the stored animation and presses None on the last
            // slot. The saved show is expected to keep its a children in this order.
            for (String animation : new String[] {"run", "runner.png"}) {
                session.click(complex, "Add Animation");
                session.select(stored, animation);
                // The slots are collected in container order, and the last one is taken as the
                // slot just added.
                List<ComplexAnimPanel> slots = all(complex, ComplexAnimPanel.class).collect(Collectors.toList());
                session.click(slots.get(slots.size() - 1), "None");
            }
            session.click(complexCreation, "Create Complex Animation");

            Element saved = session.save();
            // The loaded image must be stored in the project's images folder under its new name.
            assertTrue(Files.exists(dir.resolve("example/images/runner.png")));
            Element run = saved(saved, "animations", "run");
            assertEquals("org.drarevex.game.animation.LoopedAnimation", run.elementText("class"));
            assertEquals("runner.png", run.elementText("f"));
            assertEquals("32/32", run.attributeValue("s"));
            assertEquals("0/1/2/1", run.elementText("c"));
            assertEquals("150", run.elementText("d"));
            assertEquals("step", run.elementText("sd"));
            assertEquals("0/300", run.elementText("spt"));
            Element still = saved(saved, "animations", "runner.png");
            assertEquals("org.drarevex.game.animation.StaticAnimation", still.elementText("class"));
            assertEquals("runner.png", still.elementText("f"));
            assertEquals("32/128", still.attributeValue("s"));
            assertEquals(List.of("run", "runner.png"), saved(saved, "animations", "show").elements("a").stream()
                    .map(Element::getText).collect(Collectors.toList()));
        }
    }

    @Test
    void anImageLoadedAfterANewProjectGoesIntoTheNewProject() throws Exception {
        // start opens a session with no project. newProject returns the new project's folder,
        // which is checked for grass.png at the end.
        try (DesignerSession session = DesignerSession.start(dir)) {
            session.newProject("First");
            // The same workspace is kept across both projects. The loader it builds for the first
            // project must therefore serve the second one too.
            WorkingPanel workspace = find(session.tab("Animations"), WorkingPanel.class, p -> true);
            loadImage(session, workspace, DesignerSession.EXAMPLE.resolve("images/wall.png"));
            session.click(workspace, "New Static");
            // After the switch, grass.png must be saved in the design and land in the second
            // project's images folder.
            Path second = session.newProject("Second");
            loadImage(session, workspace, DesignerSession.EXAMPLE.resolve("images/grass.png"));
            session.click(workspace, "New Static");

            assertEquals("grass.png", saved(session.save(), "animations", "grass.png").elementText("f"));
            assertTrue(Files.exists(second.resolve("images/grass.png")));
        }
    }

    @Test
    void moreCellsThanTheSheetHoldsALoopedTypePickedAgainAndSpacedSoundFramesSaveAValidAnimation() throws Exception {
        // Asks for more cells than the sheet holds and switches the type back and forth, then
        // checks that the saved strip is still well formed.
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            MainAnimationsPanel animations = (MainAnimationsPanel) session.open("Animations");
            WorkingPanel workspace = find(animations, WorkingPanel.class, p -> true);
            loadImage(session, workspace, DesignerSession.EXAMPLE.resolve("images/hero.png"));
            session.type(field(workspace, "txtX"), "32");
            session.type(field(workspace, "txtY"), "32");
            session.click(workspace, "Set Cut");
            // The six requested cells are expected back as the sheet's four, so c saves 0/1/2/3.
            session.type(field(workspace, "txtCells"), "6"); // the 128 x 32 sheet holds 4 cells
            session.click(workspace, "Animate");
            AnimatePanel animate = find(animations, AnimatePanel.class, p -> true);
            CreationPanel creation = find(animate, CreationPanel.class, p -> true);
            // StaticAnimation is picked and then LoopedAnimation again. No rate is typed, yet d is
            // expected as 100.
            session.pick(creation, "StaticAnimation");
            session.pick(creation, "LoopedAnimation");
            AnimateSoundPanel sound = find(animate, AnimateSoundPanel.class, p -> true);
            session.select(sound, "step");
            // The space after the comma must not reach spt, which is expected as 0/300.
            session.type(sound, "0, 300");
            session.click(sound, "Set Sound:");
            session.type(creation, "strip");
            session.click(creation, "Create Animation");

            Element strip = saved(session.save(), "animations", "strip");
            assertEquals("0/1/2/3", strip.elementText("c"));
            assertEquals("100", strip.elementText("d"));
            assertEquals("0/300", strip.elementText("spt"));
        }
    }

    /** Clicks Load Image with the file chosen; the panel's image loader is made as the button makes it. */
    private static void loadImage(DesignerSession session, WorkingPanel workspace, Path image) throws Exception {
        // The field stays null until Load Image first builds it. Building it here the same way
        // lets the chooser be answered before the click.
        if (field(workspace, "imageLoader") == null) {
            MainAnimationsPanel parent = field(workspace, "parent");
            // writeField with forceAccess true writes the field whatever its visibility.
            FieldUtils.writeField(workspace, "imageLoader",
                    new ImageLoader(parent.getGameDocument(), workspace, parent.getStoredCombo()), true);
        }
        // The chooser's answer is set first, so the click loads the given file.
        session.answer(field(workspace, "imageLoader"), "chooser", image.toFile());
        session.click(workspace, "Load Image");
    }

}
