/*
 * Value object naming which offset rule a parallax background follows. The constructor is private,
 * so instances come only from getParallaxOffset, which returns a new object for each of the three
 * known ids and null for any other.
 */
package org.drarevex.game.background;

/**
 * Strategy id used by parallax backgrounds to determine their offset
 */
public class ParallaxOffset{

    public static final int NONE = 0;
    public static final int CENTER = 1;
    public static final int INTEGER = 2;

    private int id;
    /**
     * Stays 0 until setAmount is called.
     */
    private int amount;

    private ParallaxOffset(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public static final ParallaxOffset getParallaxOffset(int type){
        if(ParallaxOffset.NONE == type){
            return new ParallaxOffset(ParallaxOffset.NONE);
        }
        if(ParallaxOffset.CENTER == type){
            return new ParallaxOffset(ParallaxOffset.CENTER);
        }
        if(ParallaxOffset.INTEGER == type){
            return new ParallaxOffset(ParallaxOffset.INTEGER);
        }
        return null;
    }

}
