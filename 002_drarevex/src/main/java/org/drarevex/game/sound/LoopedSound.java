/*
 * Plays one audio over and over. When the audio reports that it ended, audioStop stops it, plays
 * it again and tells listeners REPLAYED.
 */
package org.drarevex.game.sound;

import org.drarevex.game.sound.audio.Audio;

/**
 * Loops music continuously.
 */
public class LoopedSound extends BaseSound {

    public LoopedSound(Audio audio, String name) {
        super(audio,name);
    }

    @Override
    public void play() {
        // A second play while already playing does not restart the audio.
        if ( ! playing ){
            audio.play();
            playing = true;
        }
    }

    @Override
    public void stop() {
        audio.stop();
        playing = false;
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
     * Called by the audio through the AudioListener link made in the constructor.
     */
    public void audioStop() {
        audio.stop();
        audio.play();
        playing = true;
        notifyListeners(SEQUENCE.REPLAYED);
    }

    @Override
    public LoopedSound copy() {
        // The audio is copied, and the constructor makes the new sound its listener; copyParent
        // then adds the name and a copy of the listener list.
        LoopedSound newSound = new LoopedSound(this.audio.copy(), this.name);
        copyParent(newSound);
        newSound.playing = this.playing;
        return newSound;
    }
}
