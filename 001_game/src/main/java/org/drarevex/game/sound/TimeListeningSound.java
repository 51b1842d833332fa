package org.drarevex.game.sound;

import org.drarevex.game.Updateable;

/**
 * TimeListeningSound plays a sound based on a preset map of 
 * key frames (this is much the same way that an Animation works with key frames). TimeListeningSound can be used by specifying
 * a total time length and a array of times at which the sound should be played. Alternatively, a TimeListeningSound
 * can be passed -1 as its total time length, which will cause it to remain static.<br><br>
 * When a TimeListeningSound is updated, it checks the time since the sequence started and compares it to the times 
 * at which the sound is supposed to play.
 * 
 */
public class TimeListeningSound extends BaseSound implements Updateable {
    
    /** The total time the sequence lasts for before looping around again */
    protected long totalTime;
    /** An Array of times at which to play the sound */
    protected long[] playTimes;
    /** The current time of the sequence of sounds */
    protected long sequenceTime = 0;
    /** Index of the next play time to be reached */
    protected int currentSound;
    /** The sound that this TimeListeningSound plays */
    protected Sound sound;
    /** Whether or not it's static */
    private boolean staticAnima = false;
    
    /**
     * A totalTime of -1 switches to static mode. In static mode the sound plays once when the
     * sequence starts, and playTimes is never read.
     */
    public TimeListeningSound(Sound sound, long totalTime, long[] playTimes) {
        this.sound = sound;
        this.totalTime = totalTime;
        this.playTimes = playTimes;
        staticAnima = (totalTime == -1) ? true : false;
    }

    public void audioStop() {}
    
    /**
     * The copy shares this sound and the same playTimes array. It continues from the same position
     * in the sequence. Static mode is worked out again from totalTime.
     */
    public TimeListeningSound copy() {
        TimeListeningSound newSound = new TimeListeningSound(sound, totalTime, playTimes);
        copyParent(newSound);
        newSound.currentSound = currentSound;
        newSound.sequenceTime = sequenceTime;
        return newSound;
    }
    
    /**
     * Gets the sound played by this TimeListeningSound
     * @return The sound in the TimeListeningSound
     */
    public Sound getSound() {
        return sound;
    }
    
    public void pause() {
        sound.pause();
    }
    
    public void play() {
        sound.play();
    }
    
    /**
     * The playing sound is not stopped. In static mode the next update plays it again, because
     * sequenceTime is back to 0.
     */
    public void reset() {
        sequenceTime = 0;
        currentSound = 0;
    }
    
    public void resume() {
        sound.resume();
    }

    public void stop() {
        sound.stop();
    }
    
    /**
     * Sets the array of times at which the sound is supposed to play.
     * @param playTimes The Array of times at which the sound plays
     */
    public void setPlayTimes(long[] playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Sets the sound that this TimeListeningSound uses
     * @param sound The sound that this TimeListeningSound uses
     */
    public void setSound(Sound sound) {
        this.sound = sound;
    }
        
    public void update(long elapseTime) {
        if (staticAnima) {
            // Play fires only while sequenceTime is still 0. That means the first update after
            // construction or reset. An update with an elapseTime of 0 leaves it at 0, so the next
            // update plays again.
            if (sequenceTime == 0) {
                sound.play();
            }
            sequenceTime += elapseTime;
            sound.update(elapseTime);
        } else {
            sequenceTime += elapseTime;
            // Wraps into the next loop, for example totalTime 1000 and sequenceTime 1150 give 150.
            // The index goes back to 0 so all play times count again. Play times in any whole
            // loops skipped by one large elapseTime are not played.
            if (sequenceTime >= totalTime) {
                sequenceTime = sequenceTime % totalTime;
                currentSound = 0;
            }
            // playTimes must be in ascending order, because the index only moves forward.
            if (currentSound < playTimes.length) {
                if (sequenceTime >= playTimes[currentSound]) {
                    // Plays once per update, even when one update passes several play times. The
                    // loop below skips all of them. For example, {100, 200, 300} with time going
                    // from 50 to 250 plays once and leaves the index at 2.
                    sound.play();
                    while (currentSound < playTimes.length && sequenceTime >= playTimes[currentSound]) {
                        currentSound++;
                    }
                }
            }
            sound.update(elapseTime);
        }
    }

}
