/*
 * Drives the designer through DesignerSession the way a user would, each test in its own temporary
 * folder, and checks what lands on disk and in the loaded design. The File menu is tested for a
 * fresh start, a new project with its main values, a cancelled new design, and the keys file. Each
 * session is closed by try-with-resources before saved files are read, because closing the window
 * is what writes the options. The second test opens two sessions in turn on the same folder, so
 * the second one starts from what the first one left.
 */
package org.drarevex.gamedesigner;

import static org.drarevex.gamedesigner.DesignerSession.all;
import static org.drarevex.gamedesigner.DesignerSession.edt;
import static org.drarevex.gamedesigner.DesignerSession.field;
import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer's window and its File menu: start, new project, save, keys, reopen and recent files, close.
 */
class DesignerTest {

    /**
     * JUnit gives each test a new empty folder, and start passes it to the designer's main, so no
     * options or recent files carry over from another test.
     */
    @TempDir
    Path dir;

    @Test
    void startShowsTheMenusAndTabsAndClosingSavesTheOptions() throws Exception {
        // Declared outside the session block, because the properties can only be read after close
        // has written them.
        Properties saved = new Properties();
        try (DesignerSession session = DesignerSession.start(dir)) {
            Designer designer = session.designer;
            assertEquals("Game Designer", designer.getTitle());
            assertEquals(List.of("File", "Options", "Help"), IntStream.range(0, designer.getJMenuBar().getMenuCount())
                    .mapToObj(i -> designer.getJMenuBar().getMenu(i).getText()).collect(Collectors.toList()));
            // The tabbed pane is picked by its count of nine tabs, so any other tabbed pane in the
            // window is not matched.
            JTabbedPane tabs = find(designer, JTabbedPane.class, t -> t.getTabCount() == 9);
            assertEquals(List.of("Main", "Sounds", "Animations", "Motions", "Sprites", "Components", "Backgrounds",
                    "Sections", "Maps"), IntStream.range(0, 9).mapToObj(tabs::getTitleAt).collect(Collectors.toList()));
            // Turns the option on, so the saved properties must then show "true".
            session.click(designer.getJMenuBar(), "Display Offset Grid");
        }
        // Runs after the try block, once close has called windowClosing.
        try (FileInputStream in = new FileInputStream(dir.resolve("designer.properties").toFile())) {
            saved.load(in);
        }
        assertEquals(dir.toString(), saved.getProperty("directory"));
        assertEquals("true", saved.getProperty("display_offset"));
    }

    @Test
    void aNewProjectIsSavedWithItsMainValuesAndReopensOnTheNextStartAndFromRecentFiles() throws Exception {
        try (DesignerSession session = DesignerSession.start(dir)) {
            Path project = session.newProject("My Quest");
            // The design XML keeps the space from the project name, but the .gdx name drops it.
            assertEquals(new TreeSet<>(List.of("My Quest.xml", "MyQuest.gdx", "audios", "images")), names(project));

            // The name field is found by its text, which the new project set to the project name.
            JTextField name = find(session.tab("Main"), JTextField.class, t -> "My Quest".equals(t.getText()));
            type(name, "Quest");
            // The description is taken as the first text component on the Main tab other than the
            // name field, in depth-first order.
            type(all(session.tab("Main"), JTextComponent.class).filter(t -> t != name).findFirst().get(), "A hunt");
            session.click(session.tab("Main"), "Pretty print out put");
            session.click(session.tab("Main"), "Digital Signature");
            // The key fields have no text or label to find them by, so they are looked up by field
            // name.
            type(field(session.tab("Main"), "txtPrivateKey"), "private");
            type(field(session.tab("Main"), "txtPublicKey"), "public");
            Element saved = session.save();
            assertEquals("Quest", saved.elementText("gn"));
            assertEquals("A hunt", saved.elementText("gd"));
            // The two-space indent before the game name shows that the pretty-print option took
            // effect.
            assertTrue(Files.readString(project.resolve("My Quest.xml")).contains("\n  <gn>Quest</gn>"));
            Element gdx = new SAXReader().read(project.resolve("MyQuest.gdx").toFile()).getRootElement();
            // The keys are saved in the .gdx file, not in the design XML.
            assertEquals(List.of("private", "public"), List.of(gdx.elementText("PrivateKey"), gdx.elementText("PublicKey")));
        }
        try (DesignerSession session = DesignerSession.start(dir)) {
            // The first session's project is open again without any load.
            assertEquals("Quest", session.document().getGameName());
            session.newProject("Other");
            session.answer(session.designer, "jFileChooser", dir.resolve("Other/Other.gdx").toFile());
            session.click(session.designer.getJMenuBar(), "Load Game Design");
            assertEquals("Other", session.document().getGameName());
            JMenu recent = find(session.designer.getJMenuBar(), JMenu.class, m -> "Recent Files".equals(m.getText()));
            // Clicking the recent entry for the first project switches back from Other, and the
            // next line checks that it is the XML inside "My Quest".
            session.click(recent, "MyQuest");
            assertEquals("Quest", session.document().getGameName());
            assertEquals(dir.resolve("My Quest/My Quest.xml").toFile(), session.document().getFileName());
        }
    }

    @Test
    void newThenCancelShowsTheBlankDesignInTheTabs() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            // A null file makes the stubbed chooser cancel its dialog.
            session.answer(session.designer, "jFileChooser", null);
            session.click(session.designer.getJMenuBar(), "New Game Design");
            assertEquals("", DesignerSession.<JTextField>field(session.tab("Main"), "txtGameName").getText());
        }
    }

    @Test
    void saveDesignKeysListsTheIdsOfEachKindInTheProjectFolder() throws Exception {
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            session.click(session.designer.getJMenuBar(), "Save Design Keys");
        }
        Element design = new SAXReader().read(dir.resolve("example/example.xml").toFile()).getRootElement();
        List<String> expected = new ArrayList<>();
        String[] kinds = {"Audios", "Sounds", "Animations", "Motions", "Sprites", "Components", "Backgrounds",
            "Sections", "Maps"};
        // Kinds are listed in this fixed order, and absent ones are skipped; for example, sprites
        // "b" and "a" give the lines "Sprites", "  a", "  b".
        for (int i = 0; i < kinds.length; i++) {
            Element kind = design.element(kinds[i].toLowerCase());
            if (kind != null) {
                expected.add(kinds[i]);
                kind.elements().stream().map(e -> "  " + e.attributeValue("id")).sorted().forEach(expected::add);
            }
        }
        assertEquals(expected, Files.readAllLines(dir.resolve("example/exampleKeys.txt")));
    }

    /** Types the text into the field and leaves it, as a user does. */
    private static void type(JTextComponent field, String text) throws Exception {
        edt(() -> {
            field.setText(text);
            // Sends a focus-lost event to each listener, as leaving the field does, so any code
            // that acts on leaving the field runs too.
            for (FocusListener listener : field.getFocusListeners()) {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
            return null;
        });
    }

    /**
     * A sorted set, so the comparison does not depend on the order the folder is listed in; the
     * try closes the directory stream.
     */
    private static TreeSet<String> names(Path folder) throws Exception {
        try (var files = Files.list(folder)) {
            return files.map(f -> f.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }
}
