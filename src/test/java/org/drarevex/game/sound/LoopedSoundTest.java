/*
 * Loads the 0.1-second beep both as clip audio and as MIDI audio, wraps it in a LoopedSound and
 * gathers the listener's events in a blocking queue. Events come while the audio plays, so the
 * test waits for them with timeouts.
 */
package org.drarevex.game.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LoopedSoundTest {

    @ParameterizedTest
    @ValueSource(strings = {"beep.wav", "beep.mid"})
    void startsAgainAtItsEndUntilStopped(String file) throws Exception {
        AudioFactory factory = AudioFactory.getInstance();
        Audio audio = file.endsWith(".mid") ? factory.loadMidiAudio("sound", file) : factory.loadClipAudio("sound", file);
        // The queue takes each SEQUENCE the sound reports, in the order they arrive.
        LoopedSound sound = new LoopedSound(audio, "loop");
        BlockingQueue<BaseSound.SEQUENCE> heard = new LinkedBlockingQueue<BaseSound.SEQUENCE>();
        sound.addSoundListener(heard::add);

        sound.play();
        // Each time the audio reaches its end the sound starts again and reports REPLAYED, and two
        // such ends are expected a second apart at most.
        assertEquals(BaseSound.SEQUENCE.REPLAYED, heard.poll(1, TimeUnit.SECONDS));
        assertEquals(BaseSound.SEQUENCE.REPLAYED, heard.poll(1, TimeUnit.SECONDS));
        sound.stop();
        // Once stopped, no further replay is reported within 300 ms, which is three lengths of the
        // beep.
        assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
        assertFalse(sound.isPlaying());
    }
}
