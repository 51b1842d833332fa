/*
 * Drives a ManualGameCanvas shown in a real frame with the S and T step keys, checking that game
 * states and the map advance only when a step key is pressed. The first state records its update
 * and switches the canvas to the second, which records its activation and its own updates. A
 * player moving 0.1 along x shows how far the map advanced. The key catcher collects the
 * InputAction the map wired to each step key, so the test fires keys without real keystrokes.
 * Escape is sent through the ExitCatcher from GameCanvasTest, which intercepts the exit.
 */
package org.drarevex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.SimpleMovement;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class ManualGameCanvasTest {

    /**
     * Copy-on-write because the canvas thread adds steps while the test thread reads and compares
     * them.
     */
    private final List<String> steps = new CopyOnWriteArrayList<String>();
    private final Map<Integer, InputAction> keys = new HashMap<Integer, InputAction>();

    @Test
    void stepKeysUpdateTheMapAndTheStateOneStepAtATimeAndEscapeEndsTheGame() throws Exception {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        new StaticTileMapRenderer(map);
        BaseActor player = new BaseActor(new SpriteSize(32, 32));
        player.setMovement(new SimpleMovement(new GameVector(0.1, 0)));
        map.setPlayer(player, new GameLocation(0, 0, 0));
        final GameState second = new GameState() {
            public void activateState() { steps.add("second on"); }
            public void reset() { }
            public void update(long deltaTime) { steps.add("second " + deltaTime); }
        };
        GameState first = new GameState() {
            public void activateState() { }
            public void reset() { }
            public void update(long deltaTime) {
                steps.add("first " + deltaTime);
                // The expected list puts "second on" right after "first 20", so the switch
                // activates the second state before any further step.
                gameCanvas.setGameState(second);
            }
        };
        ManualGameCanvas canvas = new ManualGameCanvas(map, 320, 256, KeyEvent.VK_S, KeyEvent.VK_T);
        canvas.setGameState(first);
        // the step keys' actions, as the canvas wired them to the map's actions
        InputListener keyCatcher = new InputListener() {
            // Keyed by the action's id, so the key method can look up each step key's action by
            // its key code.
            public void addInputAction(InputAction inputAction) { keys.put(inputAction.getId(), inputAction); }
            public int[] getInputActionIds() { return new int[0]; }
            public void notifyListener(InputAction inputAction) { }
        };
        map.getActions().wireInputKeyListener(KeyEvent.VK_S, keyCatcher);
        map.getActions().wireInputKeyListener(KeyEvent.VK_T, keyCatcher);
        JFrame frame = new JFrame();
        // Installed before the frame is shown and removed in the finally block, so it never stays
        // in place for later tests.
        GameCanvasTest.ExitCatcher exitCatcher = GameCanvasTest.ExitCatcher.install();
        try {
            frame.add(canvas);
            frame.pack();
            frame.setVisible(true);
            // Gives the canvas time to run; steps must still be empty, because frames are drawn
            // without updates.
            Thread.sleep(100);
            assertEquals(List.of(), steps, "no update before a step key");

            // S is a single 20 ms step: the player moves 0.1 * 20 = 2.
            key(KeyEvent.VK_S, 2);
            assertEquals(List.of("first 20", "second on"), steps);
            assertEquals(2, player.getXLocation(), 1e-9);
            // T is ten steps passed as a single 200 ms update, so the player moves 20 more, from 2
            // to 22.
            key(KeyEvent.VK_T, 3);
            assertEquals(List.of("first 20", "second on", "second 200"), steps);
            assertEquals(22, player.getXLocation(), 1e-9);

            exitCatcher.pressEscape(canvas);
        } finally {
            // Runs even when an assertion fails, so no window or exit catcher is left over for
            // later tests.
            frame.dispose();
            exitCatcher.uninstall();
        }
    }

    /** Presses and releases the key, then waits for the steps to reach the size and for any step too many. */
    private void key(int keyCode, int size) throws InterruptedException {
        // Activating and then deactivating stands for a press and a release.
        keys.get(keyCode).activate();
        keys.get(keyCode).deactivate();
        // Polls for up to 200 * 10 ms = 2 seconds.
        for (int i = 0; i < 200 && steps.size() < size; i++) {
            Thread.sleep(10);
        }
        // The extra wait lets any unwanted further step land before the caller's next assertion.
        Thread.sleep(100);
    }
}
