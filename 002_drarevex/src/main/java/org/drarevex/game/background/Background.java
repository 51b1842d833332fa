package org.drarevex.game.background;

import java.awt.Graphics2D;

import org.drarevex.game.Updateable;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.MapSize;

/**
 * A background drawn behind the map, built from one or more animations.
 */
public interface Background extends Updateable{

    /** Set the screen size to the specified width and height */
    void setScreenSize(int width, int height);

    /** Set the Background MapSize. */
    void setMapSize(MapSize mapSize);

    /**  Draw animations */
    void draw(Graphics2D g, int x, int y);

    /** Add an animation */
    void addAnimation(Animation a);
}
