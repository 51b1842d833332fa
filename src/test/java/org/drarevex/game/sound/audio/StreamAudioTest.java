/*
 * Checks that a StreamAudio calls its listener when it plays to its end, and stays silent when it
 * is stopped.
 */
package org.drarevex.game.sound.audio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StreamAudioTest {

    @Test
    void toldAtItsEndButNotWhenStopped() throws Exception {
        StreamAudio audio = AudioFactory.getInstance().loadStreamAudio("sound", "beep.wav");
        Semaphore ends = new Semaphore(0);
        audio.setAudioListener(ends::release);

        audio.play();
        assertTrue(ends.tryAcquire(1, TimeUnit.SECONDS));

        // Stopping right after play must not count as reaching the end, so no release comes within
        // 300 ms.
        audio.play();
        audio.stop();
        assertFalse(ends.tryAcquire(300, TimeUnit.MILLISECONDS));
    }
}
