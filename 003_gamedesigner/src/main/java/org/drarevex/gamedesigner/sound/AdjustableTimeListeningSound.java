package org.drarevex.gamedesigner.sound;

import org.drarevex.game.sound.Sound;
import org.drarevex.game.sound.TimeListeningSound;

/**
 * Adjustable version of the TimeListeningSound object.
 *
 * Adds the ability to set totalTime
 * Adds the ability to get playTime
 */
public class AdjustableTimeListeningSound extends TimeListeningSound {

    private String id;

    /**
     * Construct a new AdjustableTimeListeningSound object.
     * 
     * @param sound Sound
     * @param totalTime long
     * @param playTimes long[]
     * @param id String
     */
    public AdjustableTimeListeningSound(Sound sound, long totalTime, long[] playTimes, String id) {
        super(sound, totalTime, playTimes);
        this.id = id;
    }

    /**
     * @param totalTime the totalTime to set
     */
    public void setTotalTime(long totalTime) {
        // Writes the inherited field directly with no range check, so zero or negative values are
        // stored as given.
        this.totalTime = totalTime;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the playTimes
     */
    public long[] getPlayTimes() {
        return playTimes;
    }

    @Override
    public AdjustableTimeListeningSound copy() {

        // The sound is duplicated through its own copy(), while totalTime, the playTimes array and
        // id are passed as they are.
        AdjustableTimeListeningSound newSound = new AdjustableTimeListeningSound(this.sound.copy(), totalTime, playTimes, id);
        //copy data from this to new instance
        this.copyParent(newSound);        
        // These are set after copyParent, so the copy keeps this instance's currentSound and
        // sequenceTime.
        newSound.currentSound = this.currentSound;
        newSound.sequenceTime = this.sequenceTime;
        return newSound;
    }
}
