package org.drarevex.game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import org.drarevex.game.component.GLabel;
import org.drarevex.game.component.GText;
import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.utils.GameLog;
import org.drarevex.game.gametimer.TimeListener;

/**
 * GameTimer handles general game timing functions. This timer is used in games
 * where it is desirable to step through the game logic.
 */
public abstract class ManualGameTimer extends GameTimer implements InputListener {

    /** Elapse Game Time Tick when game is set into stepping mode, in milliseconds. **/
    private static final long GAME_LOOP_TICK = 20l;
    /**
     * Prefix of the frame counter label.
     */
    private static final String FRAME = "Frame: ";
    /** number of loops without a delay since the last yield. **/
    private static int noDelays = 0;
    private long updates = 0;
    /**
     * Volatile because it is written in notifyListener and read by the loop thread.
     */
    private volatile boolean runUpdate = false;
    private long currentLoopTime = 0;
    private GLabel frameInfo;
    private int frameCount = 0;
    private int stepKey;
    private int tenStepKey;
    private boolean updateOnKey = true;

    public ManualGameTimer(int stepKey, int tenStepKey)
    {

        Font font = new Font("Monospaced",Font.PLAIN,10);
        GText gText = new GText(FRAME, font, Color.white);
        frameInfo = new GLabel(gText);

        this.stepKey = stepKey;
        this.tenStepKey = tenStepKey;
    }

    /**
     * Run the game loop until the timer is flagged to stop. The game logic is
     * only updated after a step key input.
     */
    @Override
    public void run()
    {
        long timeDiff = 0;//difference in time.
        try
        {
            running = true;
            long beforeTime = this.tick();
            long afterTime;
            long sleepTime;

            while (running)
            {
                // Game logic advances only after a step input, but render and paint run every
                // tick, so the screen stays live while stepping.
                if (runUpdate)
                {
                    update(currentLoopTime);
                    // Cleared after the update, so several inputs between two ticks collapse into
                    // one update using the latest currentLoopTime.
                    runUpdate = false;
                }

                this.render();
                this.paint();

                updates++;
                afterTime = tick();
                timeDiff = afterTime - beforeTime; // diference between the runs.
                // With period 10 and 3 ms of work, sleepTime is 7 and the loop waits until 7 ms
                // after beforeTime.
                sleepTime = period - timeDiff;

                while ((timeDiff = tick() - beforeTime) < sleepTime)
                {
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

                beforeTime += timeDiff; // account for the sleep time.

                totalTime += timeDiff;
                GameLog.logFrame(totalTime, updates, timeDiff);
                if (listeners)
                {
                    // Listeners get whole seconds, as in GameTimer.
                    long secondsInGame = totalTime / 1000;
                    for (TimeListener listener : this.timeListeners)
                    {
                        listener.updateTimeInGame(secondsInGame);
                    }
                }

                if (timeDiff < 0)
                {
                    timeDiff = 0;
                }
            }

        }
        catch (Exception e)
        {
            GameLog.log(getClass(), e);
            throw new RuntimeException("Exception thrown during game loop.");
        }
    }

    @Override
    public void addInputAction(InputAction inputAction)
    {
    }

    public void drawLabel(Graphics2D g2d, int x, int y)
    {
        frameInfo.draw(g2d, x, y);
    }

    @Override
    public int[] getInputActionIds()
    {
        return new int[]{};
    }

    @Override
    public void notifyListener(InputAction inputAction)
    {
        // Inputs that are not active leave the timer unchanged.
        if( inputAction.isActive() ){
            if(stepKey == inputAction.getId())
            {
                currentLoopTime = GAME_LOOP_TICK;
                this.frameCount++;
                this.runUpdate = true;
            }else if(tenStepKey == inputAction.getId()){
                // A ten-step feeds a single update with 200 ms, not ten updates of 20 ms, while
                // frameCount still rises by 10.
                currentLoopTime = GAME_LOOP_TICK * 10;
                this.frameCount+=10;
                this.runUpdate=true;
            }else if(stepKey == inputAction.getId()){
                currentLoopTime = GAME_LOOP_TICK ;
                this.frameCount++;
                this.runUpdate=true;
            }else{
                currentLoopTime = GAME_LOOP_TICK ;
                this.frameCount++;
                this.runUpdate=true;
            }        
            this.frameInfo.setText(FRAME+frameCount);
        }
    }

    /**
     * Set whether the game should update the game directly after a key input is
     * detected.
     * @param updateOnKey true update on key input, else false.
     */
    public void setUpdateOnKey( boolean updateOnKey){
        this.updateOnKey = updateOnKey;
    }

    private void yield()
    {
        if (++noDelays >= NO_DELAYS_PER_YIELD)
        {
            Thread.yield();
            noDelays = 0;
        }

    }

}
