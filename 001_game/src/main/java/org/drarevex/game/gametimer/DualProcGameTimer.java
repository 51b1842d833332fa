package org.drarevex.game.gametimer;

/**
 * Non-blocking GameTimer implementation used for dual processor computers. This
 * implementation should only be used on system with more than one processor. If
 * it is used on a single processor computer then <code>GameTimer</code> has
 * better performance.
 *
 */
public class DualProcGameTimer extends GameTimer {

	/**
	 * Time before timers aren't considered in sync with the clock.
	 */
	private static final long MAX_DIFF = 1000000000L;

	/**
	 * Number used to detect if a particular timer hasn't been used yet.
	 */
	private static final long NEVER_USED = -1L;

	/**
	 * Number of timers to use to create an illusion of a high-precision timer.
	 */
	private static final int NUM_TIMERS = 8;

	/**
	 * All the timestamps for the multiple timers we're going to use.
	 */
	private long lastTimeStamps[] = new long[NUM_TIMERS];

	/**
	 * This records the time since each specific timer has last been used.
	 */
	private long timeSinceLastUsed[] = new long[NUM_TIMERS];

	/**
	 * This is the virtual timer we'll use instead of System.nanoTime().
	 */
	private long virtualNanoTime = 0L;

	/**
	 * Keep track of how many times in a row the new timer has been choosen.
	 * Used for initialization.
	 */
	private int timesInARowNewTimerChosen = 0;

	/**
	 * Keep track of our last diff so we can use it when a new timer is choosen.
	 */
	private long lastDiff = 0L;

	/**
	 * Create a new dual proc game timer. This special gametimer uses multiple
	 * timers to compensate for inaccurate timers on modern operating systems.
	 */
	public DualProcGameTimer() {
		// Every slot starts as NEVER_USED, so the search loop ignores it until it has been chosen
		// once.
		for (int i = 0; i < NUM_TIMERS; i++) {
			this.timeSinceLastUsed[i] = NEVER_USED;
		}
	}

	/**
	 * This gets the time in milliseconds since the beginning of time. We use
	 * System.nanoTime() since it provides the most accurate and reliable method
	 * of getting the current time, however, unlike System.currentTimeMillis(),
	 * it really has no definite starting point. That is why all the virtual
	 * nanotime calculation stuff was added. Basically we assume that
	 * System.nanoTime() might start out at 0 but SLOWLY adjust over time to the
	 * same time as System.currentTimeMillis() which is our best guess of the
	 * current time. By adapting slowly over time we can make sure we get high
	 * resolution while correctly dealing with timer drift.
	 * 
	 * @return The time in milliseconds.
	 */
	@Override
	protected long tick() {
		long diff;
		// After NUM_TIMERS fallback picks in a row, only slot 0 is used from then on, because
		// nothing in this branch resets the counter.
		if (this.timesInARowNewTimerChosen >= NUM_TIMERS) {
			// OK, we seemed to have initialized everything - we've tested all
			// the timers so that when we get to this part of the code we'll
			// determine the timer that is closest to the System.nanoTime()
			// clock to use as a correction factor. We will then subtract that
			// amount as a correction factor from our virtual nanotime.
			long nanoTime = System.nanoTime();
			// diff is the nanoseconds since the previous tick.
			diff = nanoTime - this.lastTimeStamps[0];
			this.lastTimeStamps[0] = nanoTime;

		} else {
			// Go through every timer and figure out which one will provide a
			// value that is close to System.nanoTime() minus the current value.
			// This will be our actual current timer diff amount which we will
			// also log for future reference. The reason we do this is because
			// we're getting a more exact clock speed measure that way compared
			// to just taking our current virtual timer and subtracting
			// System.nanoTime().
			long nanoTime = System.nanoTime();
			int bestTimer = -1;
			long bestDiff = 0L;
			for (int i = 0; i < NUM_TIMERS; i++) {
				// Make sure the timer we're going to test has actually been
				// used.
				if (this.timeSinceLastUsed[i] != NEVER_USED) {
					// The final check is to make sure the calculated time is
					// only a certain amount of distance away from the system
					// clock.
					long t = this.lastTimeStamps[i] + this.timeSinceLastUsed[i];
					// The slot's projected time is its last stamp plus everything added since. It
					// counts only if now lies after it by less than MAX_DIFF, which is one second.
					long timerDiff = nanoTime - t;
					if (timerDiff > 0L && timerDiff < MAX_DIFF) {
						if (bestTimer == -1 || timerDiff < bestDiff) {
							// This appears to be the best choice of all the
							// timers so far.
							bestTimer = i;
							bestDiff = timerDiff;
						}
					}

				}
			}

			// No slot qualified, so the previous single-tick diff is reused (0 before any is
			// recorded).
			if (bestTimer == -1) {
				// It appears there are no timers in sync with the
				// System.nanoTime().
				// For these cases we'll just use the previous diff. If there is
				// not previous diff then we'll assume 0 (staring up?).
				diff = this.lastDiff;

				// The other thing we'll do is we'll cycle through the timers.
				bestTimer = 0;
				// Take the first never-used slot. Failing that, take the slot with the largest
				// time since last use.
				for (int i = 0; i < NUM_TIMERS; i++) {
					if (this.timeSinceLastUsed[i] == NEVER_USED) {
						// If a timer was never used then use that timer!
						bestTimer = i;
						break;

					} else if (this.timeSinceLastUsed[i] > this.timeSinceLastUsed[bestTimer]) {
						// Otherwise use the one that hasn't been used in the
						// longest amount of time according to the last used
						// timer.
						bestTimer = i;
					}
				}

				// Consecutive fallbacks are counted here and reset to zero by any successful
				// match.
				this.timesInARowNewTimerChosen += 1;
			} else {
				this.timesInARowNewTimerChosen = 0;

				// For example, a slot stamped at 100 with 22 added since projects to 122. If now
				// is 130, diff is 8.
				diff = nanoTime - this.lastTimeStamps[bestTimer] - this.timeSinceLastUsed[bestTimer];

				// A value of 0 means the slot was chosen on the previous tick, so diff covers
				// exactly one tick and is kept for fallbacks.
				if (this.timeSinceLastUsed[bestTimer] == 0L) {
					// If the timer was used last time then this timer diff
					// value is a good value to use if that final timer isn't
					// used next time.
					this.lastDiff = diff;
				}
			}

			// Set the last used time to now so that can keep track of the
			// amount of time since it is used and set the timer's we didn't use
			// to add to their value
			// The diff only gives us the nanotime in Nanoseconds, we do NOT
			// take into account the timer diffs.
			this.lastTimeStamps[bestTimer] = nanoTime;
			// Adding diff to the other used slots keeps lastTimeStamps[i] + timeSinceLastUsed[i]
			// projecting to the current virtual time.
			this.timeSinceLastUsed[bestTimer] = 0L;
			for (int i = 0; i < NUM_TIMERS; i++) {
				if (i != bestTimer && this.timeSinceLastUsed[i] != NEVER_USED) {
					this.timeSinceLastUsed[i] += diff;
				}
			}

			// Initialization check
			if (this.timesInARowNewTimerChosen >= NUM_TIMERS) {
				// We've just got to the first timer that needs to be
				// initialized to work with the System.nanoTime() clock. Use
				// this as the virtual timer.
				this.lastTimeStamps[0] = nanoTime;
			}
		}

		// Adjust the virtual nanotime by the diff
		this.virtualNanoTime += diff;

		// Return the virtual time in milliseconds
		return this.virtualNanoTime / 1000000L;
	}

}
