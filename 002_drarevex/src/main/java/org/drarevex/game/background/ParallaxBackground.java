/*
 * Background placed from the location of a controlling sprite rather than from the offset given to
 * draw. update reads the sprite's position and turns it into background offsets using the screen
 * size, map size and ParallaxOffset strategy, then advances the animation; draw only paints at the
 * stored offsets. The controlling sprite and map size must be set before the first update, since
 * update reads both without null checks.
 */
package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Sprite;

/**
 * A ParallaxBackground translates its animation based upon the position
 * of a controlling sprite in the map.
 */
public class ParallaxBackground implements Background, Parallax{

    private Animation animation;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private String name = "ParallaxBackground";
    private Sprite controllingSprite;
    private MapSize mapSize;
    /**
     * Starts on the NONE strategy, which uses the plain proportional branch in both offset
     * methods.
     */
    private ParallaxOffset offset = ParallaxOffset.getParallaxOffset(ParallaxOffset.NONE);
    private int bgXOffset;
    private int bgYOffset;

    public ParallaxBackground(Animation a){
        animation = a;
    }

    public void addAnimation(Animation a) {
        this.animation = a;
    }

    public void draw(Graphics2D g, int x, int y) {
        // The x and y arguments are ignored; drawing before any update paints at (0,0).
        animation.draw(g, bgXOffset, bgYOffset);
    }

    public String getName(){
        return this.name;
    }

    public void setControllingSprite(Sprite controlingSprite){
        this.controllingSprite = controlingSprite;
    }
    
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }
    

    public void setMapSize(MapSize mapSize) {
        this.mapSize = mapSize;
    }

    public void setParallaxOffset(ParallaxOffset offset) {
        // Null is ignored so the current strategy is kept; getParallaxOffset returns null for
        // unknown ids.
        if(offset !=  null){
            this.offset = offset;
        }
    }

    public void update(long elapseTimeMillis) {
        // The cast truncates toward zero, so a location of 10.9 becomes 10.
        int controlX = (int)controllingSprite.getLocation().x;
        int controlY = (int)controllingSprite.getLocation().y;
        bgXOffset = getXOffset(controlX, mapSize.getFullWidth());
        bgYOffset = getYOffset(controlY,mapSize.getFullHeight());
        animation.update(elapseTimeMillis);
    }

    private int getXOffset(int controlX, int mapWidth){
            // A map as wide as the screen gives divisor 0, which is replaced by 1.
            int divisor = screenWidth-mapWidth;
            divisor = divisor == 0 ? 1 : divisor;

            //Center
            if(ParallaxOffset.CENTER ==  offset.getId()){
                // This centres on the sprite. With screen 800, map 3200, animation 1600 and the
                // sprite at 1000, xStart is -1000 + 400 = -600 and the divisor is -2400. That
                // gives -600 * (-800) / -2400 = -200, and the clamps hold the result between -800
                // and 0.
                int xStart = -controlX + (this.screenWidth/2);
                int xOffset = xStart*(this.screenWidth-getAnimationWidth())/(divisor);
                //must not exceed map bounds
                xOffset = Math.min(xOffset, 0);
                xOffset = Math.max(xOffset, screenWidth - getAnimationWidth()); // nor the background's right edge
                return xOffset;
            }else if(ParallaxOffset.INTEGER == offset.getId()){
                // Proportional offset with no clamping: the sprite's x is scaled by the background
                // overhang over the map overhang.
                return -controlX*(this.screenWidth-getAnimationWidth())/(divisor);
                //default
            }else{
                // Unknown strategies get the same result as INTEGER.
                return -controlX*(this.screenWidth-getAnimationWidth())/(divisor);
            }
    }

    private int getYOffset(int controlY, int mapHeight){
        int divisor = screenHeight-mapHeight;
        divisor = divisor == 0 ? 1 : divisor;

        //Center
        if(ParallaxOffset.CENTER ==  offset.getId()){
            // Same centring as the x axis, using half the screen height, with the result clamped
            // between the background's bottom edge and 0.
            int yStart = -controlY + (this.screenHeight/2);
            int yOffset = yStart*(this.screenHeight-getAnimationHeight())/(divisor);
            //must not exceed map bounds
            yOffset = Math.min(yOffset, 0);
            yOffset = Math.max(yOffset, screenHeight - getAnimationHeight()); // nor the background's bottom edge
            return yOffset;

        }else if(ParallaxOffset.INTEGER == offset.getId()){
            return -controlY*(this.screenHeight-getAnimationHeight())/(divisor);

        //default
        }else{
            // Unknown strategies match INTEGER here as well.
            return -controlY*(this.screenHeight-getAnimationHeight())/(divisor);
        }
        
    }

    /**
     * Used both in the scaling and in the clamp, so an animation shorter than the screen ends up
     * with a y offset held within [-1, 0].
     */
    private int getAnimationHeight(){
        //an animation smaller than the screen is treated as one pixel larger than the screen
        int height = animation.getHeight();
        if(height < screenHeight){
            return screenHeight+1;
        }else{
            return height;
        }
    }
    
    private int getAnimationWidth(){
        //an animation smaller than the screen is treated as one pixel larger than the screen
        int width = animation.getWidth();
        if(width < screenWidth){
            // Keeping the effective width above the screen makes screenWidth - width at least -1
            // and never 0; a 600-wide animation on an 800 screen counts as 801.
            return screenWidth+1;
        }else{
            return width;
        }
    }
}
