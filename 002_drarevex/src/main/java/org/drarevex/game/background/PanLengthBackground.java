/*
 * Background whose animation shifts in proportion to the map offset. The shift is scaled by how
 * far the background overhangs the screen, divided by how far the map overhangs it. Both divisors
 * depend on screen and map size: setMapSize always recomputes them, setScreenSize only once a map
 * size exists. They start at 0, so draw throws ArithmeticException until setMapSize has run.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;

/**
 * Background whose animation is translated in proportion to the offset within
 * the map, so that it spans the map while staying on screen.
 */

public class PanLengthBackground implements Background{

    private Animation animation;
    private int backgroundWidth;
    private int backgroundHeight;
    private int screenWidth;
    private int screenHeight;
    private MapSize mapSize;
    private int xDivide;
    private int yDivide;
    private String name = "PanLengthBackground";

    public PanLengthBackground(Animation a){
        animation = a;
        // The background size is read once here; addAnimation keeps it, so a replacement animation
        // is placed using the first animation's size.
        backgroundWidth = a.getWidth();
        backgroundHeight = a.getHeight();
    }

    public void addAnimation(Animation a) {
        this.animation = a;
    }

    public void draw(Graphics2D g, int x, int y) {
        // Take screen 800, background 1200 and map 2400: xDivide is 800 - 2400 = -1600. An offset
        // x of -1600 gives -1600 * (-400) / -1600 = -400, which lines the background's right edge
        // up with the screen's right edge.
        int backgroundX = x*(this.screenWidth-this.backgroundWidth)/xDivide;
        int backgroundY = y*(this.screenHeight-this.backgroundHeight)/yDivide;
        animation.draw(g, backgroundX, backgroundY);
    }

    public String getName(){
        return this.name;
    }

    public void setMapSize(MapSize mapSize) {
        this.mapSize = mapSize;
        xDivide = screenWidth-mapSize.getFullWidth();
        yDivide = screenHeight-mapSize.getFullHeight();
        // A map exactly as wide or tall as the screen would give a divisor of 0, so 1 is used
        // instead.
        xDivide = xDivide == 0 ? 1 : xDivide;
        yDivide = yDivide == 0 ? 1 : yDivide;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        // Before any map size is set, only the screen size is stored; setMapSize later computes
        // the divisors from it.
        if(mapSize !=  null){
            xDivide = screenWidth-mapSize.getFullWidth();
            yDivide = screenHeight-mapSize.getFullHeight();
            xDivide = xDivide == 0 ? 1 : xDivide;
            yDivide = yDivide == 0 ? 1 : yDivide;
        }
    }

    public void update(long elapseTimeMillis) {
        animation.update(elapseTimeMillis);
    }

}
