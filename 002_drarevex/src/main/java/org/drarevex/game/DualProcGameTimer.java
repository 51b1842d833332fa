package org.drarevex.game;

public abstract class DualProcGameTimer extends GameTimer
{
   /**
    * Up to eight reference timestamps are tracked, one per possible processor clock.
    */
   private static final int NUM_TIMERS = 8;
   /**
    * One second in nanoseconds; a slot whose projected reading is further off than this is not
    * trusted.
    */
   private static final long MAX_DIFF = 1000000000;
   /**
    * Marks a slot that has never held a timestamp, so it is skipped when searching and taken first
    * when a new slot is needed.
    */
   private static final long NEVER_USED = -1;
   
   private long [] lastTimeStamps = new long[NUM_TIMERS];
   private long [] timeSinceLastUsed = new long[NUM_TIMERS];
   private long virtualNanoTime = 0;   
   private int timesInARowNewTimerChosen = 0;
   private long lastDiff = 0;

   public DualProcGameTimer()
   {
      super();
      for (int i=0; i<NUM_TIMERS; i++)
         timeSinceLastUsed[i] = NEVER_USED;
   }
   
   /**
    * Estimates the elapsed time for machines whose nano timers may not be
    * monotonic across processors.
    * 
    * Up to NUM_TIMERS reference timestamps are tracked. The one whose projected
    * time is closest to the current reading (and within MAX_DIFF) is used to
    * compute the elapsed time. When none fits, an unused or the stalest slot is
    * taken and the previous difference is reused. After NUM_TIMERS such misses
    * in a row, the first timestamp is reset from the nano timer and used from
    * then on.
    * 
    * @return The virtual time in milliseconds.
    */
   @Override
   protected long tick()
   {
      long diff;
      long t;
      
      // After NUM_TIMERS misses in a row, slot 0 becomes the only reference and the raw nanoTime
      // difference is used from then on.
      if (timesInARowNewTimerChosen >= NUM_TIMERS) 
      {
         long nanoTime = System.nanoTime();
         diff = nanoTime - lastTimeStamps[0];
         lastTimeStamps[0] = nanoTime;
      }
      else
      {
         long nanoTime = System.nanoTime();
         int bestTimer = -1;
         long timerDiff;
         long bestDiff = 0;
         
         //Find best timer
         for(int i=0; i<NUM_TIMERS; i++)
         {
            if (timeSinceLastUsed[i] != NEVER_USED) 
            {
               // Projected current time for this slot. For example, stamp 5,000,000 plus 2,000,000
               // ns elapsed since it was last used gives 7,000,000, and a reading of 7,400,000
               // gives a diff of 400,000.
               t = lastTimeStamps[i] + timeSinceLastUsed[i];
               timerDiff =	nanoTime - t;
               // Only forward gaps under one second count, and the smallest one wins.
               if (timerDiff > 0 && timerDiff < MAX_DIFF && (bestTimer == -1 || timerDiff < bestDiff)) 
               {
                  bestTimer = i;
                  bestDiff = timerDiff;
               }
            }
         }
         
         if (bestTimer == -1) 
         {
            //No timer found with in a second so create a new one
            diff = lastDiff;
            
            // Take the first empty slot, otherwise the slot that has been idle longest.
            bestTimer = 0;
            for(int i=0; i<NUM_TIMERS; i++)
            {
               if (timeSinceLastUsed[i] == NEVER_USED) 
               {
                  bestTimer = i;
                  break;
               }
               else if (timeSinceLastUsed[i] > timeSinceLastUsed[bestTimer])
                  bestTimer = i;
            }
            
            timesInARowNewTimerChosen++;
         } 
         else
         {
	         timesInARowNewTimerChosen = 0;            
	         // Elapsed time since this slot's projected time, so time already credited to it is
	         // not counted twice.
	         diff = nanoTime - lastTimeStamps[bestTimer] - timeSinceLastUsed[bestTimer];
            
            //Remember the diff of a timer that was just used so it can be
            //reused when a new timer has to be chosen.
            if (timeSinceLastUsed[bestTimer] == 0)
               lastDiff = diff;
         }
         
      	//Reset time since last used so we don't keep adding to this diff.   
      	lastTimeStamps[bestTimer] = nanoTime;
      	timeSinceLastUsed[bestTimer] = 0;
         
         //Add diff to the other timers that are in use
         for (int i=0; i<NUM_TIMERS; i++)
         {
            // Idle slots keep accumulating elapsed time so that their projection stays comparable
            // to the current reading.
            if ( i != bestTimer && timeSinceLastUsed[i] != NEVER_USED )
                  timeSinceLastUsed[i] += diff;
         }
         
         // Seeds slot 0 with the current reading so the first raw diff in the fallback branch
         // starts from now.
         if (timesInARowNewTimerChosen >= NUM_TIMERS) 
            lastTimeStamps[0] = nanoTime;
      }
      
      virtualNanoTime+=diff;
         
      // The total is kept in nanoseconds and only the result is cut to milliseconds, so
      // sub-millisecond parts are not lost between ticks.
      return virtualNanoTime / 1000000;
   }
}
