/*
 * Draws an image through a brightness lookup that pulses from frame to frame. Each draw advances a
 * counter, the counter picks a brightness factor, and ImageOpFX builds a LookupOp from that
 * factor, whether the image has alpha, and the colour channel.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageOpFX;

public class ColorizeImage implements ImageEffect{

    private double rate = 1.0;
    private int counter = 0;
    private ImageOpFX.ColorChanel colorChannel;

    public ColorizeImage() {
    }

    public ColorizeImage(double rate, ImageOpFX.ColorChanel colors){
        this.rate = rate;
        this.colorChannel = colors;
    }

    public void draw(Graphics2D g, Image i, int x, int y){
        // brightness cycles from 1.0 to 3.0 in steps of 0.1
        float brightness = 1+(counter%21f)/10f;
        // Counter values that are multiples of 21 give exactly 1 (counter 42 → 42 % 21 = 0 → 1.0).
        // The plain image is then drawn with no cast; any other factor needs i to be a
        // BufferedImage.
        if(brightness ==  1){
            g.drawImage(i, x, y, null);
        }else{
            LookupOp colorizeOp = ImageOpFX.getColorizedOp(brightness, ImageFX.hasAlpha((BufferedImage)i), colorChannel);
            g.drawImage((BufferedImage)i, colorizeOp, x, y);
        }
        // The counter moves once per draw call, so the pulse speed follows how often draw is
        // called.
        counter ++;
    }

    public void initialize(Animation a) {
        
    }

}
