/*
 * Draws an image with its colours inverted, using one LookupOp fetched from ImageOpFX at
 * construction and reused on every draw.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.images.ImageOpFX;

public class InvertImage implements ImageEffect{

    private LookupOp invertOp;

    public InvertImage(){
        invertOp = ImageOpFX.getInvertOp();
    }

    /**
     * Draws the image with its colors inverted at the given location
     */
    public void draw(Graphics2D g, Image i, int x, int y) {
        // The cast requires i to be a BufferedImage; any other Image type throws
        // ClassCastException.
        g.drawImage((BufferedImage)i, invertOp, x, y);
    }

    public void initialize(Animation a) {
        
    }

}
