package org.drarevex.game.movement;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.utils.FastMath;

/** Vector for various math computations within the game engine. **/
public class GameVector {

	/** Representation of the no direction **/
	public static final float NO_DIRECTION = -1f;
	/**
	 * Angles are degrees in 0..360, with 0 at EAST and 90 at SOUTH. Positive y therefore points
	 * down and angles grow clockwise on screen. The sixteen named headings are 22.5 apart.
	 */
	public static final float EAST = 0.0f;
	public static final float EAST_SOUTH_EAST = 22.5f;
	public static final float SOUTH_EAST = 45.0f;
	public static final float SOUTH_SOUTH_EAST = 67.5f;
	public static final float SOUTH = 90.0f;
	public static final float SOUTH_SOUTH_WEST = 112.5f;
	public static final float SOUTH_WEST = 135.0f;
	public static final float WEST_SOUTH_WEST = 157.5f;
	public static final float WEST = 180.0f;
	public static final float WEST_NORTH_WEST = 202.5f;
	public static final float NORTH_WEST = 225.0f;
	public static final float NORTH_NORTH_WEST = 247.5f;
	public static final float NORTH = 270.0f;
	public static final float NORTH_NORTH_EAST = 292.5f;
	public static final float NORTH_EAST = 315.0f;
	public static final float EAST_NORTH_EAST = 337.5f;
	/**
	 * Used to wrap angles. Negative atan2 results get 360 added, and reverseDirection subtracts it
	 * once a sum reaches 360.
	 */
	private static final float EAST_FULL = 360.0f;
	private static final int ROUND_TO = 5;
	/**
	 * 10^5 = 100000, so roundOff keeps five decimal places.
	 */
	private static final double ROUNDING = Math.pow(10,ROUND_TO);

	/** The X magnitude of the vector **/
	private double xMagnitude = 0;
	/** The Y magnitude of the vector **/
	private double yMagnitude = 0;
	/** Represents the computed degree value from the magnitudes **/
	private float directionXY = 0;
	/** Represents the computed length of the vector **/
	private double speedXY = 0;

	/** Default constructor. **/
	public GameVector() {
		// NA
	}

	/**
	 * Constructor to setup for easier math. This takes instances of the x and y
	 * translation and sets up the speed vector information.
	 * 
	 * @param pXMagnitude
	 *            in pixels
	 * @param pYMagnitude
	 *            in pixels
	 */
	public GameVector(final double pXMagnitude, final double pYMagnitude) {
		// Direction is derived from the components. For a zero vector it stays at 0 (EAST).
		xMagnitude = pXMagnitude;
		yMagnitude = pYMagnitude;
		// pythagorean theorem to get length
		this.speedXY = Math.sqrt(pXMagnitude * pXMagnitude + pYMagnitude
				* pYMagnitude);
		calculateDirection();
	}

	/***
	 * Secondary constructor for building a GameVector out of an
	 * angle(direction) and the length.
	 * 
	 * @param direction
	 *            <code>float</code> in degrees
	 * @param pSpeedXY
	 *            <code>double</code> length of the vectory in pixels
	 */
	public GameVector(final float direction, final double pSpeedXY) {
		// The angle is stored as given, not wrapped into 0..360. The components are derived from
		// it and truncated by calculateMagnitudes.
		this.speedXY = pSpeedXY;
		this.directionXY = direction;
		calculateMagnitudes();
	}

	/**
	 * Simple static method to figure out the direction in degrees from an
	 * origin to destination.
	 * 
	 * @param fromX
	 *            double
	 * @param fromY
	 *            double
	 * @param destination
	 *            <code>GameLocation</code>
	 * @return float that represents the degree
	 */
	public static float getDirection(final double fromX, final double fromY,
			final GameLocation destination) {
		final float xAsFloat = (float) (destination.x - fromX);
		final float yAsFloat = (float) (destination.y - fromY);
		float angle = FastMath.atan2DegLookup(yAsFloat, xAsFloat);
		// A negative y difference gives a negative angle, and adding 360 moves it into 0..360. For
		// example, a target straight above gives -90 + 360 = 270 (NORTH).
		if (yAsFloat < 0) {
			angle = EAST_FULL + angle;
		}
		return angle;
	}

