package org.drarevex.game.movement;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.actions.DIRECTION;
import org.drarevex.game.utils.FastMath;

/**
 * A two dimensional vector holding x and y magnitudes along with the matching direction and speed.
 */
public class GameVector
{

    /** The Constant NO_DIRECTION. */
    public static final float NO_DIRECTION     = -1f;

    /** The Constant EAST. */
    public static final float EAST             = 0;
    /**
     * Sixteen compass points 22.5 degrees apart, measured clockwise from east, so SOUTH is 90 and
     * NORTH is 270.
     */
    public static final float EAST_SOUTH_EAST  = 22.5f;
    public static final float SOUTH_EAST       = 45;
    public static final float SOUTH_SOUTH_EAST = 67.5f;
    public static final float SOUTH            = 90;
    public static final float SOUTH_SOUTH_WEST = 112.5f;
    public static final float SOUTH_WEST       = 135;
    public static final float WEST_SOUTH_WEST  = 157.5f;
    public static final float WEST             = 180;
    public static final float WEST_NORTH_WEST  = 202.5f;
    public static final float NORTH_WEST       = 225;
    public static final float NORTH_NORTH_WEST = 247.5f;
    public static final float NORTH            = 270;
    public static final float NORTH_NORTH_EAST = 292.5f;
    public static final float NORTH_EAST       = 315;
    public static final float EAST_NORTH_EAST  = 337.5f;

    /**
     * Returns the direction from one point to another.
     * 
     * @param originX
     *            The origin point's x location.
     * @param originY
     *            The origin point's y location.
     * @param destin
     *            The destination point.
     * @return The degrees between the two points. 0 degrees points EAST, and the angle increases
     *         clockwise.
     */
    public static float getDirection(final double originX, final double originY, final GameLocation destin)
    {
        // Unlike the four double overload, there is no same point check here, so this never
        // returns NO_DIRECTION.
        final float xAdj = (float) (destin.x - originX);
        final float yOpp = (float) (destin.y - originY);
        float angle = FastMath.atan2DegLookup(yOpp, xAdj);
        // Negative y results come back negative from atan2; adding 360 maps them into 0 to 360.
        // For example, -45 becomes 315, which is NORTH_EAST.
        if (yOpp < 0)
        {
            angle = (360f + angle);
        }
        return angle;
    }

    /** The Constant EAST_FULL. */
    private static final float  EAST_FULL            = 360;

    /** The Constant ROUND_TO. */
    private static final int    ROUND_TO             = 5;

    /** The Constant ROUNDING. */
    private static final double ROUNDING             = Math.pow(10, ROUND_TO);

    /**
     * Returns the direction from one point to another.
     * 
     * @param originX
     *            The origin point's x location.
     * @param originY
     *            The origin point's y location.
     * @param destinX
     *            The x position of the destination point.
     * @param destinY
     *            The y position of the destination point.
     * @return The degrees between the two points. 0 degrees points EAST, and the angle increases
     *         clockwise.
     */
    public static float getDirection(final double originX, final double originY, final double destinX,
                                     final double destinY)
    {
        if (originX == destinX && originY == destinY)
        {
            // Same point returns NO_DIRECTION (-1), which getDirection4Enum maps to NULL.
            return -1f;
        }
        final float xAdj = (float) (destinX - originX);
        final float yOpp = (float) (destinY - originY);
        float angle = FastMath.atan2DegLookup(yOpp, xAdj);
        if (yOpp < 0)
        {
            // Same wrap as the GameLocation overload: a result of -90 becomes 270.
            angle = (360f + angle);
        }
        return angle;
    }

    /**
     * Returns the direction in a four way direction like enum.
     * 
     * @param originX
     *            the origin x position
     * @param originY
     *            the origin y position
     * @param destinX
     *            the destination x position
     * @param destinY
     *            the destination y position
     * @return the direction4 enum
     */
    public static DIRECTION getDirection4Enum(final double originX, final double originY, final double destinX,
                                              final double destinY)
    {
        if (originX == destinX && originY == destinY)
        {
            // Checked here as well so the exact-match case never reaches the angle lookup.
            return DIRECTION.NULL;
        }
        final float angle = getDirection(originX, originY, destinX, destinY);
        return getDirection4Enum(angle);
    }

