package org.drarevex.game.movement;

/**
 * The Class BaseMovement Contains logic common to all Movement classes.
 */
public abstract class BaseMovement implements Movement
{

    /** The game vector. */
    protected GameVector gameVector    = new GameVector();

    /** The name. */
    protected String     name          = "Movement";

    /** The speed. */
    protected double     speed         = 0;

    /** The current x movement. */
    protected double     currentXMovement = 0;

    /** The current Y movement. */
    protected double     currentYMovement  = 0;



    /**
     * Copy the base classes vars into the new movements vars.
     * 
     * @param newMovement
     *            The movement to copy the variables into.
     */
    protected void baseCopy(final Movement newMovement)
    {
        // The target must be a BaseMovement, or this throws ClassCastException.
        final BaseMovement newBase = (BaseMovement) newMovement;
        // The vector is copied so the new movement turns and stops independently of this one.
        newBase.gameVector = gameVector.copy();
        newBase.name = name;
        newBase.currentXMovement = currentXMovement;
        newBase.currentYMovement = currentYMovement;
        newBase.speed = speed;
    }

    public float getDirection()
    {
        return gameVector.getDirection();
    }

    @Override
    public GameVector getGameVector()
    {
        return gameVector;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Returns the speed value used to move the sprite.
     * 
     * @return the speed
     */
    public double getSpeed()
    {
        return speed;
    }

    @Override
    public double getXUpdate()
    {
        return currentXMovement;
    }

    @Override
    public double getYUpdate()
    {
        return currentYMovement;
    }

    /**
     * Sets the name of the movement. This is used for debugging purposes.
     * 
     * @param name
     *            the new name
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Sets the speed variable.
     * 
     * @param speed
     *            The speed to set.
     */
    public void setSpeed(final double speed)
    {
        // Only the field changes; the vector keeps its current speed until a subclass passes this
        // value to it.
        this.speed = speed;
    }

}
