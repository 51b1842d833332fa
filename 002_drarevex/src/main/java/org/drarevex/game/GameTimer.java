package org.drarevex.game;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.utils.GameLog;
import org.drarevex.game.gametimer.TimeListener;

/**
 * Fixed-period loop: each frame runs update, render and paint, then waits out the rest of the
 * period. The period is static, so setRefreshRate on any timer changes it for all of them.
 */
public abstract class GameTimer 
{
	// time interval between successive updates in ms use 10L for a true 100fps
	public static long period = 10L;
	// number of frames without a delay (but still yielding to other threads)
	public static final int NO_DELAYS_PER_YIELD = 16;
	// Number of catch-up updates allowed per frame
	public static final int MAX_FRAME_SKIPS = 5;

	private static int noDelays = 0;
	
	protected List<TimeListener> timeListeners = new ArrayList<TimeListener>();
	protected boolean listeners = false;
	protected volatile boolean running = false;
	private long totalTime = 0;
	private long updates = 0;

	public abstract void update(long deltaTime);
	public abstract void render();
	public abstract void paint();
	
	// Game main loop.
	public void run()
	{
		long timeDiff = 0;
		long sleepTime;
		int skips;
		long excess = 0;
		long overSleepTime;

		long afterTime;
		long beforeTime;

		try
		{
			running = true;
		
			// All times come from tick(), so a subclass that overrides it changes the clock for
			// the whole loop.
			beforeTime = tick();

			while(running)
			{
				// The first update receives 0; later updates receive the previous frame's full
				// length in ms.
				update(timeDiff);
				render();
				paint();

				updates++;

				afterTime = tick();
				timeDiff = afterTime - beforeTime;
				sleepTime = (period - timeDiff); // time left in this loop

				// You should be in a constant loop updating your state.
				// The busy loop is the implementation of this idea.
				// yield() is needed to free the cpu for other processes
				// or sleep calls. 
				// Most of the time it will only take a few spins to get
				// through this loop as the timeDiff is measured reliably.
				while((timeDiff = tick() - beforeTime) < period)
				{
					// Sleep while well short of the target, otherwise yield. For example, with
					// period 16 and 4 ms spent, sleepTime is 12, so the loop sleeps while under
					// 9.6 ms and yields until 16.
					if(timeDiff < (sleepTime * 0.80))
					{
						// This will prevent busy looping for lots of time
						// and thus reduce CPU usage
						// We are trying to get this to take 1ms
						try
						{
							Thread.sleep(1);
						}
						catch(Exception e)
						{
							// Do nothing
						}
					}
					else
					{
						Thread.yield();
					}
				}

				overSleepTime = (tick() - afterTime) - sleepTime;

				// beforeTime now matches the time the wait ended, so the next frame is measured
				// from here.
				beforeTime += timeDiff;

				/*
				 * This will catch our game up assuming the update() and
				 * render() methods are overwritten correctly if were running
				 * slow
				 */
				skips = 0;
				while((excess > period) && (skips < MAX_FRAME_SKIPS))
				{
					// update for the time period -- catch up the updates
					excess -= period;
					update(excess);
					skips++;
				}
				updates += skips;
				totalTime += timeDiff;
				GameLog.logFrame(totalTime, updates, timeDiff);
				if(listeners)
				{
					// Listeners get whole seconds; for example, 2,750 ms gives 2.
					long secondsInGame = totalTime/1000;
					for(TimeListener listener : timeListeners)
					{
						listener.updateTimeInGame(secondsInGame);
					}
				}

				if(timeDiff < 0)
				{
					timeDiff = 0;
				}
			}
		}
		catch(Exception e)
		{
			GameLog.log(this.getClass(), e);
			// The cause is logged first because the rethrown exception carries only a message.
			throw new RuntimeException("Exception thrown during game loop.");
		}
	}
	
	public void addTimeListeners(TimeListener timeListener)
	{
		timeListeners.add(timeListener);
		listeners = true;
	}
	
	public void setRefreshRate(int refreshRate)
	{
		// an unknown refresh rate is reported as 0; keep the current period
		if(refreshRate > 0)
		{
			// Integer division: 60 Hz gives 16 ms and 75 Hz gives 13 ms.
			period = 1000/refreshRate;
		}
	}
	
	/**
	 * When true then the timer will be running.
	 * @param running
	 */
	public void setRunning(boolean running)
	{
		this.running = running;
	}
	
	/**
	 * Resets the game time to zero.
	 */
	public void resetGameTime()
	{
		totalTime = 0;
	}
	
	/**
	 * Method is use to determine if the timer loop is running.
	 * @return
	 */
	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Returns a point in time in milliseconds based on System.nanoTime().
	 * This method could be overidden to have a custom implementation.
	 * @return Time in milliseconds.
	 */
	protected long tick()
	{
		// nanoTime has an arbitrary origin, so only differences between ticks are meaningful.
		return System.nanoTime()/(1000L*1000L);
	}
	
	/**
	 * Yields the thread only once every NO_DELAYS_PER_YIELD calls.
	 */
	private void yield()
	{
		if(++noDelays >= NO_DELAYS_PER_YIELD)
		{
			Thread.yield();
			noDelays = 0;
		}
	}
}