	/**
	 * Simple static method to figure out the direction in degrees from an
	 * origin to destination.
	 * 
	 * @param originX
	 *            double
	 * @param originY
	 *            double
	 * @param destX
	 *            double
	 * @param destY
	 *            double
	 * @return float that represents the degree
	 */
	public static float getDirection(final double originX, final double originY,
			final double destX, final double destY) {
		// Identical points have no direction. NO_DIRECTION (-1) lies outside 0..360, so it cannot
		// be mistaken for a heading.
		if (originX == destX && originY == destY) {
			return NO_DIRECTION;
		}
		final float xAsFloat = (float) (destX - originX);
		final float yAsFloat = (float) (destY - originY);
		float angle = FastMath.atan2DegLookup(yAsFloat, xAsFloat);
		if (yAsFloat < 0) {
			angle = EAST_FULL + angle;
		}
		return angle;
	}

	/**
	 * Gets the direction in enum using four directions.
	 * (NORTH,EAST,SOUTH,WEST)
	 * 
	 * @param originX
	 *            <code>double</code>
	 * @param originY
	 *            <code>double</code>
	 * @param destX
	 *            <code>double</code>
	 * @param destY
	 *            <code>double</code>
	 * @return <code>DIRECTION</code>
	 */
	public static DIRECTION getDirection4Enum(final double originX,
			final double originY, final double destX, final double destY) {
		if (originX == destX && originY == destY) {
			return DIRECTION.NULL;
		}
		final float angle = getDirection(originX, originY, destX, destY);
		return getDirection4Enum(angle);
	}

	/**
	 * Figures out what quadrant the angle lies and roughly converts to the
	 * direction.
	 * 
	 * @param angle
	 *            <code>float</code>
	 * @return <code>DIRECTION</code>
	 */
	public static DIRECTION getDirection4Enum(final float angle) {
		// Checked first, because -1 would otherwise fall through to EAST.
		if (angle == NO_DIRECTION) {
			return DIRECTION.NULL;
		}
		// Sectors are 90 wide with the upper bound included: NORTH (225,315], WEST (135,225],
		// SOUTH (45,135]. EAST takes the rest, including 0..45 and above 315. So 315 gives NORTH,
		// 225 WEST, 135 SOUTH and 45 EAST, as in DIRECTION.nearest4th.
		if (angle > NORTH_WEST && angle <= NORTH_EAST) {
			return DIRECTION.NORTH;
		} else if (angle > SOUTH_WEST && angle <= NORTH_WEST) {
			return DIRECTION.WEST;
		} else if (angle > SOUTH_EAST && angle <= SOUTH_WEST) {
			return DIRECTION.SOUTH;
		} else {
			return DIRECTION.EAST;
		}
	}

	/**
	 * Gets the xy speed of the vector(pixels) from one magnitude and the
	 * direction.
	 * 
	 * @param xMagnitude
	 *            double
	 * @param yMagnitude
	 *            double
	 * @param directionXY
	 *            float in degrees
	 * @return double
	 */
	public static double getSpeed(final double xMagnitude, final double yMagnitude,
			final float directionXY) {
		double speedXY = 0;
		final double angle = Math.toRadians(directionXY);
		// Divides whichever component is nonzero by the matching sine or cosine, so the direction
		// must agree with the magnitudes. For example, y 3 at 90 degrees gives 3. Both components
		// zero give 0.
		if (0 != yMagnitude) {
			speedXY = yMagnitude / FastMath.fastSin(angle);
		} else if (0 != xMagnitude) {
			speedXY = xMagnitude / FastMath.fastCos(angle);
		}
		return speedXY;
	}

	/**
	 * Rounds a double value off based on the <b>ROUND_TO</b> value.
	 * 
	 * @param value
	 *            <code>double</code>
	 * @return <code>double</code>
	 */
	public static double roundOff(final double value) {
        // Truncates toward zero rather than rounding: 1.234569 gives 1.23456 and -1.234569 gives
        // -1.23456. Above roughly 9.2e13 in size the long cast saturates.
        final long temp = (long) (value * ROUNDING);
        return temp / ROUNDING;
    }

