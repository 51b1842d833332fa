package org.drarevex.game.gametimer;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.drarevex.game.utils.GameLog;

/**
 * The game timer can be used to get more accurate framerates for graphics. It
 * provides the following API:
 * 
 * <pre>
 * GameTimer timer = new GameTimer();
 * timer.setGameTimerAware(gta); // Set what object that'll use the timer
 * timer.setRefreshRate(60); // Set the refresh rate
 * timer.run(); // Start the game timer
 * 
 * public void draw(Graphics2D g) { }
 * </pre>
 * 
 */
public class GameTimer {

  public static final int NO_DELAYS_PER_YIELD = 16;
  public static final int MAX_FRAME_SKIPS = 5;
  /**
   * Static, so setRefreshRate on any instance changes the period for all of them.
   */
  protected static long period = 10L;
  protected boolean listeners = false;
  /**
   * Volatile so that setRunning(false) from another thread is seen by the loop.
   */
  protected volatile boolean running = false;
  protected List<TimeListener> timeListeners = new ArrayList<>();
  protected GameTimerAware timerAware;
  protected long totalTime = 0L;

  /**
   * The loop that organizes the call back from the
   * <code>GameTimerAware</code>. After the call back method is called it then
   * requests that the application call <code>paint</code> to paint the new data
   * on the screen.
   * 
   */
  public void run() {
    long timeDiff = 0L;
    long excess = 0L;
    try {
      this.running = true;

      // All times here are in tick() units (ms). Only differences are used, because the origin is
      // arbitrary.
      long beforeTime = this.tick();

      while (this.running) {
        // The first update receives 0. Later updates receive the previous frame's length, which is
        // never negative.
        this.timerAware.update(timeDiff);
        // A ConcurrentModificationException from render or paint ends that frame's drawing, and
        // the loop continues.
        try {
          this.timerAware.render();
          this.timerAware.paint();
        } catch (ConcurrentModificationException e) {

        }

        long afterTime = this.tick();
        timeDiff = afterTime - beforeTime;

        // Returns the time since beforeTime, which is at least one period.
        timeDiff = this.yield(timeDiff, beforeTime, period);
        // The baseline advances by the measured frame, so each frame is timed from where the last
        // one ended.
        beforeTime = beforeTime + timeDiff;

        int skips = 0;
        while ((excess > period) && (skips < MAX_FRAME_SKIPS)) {
          excess -= period;
          this.timerAware.update(excess);
          skips++;
        }

        // Total game time in ms, cleared by resetGameTime.
        this.totalTime += timeDiff;
        this.updateTimeListeners();
        if (timeDiff < 0) {
          timeDiff = 0;
        }
      }

    } catch (Exception e) {
      GameLog.log(this.getClass(), e);
      throw new RuntimeException("Exception thrown during game loop.");

    }
  }

  /**
   * This adds any of the <code>TimeListeners</code> that require updates based
   * on the current time.
   * 
   * @param timeListener The <code>TimerListener</code> to add to the list.
   */
  public void addTimeListeners(TimeListener timeListener) {
    this.timeListeners.add(timeListener);
    // The flag lets updateTimeListeners skip its work until a listener has been added.
    this.listeners = true;
  }

  /**
   * Override to implement the graphic drawing.
   */
  public void draw(Graphics2D g) {
  }

  /**
   * Set the specified <code>GameTimeAware</code> object to callback.
   * 
   * @param timerAware Object to callback after a game tick (a full animation
   * loop).
   */
  public void setGameTimerAware(GameTimerAware timerAware) {
    this.timerAware = timerAware;
  }

  /**
   * Sets how many ms the GameTimer will wait between <code>GameTimerAware</code>
   * callbacks.
   * 
   * @param refreshRate Frequency in cycles/second.
   */
  public void setRefreshRate(int refreshRate) {
    // Integer division: a rate of 60 gives 16 ms, not 16.67. A rate of 0 throws
    // ArithmeticException, and rates above 1000 give 0.
    period = 1000 / refreshRate;
  }

  /**
   * Start or stop the game timer. The run loop will execute until the running
   * boolean is set to false.
   * 
   * @param running boolean representing if the timer is running.
   */
  public void setRunning(boolean running) {
    this.running = running;
  }

  /**
   * Restart the game timer to zero. This is a great method to call when the
   * application pauses/unpauses.
   */
  public void resetGameTime() {
    this.totalTime = 0L;
  }

  /**
   * Get the running state of the application.
   * 
   * @return The running state of the application.
   */
  public boolean isRunning() {
    return this.running;
  }

  /**
   * Overwrite this method to adjust the tick handling.
   * 
   * @return The number of ticks that have passed since the game started.
   */
  protected long tick() {
    long nanotime = System.nanoTime();
    // Milliseconds from an arbitrary origin, so only differences between two calls are meaningful.
    return nanotime / 1000000L;
  }

  /**
   * Update the time listeners.
   */
  protected void updateTimeListeners() {
    if (this.listeners) {
      // Truncates to whole seconds: 2999 ms reports 2.
      long secondsInGame = this.totalTime / 1000L;
      this.timeListeners.forEach(listener -> listener.updateTimeInGame(secondsInGame));
    }
  }

  /**
   * Allow other threads to execute by yielding. More accurate than using "sleep"
   * 
   * @param timeDiff How much time has passed since the <code>run</code> method
   * began running. (in ms)
   * @param beforeTime The time when starting the <code>run</code> method. (in
   * ms)
   * @param sleeptime The time to wait before returning
   * @return The new time
   */
  protected long yield(long timeDiff, long beforeTime, long sleeptime) {
    // Loops until at least sleeptime ms have passed since beforeTime.
    while ((timeDiff = this.tick() - beforeTime) < sleeptime) { // in ms
      // Sleep until 80% of the wait has passed, then yield, because sleep can overshoot. For a
      // period of 16 that means sleeping until 12.8 ms.
      if (timeDiff < (sleeptime * 0.8)) {
        try {
          Thread.sleep(1); // Use sleep for heavy-weight call
        } catch (InterruptedException e) {
          // We may wake up early, just continue.
        }
      } else {
        Thread.yield(); // Use yield for light-weight call.
      }
    }

    return timeDiff;
  }

}
