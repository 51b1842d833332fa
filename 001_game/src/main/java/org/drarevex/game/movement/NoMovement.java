package org.drarevex.game.movement;

import org.drarevex.game.map.GameLocation;

/**
 * NoMovement is a movement implementation that does nothing.
 */
public class NoMovement implements Movement
{

    /** The no movement static instance. */
    public static final NoMovement NO_MOVEMENT = new NoMovement();

    /** The name. */
    private String                 name        = "NoMovement";

    @Override
    public void collideHorizontal()
    {

    }

    @Override
    public void collideVertical()
    {

    }

    @Override
    public void collideLayer()
    {

    }

    @Override
    public Movement copy(final GameLocation parentLocation)
    {
        // The name is not carried over; the copy starts as "NoMovement".
        final NoMovement nm = new NoMovement();
        return nm;
    }

    @Override
    public float getDirection()
    {
        // Returns 0 (east), not NO_DIRECTION.
        return 0;
    }

    @Override
    public GameVector getGameVector()
    {
        // A new zero vector is created on every call, so changes to it never affect this movement.
        return new GameVector(0, 0);
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public double getXUpdate()
    {
        return 0;
    }

    @Override
    public double getYUpdate()
    {
        return 0;
    }

    /**
     * Sets the name of the movement. This is used for debugging purposes.
     *
     * @param name
     *            the new name
     */
    public void setName(final String name)
    {
        // On the shared NO_MOVEMENT instance, this renames it for every holder.
        this.name = name;
    }

    @Override
    public void update(final long elapseTimeMillis)
    {

    }

}