	/**
	 * Gets a copy of this Vector function
	 * 
	 * @return <code>GameVector</code>
	 */
	public GameVector copy() {
		// Fields are copied as they are, without recomputing, so a copy keeps any stale speed or
		// direction.
		final GameVector newVector = new GameVector();
		newVector.xMagnitude = xMagnitude;
		newVector.yMagnitude = yMagnitude;
		newVector.directionXY = directionXY;
		newVector.speedXY = speedXY;
		return newVector;
	}

	/**
	 * Finds the dot product for this vector and a given vector.
	 * 
	 * @param vector
	 *            <code>GameVector</code>
	 */
	public double dot(final GameVector vector) {
		return xMagnitude * vector.getXMagnitude() + yMagnitude
				* vector.getYMagnitude();
	}

	/**
	 * Checks to see if this vector has the same pixel values.
	 * 
	 * @param vector
	 *            <code>GameVector</code>
	 * @return <code>boolean</code>
	 */
	public boolean equals(final GameVector vector) {
		// This overloads rather than overrides Object.equals, so collections and equals(Object) do
		// not use it. Only the components are compared, not direction or speed.
		return xMagnitude == vector.getXMagnitude()
				&& yMagnitude == vector.getYMagnitude();
	}

	/**
	 * Gets the current direction of the vector measured in degrees.
	 * 
	 * @return directionXY float in degrees
	 */
	public float getDirection() {
		return directionXY;
	}

	/**
	 * Gets the the speed of the vector in pixels.
	 * 
	 * @return speed
	 */
	public double getSpeedXY() {
		return speedXY;
	}

	/**
	 * Gets the xMagntitude.
	 * 
	 * @return xMagnitude double that is the x displacement
	 */
	public double getXMagnitude() {
		return xMagnitude;
	}

	/**
	 * Gets the yMagnitude.
	 * 
	 * @return yMagnitude double that is the y displacement
	 */
	public double getYMagnitude() {
		return yMagnitude;
	}

	/**
	 * Checks to see if the vector has an eastward direction.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isEastward() {
		// Bounds are strict: 90 and 270 are not eastward, but 0 is. NO_DIRECTION (-1) also passes
		// the second test.
		return directionXY > NORTH || directionXY < SOUTH;
	}

	/**
	 * Checks to see if the vector has a northward direction.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isNorthward() {
		// Strict bounds: 180 and 0 are not northward.
		return directionXY > WEST && directionXY < EAST_FULL;
	}

	/**
	 * Checks to see if the vector has a southward direction.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isSouthward() {
		// Strict bounds: 0 (EAST) and 180 (WEST) are not southward.
		return directionXY > EAST && directionXY < WEST;
	}

	/**
	 * Checks to see if the vector has a westward direction.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isWestward() {
		// Strict bounds: 90 (SOUTH) and 270 (NORTH) are not westward.
		return directionXY > SOUTH && directionXY < NORTH;
	}

	/**
	 * Subtract the given <code>GameVector</code> from this vector and return the
	 * new vector.
	 * 
	 * @param vector
	 *            GameVector
	 * @return <code>GameVector</code>
	 */
	public GameVector minus(final GameVector vector) {
		// Returns a new vector whose direction and speed are recomputed from the difference. This
		// vector is unchanged.
		return new GameVector(xMagnitude - vector.getXMagnitude(), yMagnitude
				- vector.getYMagnitude());
	}

	/**
	 * Normalize this vector making it equal to 1.0.
	 */
	public void normalize() {
		// Uses the stored speedXY as the length, so it must match the components. For example, (3,
		// 4) with speed 5 becomes (0.6, 0.8) with speed 1.
		final double len = getSpeedXY();
		if (len > 0) {
			xMagnitude /= len;
			yMagnitude /= len;
			speedXY = 1.0;
		} else {
			// A zero or negative stored speed zeroes the components but leaves speedXY and
			// direction as they were.
			xMagnitude = 0.0;
			yMagnitude = 0.0;
		}
	}

