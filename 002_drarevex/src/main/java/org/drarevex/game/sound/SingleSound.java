/*
 * Plays one audio once. Both an explicit stop and the audio's own end clear the playing flag and
 * send STOPPED to listeners.
 */
package org.drarevex.game.sound;

import org.drarevex.game.sound.audio.Audio;

/**
 * Plays a single sound and only a single sound one time.
 */
public class SingleSound extends BaseSound  {

    public SingleSound(Audio audio, String name) {
        super(audio, name);
    }

    public void play() {
        // Ignored while already playing, so a running clip is not restarted.
        if (!playing){
            audio.play();
            playing = true;
        }
    }

    public void stop() {
        audio.stop();
        playing = false;
        notifyListeners(SEQUENCE.STOPPED);    // notify listeners of the stopped audio clip.
    }

    public void pause() {
        audio.pause();
        playing = false;
    }

    public void resume() {
        audio.resume();
        playing = true;
    }

    /**
     * Called by the audio when it ends; unlike stop, it does not tell the audio to stop.
     */
    public void audioStop() {
        playing = false;
        notifyListeners(SEQUENCE.STOPPED);
    }

    @Override
    public SingleSound copy() {
        // The playing flag is copied, but the copied audio itself is not started.
        SingleSound newSound = new SingleSound(this.audio.copy(), this.name);
        copyParent(newSound);
        newSound.playing = this.playing;
        return newSound;
    }
}
