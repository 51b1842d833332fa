package org.drarevex.game.movement.actions;

/**
 * A class that will return a direction offset changes on a -90,-45,0,45,90 degree angle
 * NOTE: Any offset has a much lower probability to change more then 45 degrees 
 */
public class MildRandomness extends Randomness {
    private static final int NUM_PROBS = 9;
    /**
     * Repeated entries weight the draw: 0 is 3 in 9, +45 and -45 are each 2 in 9, and +90 and -90
     * are each 1 in 9.
     */
    private float[] probsOffset = new float[NUM_PROBS];
    /**
     * Create a new MildRandomness object
     */
    public MildRandomness(){
        probsOffset[0]=0;
        probsOffset[1]=0;
        probsOffset[2]=0;
        probsOffset[3]=45;
        probsOffset[4]=45;
        probsOffset[5]=90;
        probsOffset[6]=-45;
        probsOffset[7]=-45;
        probsOffset[8]=-90;
    }

    @Override
    public float getNewOffset() {
        // Math.random() is below 1, so the index always stays within 0 to 8.
        return probsOffset[(int)(Math.random()*NUM_PROBS)];
    }

}