	/**
	 * Adds the given <code>GameVector</code> to this vector and returns the new
	 * vector.
	 * 
	 * @param vector
	 *            GameVector
	 * @return <code>GameVector</code>
	 */
	public GameVector plus(final GameVector vector) {
		return new GameVector(xMagnitude + vector.getXMagnitude(), yMagnitude
				+ vector.getYMagnitude());
	}

	/** Reverses the direction. **/
	public void reverseDirection() {
		// Adds 180 and wraps once, so 270 becomes 90 and 90 becomes 270. The components are then
		// rebuilt from the speed and the new angle.
		directionXY += EAST_FULL / 2;
		if (directionXY >= EAST_FULL) {
			directionXY -= EAST_FULL;
		}
		calculateMagnitudes();
	}

	/**
	 * Scale this vector and it's magnitudes.
	 * 
	 * @param scale
	 *            double
	 */
	public void scale(final double scale) {
		xMagnitude = scale * xMagnitude;
		yMagnitude = scale * yMagnitude;
		// Speed is recomputed as a length, so it is never negative. directionXY is left as it was.
		speedXY = Math.sqrt(xMagnitude * xMagnitude + yMagnitude * yMagnitude);
	}

	/**
	 * Sets the direction and recalculates the magnitudes.
	 * 
	 * @param directionXY
	 *            float measured in degrees
	 */
	public void setDirection(final float directionXY) {
		this.directionXY = directionXY;
		calculateMagnitudes();
	}

	/**
	 * Sets the direction from the <b>DIRECTION</b> enum.
	 * 
	 * @param direction
	 *            <code>DIRECTION</code>
	 */
	public void setDirection(final DIRECTION direction) {
		this.directionXY = direction.getDegree();
		calculateMagnitudes();
	}

	/**
	 * Sets the direction and the speed. Recalculates the magnitude components.
	 * 
	 * @param directionXY
	 *            float measured in degrees
	 * @param speedXY
	 *            double represents the length of the vector
	 */
	public void setDirection(final float directionXY, final double speedXY) {
		// Both fields are set before a single recalculation of the components in setSpeedXY.
		this.directionXY = directionXY;
		setSpeedXY(speedXY);
	}

	/**
	 * Sets the direction from the <b>DIRECTION</b> enum and the speed.
	 * Recalculates the magnitude components.
	 * 
	 * @param direction
	 *            <code>DIRECTION</code>
	 * @param speedXY
	 *            double represents the length of the vector
	 */
	public void setDirection(final DIRECTION direction, final double speedXY) {
		setDirection(direction.getDegree(), speedXY);
	}

	/**
	 * Sets the speed. Recalculates the magnitude components.
	 * 
	 * @param speedXY
	 *            double represents the length of the vector
	 */
	public void setSpeedXY(final double speedXY) {
		// Components follow the current direction. A speed of 0 zeroes them but keeps the
		// direction, which the key movements rely on to keep facing after a key release.
		this.speedXY = speedXY;
		calculateMagnitudes();
	}

	/**
	 * Keeps the direction and sets the speed, as {@link #setSpeedXY(double)}.
	 * 
	 * @param speedXY
	 *            double represents the length of the vector
	 */
	public void updateSpeed(final double speedXY) {
		setSpeedXY(speedXY);
	}

	/**
	 * Sets the xMagntitude of vector and recalculates direction.
	 * 
	 * @param xMagnitude
	 *            double
	 */
	public void setXMagnitude(final double xMagnitude) {
		// Only the direction is recomputed; speedXY keeps its old value. setXSpeed does the
		// opposite.
		this.xMagnitude = xMagnitude;
		this.calculateDirection();
	}

	/**
	 * Set the x speed of the vector and recalculates the vector length.
	 * 
	 * @param xSpeed
	 *            double
	 */
	public void setXSpeed(final double xSpeed) {
		// Only the length is recomputed; directionXY keeps its old value.
		this.xMagnitude = xSpeed;
		// pythagorean theorem to get length
		this.speedXY = Math.sqrt((xMagnitude * xMagnitude) + (yMagnitude * yMagnitude));
	}

