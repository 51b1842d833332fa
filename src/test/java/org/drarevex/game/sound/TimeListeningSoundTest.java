/*
 * Ties a SingleSound to a looped animation through TimeListeningSound, which plays the sound when
 * the animation's time passes one of its play times. The helper steps the animation and checks
 * whether the sound started, and it waits for STOPPED after each play so the next play starts from
 * a finished sound.
 */
package org.drarevex.game.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.drarevex.game.animation.LoopedAnimation;
import org.drarevex.game.sound.audio.AudioFactory;
import org.junit.jupiter.api.Test;

class TimeListeningSoundTest {

    private final BlockingQueue<BaseSound.SEQUENCE> heard = new LinkedBlockingQueue<BaseSound.SEQUENCE>();

    /** Runs the animation on; the sound plays then or not, and a play is let end before going on. */
    private void run(LoopedAnimation animation, SingleSound sound, long elapseTime, boolean plays) throws Exception {
        animation.update(elapseTime);
        assertEquals(plays, sound.isPlaying());
        // The beep lasts 0.1 s, so it has ended long before the one-second timeout runs out.
        if (plays) {
            assertEquals(BaseSound.SEQUENCE.STOPPED, heard.poll(1, TimeUnit.SECONDS));
        }
    }

    @Test
    void playsAtItsTimesAsItsAnimationRuns() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        // One frame of 250 ms at construction plus three more gives a total duration of 1000 ms.
        LoopedAnimation animation = new LoopedAnimation(image, 250);
        for (int i = 0; i < 3; i++) {
            animation.addFrame(image, 250);
        }
        SingleSound loaded = new SingleSound(AudioFactory.getInstance().loadClipAudio("sound", "beep.wav"), "beep");
        SingleSound sound = loaded.copy();   // as GameDocument.getSound hands it to the animation
        sound.addSoundListener(heard::add);
        // The sound plays at 0 and at 500 within each 1000 ms run of the animation.
        animation.setSound(new TimeListeningSound(sound, animation.getTotalDuration(), new long[] {0, 500}));

        // The time goes 10 (past 0, plays), 490 (no), 510 (past 500, plays), 990 (no), 1010 (past
        // the loop's end and 0 again, plays), then 1490 (no).
        run(animation, sound, 10, true);
        run(animation, sound, 480, false);
        run(animation, sound, 20, true);
        run(animation, sound, 480, false);
        run(animation, sound, 20, true);   // 1010: the animation starts again
        run(animation, sound, 480, false);
    }
}
