/*
 * Plays the 0.1-second beep once and waits up to a second for STOPPED. It then checks that nothing
 * more is reported for 200 ms, so the sound does not start again.
 */
package org.drarevex.game.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.drarevex.game.sound.audio.AudioFactory;
import org.junit.jupiter.api.Test;

class SingleSoundTest {

    @Test
    void playsOnceAndTellsItsListenerAtItsEnd() throws Exception {
        SingleSound sound = new SingleSound(AudioFactory.getInstance().loadClipAudio("sound", "beep.wav"), "beep");
        BlockingQueue<BaseSound.SEQUENCE> heard = new LinkedBlockingQueue<BaseSound.SEQUENCE>();
        sound.addSoundListener(heard::add);

        sound.play();
        // The sound counts as playing straight after play, before its end is reported.
        assertTrue(sound.isPlaying());
        assertEquals(BaseSound.SEQUENCE.STOPPED, heard.poll(1, TimeUnit.SECONDS));
        assertFalse(sound.isPlaying());
        assertNull(heard.poll(200, TimeUnit.MILLISECONDS));
    }
}
