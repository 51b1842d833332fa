/*
 * Replaces real audio with CountedAudio fakes, so the test itself decides when a play ends by
 * calling the listener that RandomSound set on the audio. Two audios are added in the order
 * SoundFactory uses. The tests check that each play picks one of them, that only one plays at a
 * time, and which SEQUENCE is reported at each end, once-only or continuous.
 */
package org.drarevex.game.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioListener;
import org.junit.jupiter.api.Test;

/**
 * The sound is made as the SoundFactory makes it: with its first audio, then addAudio.
 */
class RandomSoundTest {

    /** An audio that counts its plays and plays until the test ends it. */
    private static class CountedAudio implements Audio {
        /**
         * plays counts calls to play, playing is what the test reads to find the sounding audio,
         * and listener is whatever RandomSound installed.
         */
        int plays = 0;
        boolean playing = false;
        AudioListener listener;

        public void play() {
            plays++;
            playing = true;
        }

        public void stop() {
            playing = false;
        }

        /**
         * Stands for the audio reaching its natural end. Unlike stop, it tells the listener, and
         * that is how RandomSound hears of the end.
         */
        void end() {
            playing = false;
            listener.audioStop();
        }

        public void setAudioListener(AudioListener listener) {
            this.listener = listener;
        }

        public void close() {}
        /**
         * Returns itself, so any copy the sound makes is still counted in these same fields.
         */
        public Audio copy() { return this; }
        public double getLength() { return 0; }
        public String getName() { return "counted"; }
        public void pause() {}
        public void resume() {}
        public void setLength(double length) {}
        public void update(long elapseTime) {}
    }

    /**
     * Each test method gets a fresh instance under JUnit's default lifecycle, so counts and events
     * start empty in each test.
     */
    private final CountedAudio first = new CountedAudio(), second = new CountedAudio();
    private final List<BaseSound.SEQUENCE> heard = new ArrayList<BaseSound.SEQUENCE>();
    private final RandomSound sound = new RandomSound(first, "random");

    RandomSoundTest() {
        sound.addAudio(second);
        sound.addSoundListener(heard::add);
    }

    /** Ends the one audio that plays. */
    private void endThePlayingAudio() {
        // XOR: exactly one of the two audios must be playing, or the sound has started none or
        // both.
        assertTrue(first.playing ^ second.playing);
        (first.playing ? first : second).end();
    }

    @Test
    void playsOneOfItsAudiosAndTellsItsListener() {
        // Twenty plays give the random choice room to pick each audio at least once, which is
        // checked below.
        for (int i = 0; i < 20; i++) {
            sound.play();
            assertTrue(sound.isPlaying());
            endThePlayingAudio();
            assertFalse(sound.isPlaying());
        }
        // Without continuous play, each end of an audio is reported as one STOPPED, and nothing
        // else is reported.
        assertEquals(Collections.nCopies(20, BaseSound.SEQUENCE.STOPPED), heard);
        assertEquals(20, first.plays + second.plays);
        assertTrue(first.plays > 0 && second.plays > 0);
    }

    @Test
    void continuousPlaysAnotherAtEachEndUntilStopped() {
        // In continuous mode each end starts another audio at once, so something always plays
        // until stop is called.
        sound.setContinuous(true);
        sound.play();
        for (int i = 0; i < 3; i++) {
            endThePlayingAudio();
        }
        assertEquals(Collections.nCopies(3, BaseSound.SEQUENCE.REPLAYED), heard);
        // One play from play() plus one replay for each of the three ends gives 4.
        assertEquals(4, first.plays + second.plays);
        sound.stop();
        // stop reaches whichever audio is playing at that moment.
        assertFalse(first.playing || second.playing);
    }
}
