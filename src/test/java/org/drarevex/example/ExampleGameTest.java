package org.drarevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.movement.FourKeyMovement;
import org.drarevex.game.sprites.Actor;
import org.junit.jupiter.api.Test;

/**
 * The example's map, loaded from the saved design: its player walks with the
 * right key until the design's solid wall stops it.
 */
class ExampleGameTest {

    @Test
    void rightKeyMovesTheLoadedPlayerUntilTheWallStopsIt() throws Exception {
        GameMap map = ExampleGame.createMap();
        Actor player = map.getPlayer();
        double startX = player.getXLocation();
        // Index 2 is the right key, the third in the order ExampleGame gives the keys to
        // FourKeyMovement.
        InputAction right = ((FourKeyMovement) player.getMovement()).getKeyDirectionActions()[2].getInputAction();

        right.activate();
        map.update(100);
        // A speed of 0.1 over 100 ms moves the player 10 pixels.
        assertEquals(startX + 10, player.getXLocation(), 1e-6);

        // Thirty more updates ask for 300 more pixels, far past the wall.
        for (int i = 0; i < 30; i++) {
            map.update(100);
        }
        // the wall fills column 5 of the design's map; the player is one 32 pixel tile wide
        double stoppedX = player.getXLocation();
        // The wall starts at 5 * 32 = 160, so a 32 pixel player's left edge stops at 128 at most,
        // and less than one 10 pixel step before it.
        assertTrue(stoppedX > 4 * 32 - 10 && stoppedX <= 4 * 32, "stopped at " + stoppedX);
        map.update(100);
        // Once the player is stopped, a further update leaves it in place.
        assertEquals(stoppedX, player.getXLocation(), 1e-6);
    }
}