    /**
     * Returns a four way direction enum like direction.
     * 
     * @param direction
     *            A value between 0 and 359 representing the degree of the compass.
     * @return The direction given as an enum.
     */
    public static DIRECTION getDirection4Enum(final float direction)
    {
        // Ranges are (225,315] north, (135,225] west and (45,135] south. Everything else is east,
        // including 0 to 45, above 315 and negatives other than -1. Example: 45 gives EAST, 45.1
        // gives SOUTH.
        if (direction == -1f)
        {
            return DIRECTION.NULL;
        }
        else if (direction > 225 && direction <= 315)
        {
            return DIRECTION.NORTH;
        }
        else if (direction > 135 && direction <= 225)
        {
            return DIRECTION.WEST;
        }
        else if (direction > 45 && direction <= 135)
        {
            return DIRECTION.SOUTH;
        }
        else
        {
            return DIRECTION.EAST;
        }
    }

    /**
     * Gets the speed.
     * 
     * @param xMagnitude
     *            the x speed
     * @param yMagnitude
     *            the y speed
     * @param direction
     *            the direction
     * @return the speed
     */
    public static double getSpeed(final double xMagnitude, final double yMagnitude, final float direction)
    {
        final double radians = Math.toRadians(direction);
        // The y component is preferred and x is used only when y is 0. Example: y 3 at direction
        // 90 gives 3 / sin(90) = 3.
        if (yMagnitude != 0)
        {
            return (yMagnitude / FastMath.fastSin(radians));
        }
        else if (xMagnitude != 0)
        {
            return (xMagnitude / FastMath.fastCos(radians));
        }
        else
        {
            return 0;
        }
    }

    /**
     * Round off the input by ROUND_TO number of places.
     * 
     * @param value
     *            the value
     * @return the double
     */
    public static double roundOff(final double value)
    {
        // Truncates toward zero rather than rounding. For example, 1.234567 becomes 1.23456 and
        // -1.234567 becomes -1.23456.
        final long temp = (long) (value * ROUNDING);
        return temp / ROUNDING;
    }

    /** The x magnitude. */
    private double xMagnitude    = 0;

    /** The y magnitude. */
    private double yMagnitude    = 0;

    /** The direction. */
    private float  directionXY   = 0;

    /** The speed. */
    private double speedXY       = 0;

    /**
     * Instantiates a new vector.
     */
    public GameVector()
    {

    }

    /**
     * Instantiates a new vector.
     * 
     * @param x
     *            the x speed
     * @param y
     *            the y speed
     */
    public GameVector(final double x, final double y)
    {
        this.xMagnitude = x;
        this.yMagnitude = y;
        calculateDirection();
        calculateSpeed();
    }

    /**
     * Instantiates a new vector.
     * 
     * @param direction
     *            the direction in xy
     * @param speed
     *            the speed xy
     */
    public GameVector(final float direction, final double speed)
    {
        this.speedXY = speed;
        directionXY = direction;
        // Magnitudes are derived from direction and speed and truncated to five decimals.
        calculateMagnitudes();
    }

    /**
     * Adds the.
     * 
     * @param x
     *            the x
     * @param y
     *            the y
     */
    public void add(final double x, final double y)
    {
        xMagnitude += x;
        yMagnitude += y;
        calculateDirection();
        calculateSpeed();
    }

    /**
     * Adds the.
     * 
     * @param vector
     *            the vector
     */
    public void add(final GameVector vector)
    {
        add(vector.getXMagnitude(), vector.getYMagnitude());
    }

    /**
     * Copy.
     * 
     * @return the vector
     */
    public GameVector copy()
    {
        final GameVector newVector = new GameVector();
        newVector.xMagnitude = xMagnitude;
        newVector.yMagnitude = yMagnitude;
        newVector.directionXY = directionXY;
        // Fields are copied directly rather than recomputed, so the copy matches exactly without
        // new rounding.
        newVector.speedXY = speedXY;
        return newVector;
    }

