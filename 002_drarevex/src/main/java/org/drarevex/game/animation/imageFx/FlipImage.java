/*
 * Draws an image mirrored by handing Graphics2D.drawImage swapped destination corners while the
 * source rectangle stays fixed. Width and height for both rectangles come from the Animation given
 * to initialize, or from the setters. Until one of them runs, both are 0 and the destination
 * rectangle is empty.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

public class FlipImage implements ImageEffect{

    private FLIP flip;
    private int height;
    private int width;

    public FlipImage(FLIP flip){
        this.flip = flip;
    }

    public void draw(Graphics2D g, Image i, int x, int y){

        // Any other flip value, including null, draws nothing.
        if(flip == FlipImage.FLIP.VERTICAL){
            // Putting x + width first mirrors the image left to right; with width 32 at x 10,
            // source column 0 lands at destination x 42.
            g.drawImage(i, x + width, y, x, y + height, 0, 0, width, height, null);
        } else if(flip == FlipImage.FLIP.HORIZONTAL){
            // Swapping the y corners mirrors top to bottom.
            g.drawImage(i, x, y + height, x + width, y, 0, 0, width, height, null);
        } else if(flip == FlipImage.FLIP.BOTH){
            // Swapping both corner pairs turns the image through 180 degrees about its centre.
            g.drawImage(i, x + width, y + height, x, y, 0, 0, width, height, null);
        }

    }

    public void initialize(Animation a) {
        this.setHeight(a.getHeight());
        this.setWidth(a.getWidth());
    }

    public FLIP getFlip() {
        return flip;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setFlip(FLIP flip) {
        this.flip = flip;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Flip Types */
    public static enum FLIP{HORIZONTAL, VERTICAL, BOTH};
}
