/*
 * Adapts a java.applet.AudioClip to the Audio contract. Pause and stop both stop the clip, and
 * resume plays it again. The length is stored but never read from the clip. Play starts the clip
 * and then calls the listener's audioStop right away.
 */
package org.drarevex.game.sound.audio;

import java.applet.AudioClip;

public class AudioClipAudio implements Audio {

    private String name = "AudioClipAudio";
    /**
     * Stays 0.0 until setLength is called.
     */
    private double length = 0.0;

    private AudioClip audioClip;
    private AudioListener listener;

    public AudioClipAudio(AudioClip audioClip) {
        this.audioClip = audioClip;
    }

    public void close() {
        audioClip.stop();
    }

    public AudioClipAudio copy() {
        // The copy shares the same AudioClip and listener, so stopping one stops sound started by
        // the other.
        AudioClipAudio newAudio = new AudioClipAudio(this.audioClip);
        newAudio.setAudioListener(this.listener);
        return newAudio;
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public void pause() {
        audioClip.stop();
    }

    public void play() {
        audioClip.play();
        // The listener is told of an end as soon as playback starts; a listener must be set before
        // play, or this throws NullPointerException.
        listener.audioStop();
    }

    public void resume() {
        // AudioClip.play restarts from the beginning, so resume does not continue from the paused
        // point.
        audioClip.play();
    }

    @Override
    public void setAudioListener(AudioListener listener) {
        this.listener = listener;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void stop() {
        audioClip.stop();
    }

    /**
     * No per-tick work, since the clip plays on its own.
     */
    public void update(long elapseTime) {
    }
}
