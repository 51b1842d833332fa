/*
 * Runs two actors with the same two timed actions through 100 map updates of 10 ms, which is one
 * second in all, and checks where each ends. One actor stops after its actions and the other
 * starts them over.
 */
package org.drarevex.game.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.movement.actions.TimeMovementAction;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class TimeMovementTest {

    @Test
    void actionsRunInTurnForTheirTimesThenTheActorStopsOrStartsOver() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        BaseActor once = actor(map, false);
        BaseActor repeating = actor(map, true);
        // 1 s: 300 ms east and 200 ms south, twice over for the repeating one
        for (int i = 0; i < 100; i++) {
            map.update(10);
        }
        // The actor starts at 32,32, which is tile 1,1 of 32-pixel tiles. East at 0.1 pixels a
        // millisecond for 300 ms adds 30, so x is 62, and south for 200 ms adds 20, so y is 52.
        // The repeating actor runs the 500 ms cycle twice, so it ends at 32 + 60 = 92 and 32 + 40
        // = 72.
        assertEquals(62, once.getXLocation(), 1e-6);
        assertEquals(52, once.getYLocation(), 1e-6);
        assertEquals(92, repeating.getXLocation(), 1e-6);
        assertEquals(72, repeating.getYLocation(), 1e-6);
    }

    /**
     * Gives each actor its own TimeMovement with the same two actions, east then south, so the
     * only difference between the actors is setRepeats.
     */
    private static BaseActor actor(TileMap map, boolean repeats) {
        TimeMovement movement = new TimeMovement();
        movement.addTimeMovementAction(new TimeMovementAction(new GameVector(GameVector.EAST, 0.1), 300L));
        movement.addTimeMovementAction(new TimeMovementAction(new GameVector(GameVector.SOUTH, 0.1), 200L));
        movement.setRepeats(repeats);
        BaseActor actor = new BaseActor(new SpriteSize(32, 32));
        actor.setMovement(movement);
        map.addSprite(actor, new GameLocation(1, 1, 0));
        return actor;
    }
}
