/*
 * Checks that a canvas starts in the NullState and that setGameState stores a state and activates
 * it with the canvas already set. It also checks that a null state leaves the current state in
 * place.
 */
package org.drarevex.game;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.drarevex.game.state.NullState;
import org.junit.jupiter.api.Test;

class BaseGameCanvasTest {

    @Test
    void setGameStateHandsTheCanvasToTheStateAndActivatesIt() {
        final BaseGameCanvas[] activatedOn = new BaseGameCanvas[1];
        // The state records the gameCanvas it sees inside activateState, which shows that the
        // canvas was handed over before activation.
        GameState level = new GameState() {
            public void activateState() { activatedOn[0] = gameCanvas; }
            public void reset() { }
            public void update(long deltaTime) { }
        };
        ManualGameCanvas canvas = new ManualGameCanvas(100, 80, KeyEvent.VK_S, KeyEvent.VK_T);
        assertTrue(canvas.getGameState() instanceof NullState, "a canvas starts in the NullState");

        canvas.setGameState(level);
        assertSame(level, canvas.getGameState());
        assertSame(canvas, activatedOn[0], "the state is activated with its canvas set");

        canvas.setGameState(null);
        assertSame(level, canvas.getGameState(), "a null state is ignored");
    }
}
