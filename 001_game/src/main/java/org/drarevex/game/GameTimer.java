package org.drarevex.game;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.drarevex.game.utils.GameLog;
import org.drarevex.game.gametimer.TimeListener;

/**
 * GameTimer handles general game timing functions.
 */
public abstract class GameTimer {

    /** Default delay time between logic updates. **/
    public static long period = 10; //milliseconds.
    /** Number of loops without a delay before the thread yields. **/
    public static final int NO_DELAYS_PER_YIELD = 16;
    /** Maximum number of catch-up updates run in one game tick. **/
    public static final int MAX_FRAME_SKIPS = 5;
    /** List of TimeListeners called after a gametick with time information **/
    protected List<TimeListener> timeListeners = new ArrayList<TimeListener>();
    /** flag indicating if any listeners have been added. **/
    protected boolean listeners = false;
    /** Flag indicating if the game is running. **/
    protected volatile boolean running = false;
    /** The total amount of the game time that has elapse since the beginning or the
     * last reset. **/
    protected long totalTime = 0;//total time elapsed during game.
    private long updates = 0;

    /**
     * Update method called on each gametick given the elapsed time since
     * last update.
     *
     * @param elapseTime time since last gametick.
     */
    public abstract void update(long elapseTime);

    /**
     * Renders the buffered image.
     */
    public abstract void render();

    /**
     * Paints the image to the screen.
     */
    public abstract void paint();

    /**
     * Run the game loop until the timer is flagged to stop.
     */
    public void run()
    {
        long timeDiff = 0;//difference in time.
        long excess = 0;
        try
        {
            running = true;
            long beforeTime = this.tick();
            long afterTime;

            while (running)
            {

                // The first update receives 0, since no tick has been measured yet; later updates
                // receive the previous tick's length.
                update(timeDiff);

                try
                {
                    // A ConcurrentModificationException from render or paint drops only that
                    // frame; the loop keeps running.
                    this.render();
                    this.paint();
                }
                catch (ConcurrentModificationException ex)
                {
                }

                updates++;
                afterTime = tick();
                timeDiff = afterTime - beforeTime; // diference between the runs.

                // Waits until one full period has passed since beforeTime, so the returned tick
                // length covers work plus wait: with period 10 and 3 ms of work it comes back as
                // 10 or slightly more.
                timeDiff =  this.yield( timeDiff, ( beforeTime), period); // the tick, work included, lasts one period

                // The next tick is timed from where this one ended, not from the next read of the
                // clock.
                beforeTime += timeDiff; // account for the sleep time.
                //update the game logic
                int skips = 0 ;
                while (excess > period && skips < MAX_FRAME_SKIPS)
                {
                    excess -= period;
                    update(excess);
                    skips++;
                }
                updates += skips;

                totalTime += timeDiff;
                GameLog.logFrame(totalTime, updates, timeDiff);
                this.updateTimeListeners();

                // Clamped so the next update never receives a negative elapsed time.
                if (timeDiff < 0)
                {
                    timeDiff = 0;
                }
            }

        }
        catch (Exception e)
        {
            GameLog.log(getClass(), e);
            // The exception is logged here because the rethrown one carries only a message.
            throw new RuntimeException("Exception thrown during game loop.");
        }
    }

    /**
     * Add a TimeListener to the list of those stored in the GameTimer.
     * @param timeListener TimeListene to be stored.
     */
    public void addTimeListeners(TimeListener timeListener)
    {
        this.timeListeners.add(timeListener);
        this.listeners = true;

    }

    /**
     * Set the global gametick refresh rate in cycles per seconds.
     * @param refreshRate cycles per seconds.
     */
    public void setRefreshRate(int refreshRate)
    {
        // an unknown refresh rate is reported as 0; keep the current period
        if (refreshRate > 0)
        {
            // Integer division: 60 gives a period of 16 ms, and any rate above 1000 gives 0, which
            // makes the wait return at once.
            period = (1000 / refreshRate);
        }
    }

    /**
     * Set whether the game is running or not. When flagged to stop, the
     * current game tick will be allowed to finish before stopping it.
     * @param flag true for running, else false.
     */
    public void setRunning(boolean flag)
    {
        // running is volatile, so a call from another thread is seen; the current tick still
        // finishes first.
        this.running = flag;
    }

    /**
     * Reset the total GameTime to 0.
     */
    public void resetGameTime()
    {
        this.totalTime = 0l;
    }

    /**
     * Check to see if the game loop is running.
     * @return true is game is running else false.
     */
    public boolean isRunning()
    {
        return this.running;
    }

    /**
     * Tick method returns the system time in milliseconds.
     * @return Current system time in millisecond.
     */
    protected long tick()
    {
        /** one millisecond is equal to one million nanoseconds */
        return System.nanoTime() / 1000000;
    }

    /**
     * Update the TimeListeners with the current game timer.
     */
    private void updateTimeListeners()
    {
        if (this.listeners)
        {
            // Listeners get whole seconds: a totalTime of 2500 ms is reported as 2.
            long secondsInGame = totalTime / 1000;
            for (TimeListener listener : this.timeListeners)
            {
                listener.updateTimeInGame(secondsInGame);
            }
        }
    }

    /**
     * Spin-waits until sleepTime milliseconds have passed since beforeTime and returns the
     * measured elapsed time.
     */
    private long yield(long timeDiff, long beforeTime, long sleepTime)
    {
        while ((timeDiff = tick() - beforeTime) < sleepTime)
        {
            // Sleeps 1 ms at a time below 80% of the wait and only yields in the last 20%, since a
            // sleep can overshoot; with a period of 10 it sleeps until 8 ms, then yields until 10.
            if (timeDiff < sleepTime * 0.80)
            {
                try
                {
                    Thread.sleep(1); //one millisecond.
                }
                catch (Exception ex)
                {
                }
            }
            else
            {
                Thread.yield(); //loops until sleepyTime
            }
        }
        return timeDiff;
    }
}
