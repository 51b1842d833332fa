/*
 * Starts with no project and creates Tunes. It loads beep.wav and tune.mid on the Sounds tab's
 * audio panel and saves each one, then builds a RandomSound and a SingleSound from them. Finally
 * it checks the saved audios and sounds. For each sound the type is picked, the name typed, the
 * audios added and Create Sound pressed. Audios are selected in the stored list and moved into the
 * added list with Add Selected.
 */
package org.drarevex.gamedesigner.panels.sounds;

import static org.drarevex.gamedesigner.DesignerSession.find;
import static org.drarevex.gamedesigner.DesignerSession.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.dom4j.Element;
import org.drarevex.gamedesigner.DesignerSession;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Sounds tab: audios loaded and saved into the project, sounds made of stored audios.
 */
class MainSoundsPanelTest {

    /**
     * JUnit gives each test run a new temporary folder, which the session works in.
     */
    @TempDir
    Path dir;

    @Test
    void audiosAreSavedIntoTheProjectAndSoundsAreMadeOfThem() throws Exception {
        try (DesignerSession session = DesignerSession.start(dir)) {
            Path project = session.newProject("Tunes");
            AudioPanel audios = find(session.tab("Sounds"), AudioPanel.class, p -> true);
            // For each file the chooser is answered before Load Audio is pressed, then Save. At
            // the end, each saved audio's f must equal its id and exist in the project's audios
            // folder.
            for (String audio : new String[] {"beep.wav", "tune.mid"}) {
                session.answer(audios, "chooser", DesignerSession.EXAMPLE.resolve("audios").resolve(audio).toFile());
                session.click(audios, "Load Audio");
                session.click(audios, "Save");
            }

            SoundPanel sounds = find(session.tab("Sounds"), SoundPanel.class, p -> true);
            CreationPanel creation = find(sounds, CreationPanel.class, p -> true);
            StoredSelectionList stored = find(sounds, StoredSelectionList.class, p -> true);
            SoundsAudioList added = find(sounds, SoundsAudioList.class, p -> true);
            session.pick(creation, "RandomSound");
            session.type(creation, "random");
            // tune.mid is added twice, so the Delete below has a duplicate to remove, leaving
            // beep.wav and tune.mid in the saved sound.
            for (String audio : new String[] {"beep.wav", "tune.mid", "tune.mid"}) {
                session.select(stored, audio);
                session.click(added, "Add Selected");
            }
            session.select(added, "tune.mid");
            session.click(added, "Delete"); // takes one tune.mid out of the sound again
            session.click(sounds, "Add Additional Attributes");
            session.pick(sounds, "continuous");
            // The value is typed into the first JPanel found with exactly four children. The saved
            // add element is expected to hold continuous as true.
            session.type(find(sounds, JPanel.class, p -> p.getComponentCount() == 4), "true");
            session.click(creation, "Create Sound");

            // The creation panel is reused for a second sound. shot must save only beep.wav and no
            // add element, so nothing from random carries over.
            session.pick(creation, "SingleSound");
            session.type(creation, "shot");
            session.select(stored, "beep.wav");
            session.click(added, "Add Selected");
            session.click(added, "Add Selected"); // a single sound takes one audio only
            session.click(creation, "Create Sound");
            // LoopedSound is picked and then Clear is pressed without Create Sound, and the save
            // follows.
            session.pick(creation, "LoopedSound");
            session.click(creation, "Clear");

            Element saved = session.save();
            for (Element audio : saved.element("audios").elements()) {
                assertEquals(audio.attributeValue("id"), audio.elementText("f"));
                assertTrue(Files.exists(project.resolve("audios").resolve(audio.elementText("f"))));
            }
            // The .mid audio is expected to be saved with the MidiAudio class.
            assertEquals("org.drarevex.game.sound.audio.MidiAudio",
                    saved(saved, "audios", "tune.mid").elementText("class"));
            Element random = saved(saved, "sounds", "random");
            assertEquals("org.drarevex.game.sound.RandomSound", random.elementText("class"));
            assertEquals(List.of("beep.wav", "tune.mid"), audios(random));
            assertEquals("true", random.element("add").elementText("continuous"));
            Element shot = saved(saved, "sounds", "shot");
            assertEquals(List.of("beep.wav"), audios(shot));
            assertNull(shot.element("add"));
        }
    }

    /**
     * Reads a saved sound's audio names from the children of its sdaus element, in order.
     */
    private static List<String> audios(Element sound) {
        return sound.element("sdaus").elements().stream().map(Element::getText).collect(Collectors.toList());
    }
}
