/*
 * Checks the fixed-period game loop: an anonymous timer counts its update, render and paint calls
 * on atomics, runs on its own thread for about 300 ms at a 10 ms period, and stops when set not
 * running. The atomics are needed because the loop thread writes them while the test thread reads
 * them after the join. GameTimer.period is a static field shared by every timer, so it is saved
 * and restored around each test and a change cannot leak into other tests.
 */
package org.drarevex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GameTimerTest {

    /**
     * Captured when JUnit creates the test instance, before any test changes period, so
     * restorePeriod puts back the value the other tests expect.
     */
    private final long savedPeriod = GameTimer.period;
    private final AtomicInteger updates = new AtomicInteger();
    private final AtomicInteger renders = new AtomicInteger();
    private final AtomicInteger paints = new AtomicInteger();
    private final AtomicLong elapsed = new AtomicLong();
    private final AtomicInteger listenerCalls = new AtomicInteger();
    private final AtomicLong maxSeconds = new AtomicLong();

    @AfterEach
    void restorePeriod() {
        GameTimer.period = savedPeriod;
    }

    @Test
    void loopCallsUpdateRenderPaintAtItsPeriodAndStopsWhenSetNotRunning() throws Exception {
        runAndCheck(new GameTimer() {
            public void update(long elapseTime) { count(elapseTime); }
            public void render() { work(); }
            public void paint() { paints.incrementAndGet(); }
        });
    }

    @Test
    void dualProcTimerPacesTheLoopInMilliseconds() throws Exception {
        runAndCheck(new DualProcGameTimer() {
            public void update(long elapseTime) { count(elapseTime); }
            public void render() { work(); }
            public void paint() { paints.incrementAndGet(); }
        });
    }

    @Test
    void refreshRateSetsThePeriodAndZeroKeepsIt() {
        GameTimer timer = new GameTimer() {
            public void update(long elapseTime) { }
            public void render() { }
            public void paint() { }
        };
        // Fifty refreshes a second gives a 20 ms period.
        timer.setRefreshRate(50);
        assertEquals(20, GameTimer.period);
        timer.setRefreshRate(0); // GameFrame passes 0 for an unknown display refresh rate
        assertEquals(20, GameTimer.period);
    }

    /** A render that takes 3 ms, as drawing a map does: the tick still lasts one period. */
    private void work() {
        renders.incrementAndGet();
        try {
            Thread.sleep(3);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that sleep cleared, so the loop thread can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    private void count(long elapseTime) {
        updates.incrementAndGet();
        elapsed.addAndGet(elapseTime);
    }

    private void runAndCheck(GameTimer timer) throws Exception {
        // A 10 ms period makes the 300 ms run about 30 ticks long.
        GameTimer.period = 10;
        timer.addTimeListeners(seconds -> {
            listenerCalls.incrementAndGet();
            maxSeconds.accumulateAndGet(seconds, Math::max);
        });
        Thread thread = new Thread(timer::run);
        long start = System.nanoTime();
        thread.start();
        Thread.sleep(300);
        timer.setRunning(false);
        // The 2 second cap means a loop that never ends fails the isAlive assertion instead of
        // hanging the build.
        thread.join(2000);
        // Wall time runs from just before the start until after the join, so it bounds both the
        // tick count and the summed elapsed times.
        long wallMillis = (System.nanoTime() - start) / 1000000;

        assertFalse(thread.isAlive(), "loop must end when set not running");
        assertFalse(timer.isRunning());
        int ticks = updates.get();
        // At most one tick per 10 ms of wall time, plus 5 for slack: a 310 ms run allows 5 to 36
        // ticks.
        assertTrue(ticks >= 5 && ticks <= wallMillis / 10 + 5, ticks + " ticks in " + wallMillis + " ms at a 10 ms period");
        assertEquals(ticks, renders.get());
        assertEquals(ticks, paints.get());
        // The sum may fall one period short, so 30 ticks must report at least 290 ms, and never
        // more than the wall time.
        assertTrue(elapsed.get() >= (ticks - 1) * 10L && elapsed.get() <= wallMillis,
                "elapsed times " + elapsed.get() + " ms over " + ticks + " ticks in " + wallMillis + " ms");
        assertEquals(ticks, listenerCalls.get());
        // A run of about 300 ms makes wallMillis / 1000 zero, so any millisecond count passed to
        // the listener fails here.
        assertTrue(maxSeconds.get() <= wallMillis / 1000, "time listeners are told whole seconds, not " + maxSeconds.get());
    }
}
