/*
 * Wraps a java.applet AudioClip as an Audio and works out when it ends, since the clip itself
 * gives no end signal. play, pause, resume, stop and close start or stop the clip and keep the
 * playing flag in step; update, called with elapsed time, adds to the played time and notifies the
 * listener at the set length.
 */
package org.drarevex.game.sound.audio;

import java.applet.AudioClip;

public class AudioClipAudio implements Audio {

    private String name = "AudioClipAudio";
    /**
     * Seconds, set by the caller; left at zero, the first update while playing ends the clip.
     */
    private double length = 0.0;
    /** Seconds the clip has played since it started, while it plays */
    private double playedTime = 0.0;
    private boolean playing = false;

    private AudioClip audioClip;
    private AudioListener listener;

    public AudioClipAudio(AudioClip audioClip) {
        this.audioClip = audioClip;
    }

    public void close() {
        audioClip.stop();
        playing = false;
    }

    /**
     * The copy shares the same AudioClip and listener and keeps the length, but starts not playing
     * and with the default name.
     */
    public AudioClipAudio copy() {
        AudioClipAudio newAudio = new AudioClipAudio(this.audioClip);
        newAudio.setAudioListener(this.listener);
        newAudio.setLength(this.length);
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
        playing = false;
    }

    public void play() {
        audioClip.play();
        // Only play resets the count; resume keeps it, so time spent paused is not counted.
        playedTime = 0.0;
        playing = true;
    }

    public void resume() {
        audioClip.play();
        playing = true;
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
        playing = false;
    }

    /**
     * An AudioClip doesn't tell when it ends, so the listener is told once the
     * clip has played for its length.
     */
    public void update(long elapseTime) {
        if (playing) {
            // elapseTime is in milliseconds, so a 16 ms frame adds 0.016 seconds.
            playedTime += elapseTime / 1000.0;
            if (playedTime >= length) {
                // Cleared before notifying, so audioStop is called once per play.
                playing = false;
                listener.audioStop();
            }
        }
    }
}
