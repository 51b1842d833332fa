/*
 * Holds the state of a scrolling scene: a movement vector, a pixel width and height, a location
 * that starts at the origin, and map and continuous flags. Painting builds two affine transforms
 * but draws nothing, and update takes elapsed milliseconds but changes no state.
 */
package org.drarevex.game.scene;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;

import org.drarevex.game.movement.GameVector;

public class ScrollScene  {

    private boolean useMap = false;
    private boolean continuous = true;
    private GameVector vector;
    private Point location = new Point();
    private int width;
    private int height;
    
    public ScrollScene(GameVector vector, int width, int height){
        this.vector = vector;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Only the vector is stored here, so width and height stay 0 and the background image is not
     * kept.
     */
    public ScrollScene(GameVector vector, Image backGroundImage){
        this.vector = vector;
        
    }
    
    public void paint(Graphics2D g2d, ImageObserver iObserver){
        AffineTransform oldAt = new AffineTransform();
        AffineTransform aT = new AffineTransform();

    }
    
    public void update(long timeElapsedMS){
        
    }
    
}
