package org.drarevex.game.movement.actions;

/**
 * A class that will return a direction changes on a 45 degree angle
 * WARNING: The game object may return to the origination direction 
 * giving it a disregard for on going objectives and goals
 */
public class ExtremeRandomness extends Randomness {
    private static final int NUM_PROBS = 7;
    /**
     * Each of the seven offsets is equally likely, about 1 in 7. A 180 degree turn is not among
     * them.
     */
    private float[] probsOffset = new float[NUM_PROBS];
    /**
     * Create a new ExtremeRandomness object
     */
    public ExtremeRandomness(){
        probsOffset[0]=0;
        probsOffset[1]=45;
        probsOffset[2]=-45;
        probsOffset[3]=90;
        probsOffset[4]=-90;
        probsOffset[5]=135;
        probsOffset[6]=-135;
    }

    @Override
    public float getNewOffset() {
        // Math.random() is below 1, so the index always stays within 0 to 6.
        return probsOffset[(int)(Math.random()*NUM_PROBS)];
    }

}
