package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

public interface ImageEffect{

    /**
     * Draws the image with this effect at the given location
     */
    void draw(Graphics2D g, Image i, int x, int y);

    /**
     * Lets an effect take the animation's size; flip, rotate and scale depend on it.
     */
    void initialize(Animation a);
}
