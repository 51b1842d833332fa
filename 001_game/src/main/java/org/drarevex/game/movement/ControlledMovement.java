package org.drarevex.game.movement;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector.DIRECTION;
import org.drarevex.game.sprites.Actor;

/**
 * ControlledMovement allows an agent outside of the Movement class to control the Movement.
 */
public class ControlledMovement extends BaseMovement
{

    enum COMMAND
    {
        /**
         * The command used to control the sprite.
         */
        TIME, LOCATION, NONE
    };

    /** The command. */
    private COMMAND      command      = COMMAND.NONE;

    /** The goal. */
    private GameLocation goal         = new GameLocation();

    /** The goal time. */
    private long         goalTime;

    /** The parent location. */
    private GameLocation parentLocation;

    /** The start from. */
    private GameLocation startFrom    = new GameLocation();

    /** The time moved. */
    private long         timeMoved    = 0;

    @Override
    public void collideHorizontal()
    {

    }

    @Override
    public void collideLayer()
    {

    }

    @Override
    public void collideVertical()
    {

    }

    @Override
    public Movement copy(final Actor actor)
    {
        final ControlledMovement that = new ControlledMovement();
        baseCopy(that);
        that.setParentLocation(actor.getLocation());

        return that;
    }

    /**
     * Checks if is moving.
     *
     * @return true, if is moving
     */
    public boolean isMoving()
    {
        // Moving means a TIME or LOCATION goal is pending; stopMovement is the only place that
        // resets to NONE.
        return !COMMAND.NONE.equals(command);
    }

    /**
     * Sets the time to move the sprite and the direction.
     *
     * @param goalTime
     *            the goal time
     * @param direction
     *            the direction
     * @param speed
     *            the speed
     */
    public void setGoalTime(final long goalTime, final float direction, final double speed)
    {
        gameVector.setDirection(direction, speed);
        this.goalTime = goalTime;
        // Reset so a new time goal counts from zero even if a previous one was still running.
        timeMoved = 0;
        command = COMMAND.TIME;
    }

    /**
     * Sets a goal location for the sprite to move to.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     * @param speed
     *            the speed
     */
    public void setGoalLocation(final double x, final double y, final double speed)
    {
        goal.setX(x);
        goal.setY(y);
        // The parent location must already be set by setParentLocation, setLocation or copy, or
        // this throws NullPointerException.
        startFrom.setX(parentLocation.x);
        startFrom.setY(parentLocation.y);
        final float direction = GameVector.getDirection(parentLocation.x, parentLocation.y, goal);
        gameVector.setDirection(direction, speed);
        command = COMMAND.LOCATION;
    }

    public void setLocation(final GameLocation parentLocation)
    {
        this.parentLocation = parentLocation;
    }

    /**
     * Sets the parent location.
     * 
     * @param parentLocation
     *            The parent location for the movement.
     */
    public void setParentLocation(final GameLocation parentLocation)
    {
        this.parentLocation = parentLocation;
    }

    @Override
    public void update(final long elapseTimeMillis)
    {
        // Default step for this tick is the per millisecond magnitude times elapsed time; the
        // cases below may shorten it.
        currentXMovement = getGameVector().getXMagnitude() * elapseTimeMillis;
        currentYMovement = getGameVector().getYMagnitude() * elapseTimeMillis;

        switch (command)
        {
            case TIME:
                timeMoved += elapseTimeMillis;
                // Strictly greater: landing exactly on goalTime keeps moving, and the next tick
                // stops with a zero step because diffTime comes out 0.
                if (timeMoved > goalTime)
                {

                    // Only the time left before the goal is applied. Example: goalTime 100,
                    // timeMoved 90, elapsed 20 gives timeMoved 110 and diffTime 20 - 10 = 10.
                    final double diffTime = elapseTimeMillis - (timeMoved - goalTime);
                    currentXMovement = getGameVector().getXMagnitude() * diffTime;
                    currentYMovement = getGameVector().getYMagnitude() * diffTime;
                    stopMovement();
                }
                break;

            case LOCATION:
                final double newX = parentLocation.x + currentXMovement;
                // Clamp each axis so the step never passes the goal. Example: x 10, goal 12, step
                // 5 gives newX 15, so the step becomes 2.
                if (currentXMovement > 0 && newX > goal.x || currentXMovement < 0 && newX < goal.x)
                {
                    currentXMovement = goal.x - parentLocation.x;
                }
                final double newY = parentLocation.y + currentYMovement;
                if (currentYMovement > 0 && newY > goal.y || currentYMovement < 0 && newY < goal.y)
                {
                    currentYMovement = goal.y - parentLocation.y;
                }
                // Stops only once both axes land on the goal this tick, which the clamps above
                // make happen on the last step.
                if (goal.equals(parentLocation.x + currentXMovement, parentLocation.y + currentYMovement, 0))
                {
                    stopMovement();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears the Movement's direction and signals the end of movement.
     */
    private void stopMovement()
    {
        command = COMMAND.NONE;
        // Zero speed zeroes the magnitudes, so later ticks produce no step.
        getGameVector().setDirection(DIRECTION.NULL, 0);
    }

}
