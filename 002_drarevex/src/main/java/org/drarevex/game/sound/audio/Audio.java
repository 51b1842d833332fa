/*
 * Low-level playback unit wrapped by the Sound classes, with play, pause, resume, stop and close
 * controls, a settable length, per-tick updates and one listener told when playback ends.
 */
package org.drarevex.game.sound.audio;

import org.drarevex.game.Updateable;

public interface Audio extends Updateable {
    public void close();

    public Audio copy();

    public double getLength();

    public void pause();

    public void play();

    public void resume();

    public void setLength(double length);

    public void stop();

    public void update(long elapseTime);

    /**
     * One listener per audio; setting another replaces the first.
     */
    public abstract void setAudioListener(AudioListener listener);
}