	/**
	 * Sets the yMagnitude and recalculates direction.
	 * 
	 * @param yMagnitude
	 *            double
	 */
	public void setYMagnitude(final double yMagnitude) {
		this.yMagnitude = yMagnitude;
		this.calculateDirection();
	}

	/**
	 * Set the y speed of the vector and recalculate the vector length.
	 * 
	 * @param ySpeed
	 *            double
	 */
	public void setYSpeed(final double ySpeed) {
		this.yMagnitude = ySpeed;
		// pythagorean theorem to get length
		this.speedXY = Math.sqrt((xMagnitude * xMagnitude) + (yMagnitude * yMagnitude));
	}

	/**
	 * Translates vector by given GameVector. This just adds the x,y
	 * magnitudes.
	 * 
	 * @param vector
	 *            <code>GameVector</code>
	 */
	public void translate(final GameVector vector) {
		// Only the components change. speedXY and directionXY keep their old values until
		// something recalculates them.
		xMagnitude += vector.getXMagnitude();
		yMagnitude += vector.getYMagnitude();
	}

	/**
	 * Translates vector by given x,y magnitude. This just adds the x,y
	 * magnitudes.
	 * 
	 * @param dx
	 *            <code>double</code>
	 * @param dy
	 *            <code>double</code>
	 */
	public void translate(final double dx, final double dy) {
		xMagnitude += dx;
		yMagnitude += dy;
	}

