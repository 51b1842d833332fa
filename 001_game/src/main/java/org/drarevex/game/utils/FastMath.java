package org.drarevex.game.utils;

/**
 * Static math helpers used by the game loop's hot paths (movement, map
 * sizes and path finding). Angles given to the sine and cosine methods are
 * in radians; <code>atan2DegLookup</code> returns degrees.
 */
public final class FastMath {

    /** Number of entries in the sine table over one full turn (a power of two). **/
    private static final int SIN_SIZE = 4096;
    /** Table index steps per radian. **/
    private static final double SIN_STEPS_PER_RADIAN = SIN_SIZE / (2 * Math.PI);
    /** Sine of each table step, one extra entry for interpolation. **/
    private static final double[] SIN_TABLE = new double[SIN_SIZE + 1];

    static {
        for (int i = 0; i <= SIN_SIZE; i++) {
            // The extra entry at SIN_SIZE lets interpolation at step 4095 read index + 1 without
            // wrapping.
            SIN_TABLE[i] = Math.sin(i / SIN_STEPS_PER_RADIAN);
        }
    }

    private FastMath() {
    }

    /**
     * Floors a float to an int, without the double conversions of Math.floor.
     *
     * @param value value to floor.
     * @return largest int not greater than the value.
     */
    public static int fastFloor(float value) {
        int floor = (int) value;
        // The cast truncates toward zero, so negatives need one less: -1.5f casts to -1 and
        // returns -2.
        return (value < floor) ? floor - 1 : floor;
    }

    /**
     * @param value
     * @return absolute value of the int.
     */
    public static int abs(int value) {
        // Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
        return (value < 0) ? -value : value;
    }

    /**
     * @param value
     * @return -1, 0 or 1 for a negative, zero or positive value.
     */
    public static int sign(int value) {
        return (value > 0) ? 1 : ((value < 0) ? -1 : 0);
    }

    /**
     * Same as {@link #sign(int)}.
     *
     * @param value
     * @return -1, 0 or 1 for a negative, zero or positive value.
     */
    public static int signOfNumber(int value) {
        return sign(value);
    }

    /**
     * The angle of the point (x, y) from the origin, like Math.atan2, in degrees.
     *
     * @param y
     * @param x
     * @return degrees from -180 to 180, 0 pointing along positive x.
     */
    public static float atan2DegLookup(float y, float x) {
        // Arguments are in y, x order, as in Math.atan2.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * @param radians
     * @return sine of the angle.
     */
    public static double fastSin(double radians) {
        return Math.sin(radians);
    }

    /**
     * @param radians
     * @return cosine of the angle.
     */
    public static double fastCos(double radians) {
        return Math.cos(radians);
    }

    /**
     * Sine read from a table, interpolated between its steps.
     *
     * @param radians
     * @return sine of the angle.
     */
    public static double sinLookup(double radians) {
        // About 651.9 steps per radian (4096 / 2π); π/2 gives step 1024.
        double step = radians * SIN_STEPS_PER_RADIAN;
        double whole = Math.floor(step);
        double fraction = step - whole;
        // SIN_SIZE is a power of two, so the mask wraps any step, negatives too, into 0 to 4095;
        // step -1 gives 4095.
        int index = (int) whole & (SIN_SIZE - 1);
        return SIN_TABLE[index] + (SIN_TABLE[index + 1] - SIN_TABLE[index]) * fraction;
    }

    /**
     * Cosine read from the sine table.
     *
     * @param radians
     * @return cosine of the angle.
     */
    public static double cosLookup(double radians) {
        // A quarter turn ahead: cos x equals sin(x + π/2).
        return sinLookup(radians + Math.PI / 2);
    }

    /**
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return straight line distance between the two points.
     */
    public static double getDistanceBetweenPoints(double x1, double y1, int x2, int y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
