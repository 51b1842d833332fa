/*
 * Background holding one animation, which is drawn at whatever offset draw receives and advanced
 * on each update. addAnimation replaces that animation rather than adding a second one. Screen and
 * map sizes are ignored because the position depends only on the offset passed in.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;

/**
 * Simple Background drawing a single animation at the given offset
 */
public class FixedBackground implements Background{


    /** Animation */
    protected Animation animation;
    private String name = "FixedBackground";
    
    /**
     * A null animation makes draw and update throw NullPointerException.
     */
    public FixedBackground(Animation a){
        this.animation = a;
    }
    
    public void addAnimation(Animation a) {
        this.animation = a;
    }

    public void draw(Graphics2D g, int x, int y) {
        animation.draw(g, x, y);
    }


    public String getName(){
        return this.name;
    }

    public void setMapSize(MapSize mapSize) {
        //Do nothing
    }

    public void setScreenSize(int width, int height) {
        //Do nothing
    }

    public void update(long elapseTimeMillis) {
        animation.update(elapseTimeMillis);
    }

}
