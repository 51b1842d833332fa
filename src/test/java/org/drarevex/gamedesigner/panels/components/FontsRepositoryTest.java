package org.drarevex.gamedesigner.panels.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Font;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComboBox;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Options > Fonts: a TrueType font in the project folder is offered to the components and saved with the
 * design, once however often it is saved; Remove Font takes it out of the choice. The test needs a .ttf of the machine's fonts.
 */
class FontsRepositoryTest {

    @TempDir
    Path dir;

    @Test
    void aFontInTheProjectFolderIsOfferedAndSavedAndRemoveTakesItOutOfTheChoice() throws Exception {
        Optional<Path> ttf = Optional.empty();
        // Only this folder is searched; where it is missing or holds no .ttf, assumeTrue skips the
        // test instead of failing it.
        if (Files.isDirectory(Path.of("/usr/share/fonts"))) {
            try (Stream<Path> files = Files.walk(Path.of("/usr/share/fonts"))) {
                ttf = files.filter(f -> f.toString().endsWith(".ttf")).findFirst();
            }
        }
        assumeTrue(ttf.isPresent(), "no TrueType font on this machine");
        // The choice offers the font's name, not its file name.
        String name = Font.createFont(Font.TRUETYPE_FONT, ttf.get().toFile()).getFontName();
        try (DesignerSession session = DesignerSession.withExample(dir)) {
            // The font is copied after the session has started, so the save must read the project
            // folder at save time to list it.
            Files.copy(ttf.get(), dir.resolve("example").resolve(ttf.get().getFileName()));
            List<String> fonts = session.save().elements("ft").stream().map(Element::getText)
                    .collect(Collectors.toList());
            assertEquals(List.of(ttf.get().getFileName().toString()), fonts);
            session.save(); // each save reads the project's fonts again

            session.click(session.designer.getJMenuBar(), "Fonts");
            // The Fonts item opens a FontsRepository window, which is found as the visible one
            // among all windows.
            FontsRepository manager = (FontsRepository) Stream.of(Window.getWindows())
                    .filter(w -> w instanceof FontsRepository && w.isVisible()).findFirst().get();
            JComboBox<?> choice = manager.getCbxFont();
            // Offered once, though the project was saved twice.
            assertEquals(1, offers(choice, name));
            session.select(manager, name);
            session.click(manager, "Remove Font");
            assertEquals(0, offers(choice, name));
        }
    }

    /**
     * Counts the entries equal to the font name: 1 when offered once, 0 after Remove Font.
     */
    private static long offers(JComboBox<?> choice, String font) {
        return IntStream.range(0, choice.getItemCount()).filter(i -> font.equals(choice.getItemAt(i))).count();
    }
}
