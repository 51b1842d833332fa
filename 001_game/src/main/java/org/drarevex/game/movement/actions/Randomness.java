package org.drarevex.game.movement.actions;

/**
 * A base class that returns a random size direction. This will also provide a manner for the screen map and movement
 * vectors to rotate the direction.  
 */
public abstract class Randomness {
    /**
     * Return the angle in degrees by which to rotate the direction. 
     * @return
     */
    public abstract float getNewOffset();

    /**
     * Return a random direction, a multiple of 45 from 0 to 315 degrees
     * @return
     */
    public float getRandomDirection(){
        // r is 0 to 7, so the result is one of 0, 45, ..., 315. 360 never occurs.
        int r=(int)(Math.random()*8);
        return r*45;
    }

    protected Randomness(){
    }
}
