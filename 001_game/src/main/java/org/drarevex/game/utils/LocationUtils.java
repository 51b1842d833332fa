package org.drarevex.game.utils;

/**
 * Converts tile locations to and from location keys. A key is the decimal
 * string of one int that holds x in its upper 16 bits and y in its lower 16
 * bits, so callers may <code>Integer.parseInt</code> it and read x and y back.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Creates the location key of a tile.
     *
     * @param x tile x, from -32768 to 32767.
     * @param y tile y, from -32768 to 32767.
     * @return key as a parseable integer string.
     */
    public static String getLocationKey(int x, int y) {
        // Masking y keeps its sign bits out of the x half; x=1, y=-1 gives 0x1FFFF, the key
        // "131071".
        return Integer.toString((x << 16) | (y & 0xFFFF));
    }

    /**
     * Reads the tile x from a parsed location key.
     *
     * @param key parsed location key.
     * @return tile x.
     */
    public static int getXFromLocationKey(int key) {
        // The arithmetic shift keeps the sign, so negative x comes back.
        return key >> 16;
    }

    /**
     * Reads the tile y from a parsed location key.
     *
     * @param key parsed location key.
     * @return tile y.
     */
    public static int getYFromLocationKey(int key) {
        // The short cast sign-extends the low 16 bits: 131071 gives -1.
        return (short) key;
    }
}
