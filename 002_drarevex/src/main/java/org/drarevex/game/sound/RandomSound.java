/*
 * Keeps a pool of audios and always plays one current audio from it. When that audio reports an
 * end, audioStop picks a new current audio at random. In continuous mode it also plays the new
 * audio at once and reports REPLAYED. Otherwise it only stores the new audio for the next play and
 * reports STOPPED.
 */
package org.drarevex.game.sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.drarevex.game.sound.audio.Audio;

/**
 * Plays a randomly chosen audio out of a set of audios.
 */
public class RandomSound extends BaseSound {

    private List<Audio> audios = new ArrayList<Audio>();
    /**
     * Seeded with the current time, so picks differ from run to run.
     */
    private Random random = new Random(System.currentTimeMillis());
    private boolean continuous = false;

    public RandomSound(Audio audio, String name) {
        this(audio, name, false);
    }

    public RandomSound(Audio audio, String name, boolean continuous) {
        super(audio, name);
        this.audios.add(audio);
        this.continuous = continuous;
    }

    public RandomSound(String name, List<Audio> audios) {
        this(name, audios, false);
    }

    public RandomSound(String name, List<Audio> audios, boolean continuous) {
        // The first list entry becomes the current audio; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        super(audios.get(0), name);
        // The given list is kept, not copied, so addAudio appends to the caller's list.
        this.audios = audios;
        Iterator<Audio> iter = audios.iterator();
        while (iter.hasNext()) {
            // Every audio in the pool reports its end to this sound, not just the current one.
            iter.next().setAudioListener(this);
        }
        this.continuous = continuous;
    }

    @Override
    public void play() {
        if (!playing) {
            audio.play();
            playing = true;
        }

    }

    public void stop() {
        if (audio != null) {
            playing = false;
            audio.stop();
        }
    }

    public void pause() {
        playing = false;
        audio.pause();
    }

    public void resume() {
        playing = true;
        audio.resume();
    }

    public void audioStop() {
        playing = false;

        if (continuous) {
            notifyListeners(SEQUENCE.REPLAYED);            
            // With 3 audios, nextInt(3) gives 0, 1 or 2, so the same audio can be picked twice in
            // a row.
            audio = audios.get(random.nextInt(audios.size()));
            audio.play();
        } else {
            // The pick is not played here; the next play() call uses it.
            audio = audios.get(random.nextInt(audios.size()));
            notifyListeners(SEQUENCE.STOPPED);            
        }
    }

    /**
     * Determines if the random sound can play continuously or not.  Default
     * is false
     * @param continuous 
     */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    @Override
    public void addAudio(Audio audio) {
        // The new audio reports its end to this sound just like the ones given to the constructor.
        audio.setAudioListener(this);
        this.audios.add(audio);
    }

    @Override
    public RandomSound copy() {
        List<Audio> newAudios = new ArrayList<Audio>();
        Iterator<Audio> iter = audios.iterator();
        while (iter.hasNext()) {
            Audio oldAudio = iter.next();
            newAudios.add(oldAudio.copy());
        }
        // The new sound starts on the copy of the first audio, whichever one this sound was on,
        // and with playing false.
        RandomSound newSound = new RandomSound(this.name, newAudios);
        copyParent(newSound);
        newSound.continuous = this.continuous;
        return newSound;
    }
}