    /**
     * Returns this vector dotted onto the input vector.
     * 
     * @param vector
     *            the vector
     * @return the double
     */
    public double dot(final GameVector vector)
    {
        return (xMagnitude * vector.getXMagnitude() + yMagnitude * vector.getYMagnitude());
    }

    /**
     * Equals.
     * 
     * @param vector
     *            the vector
     * @return true, if successful
     */
    public boolean equals(final GameVector vector)
    {
        // This overloads rather than overrides equals(Object), so collections still compare
        // GameVectors by identity. It compares magnitudes only, exactly.
        return (xMagnitude == vector.getXMagnitude() && yMagnitude == vector.getYMagnitude());
    }

    /**
     * Gets the direction.
     * 
     * @return the direction xy
     */
    public float getDirection()
    {
        return directionXY;
    }

    /**
     * Gets the speed.
     * 
     * @return the speed xy
     */
    public double getSpeedXY()
    {
        return speedXY;
    }

    /**
     * Gets the x speed.
     * 
     * @return the x speed
     */
    public double getXMagnitude()
    {
        return xMagnitude;
    }

    /**
     * Gets the y speed.
     * 
     * @return the y speed
     */
    public double getYMagnitude()
    {
        return yMagnitude;
    }

    /**
     * Checks if is eastward.
     * 
     * @return true, if is eastward
     */
    public boolean isEastward()
    {
        // True for (270,360), [0,90), and negatives above -90. Example: 300 and 45 are eastward;
        // 90 is not.
        return (directionXY > NORTH || directionXY < SOUTH) && directionXY > -SOUTH;
    }

    /**
     * Checks if is northward.
     * 
     * @return true, if is northward
     */
    public boolean isNorthward()
    {
        // True for (180,360) and for any negative value, including NO_DIRECTION (-1).
        return (directionXY > WEST && directionXY < EAST_FULL) || directionXY < 0;
    }

    /**
     * Checks if is southward.
     * 
     * @return true, if is southward
     */
    public boolean isSouthward()
    {
        // Exclusive on both ends, so 0 and 180 are not southward.
        return (directionXY > 0 && directionXY < WEST);
    }

    /**
     * Checks if is westward.
     * 
     * @return true, if is westward
     */
    public boolean isWestward()
    {
        // True for (90,270). The second clause only matters for negative directions, which count
        // when in (-270,-90).
        return (directionXY > SOUTH && directionXY < NORTH)
            || (EAST_FULL + directionXY > SOUTH && EAST_FULL + directionXY < NORTH);
    }

    /**
     * Lets the vector have a unit speed without changing it's direction.
     */
    public void normalize()
    {
        // Uses the stored speed. Zero speed zeroes the magnitudes, and the direction is left
        // untouched either way.
        final double len = getSpeedXY();
        if (len > 0)
        {
            xMagnitude = xMagnitude / len;
            yMagnitude = yMagnitude / len;
        }
        else
        {
            xMagnitude = 0;
            yMagnitude = 0;
        }
        calculateSpeed();
    }

    /**
     * Negative Direction.
     */
    public void reverseDirection()
    {
        // Adds 180 and wraps once. Example: 270 becomes 450 and then 90; -1 becomes 179.
        directionXY += WEST;
        if (directionXY >= EAST_FULL)
        {
            directionXY -= EAST_FULL;
        }
        calculateMagnitudes();
    }

    /**
     * Scale.
     * 
     * @param scale
     *            the scale
     */
    public void scale(final double scale)
    {
        xMagnitude = scale * xMagnitude;
        yMagnitude = scale * yMagnitude;
        // Only the speed is recomputed; the stored direction is kept as it was.
        calculateSpeed();
    }

    /**
     * Sets the direction and speed for this vector.
     * 
     * @param direction
     *            the direction
     * @param speed
     *            the speed
     */
    public void setDirection(final float direction, final double speed)
    {
        directionXY = direction;
        speedXY = speed;
        // Zero or negative speed zeroes the magnitudes, but the direction and the given speed are
        // still stored.
        if (speed > 0)
        {
            calculateMagnitudes();
        }
        else
        {
            xMagnitude = 0;
            yMagnitude = 0;
        }
    }

