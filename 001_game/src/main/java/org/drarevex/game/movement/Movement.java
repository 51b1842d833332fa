package org.drarevex.game.movement;

import org.drarevex.game.Updateable;
import org.drarevex.game.map.GameLocation;

/**
 * This interface is used to describe how a sprite element will move. Be it by keys, random,
 * automated or AI.
 */
public interface Movement extends Updateable
{

    /**
     * Handles the collision between the sprite element's left/right sides in the horizontal plane.
     */
    void collideHorizontal();

    /**
     * Handles the collision between the sprite element's top/bottom sides in the vertical plane.
     */
    void collideVertical();

    /**
     * Handles collision with an object that is another layer.
     */
    void collideLayer();

    /**
     * Copies this movement to a new movement.
     * 
     * @param parentLocation
     *            the parent location
     * @return the movement copy.
     */
    Movement copy(GameLocation parentLocation);

    /**
     * Returns the direction of movement.
     * 
     * @return direction of movement in degrees.
     */
    float getDirection();

    /**
     * Gets the game vector.
     * 
     * @return the game vector
     */
    GameVector getGameVector();

    /**
     * Returns the x distance to move the sprite after a game tick.
     * 
     * @return The x distance to move the sprite after a game tick.
     */
    double getXUpdate();

    /**
     * Returns the y distance to move the sprite after a game tick.
     * 
     * @return The y distance to move the sprite after a game tick.
     */
    double getYUpdate();

    /**
     * Sets the location.
     * 
     * @param parentLocation
     *            the new location
     */
    default public void setLocation(final GameLocation parentLocation)
    {
    };

    /**
     * Movement is governed from a time elapse for game ticks.
     * 
     * @param elapseTimeMillis
     *            is the time in millis since the last call to movment.update(elaspeTime).
     */
    @Override
    void update(long elapseTimeMillis);
}
