/*
 * Background that tiles its animation side by side along the top of the screen and scrolls the
 * tiles as the controlling actor moves. setUpHeadPoints works out how many tiles cover the screen,
 * and xHead holds the x of the first tile. update shifts xHead by speed only under the CENTER
 * strategy while the actor moves right of startXMove. With CENTER, setMapSize must come before
 * setScreenSize, because setScreenSize reads the grid width.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Actor;

/**
 * A Parallax Wrap is a Background or Foreground whose animation is tiled across
 * the screen and scrolled horizontally as the controlling actor moves.
 */
public class ParallaxWrapBackground implements Background, Parallax{

    private Animation animation;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private String name = "ParallaxWrapBackground";
    private Actor controllingActor;
    private MapSize mapSize;
    private ParallaxOffset offset = ParallaxOffset.getParallaxOffset(ParallaxOffset.NONE);
    private double speed;
    private double xHead;
    /**
     * Two tiles are drawn until a positive screen width is known.
     */
    private int number = 2;
    private int startXMove = 0;
    private int endXMove = 0;

    public ParallaxWrapBackground(Animation a){
        animation = a;
        this.setUpHeadPoints();
    }

    public void addAnimation(Animation a) {
        this.animation = a;
        this.setUpHeadPoints();
    }

    public void draw(Graphics2D g, int x, int y) {
        for(int i = 0; i < number; i++){
            // Tiles are placed edge to edge from xHead at y 0; the x and y arguments are ignored.
            animation.draw(g, (int)xHead + animation.getWidth()*i, 0);
        }
    }

    public void setControllingActor(Actor controlingActor){
        this.controllingActor = controlingActor;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        if(ParallaxOffset.CENTER == offset.getId()){
            // The actor must be right of half the screen minus one grid width before the
            // background scrolls.
            startXMove = (screenWidth/2) - mapSize.getGridWidth();
            endXMove = (screenWidth/2) + mapSize.getGridWidth();
        }
        if(ParallaxOffset.INTEGER == offset.getId()){
            
        }
        // The tile count depends on the screen width, so it is recomputed after each resize.
        this.setUpHeadPoints();
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setMapSize(MapSize mapSize) {
        this.mapSize = mapSize;
    }

    public String getName() {
        return name;
    }

    public void setParallaxOffset(ParallaxOffset offset) {
        if(offset !=  null){
            this.offset = offset;
        }
    }

    public void update(long elapseTimeMillis) {
        if(ParallaxOffset.CENTER == offset.getId()){
            int controlX = (int)Math.round(controllingActor.getXLocation());
            // Scrolling needs the actor past startXMove and a nonzero x update, so a standing
            // actor freezes the background.
            if(controlX > startXMove && controllingActor.getMovement().getXUpdate() != 0.0){
                if(controllingActor.getMovement().getGameVector().isWestward()){
                    // Westward movement shifts tiles right; subtracting a width keeps the first
                    // tile at or left of 0. With width 200, xHead -10 and speed 30, the sum is 20,
                    // and 20 % 200 = 20 > 0, so xHead becomes -180.
                    xHead = (xHead + speed)%animation.getWidth();
                    if(xHead > 0){
                        xHead = xHead - animation.getWidth();
                    }
                }else if(controllingActor.getMovement().getGameVector().isEastward()){
                    // Java's % keeps the dividend's sign, so xHead stays within one tile width;
                    // -190 - 30 = -220 becomes -20.
                    xHead = (xHead - speed)%animation.getWidth();
                }
            }
        }
        animation.update(elapseTimeMillis);
    }

    private void setUpHeadPoints(){
        // number of tiles needed to cover the screen width, plus one for scrolling
        if(screenWidth > 0){
            // For a 500-wide screen and 200-wide tile, 500 / 200 + 1 = 3. The remainder of 100
            // adds a fourth tile, which covers the screen even with the first tile shifted almost
            // a full width left.
            number = screenWidth/animation.getWidth() + 1;
            int fractions = screenWidth % animation.getWidth();
            if(fractions > 0){
                number = number + 1;
            }
        }
    }
}
