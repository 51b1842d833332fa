/*
 * Draws an image rotated by a fixed number of degrees about an anchor point. setAngle converts the
 * angle to radians and rebuilds the transform. initialize sets the anchor to the animation's half
 * width and height and rebuilds the transform again. Before initialize runs, the anchor is (0,0),
 * so the image turns about its top-left corner.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.drarevex.game.animation.Animation;

/**
 * Rotate the image a certain number of degrees
 */
public class RotateImage implements ImageEffect{

    private int angle;
    private double theta;
    private double anchorX;
    private double anchorY;
    private AffineTransform rotation;

    public RotateImage(int angle){
        setAngle(angle);
    }

    public void draw(Graphics2D g, Image i, int x, int y) {
        BufferedImage bImage = (BufferedImage)i;
        AffineTransform origAT = g.getTransform();
        // Translating first makes the anchor relative to the draw position. The saved transform is
        // put back afterwards so later drawing on g is not rotated.
        g.translate(x, y);
        g.transform(rotation);
        g.drawImage(bImage, 0, 0, null);
        g.setTransform(origAT);
    }

    public void initialize(Animation a) {
        // This is integer division before widening, so a width of 33 gives an anchor of 16.0, not
        // 16.5.
        anchorX = a.getWidth()/2;
        anchorY = a.getHeight()/2;
        rotation = new AffineTransform();
        rotation.rotate(theta, anchorX, anchorY);
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        theta = Math.toRadians(angle);
        rotation = new AffineTransform();
        rotation.rotate(theta, anchorX, anchorY);
    }
}
