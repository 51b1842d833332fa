/*
 * Draws an image at a constant opacity by swapping in a SRC_OVER AlphaComposite for one drawImage
 * call. The constructor and setAlpha both check alpha and throw AlphaException when it falls
 * outside 0 to 1.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.utils.AlphaException;

public class TranslucentImage implements ImageEffect{

    private float alpha;

    public TranslucentImage(float alpha){
        this.alpha = alpha;
        this.validateAlpha(alpha);
    }

    public void draw(Graphics2D g, Image i, int x, int y) {
        // The previous composite is saved and put back so later drawing on g is not translucent.
        Composite initialComposite = g.getComposite();
        g.setComposite((AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha)));
        g.drawImage(i, x, y, null);
        g.setComposite(initialComposite);
    }

    public void initialize(Animation a) {
        
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        this.validateAlpha(alpha);
    }

    private void validateAlpha(double alpha){
        // Both bounds are inclusive: 0 (fully transparent) and 1 (opaque) are accepted.
        if(0 > alpha || 1 < alpha){
            throw new AlphaException();
        }
    }

}
