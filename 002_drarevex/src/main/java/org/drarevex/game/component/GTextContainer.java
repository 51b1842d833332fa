package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;

/**
 * Base for components that show one GText. preDraw and postDraw must be paired on the same
 * graphics so its color and font are put back.
 */
public abstract class GTextContainer extends GComponent {

    protected GText gText;
    protected Animation baseAnimation;
    // the screen position to draw at, set by preDraw()
    protected int drawX;
    protected int drawY;
    // the graphics color and font before drawing, restored by postDraw()
    private Color preDrawColor;
    private Font preDrawFont;
    
    public abstract void addGText(GText gText);
    
    /**
     * Adds an animation for the given id.
     * @param animation 
     * @param animationId
     */
    public abstract void addAnimation(int animationId, Animation animation);
    
    public abstract void addFontColor(int animationId, Color color);
    
    public Animation getBaseAnimation(){
        return baseAnimation;
    }
    
    public GText getGText() {
        return gText;
    }

    /**
     * Prepares drawing: sets the screen position to draw at ({@link #drawX},
     * {@link #drawY}) and keeps the graphics color and font.
     *
     * @param graphics the graphics to draw on
     */
    protected void preDraw(Graphics2D graphics) {
        // The location is truncated to whole pixels.
        drawX = (int) getXLocation();
        drawY = (int) getYLocation();
        preDrawColor = graphics.getColor();
        preDrawFont = graphics.getFont();
    }

    /**
     * Ends drawing: gives the graphics back the color and font it had at
     * {@link #preDraw(Graphics2D)}.
     *
     * @param graphics the graphics drawn on
     */
    protected void postDraw(Graphics2D graphics) {
        graphics.setColor(preDrawColor);
        graphics.setFont(preDrawFont);
    }

    /**
     * Fills the text's background color, if it has one, behind the text.
     *
     * @param graphics the graphics to draw on
     */
    protected void drawGTextBackgroundColor(Graphics2D graphics) {
        if (gText.getBackgroundColor() != null) {
            graphics.setColor(gText.getBackgroundColor());
            // Reads gText's size, so gText must have been validated or sized first; otherwise
            // getSize returns null.
            graphics.fillRect(drawX, drawY, gText.getSize().getWidth(), gText.getSize().getHeight());
        }
    }

    /**
     * GText container's do not have listener behavior.
     * @return false.
     */
    public boolean hasListeners(){
        return false;
    }

}
