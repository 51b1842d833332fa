/*
 * Checks that MouseDragMovement shifts an actor by the distance the mouse travelled from the
 * button-1 press to the latest drag, applied in one update. The first test goes through a real
 * GameCanvas and the input monitor; the second drives the two InputMouseActions by hand.
 */
package org.drarevex.game.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.drarevex.game.GameCanvas;
import org.drarevex.game.input.Action;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class MouseDragMovementTest {

    @Test
    void playerDraggedWithTheMouseMovesByTheDragOnceAndNotAfterTheRelease() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        new StaticTileMapRenderer(map);
        BaseActor player = new BaseActor(new SpriteSize(32, 32));
        // The first action watches button 1, the second any mouse move.
        MouseDragMovement drag = new MouseDragMovement(player.getLocation(), player.getSize(),
                new InputMouseAction(Mouse.BUTTON_1, Action.Behavior.NORMAL),
                new InputMouseAction(Mouse.MOVE_ANY, Action.Behavior.NORMAL));
        player.setMovement(drag);
        map.setPlayer(player, new GameLocation(2, 2, 0));
        drag.setGameLocation(player.getLocation()); // setPlayer gave the player a new location
        GameCanvas canvas = new GameCanvas(map, 320, 256);
        // a program has one canvas; another test's canvas may have come first
        if (canvas.getMouseListeners().length == 0) {
            InputMonitor.getInstance().setSource(canvas);
        }

        // 70,70 is on the player, whose tile 2,2 spans 64 to 96 on both axes.
        mouse(canvas, MouseEvent.MOUSE_PRESSED, 70, 70, MouseEvent.BUTTON1);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, 80, 75, MouseEvent.NOBUTTON);
        // Two updates, yet the move applies once: 64 + 10 = 74 across and 64 + 5 = 69 down.
        map.update(10);
        map.update(10);
        assertEquals(74, player.getXLocation(), 1e-9);
        assertEquals(69, player.getYLocation(), 1e-9);

        mouse(canvas, MouseEvent.MOUSE_RELEASED, 80, 75, MouseEvent.BUTTON1);
        // A drag after the release no longer moves the player.
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, 100, 100, MouseEvent.NOBUTTON);
        map.update(10);
        assertEquals(74, player.getXLocation(), 1e-9);
    }

    @Test
    void severalDragEventsBetweenTwoUpdatesMoveTheActorToTheLastOneOnly() {
        InputMouseAction press = new InputMouseAction(Mouse.BUTTON_1, Action.Behavior.NORMAL);
        InputMouseAction move = new InputMouseAction(Mouse.MOVE_ANY, Action.Behavior.NORMAL);
        MouseDragMovement drag = new MouseDragMovement(new GameLocation(64, 64), new SpriteSize(32, 32), press, move);
        press.setXPosition(70);
        press.setYPosition(70);
        press.activate();
        // Five moves, 72,67 to 80,75, all before a single update.
        for (int x = 72; x <= 80; x += 2) {
            move.setXPosition(x);
            move.setYPosition(x - 5);
            move.activate();
        }
        drag.update(10);
        // Only the last move counts: 80 - 70 = 10 and 75 - 70 = 5.
        assertEquals(10, drag.getXUpdate(), 1e-9);
        assertEquals(5, drag.getYUpdate(), 1e-9);
    }

    private static void mouse(GameCanvas canvas, int id, int x, int y, int button) {
        // Dispatched through AWT to the listeners on the canvas, stamped with the current time.
        canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
    }
}
