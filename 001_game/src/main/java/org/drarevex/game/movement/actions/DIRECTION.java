/*
 * Fixed compass directions spaced 22.5 degrees apart, with EAST at 0 and degrees rising through
 * SOUTH (90), WEST (180) and NORTH (270), plus NULL. Each constant stores its degree and can be
 * coarsened to a four-way or eight-way direction through a fixed switch table.
 */
package org.drarevex.game.movement.actions;

/**
 * A enum list of various fixed directions that will return a Float
 * of it's associated direction 
 */
public enum DIRECTION {
    /**
     * NULL carries -1, outside the 0 to 337.5 range of the real directions, so its degree alone
     * tells it apart.
     */
    NULL(-1),
    EAST(0),
    EAST_SOUTH_EAST(22.5F),
    SOUTH_EAST(45),
    SOUTH_SOUTH_EAST(67.5F),
    SOUTH(90),
    SOUTH_SOUTH_WEST(112.5F),
    SOUTH_WEST(135),
    WEST_SOUTH_WEST(157.5F),
    WEST(180),
    WEST_NORTH_WEST(202.5F),
    NORTH_WEST(225),
    NORTH_NORTH_WEST(247.5F),
    NORTH(270),
    NORTH_NORTH_EAST(292.5F),
    NORTH_EAST(315),
    EAST_NORTH_EAST(337.5F);

    private final float degree;

    DIRECTION(float degree){
        this.degree = degree;
    }
    /**
     * Get the degree 0 - 359.99999, or -1 for NULL
     * @return
     */
    public float getDegree(){
        return degree;
    }

     /**
     * Returns the nearest DIRECTION on a 4th
     *
     */
    public DIRECTION nearest4th(){
        // Each 45-degree diagonal falls to the cardinal 45 degrees below it, e.g. SOUTH_EAST (45)
        // gives EAST (0) and NORTH_EAST (315) gives NORTH (270); NULL also gives EAST.
        switch (this){
            case NORTH_EAST:
            case NORTH_NORTH_EAST:
            case NORTH:
            case NORTH_NORTH_WEST: return NORTH;

            case NORTH_WEST:
            case WEST_NORTH_WEST:
            case WEST:
            case WEST_SOUTH_WEST: return WEST;

            case SOUTH_WEST:
            case SOUTH_SOUTH_WEST:
            case SOUTH:
            case SOUTH_SOUTH_EAST: return SOUTH;

            case EAST_SOUTH_EAST:
            case SOUTH_EAST:
            case EAST_NORTH_EAST:
            case EAST:
            case NULL:
            default: return EAST;
        }
    }

    /**
     * Returns the nearest DIRECTION on a 8th
     */
    public DIRECTION nearest8th(){
        // Cardinals and diagonals map to themselves, and each in-between constant falls to the
        // neighbour 22.5 degrees below it, e.g. SOUTH_SOUTH_EAST (67.5) gives SOUTH_EAST (45) and
        // EAST_NORTH_EAST (337.5) gives NORTH_EAST (315).
        switch (this){
            case NORTH_EAST:
            case EAST_NORTH_EAST: return NORTH_EAST;
            case SOUTH_EAST: return SOUTH_EAST;
            case WEST_SOUTH_WEST:
            case SOUTH_WEST: return SOUTH_WEST;
            case NORTH_WEST:
            case NORTH_NORTH_WEST: return NORTH_WEST;

            case NORTH:
            case NORTH_NORTH_EAST: return NORTH;

            case SOUTH_SOUTH_WEST:
            case SOUTH: return SOUTH;

            case SOUTH_SOUTH_EAST: return SOUTH_EAST;

            case WEST_NORTH_WEST:
            case WEST: return WEST;

            case EAST_SOUTH_EAST:
            case EAST:
            case NULL:
            default: return EAST;
        }
    }


}