	/**
	 * Converts to string displaying xyMagnitudes, speed and direction in
	 * degrees.
	 * 
	 * @return <code>String</code>
	 */
	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder("xMagnitude:");
		str.append(xMagnitude).append(" yMagnitude:").append(yMagnitude);
		str.append(" Direction:").append(directionXY);
		str.append(" SpeedXY:").append(speedXY);
		return str.toString();
	}

	/** Calculates the direction from the components in x and Y pixels. **/
	private void calculateDirection() {
		// y close to zero means the vector lies on the x axis
		if (Math.round(yMagnitude * 1000) == 0) {
			// y counts as 0 when its size is below about 0.0005, and the heading then snaps to
			// exactly EAST or WEST. If x is 0 as well, the previous direction is kept.
			if (xMagnitude > 0) {
				directionXY = EAST;
			} else if (xMagnitude < 0) {
				directionXY = WEST;
			}
		} else {
			directionXY = getDirection(0, 0, xMagnitude, yMagnitude);
		}
	}

	/** Calculates the speed components in pixels based on direction. **/
	private void calculateMagnitudes() {
		final double angle = Math.toRadians(directionXY);
		// Truncating to five decimals turns residues below 0.00001 in size into exact 0, so axis
		// headings give clean zero components.
		yMagnitude = roundOff(FastMath.fastSin(angle) * speedXY);
		xMagnitude = roundOff(FastMath.fastCos(angle) * speedXY);
	}

	/**
	 * Representation of the facing directions for a sprite or actor.
	 * 
	 */
	public enum DIRECTION {
		/**
		 * Represents intersection or no direction can be computed.
		 **/
		NULL(NO_DIRECTION),
		/**
		 * Represents due east.
		 */
		EAST(GameVector.EAST),
		/**
		 * Represents east to southeast diagonal (equal)
		 */
		EAST_SOUTH_EAST(GameVector.EAST_SOUTH_EAST),
		/**
		 * Represents due southeast.
		 */
		SOUTH_EAST(GameVector.SOUTH_EAST),
		/**
		 * Represents southeast to south diagonal (equal).
		 */
		SOUTH_SOUTH_EAST(GameVector.SOUTH_SOUTH_EAST),
		/**
		 * Represents due south(actor will move along y axis).
		 */
		SOUTH(GameVector.SOUTH),
		/**
		 * Represents southwest to south diagonal (equal).
		 */
		SOUTH_SOUTH_WEST(GameVector.SOUTH_SOUTH_WEST),
		/**
		 * Represents due southwest.
		 */
		SOUTH_WEST(GameVector.SOUTH_WEST),
		/**
		 * Represents west to southwest diagonal (equal).
		 */
		WEST_SOUTH_WEST(GameVector.WEST_SOUTH_WEST),
		/**
		 * Represents due west (actor will move along x axis).
		 */
		WEST(GameVector.WEST),
		/**
		 * Represents west to northwest diagonal (equal).
		 */
		WEST_NORTH_WEST(GameVector.WEST_NORTH_WEST),
		/**
		 * Represents due northwest.
		 */
		NORTH_WEST(GameVector.NORTH_WEST),
		/**
		 * Represents northwest to north diagonal (equal).
		 */
		NORTH_NORTH_WEST(GameVector.NORTH_NORTH_WEST),
		/**
		 * Represents due north (actor will move along y axis).
		 */
		NORTH(GameVector.NORTH),
		/**
		 * Represents northeast to north diagonal (equal).
		 */
		NORTH_NORTH_EAST(GameVector.NORTH_NORTH_EAST),
		/**
		 * Represents due northeast.
		 */
		NORTH_EAST(GameVector.NORTH_EAST),
		/**
		 * Represents east to northeast diagonal (equal).
		 */
		EAST_NORTH_EAST(GameVector.EAST_NORTH_EAST);

		/** The value of the direction. **/
		private final float degree;

		/**
		 * Constructs the enum with the degree value.
		 * 
		 * @param degree
		 *            <code>float</code>
		 */
		private DIRECTION(final float degree) {
			this.degree = degree;
		}

		/**
		 * Gets the degree value from 0 to 360.
		 * 
		 * @return <code>float</code>
		 */
		public float getDegree() {
			return degree;
		}

		/**
		 * Convert the direction to the nearest 4th 90deg. This is useful for
		 * movement that is done in 4 directions with angles between, such as a
		 * 4 direction gps or four key movement. this will convert before moving
		 * 
		 * @return <code>DIRECTION</code>
		 */
		public DIRECTION nearest4th() {
			// NULL and the headings on the EAST side fall to the default and give EAST. Each exact
			// diagonal resolves the same way getDirection4Enum sorts it.
			switch (this) {
				case NORTH_NORTH_EAST:
				case NORTH_EAST:
				case NORTH:
				case NORTH_NORTH_WEST:
					return NORTH;
				case NORTH_WEST:
				case WEST_NORTH_WEST:
				case WEST:
				case WEST_SOUTH_WEST:
					return WEST;
				case SOUTH_SOUTH_WEST:
				case SOUTH_WEST:
				case SOUTH:
				case SOUTH_SOUTH_EAST:
					return SOUTH;
				default:
					return EAST;
			}
		}

		/**
		 * Reduce this direction to the more relative 8th. This would be similar
		 * to nearest4th() but rounds to the nearest 8 directions.
		 * 
		 * @return <code>DIRECTION</code>
		 */
		public DIRECTION nearest8th() {
			// Each in-between heading steps to the 45-degree heading at the lower angle. For
			// example, EAST_NORTH_EAST (337.5) gives NORTH_EAST (315) and EAST_SOUTH_EAST (22.5)
			// gives EAST. NULL also gives EAST.
			switch (this) {
				case NORTH_EAST:
				case EAST_NORTH_EAST:
					return NORTH_EAST;
				case NORTH_NORTH_EAST:
				case NORTH:
					return NORTH;
				case NORTH_NORTH_WEST:
				case NORTH_WEST:
					return NORTH_WEST;
				case WEST_NORTH_WEST:
				case WEST:
					return WEST;
				case WEST_SOUTH_WEST:
				case SOUTH_WEST:
					return SOUTH_WEST;
				case SOUTH_SOUTH_WEST:
				case SOUTH:
					return SOUTH;
				case SOUTH_SOUTH_EAST:
				case SOUTH_EAST:
					return SOUTH_EAST;
				default:
					return EAST;
			}
		}
	}
}
