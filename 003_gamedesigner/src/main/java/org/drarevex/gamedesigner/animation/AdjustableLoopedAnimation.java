package org.drarevex.gamedesigner.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.AnimatedFrame;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.BaseAnimation;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

/**
 * AdjustableLoopedAnimation represents a collection of {@link AnimatedFrame} that are
 * played over and over.
 *
 */
public class AdjustableLoopedAnimation extends BaseAnimation implements Animation 
{
   /**
    * Current Animation Time.
    */
   private long animationTime = 0;
   /** Current frame index (what frame to display).  */
   private int currentFrameIndex = 0;
   /** List of frames for this animation.  */
   private List frames = new ArrayList();
   /** Image cell describing the frame size. */
   private ImageCell cell = new ImageCell();
   
   /**
    * Constructor</p>
    * Creates an animation with a single {@link java.awt.Image} for the base 
    * constructor.
    * @param image {@link java.awt.Image} that represents the base Animation.
    * @param duration {@link java.lang.Long} How long (time wise) the animation 
    * runs (before it loops).
    */
   public  AdjustableLoopedAnimation(Image image, long duration)
   {
      // The single first frame ends at the full duration, so its end time equals totalDuration.
      this.totalDuration = duration;
      this.totalFrames = 1;
      frames.add(new AdjustableAnimatedFrame(image, duration));
      // reset all parameters to their initial level.
      this.reset();
   }

   private AdjustableLoopedAnimation() {
   }

   /**
    * addFrame() - adds a {@link java.awt.Image} frame to the animation.
    * @param image {@link java.awt.Image} frame to add to the animation.
    * @param duration {@link java.lang.Long} How long (time wise) this frame
    * will run before moving onto the next frame.
    */
   public void addFrame(Image image, long duration)
   {
      this.totalDuration = this.totalDuration + duration;
      this.totalFrames++;
      // Frames store the running total, not their own length. Starting at 200 and adding 100 then
      // 50 gives end times 200, 300 and 350.
      frames.add(new AdjustableAnimatedFrame(image, this.totalDuration));
   }

   /**
    * copy() - creates a deep copy of the current animation.
    * @return {@link AdjustableLoopedAnimation} which is a deep copy of the current 
    * animation.
    */
   @SuppressWarnings("LocalVariableHidesMemberVariable")
   public AdjustableLoopedAnimation copy()
   {
      // create the new animation.
      AdjustableLoopedAnimation newAnimation = new AdjustableLoopedAnimation();
      // copy the parent properties for this animation.
      copyParent(newAnimation);
      // copy the unique properties for this animation.
      newAnimation.cell = this.cell.copy();
      // Timing state is copied along with the frames so the copy resumes at the same point in the
      // loop.
      newAnimation.sequenceTime = this.sequenceTime;
      newAnimation.animationTime = this.animationTime;
      newAnimation.totalDuration = this.totalDuration;
      newAnimation.currentFrameIndex = this.currentFrameIndex;
      newAnimation.totalFrames = this.totalFrames;

      // create a deep copy of the animated frames.
      Iterator iter = frames.iterator();
      while (iter.hasNext())
      {
         AdjustableAnimatedFrame aFrame = (AdjustableAnimatedFrame)iter.next();
         AdjustableAnimatedFrame newFrame = aFrame.copy();
         newAnimation.frames.add(newFrame);
      }
      
      // Check if the sound exists. If it does, the use the ones copy method to
      // generate a new version.
      if (this.sound != null)
      {
         // The cast holds as long as sound is only ever set to an AdjustableTimeListeningSound.
         // With no sound, nothing is copied here.
         newAnimation.sound = (AdjustableTimeListeningSound) this.sound.copy();
      }

      // return new animation.
      return newAnimation;
   }

   /**
    * draw() - draw the animation.
    * @param g {@link java.awt.Graphics2D} to draw to.
    * @param x current x location of base object.
    * @param y current y location of base object. 
    */
   public void draw(Graphics2D g, int x, int y)
   {
      // update the x/y to account for offset.
      int xL = x + this.xOffset;
      int yL = y + this.yOffset;
      // get the image from the frame.
      Image image;
      // currentFrameIndex is changed only by update and reset.
      image = this.getAnimatedFrame(currentFrameIndex).getImage();
      // draw the image to the graphics context.
      this.imageEffect.draw(g, image, xL, yL);
   }

   /**
    * reset() - Resets the animation to its base state.
    */
   public void reset()
   {
      // This is called from the constructor, so a new animation always starts at frame 0 with
      // zeroed times.
      this.currentFrameIndex = 0;
      animationTime = 0;
      sequenceTime = 0;
   }

   /**
    * Updates the animation, by elapsedTime amount.
    * @param elapsedTime the amount of time that has elapsed in game.
    */
   public void update(long elapsedTime)
   {
      // update the time properties in the base object.
      baseUpdate(elapsedTime);

      // wrap the sequence time once it passes the total duration.
      if (sequenceTime >= totalDuration)
      {
         // The modulo keeps the overshoot. With a total of 350 and a sequence time of 400 the time
         // becomes 50 and frame selection restarts at frame 0. totalDuration must be above zero
         // here.
         sequenceTime = sequenceTime % totalDuration;
         currentFrameIndex = 0;
      }
      // update the current frame based on the sequence time.
      while ((sequenceTime) > 
              this.getAnimatedFrame(currentFrameIndex).getEndTime())
      {
         // This skips every frame whose end time is below the sequence time; a time exactly at an
         // end time stays on that frame. With end times 200, 300, 350 and a time of 250 the index
         // goes from 0 to 1. The index stays in range only while the last end time equals
         // totalDuration.
         this.currentFrameIndex++;
      }
   }
   /** {@inheritDoc} */
   public ImageCell getCell()
   {
      return cell;
   }
   
   public long getDuration()
   {
      // This is the average frame length, not the total. 350 over three frames gives 116 by
      // integer division.
      return totalDuration / frames.size();
   }
   
   public Image getFrame(int i)
   {
      return ((AdjustableAnimatedFrame)frames.get(i)).getImage();
   }
   
   /** {@inheritDoc} */
   public int getHeight()
   {
      return cell.getCellHeight();
   }

   /** {@inheritDoc} */
   public Image getImage()
   {
      return getAnimatedFrame(currentFrameIndex).getImage();
   }

   public int getNumberOfFrames() {
      return frames.size();
   }
   
   /** {@inheritDoc} */
   @Override
   public AdjustableTimeListeningSound getSound()
   {
      return (AdjustableTimeListeningSound) this.sound;
   }
   
   /** {@inheritDoc} */
   public int getWidth()
   {
      return cell.getCellWidth();
   }

   /** {@inheritDoc} */
   public boolean isAnimating()
   {
      // This always reports false, whatever the timing state.
      return false;
   }

   public void setCell(ImageCell imageCell)
   {
      this.cell = imageCell;
   }

   public void setDuration(long duration)
   {
      // Every frame gets the same length, and end times are rebuilt as running sums. 100 over
      // three frames gives 100, 200, 300 and a totalDuration of 300.
      totalDuration = 0;
      Iterator iter = frames.iterator();
      while (iter.hasNext())
      {
         totalDuration += duration;
         ((AdjustableAnimatedFrame)iter.next()).setDuration(totalDuration);
      }
   }
   
   /**
    * Gets the frame at the given index.
    * 
    * @param i frame index
    * @return the frame
    */
   private AnimatedFrame getAnimatedFrame(int i)
   {
      return (AnimatedFrame) frames.get(i);
   }
}
