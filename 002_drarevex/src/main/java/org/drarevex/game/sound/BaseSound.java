/*
 * Shared state and plumbing for sounds that wrap an Audio. Each sound has a name, a playing flag
 * and a list of SoundListeners. The constructor registers the sound as the audio's listener, so an
 * audio that ends calls the subclass's audioStop, which decides whether to send STOPPED or
 * REPLAYED through notifyListeners.
 */
package org.drarevex.game.sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioListener;

/**
 * Base class for all sounds
 */
public abstract class BaseSound implements Sound, AudioListener {

    /**
     * Event passed to listeners: STOPPED when a sound ends, REPLAYED when it restarts.
     */
    public enum SEQUENCE {STOPPED,REPLAYED}
    protected List<SoundListener> listeners = new ArrayList<SoundListener>();
    protected boolean playing = false;    
    protected String name;
    protected Audio audio;

    public BaseSound(Audio audio, String name) {
        this.audio = audio;
        this.name = name;
        this.audio.setAudioListener(this);
    }

    /**
     * Leaves audio and name unset, for subclasses that delegate to another Sound instead of an
     * Audio.
     */
    protected BaseSound() {
    }

    /**
     * No-op by default; RandomSound overrides it to grow its pool.
     */
    public void addAudio(Audio audio) {
    }

    public void addSoundListener(SoundListener soundListener) {
        // Null is ignored; the same listener added twice is notified twice.
        if (soundListener != null) {
            listeners.add(soundListener);
        }
    }

    public void update(long elapseTime) {
        audio.update(elapseTime);
    }

    public String getName() {
        return name;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Notifies all listeners of a change.  Clients should spawn threads
     * instead of taking up time notifying listeners 
     */
    protected void notifyListeners(SEQUENCE sequence) {
        // Listeners run one after another on the caller's thread, in the order they were added.
        Iterator<SoundListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            SoundListener listener = iter.next();
            listener.notify(sequence);
        }
    }

    /**
     * Copies all the base class code to a new Sound
     */
    protected BaseSound copyParent(BaseSound newSound) {
        // The list is copied, so a listener added to one sound later does not reach the other;
        // audio and playing are left to the subclass.
        newSound.listeners = new ArrayList<SoundListener>(this.listeners);
        newSound.name = this.name;
        return newSound;
    }
}
