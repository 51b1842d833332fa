/*
 * A Movement that never moves: every update value is zero, the collision and update methods do
 * nothing, and no input is handled.
 */
package org.drarevex.game.movement;

import org.drarevex.game.sprites.Actor;

/**
 * An object for when the game wants an {@link Movement} object which never moves.
 * Has no event handlers.
 */
public class NoMovement implements Movement {
    
    /**
     * One shared instance; calling setName on it renames it for every user.
     */
    public static final NoMovement NO_MOVEMENT = new NoMovement();
    private String name = "NoMovement";

    @Override
    public void collideHorizontal() {
    }

    @Override
    public void collideVertical() {
    }

    @Override
    public void collideLayer() {
    }
    
    @Override
    public Movement copy(Actor actor) {
        // The actor is ignored, and the new instance gets the default name, not this one's.
        NoMovement nm = new NoMovement();
        return nm;
    }

    @Override
    public GameVector getGameVector() { return new GameVector(0, 0); }

    @Override
    public String getName() { return name; }

    @Override
    public double getXUpdate() { return 0; }

    @Override
    public double getYUpdate() { return 0; }

    public void setName(String name) { this.name = name; }
    
    @Override
    public void update(long elapseTime) {
    }

}
