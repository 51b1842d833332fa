package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.Updateable;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.GameVector;

/**
 * A moving Background where some kind of loop animation should be done in all directions {<b>x</b>,<b>y</b>} infinitely.
 * <p>
 * Commonly to be used for grass lands or water tiled maps.
 *
 * @see Background
 */
public class ScrollBackground implements Background, Updateable {

    // the background animations
    private Animation[] animation = new Animation[4];
    // the direction for background to travel
    private GameVector direction;
    // the backgrounds width, x axis size
    private int backgroundWidth;
    // the backgrounds height, y axis size
    private int backgroundHeight;
    // the location of the background in the game
    private GameLocation gameLocation = new GameLocation(0, 0);
    // the name tag associated with this object.
    private String name = "ScrollBackground";

    /**
     * Create a new Background object with a animation.
     *
     * @param animation
     * the animation to put inside background
     */
    public ScrollBackground(Animation animation) {
        // a background without a direction stands still
        this(animation, new GameVector());
    }

    /**
     * Create a new Background object with a animation and a direction.
     *
     * @param animation
     * the animation to use in background
     * @param direction
     * the direction the background is to travel
     */
    public ScrollBackground(Animation animation, GameVector direction) {
        this.animation[0] = animation;
        this.animation[1] = animation;
        this.animation[2] = animation;
        this.animation[3] = animation;
        this.direction = direction;

        this.backgroundWidth = animation.getWidth();
        this.backgroundHeight = animation.getHeight();
    }

    @Override
    public void addAnimation(Animation animation) {
        this.animation[0] = animation;
        this.animation[1] = animation;
        this.animation[2] = animation;
        this.animation[3] = animation;
    }

    // not used
    @Override
    public void setScreenSize(int width, int height) {
    }

    // not used
    @Override
    public void setMapSize(MapSize mapSize) {
    }

    /**
     * Set the Background name associated with this object.
     *
     * @param name
     * the name of the Background
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void draw(Graphics2D g2d, int screenx, int screeny) {
        int xPos = (int) (gameLocation.x + screenx);
        int yPos = (int) (gameLocation.y + screeny);

        // Draw the background as 4 tiles so it can be scrolled.
        animation[0].draw(g2d, xPos, yPos);
        animation[1].draw(g2d, xPos + backgroundWidth, yPos);
        animation[2].draw(g2d, xPos, yPos + backgroundHeight);
        animation[3].draw(g2d, xPos + backgroundWidth, yPos + backgroundHeight);
    }

    @Override
    public void update(long  elapseTime) {

        if (gameLocation.getX() < -backgroundWidth) {
            gameLocation.x += backgroundWidth;
        } else if (gameLocation.getX() > 0) { // the tiles are drawn to the right of it
            gameLocation.x -= backgroundWidth;
        }


        if (gameLocation.getY() < -backgroundHeight) {
            gameLocation.y += backgroundHeight;
        } else if (gameLocation.getY() > 0) { // and below it
            gameLocation.y -= backgroundHeight;
        }


        // change background location on x,y axis.
        gameLocation.x += direction.getXMagnitude() * elapseTime;
        gameLocation.y += direction.getYMagnitude() * elapseTime;

        // the four tiles show the one animation
        animation[0].update(elapseTime);
    }
}
