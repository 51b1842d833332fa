/*
 * Checks that ManualGameTimer renders on every tick but calls update only when a step key's action
 * fires. S gives a single 20 ms update, and T gives ten steps as one 200 ms update. The timer is
 * added as a listener to each InputAction, so activating an action stands for pressing the key.
 */
package org.drarevex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.drarevex.game.input.Action;
import org.drarevex.game.input.InputAction;
import org.junit.jupiter.api.Test;

class ManualGameTimerTest {

    @Test
    void rendersEveryTickButUpdatesOnlyOnAStepKey() throws Exception {
        final List<Long> updates = new CopyOnWriteArrayList<Long>();
        final AtomicInteger renders = new AtomicInteger();
        ManualGameTimer timer = new ManualGameTimer(KeyEvent.VK_S, KeyEvent.VK_T) {
            public void update(long elapseTime) { updates.add(elapseTime); }
            public void render() { renders.incrementAndGet(); }
            public void paint() { }
        };
        InputAction step = new InputAction(KeyEvent.VK_S, Action.Behavior.NORMAL);
        InputAction tenSteps = new InputAction(KeyEvent.VK_T, Action.Behavior.NORMAL);
        step.add(timer);
        tenSteps.add(timer);
        Thread thread = new Thread(timer::run);
        thread.start();
        try {
            Thread.sleep(100);
            assertTrue(renders.get() > 0);
            // After 100 ms of running, frames have rendered but nothing has updated.
            assertTrue(updates.isEmpty(), "no update before a step key");

            step.activate();
            waitFor(updates, 1);
            tenSteps.activate();
            waitFor(updates, 2);
            // Waits on after the second update so any stray extra step would show in the list.
            Thread.sleep(50);
            assertEquals(List.of(20L, 200L), updates, "one step of 20 ms, then ten steps at once");
        } finally {
            // Stops the loop in finally, so its thread does not outlive a failed assertion.
            timer.setRunning(false);
            thread.join(2000);
        }
        assertFalse(thread.isAlive());
    }

    private static void waitFor(List<Long> updates, int size) throws InterruptedException {
        // Polls for up to 200 * 5 ms = 1 second.
        for (int i = 0; i < 200 && updates.size() < size; i++) {
            Thread.sleep(5);
        }
    }
}
