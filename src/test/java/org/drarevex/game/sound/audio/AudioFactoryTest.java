/*
 * Checks the length that AudioFactory reports for .wav and .mid audio, loaded from a resource,
 * from a file and through each loadClipAudio overload. Some files are made on the spot in a
 * temporary folder with a known number of frames or ticks, so their exact length is known.
 */
package org.drarevex.game.sound.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.drarevex.game.sound.audio.clipAudioFilter.ClipAudioFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads .wav and .mid audio from a file and from a resource (src/test/resources/sound, 0.1 s each).
 */
class AudioFactoryTest {

    private final AudioFactory factory = AudioFactory.getInstance();

    @TempDir
    File dir;

    /** Writes silence of the format, lasting the given frames, as a .wav file. */
    private File wav(String name, AudioFormat format, int frames) throws Exception {
        // A frame is the bytes of one sample across all channels, so frames times frame size gives
        // the data of that many frames.
        byte[] data = new byte[frames * format.getFrameSize()];
        File file = new File(dir, name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, frames), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    @Test
    void loadsWavAsClipAudioWithItsLength() throws Exception {
        assertEquals(0.1, factory.loadClipAudio("sound", "beep.wav").getLength(), 0.001);

        File pcm = wav("pcm.wav", new AudioFormat(8000, 8, 1, true, false), 2000);
        // 2000 frames at 8000 frames a second gives 0.25 s.
        assertEquals(0.25, factory.loadClipAudio(pcm).getLength(), 0.001);

        // mu-law is turned into PCM before it is opened as a clip
        File ulaw = wav("ulaw.wav", new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false), 4000);
        // 4000 one-byte frames at 8000 frames a second gives 0.5 s.
        assertEquals(0.5, factory.loadClipAudio(ulaw).getLength(), 0.001);
    }

    @Test
    void loadsWavWithAFilterFromAResourceAsTheOtherOverloadsDo() {
        // An anonymous subclass that overrides nothing, so only ClipAudioFilter's own behaviour
        // applies.
        ClipAudioFilter filter = new ClipAudioFilter() { };
        assertEquals(0.1, factory.loadClipAudio("sound", "beep.wav", filter).getLength(), 0.001);
        // The folder-and-name form and the single-path form must give the same audio length.
        assertEquals(0.1, factory.loadClipAudio("sound/beep.wav", filter).getLength(), 0.001);
    }

    @Test
    void loadsMidAsMidiAudioWithItsLength() throws Exception {
        assertEquals(0.1, factory.loadMidiAudio("sound", "beep.mid").getLength(), 0.001);

        // 480 ticks per quarter note. With no tempo event MIDI plays at 120 beats a minute, so a
        // quarter lasts 0.5 s.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        // The note ends at tick 240, half a quarter note, so the sequence lasts 0.25 s.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 240));
        File file = new File(dir, "note.mid");
        MidiSystem.write(sequence, 0, file);
        assertEquals(0.25, factory.loadMidiAudio(file).getLength(), 0.001);
    }
}
