/*
 * Plays a wrapped Sound at set offsets within a repeating cycle. Each update adds elapsed time to
 * a cycle clock and wraps it once it reaches totalTime. It calls play when the clock passes the
 * next entry in playTimes, then passes the tick on to the wrapped sound. The other controls
 * forward straight to the wrapped sound.
 */
package org.drarevex.game.sound;

import org.drarevex.game.Updateable;

public class TimeListeningSound extends BaseSound implements Updateable {

    protected Sound sound;
    protected long totalTime;
    protected long[] playTimes;
    protected int currentSound;
    protected long sequenceTime = 0L;

    /**
     * Uses the no-argument base constructor, so audio and name stay unset and this object's
     * playing flag is never changed.
     */
    public TimeListeningSound(Sound sound, long totalTime, long[] playTimes) {
        this.sound = sound;
        this.totalTime = totalTime;
        this.playTimes = playTimes;

    }

    @Override
    public void audioStop() {
    }

    @Override
    public TimeListeningSound copy() {
        // The wrapped sound and the playTimes array are shared with the copy, not copied.
        TimeListeningSound newSound = new TimeListeningSound(this.sound, this.totalTime, this.playTimes);
        copyParent(newSound);
        newSound.currentSound = this.currentSound;
        newSound.sequenceTime = this.sequenceTime;
        return newSound;
    }

    public Sound getSound() {
        return sound;
    }

    @Override
    public void pause() {
        sound.pause();
    }

    @Override
    public void play() {
        sound.play();
    }

    public void reset() {
        sequenceTime = 0;
        currentSound = 0;
    }

    @Override
    public void resume() {
        sound.resume();
    }

    @Override
    public void stop() {
        sound.stop();
    }

    public void setPlayTimes(long[] playTimes) {
        this.playTimes = playTimes;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    @Override
    public void update(long elapseTime) {
        sequenceTime += elapseTime;
        // With totalTime 1000 and sequenceTime 1100, the clock becomes 100 and the schedule starts
        // over; a totalTime of 0 would make % throw ArithmeticException.
        if (sequenceTime >= totalTime) {
            sequenceTime = sequenceTime % totalTime;
            currentSound = 0;
        }
        // playTimes must be ascending; several offsets passed in one tick cause only one play
        // call. With playTimes {0, 500}, a tick that moves the clock from 0 to 600 plays once and
        // moves currentSound to 2.
        if (currentSound < playTimes.length && sequenceTime >= playTimes[currentSound]) {
            sound.play();
            while (currentSound < playTimes.length && sequenceTime >= playTimes[currentSound]) {
                currentSound++;
            }
        }

        sound.update(elapseTime);
    }
}
