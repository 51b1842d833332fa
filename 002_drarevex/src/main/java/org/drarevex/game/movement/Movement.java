package org.drarevex.game.movement;

import org.drarevex.game.Updateable;
import org.drarevex.game.sprites.Actor;

/**
 * Interface for defining the movement of an object over time and responding
 * to collisions with solid objects and the boundaries of a level.
 */
public interface Movement extends Updateable {
    
    /**
     * Builds a copy of the movement object associated with the specified object.
     * @param actor The specified Actor object which the returned object
     *              will be tied to.
     * @return A Movement object.
     */
    public Movement copy(Actor actor);
    
    /**
     * Ensures that the location of the object is updated to prevent its
     * collision with another object.
     */
    public void collideHorizontal();

    /**
     * Ensures that the location of the object is updated to prevent its
     * collision with another object.
     */
    public void collideVertical();

    /**
     * Ensures that the location of the object is updated to prevent its
     * collision with the boundaries of a level.
     */
    public void collideLayer();
    
    /**
     * After an I/O, AI, or map event is triggered this is the object the
     * {@link Movement} object should update in order to cause a position
     * change.
     * @return A {@link GameVector} object.
     */
    public GameVector getGameVector();
    
    /**
     * Returns the current horizontal magnitude for this update interval.
     * @return A double.
     */
    public double getXUpdate();

    /**
     * Returns the current vertical magnitude for this update interval.
     * @return A double.
     */
    public double getYUpdate();
    
    /**
     * elapseTime is passed on to implementations. MouseDragMovement sets the values that
     * getXUpdate and getYUpdate return here, so read those only after update has run.
     */
    @Override
    public void update(long elapseTime);
    
}
