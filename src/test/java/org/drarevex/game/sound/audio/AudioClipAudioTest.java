/*
 * Checks that a copied, continuous RandomSound over an AudioClipAudio plays the clip again once
 * its set length has passed, using an AudioClip that counts its play calls.
 */
package org.drarevex.game.sound.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.AudioClip;

import org.drarevex.game.sound.RandomSound;
import org.junit.jupiter.api.Test;

class AudioClipAudioTest {

    @Test
    void continuousSoundPlaysTheClipAgainOnceItHasPlayedForItsLength() {
        // An array, so the anonymous clip can change the count.
        int[] plays = {0};
        AudioClipAudio audio = new AudioClipAudio(new AudioClip() {
            public void play() { plays[0]++; }
            public void loop() {}
            public void stop() {}
        });
        audio.setLength(0.5);
        // as a GameDocument hands it out: a copy
        RandomSound sound = new RandomSound(audio, "clip", true).copy();

        sound.play();
        sound.update(400);
        assertEquals(1, plays[0]);
        sound.update(100);
        assertEquals(2, plays[0]);
    }
}
