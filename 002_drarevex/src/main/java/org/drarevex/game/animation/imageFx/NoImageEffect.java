/*
 * Pass-through effect that draws the image unchanged at the given location and needs no setup in
 * initialize.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * Class draws no image effect
 */
public class NoImageEffect implements ImageEffect{

    public void draw(Graphics2D g, Image i, int x, int y){
        g.drawImage(i, x, y, null);
    }

    public void initialize(Animation a) {
        
    }

}
