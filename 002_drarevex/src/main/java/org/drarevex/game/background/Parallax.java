package org.drarevex.game.background;

/**
 * Implemented by backgrounds whose placement follows a ParallaxOffset strategy.
 */
public interface Parallax {

    /**
     * Sets the parallax offset
     */
    void setParallaxOffset(ParallaxOffset offset);
}