    /**
     * Sets the direction.
     * 
     * @param direction
     *            the direction
     * @param speed
     *            the speed
     */
    public void setDirection(final DIRECTION direction, final double speed)
    {
        // Same rule as the float overload, using the enum's degree value.
        directionXY = direction.getDegree();
        speedXY = speed;
        if (speed > 0)
        {
            calculateMagnitudes();
        }
        else
        {
            xMagnitude = 0;
            yMagnitude = 0;
        }
    }

    /**
     * Sets the X and Y speed of the Vector.
     * 
     * @param xMagnitude
     *            the x magnitude
     * @param yMagnitude
     *            the y magnitude
     */
    public void setMagnitudes(final double xMagnitude, final double yMagnitude)
    {
        this.xMagnitude = xMagnitude;
        this.yMagnitude = yMagnitude;

        calculateDirection();
        calculateSpeed();

    }

    /**
     * Sets the x magnitude.
     * 
     * @param magnitude
     *            the new x magnitude
     */
    public void setXMagnitude(final double magnitude)
    {
        xMagnitude = magnitude;
        calculateDirection();
        calculateSpeed();
    }

    /**
     * Sets the y magnitude.
     * 
     * @param magnitude
     *            the new y magnitude
     */
    public void setYMagnitude(final double magnitude)
    {
        yMagnitude = magnitude;
        calculateDirection();
        calculateSpeed();
    }

    /**
     * Substracts the vectors x, y values from this vectors values.
     * 
     * @param x
     *            the x speed
     * @param y
     *            the y speed
     */
    public void subtract(final double x, final double y)
    {
        add(-x, -y);
    }

    /**
     * Substracts the input vectors x, y values from this vectors values.
     * 
     * @param vector
     *            the vector
     */
    public void subtract(final GameVector vector)
    {
        add(-vector.getXMagnitude(), -vector.getYMagnitude());
    }

    @Override
    public String toString()
    {
        final StringBuilder str = new StringBuilder("xM:");
        str.append(xMagnitude).append(" yM:").append(yMagnitude);
        str.append(" Dir:").append(directionXY);
        str.append(" SpXY:").append(speedXY);
        return str.toString();
    }

    /**
     * Update speed.
     * 
     * @param speed
     *            the speed
     */
    public void updateSpeed(final double speed)
    {
        // Keeps the stored direction, so a stopped vector resumes its last heading when given
        // speed again.
        setDirection(directionXY, speed);
    }

    /**
     * Using the current x and y magnitudes, calculate the direction, where the degrees start at 0
     * pointing in the positive x and increased in a clockwise position.
     */
    private void calculateDirection()
    {
        // y within about ±0.0005 counts as zero. If x is also zero, the previous direction is
        // kept.
        if (Math.round(yMagnitude * 1000) == 0)
        {
            if (xMagnitude > 0)
            {
                directionXY = 0;
            }
            else if (xMagnitude < 0)
            {
                directionXY = WEST;
            }
        }
        else
        {
            // No +360 wrap here, so negative y can leave a negative direction; the is...ward
            // checks accept negatives for this reason.
            directionXY = FastMath.atan2DegLookup((float) yMagnitude, (float) xMagnitude);
        }
    }

    /**
     * Using the current direction and speed values, calculate the x and y speed.
     */
    private void calculateMagnitudes()
    {
        final double radians = Math.toRadians(directionXY);
        // Truncating to five decimals clears residues below 0.00001, so axis directions give exact
        // zero components.
        yMagnitude = roundOff(FastMath.fastSin(radians) * speedXY);
        xMagnitude = roundOff(FastMath.fastCos(radians) * speedXY);
    }

    /**
     * Calculates the speed in the XY Cartesian plane given x and y speed.
     */
    private void calculateSpeed()
    {
        // Euclidean length. Example: magnitudes 3 and 4 give 5.
        speedXY = Math.sqrt(xMagnitude * xMagnitude + yMagnitude * yMagnitude);
    }

}
