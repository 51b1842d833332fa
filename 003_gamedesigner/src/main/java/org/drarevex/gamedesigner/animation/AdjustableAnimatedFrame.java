package org.drarevex.gamedesigner.animation;

import java.awt.Image;

import org.drarevex.game.animation.AnimatedFrame;

/**
 * AnimatedFrame represents a single image within an animation.
 *
 */
public class AdjustableAnimatedFrame extends AnimatedFrame implements Cloneable
{
   /**
    * When built by AdjustableLoopedAnimation this holds the frame's cumulative end time in the
    * loop, so getDuration and getEndTime return the same value.
    */
   private long duration = 0;
   /**
    * Constructor
    * @param image {@link java.awt.Image} that makes up the animation.
    * @param duration How long (time wise) the image is to be displayed for.
    */
   public AdjustableAnimatedFrame(Image image, long duration)
   {
      super(image, duration);
      this.duration = duration;
   }
   
   /**
    * The new frame takes this frame's image and current duration, so a value changed through
    * setDuration carries over.
    */
   public AdjustableAnimatedFrame copy()
   {
      AdjustableAnimatedFrame newFrame = new AdjustableAnimatedFrame(this.getImage(), this.duration);
      return newFrame;
   }

   
   /**
    * Gets the duration of the frame.
    * @return  Duration of the frame.
    */
   public long getDuration()
   {
      return duration;
   }

   /**
    * Gets the end time of the frame.
    * @return End time of the frame.
    */
   public long getEndTime()
   {
      return duration;
   }

   public void setDuration(long duration)
   {
      this.duration = duration;
   }
}
