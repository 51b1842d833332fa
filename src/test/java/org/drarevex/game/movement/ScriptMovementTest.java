/*
 * Runs a ScriptMovement's actions in order on an actor on the map: going to pixel destinations,
 * waiting, and heading in a direction for a time, with isDone reporting the end. The second test
 * starts the actor on its first destination and copies it midway.
 */
package org.drarevex.game.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.movement.actions.ScriptDestinationAction;
import org.drarevex.game.movement.actions.ScriptTimeDirectionAction;
import org.drarevex.game.movement.actions.ScriptWaitAction;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class ScriptMovementTest {

    @Test
    void actorGoesToTheDestinationWaitsThenGoesSouthForItsTimeAndIsDone() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        BaseActor actor = new BaseActor(new SpriteSize(32, 32));
        ScriptMovement script = new ScriptMovement(actor);
        script.setSpeed(0.1);
        script.addAction(new ScriptDestinationAction(new GameLocation(96, 64)));
        script.addAction(new ScriptWaitAction(200));
        script.addAction(new ScriptTimeDirectionAction(300, GameVector.SOUTH));
        actor.setMovement(script);
        map.addSprite(actor, new GameLocation(1, 1, 0));

        // 32,32 to 96,64 is 72 pixels, about 716 ms at 0.1 pixel a ms; then 200 ms of waiting
        for (int i = 0; i < 80; i++) {
            map.update(10);
        }
        assertEquals(96, actor.getXLocation(), 1e-6);
        assertEquals(64, actor.getYLocation(), 1e-6);
        // 80 x 10 = 800 ms: past the arrival at about 716 ms but within the 200 ms wait.
        assertFalse(script.isDone());
        for (int i = 0; i < 60; i++) {
            map.update(10);
        }
        assertEquals(96, actor.getXLocation(), 1e-6);
        // The south leg runs 300 ms at 0.1, 30 pixels: 64 + 30 = 94, reached by 1400 ms.
        assertEquals(94, actor.getYLocation(), 1e-6);
        assertTrue(script.isDone());
    }

    @Test
    void aScriptStartingOnItsFirstDestinationAndItsCopyMadeMidwayBothFinish() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        BaseActor actor = new BaseActor(new SpriteSize(32, 32));
        ScriptMovement script = new ScriptMovement(actor);
        script.setSpeed(0.1);
        // The same point as the actor's start, tile 1,1 at 32,32.
        script.addAction(new ScriptDestinationAction(new GameLocation(32, 32)));
        script.addAction(new ScriptDestinationAction(new GameLocation(96, 64)));
        actor.setMovement(script);
        map.addSprite(actor, new GameLocation(1, 1, 0));
        // 200 ms in, on the way to the second destination.
        for (int i = 0; i < 20; i++) {
            map.update(10);
        }
        // Placed on tile 1,4, x 32, y 128; its movement is a ScriptMovement, as the cast below
        // shows.
        BaseActor copy = (BaseActor) map.addSpriteCopy(actor, new GameLocation(1, 4, 0));
        // 1200 ms more, well past the roughly 716 ms the first actor needs in all.
        for (int i = 0; i < 120; i++) {
            map.update(10);
        }
        for (BaseActor each : new BaseActor[]{actor, copy}) {
            assertEquals(96, each.getXLocation(), 1e-6);
            assertEquals(64, each.getYLocation(), 1e-6);
            assertTrue(((ScriptMovement) each.getMovement()).isDone());
        }
    }
}
