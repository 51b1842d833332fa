package org.drarevex.game.sound.audio;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.drarevex.game.sound.audio.clipAudioFilter.ClipAudioFilter;

/**
 * Handles playing/pausing/stopping/closing audio held in a <code>Clip</code> (e.g. a .wav file).
 * When the clip plays to its end the AudioListener is told.
 */
public class ClipAudio implements Audio, LineListener {

    private Clip clip;
    private ClipAudioFilter filter;
    private AudioListener listener;
    private String name = "ClipAudio";
    private double length = 0;
    /** Whether this audio started the clip and has not paused or stopped it since */
    private volatile boolean playing = false;

    /**
     * Creates a ClipAudio that plays the given, opened clip.
     * @param clip The clip to play.
     */
    public ClipAudio(Clip clip) {
        this.clip = clip;
        // Registers for line events so update(LineEvent) can tell when the clip ends.
        clip.addLineListener(this);
    }

    /**
     * Creates a ClipAudio that plays the given, opened clip with a filter.
     * @param clip The clip to play.
     * @param filter The filter of this audio.
     */
    public ClipAudio(Clip clip, ClipAudioFilter filter) {
        this(clip);
        this.filter = filter;
    }

    public void close() {
        // Stopping first clears playing, so the STOP event from closing does not reach the
        // listener.
        stop();
        clip.close();
    }

    /**
     * Copies this audio; the copy plays the same clip.
     */
    public ClipAudio copy() {
        // The copy is a second listener on the same clip, so both get its events and share its
        // frame position.
        ClipAudio newAudio = new ClipAudio(clip, filter);
        newAudio.setAudioListener(listener);
        newAudio.setLength(length);
        return newAudio;
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public void pause() {
        // playing is cleared before clip.stop so the STOP event this causes is not taken as the
        // end.
        playing = false;
        clip.stop();
    }

    /**
     * Plays the clip from its start.
     */
    public void play() {
        // Set before start so the STOP event at the end is recognised as the natural end.
        playing = true;
        clip.setFramePosition(0);
        clip.start();
    }

    public void resume() {
        playing = true;
        clip.start();
    }

    public void setAudioListener(AudioListener listener) {
        this.listener = listener;
    }

    public void setLength(double length) {
        this.length = length;
    }

    /**
     * Stops the clip and sets it back to its start.
     */
    public void stop() {
        playing = false;
        clip.stop();
        clip.setFramePosition(0);
    }

    public void update(long elapseTime) {
    }

    /**
     * Tells the AudioListener when the clip that this audio plays stops by itself at its end.
     */
    public void update(LineEvent event) {
        // pause and stop also cause STOP events; only one while still playing and with the clip
        // not running counts as the end.
        if (event.getType() == LineEvent.Type.STOP && playing && !clip.isRunning()) {
            playing = false;
            // A listener must be set before the clip can play to its end.
            listener.audioStop();
        }
    }
}
