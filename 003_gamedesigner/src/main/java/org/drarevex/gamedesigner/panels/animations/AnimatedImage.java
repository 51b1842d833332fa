package org.drarevex.gamedesigner.panels.animations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * This panel draws an animation on the design
 * background, optionally with the offset lines.
 *
 */
public class AnimatedImage extends JPanel implements UpdateablePanel{
	/**
	 * Null until setAnimation is called. draw, update and getSound check for null; setRate and
	 * setTimeListeningSound require an animation to be set first.
	 */
	private AdjustableLoopedAnimation animation;

    /**
     * Volatile, so a pause set from one thread is seen by the thread that calls update.
     */
    private volatile boolean isPaused = false;

    /** if the panel is opened for painting. **/
    private boolean open = false;

    /** draw lines for image offset */
    private BasicStroke gridStroke = new BasicStroke(1,
                                               BasicStroke.CAP_BUTT,
                                               BasicStroke.JOIN_MITER,
                                               1, new float[] {3, 3}, 0);

    /** the offset of where to draw the working image. **/
    private int x = 0, y = 0;



    /** constructor **/
    public AnimatedImage(){
        super();
        this.setPreferredSize(new Dimension(700,700));
        this.setSize(700,700);
        this.setVisible(true);
    }

    @Override
    public void draw(Graphics2D g) {
        // The background is filled first so each call clears the last frame. The offset lines come
        // next so the animation paints over them.
        GameDesignProperties properties = GameDesignProperties.getInstance();
        g.setColor(properties.getBackgroundColor());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        int gridOffsetX = properties.getOffsetX();
        int gridOffsetY = properties.getOffsetY();
        // The two dashed lines cross at the grid offset and span the whole panel, e.g. an offset
        // of (100, 80) gives a horizontal line at y = 80 and a vertical line at x = 100.
        if(properties.isDisplayOffset()){
        	g.setColor(Color.DARK_GRAY);
        	g.setStroke(gridStroke);
        	g.drawLine(0, gridOffsetY, this.getWidth(), gridOffsetY);
        	g.drawLine(gridOffsetX, 0, gridOffsetX, this.getHeight());
       }
        // The image is placed at the grid offset plus this panel's own offset, e.g. a grid of
        // (100, 100) and setOffset(5, -3) draw it at (105, 97).
        if(animation!=null){
            /** draw the image */
            animation.draw(g, gridOffsetX + x, gridOffsetY + y);
        }
    }

    @Override
    public void update(long elapseTime) {
        // While paused, elapsed time is not passed on, so the animation resumes from the frame it
        // stopped on.
        if(!isPaused && animation!=null){
        	animation.update(elapseTime);
        }
    }

	/**
	 * Returns the animation currently associated with this
	 * component
	 * 
	 * @return
	 * {@link AdjustableLoopedAnimation}
	 */
	public AdjustableLoopedAnimation getAnimation(){
	    return animation;
	}


	/**
	 * Return the sound associated with this object
	 * or null if none can be found.
	 * @return
	 * {@link AdjustableTimeListeningSound}
	 */
	public AdjustableTimeListeningSound getSound(){
		if(animation!=null){
			return animation.getSound();
		}
		return null;
	}

    /**
     * Check if this panel is opened or closed
     * @return boolean
     */
    public boolean isOpen(){
        return open;
    }

    /**
     * Set the new animation to be drawn
     * @param animation
     */
    public void setAnimation(AdjustableLoopedAnimation animation){
    	this.animation = animation;
    }

    /**
     * pauses the animation
     * @param isPaused
     */
    public void setIsPaused(boolean isPaused){
        this.isPaused = isPaused;
    }

    /**
     * sets the draw offset of the image.
     * @param offsetX
     * @param offsetY
     */
    public void setOffset(int offsetX, int offsetY){
        this.x = offsetX;
        this.y = offsetY;
    }

    /**
     * set if the panel is opened or closed
     * @param open
     */
    public void setOpen(boolean open){
        this.open = open;
    }

    /**
     * The rate is how long the animation has to show
     * <br>a single frame of animation.  A higher number
     * <br>will slow down the animation, lower will speed
     * <br> it up.
     * @param rate
     */
    public void setRate(long rate){
        // Throws NullPointerException if no animation has been set.
        animation.setDuration(rate);
    }

	/**
	 * Set the sound that accompanies the animation.
	 * @param timeListeningSound
	 * {@link AdjustableTimeListeningSound}
	 */
	public void setTimeListeningSound(AdjustableTimeListeningSound timeListeningSound){
		// Throws NullPointerException if no animation has been set.
		animation.setSound(timeListeningSound);
	}
}
