/*
 * Contract shared by every game sound: playback control, listener registration, per-tick update,
 * copying, a name and a playing flag.
 */
package org.drarevex.game.sound;

import org.drarevex.game.Updateable;
import org.drarevex.game.sound.audio.Audio;

public interface Sound extends Updateable {

    public void addAudio(Audio audio);

    public void addSoundListener(SoundListener listener);

    /**
     * Each shown implementation returns a new sound built from copies of its audios.
     */
    public Sound copy();

    public void pause();

    public void play();

    public void resume();

    public void stop();

    public void update(long elapseTime);

    /**
     * Returns the name of the sound as a string
     */
    public String getName();

    public boolean isPlaying();
}
