/*
 * Each test builds a fresh 40 x 30 map of 16-pixel tiles holding a key-moved player, a text entry
 * and a button. It hands that map to the one canvas the class shares and feeds the canvas
 * synthetic key, mouse and wheel events through send. Updates of 16 ms let the map act on the
 * input before the asserts read locations, entry text, listener calls and scroll offsets.
 */
package org.drarevex.game.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.SourceCanvas;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.component.GButton;
import org.drarevex.game.component.GTextEntry;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.MouseScrollTileMapRenderer;
import org.drarevex.game.movement.FourKeyMovement;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Events sent to the game canvas reach the current map's player, components and renderer. */
class InputMonitorTest {

    /**
     * Created once for the whole class; createMap gives it each test's new map through setGameMap.
     */
    private static SourceCanvas canvas;
    private TileMap map;
    private BaseActor player;
    private GTextEntry entry;
    private MouseScrollTileMapRenderer renderer;
    /**
     * Names the button reports to its listener; JUnit makes a new test instance, so a new list,
     * for every test.
     */
    private final List<String> buttonPresses = new ArrayList<>();

    @BeforeAll
    static void createCanvas() {
        canvas = new SourceCanvas();
    }

    @BeforeEach
    void createMap() {
        map = new TileMap(new MapSize(40, 30, 1, 16, 16, 1));
        player = new BaseActor(new SpriteSize(16, 16));
        FourKeyMovement movement = new FourKeyMovement(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT);
        // 0.1 pixels a millisecond: each 16 ms update moves the player 1.6 pixels.
        movement.setSpeed(0.1);
        player.setMovement(movement);
        map.setPlayer(player, new GameLocation(2, 2));
        // BUTTON3 is the button whose drag scrolls the view, as the drag test shows.
        renderer = new MouseScrollTileMapRenderer(map, MouseScrollTileMapRenderer.SCROLL_TYPE.BUTTON3);
        map.setMapRenderer(renderer);
        entry = new GTextEntry(new Font("SansSerif", Font.PLAIN, 12), Color.WHITE, 100);
        entry.setLocation(new GameLocation(10, 200));
        map.addComponents(entry);
        GButton button = new GButton(new StaticAnimation(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)));
        button.setName("ok");
        button.setLocation(new GameLocation(200, 10));
        button.addListener(buttonPresses::add);
        map.addComponents(button);
        canvas.setGameMap(map);
        draw();
    }

    private void draw() {
        // A throwaway 320 x 240 target; no pixel of it is checked, only what drawing does to the
        // map and renderer.
        Graphics2D g = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB).createGraphics();
        map.draw(g);
        g.dispose();
    }

    private void update(int frames) {
        for (int i = 0; i < frames; i++) {
            map.update(16);
        }
    }

    private static void key(int id, int keyCode, char keyChar) {
        canvas.send(new KeyEvent(canvas, id, 0, 0, keyCode, keyChar));
    }

    private static void type(String text) {
        for (char c : text.toCharArray()) {
            // AWT requires a KEY_TYPED event to carry VK_UNDEFINED as key code and a real
            // character.
            key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
        }
    }

    private static void mouse(int id, int x, int y, int button) {
        canvas.send(new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button));
    }

    private static void click(int x, int y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
    }

    @Test
    void arrowKeyMovesThePlayerWhileItIsHeld() {
        double startX = player.getXLocation();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        update(5);
        // 5 updates of 16 ms at 0.1 pixels a millisecond: 5 x 1.6 = 8 pixels.
        assertEquals(startX + 8, player.getXLocation(), 1e-6);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        update(5);
        assertEquals(startX + 8, player.getXLocation(), 1e-6);
    }

    @Test
    void anInitialPressOnlyActionReportsAPressOnceUntilTheKeyIsReleased() {
        InputAction jump = new InputAction(KeyEvent.VK_SPACE, Action.Behavior.INITIAL_PRESS_ONLY);
        jump.activate();
        // INITIAL_PRESS_ONLY reports 1 on the first read while active and 0 after that, until a
        // deactivate and a new activate.
        assertEquals(1, jump.getAmount());
        assertEquals(0, jump.getAmount());
        jump.deactivate();
        jump.activate();
        assertEquals(1, jump.getAmount());
    }

    @Test
    void typedCharactersAndBackspaceReachTheTextEntryWithTheFocus() {
        // typed while no entry has the focus: dropped once a second has passed unread
        type("z");
        // 70 x 16 = 1120 ms, so the 'z' is gone before the entry gets the focus.
        update(70);
        // 15,205 lies inside the entry placed at 10,200, so this click gives it the focus.
        click(15, 205);
        // The backspace deletes the 'b', leaving "ac".
        type("ab\bc");
        update(3);
        assertEquals("ac", entry.getGText().getText());
    }

    @Test
    void clickReachesTheComponentUnderItAloneAndOtherListenersElsewhere() {
        List<String> heard = new ArrayList<>();
        // Records the mouse id and whether the action is active at each call.
        InputMouseListener listener = action -> heard.add(action.getMouseID() + " " + action.isActive());
        for (Mouse mouse : new Mouse[]{Mouse.BUTTON_1, Mouse.WHEEL_UP, Mouse.WHEEL_DOWN}) {
            map.getActions().wireInputMouseListener(mouse, listener);
        }

        // the button consumes the click on it
        click(210, 15);
        // 210,15 falls on the 40 x 20 button at 200,10, which reports its name while the mouse
        // listener hears nothing.
        assertEquals(List.of("ok"), buttonPresses);
        assertEquals(List.of(), heard);
        // 100,100 is off both components, so the listener hears the press as active and the
        // release as inactive.
        click(100, 100);
        // Rotation -1 is read as WHEEL_UP and rotation 2 as WHEEL_DOWN, each heard as one active
        // then inactive pair.
        canvas.send(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        canvas.send(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2));
        assertEquals(List.of("ok"), buttonPresses);
        assertEquals(List.of("BUTTON_1 true", "BUTTON_1 false", "WHEEL_UP true", "WHEEL_UP false",
                "WHEEL_DOWN true", "WHEEL_DOWN false"), heard);
    }

    @Test
    void dragWithTheScrollButtonScrollsTheMapAndMovesReachTheMousePolling() {
        mouse(MouseEvent.MOUSE_MOVED, 200, 200, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_DRAGGED, 180, 190, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_DRAGGED, 170, 185, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, 170, 185, MouseEvent.BUTTON3);
        // The move after the release changes only the polled mouse position, not the scroll.
        mouse(MouseEvent.MOUSE_MOVED, 100, 120, MouseEvent.NOBUTTON);
        update(1);
        draw();
        // 170 - 200 = -30 and 185 - 200 = -15: the offset is the whole drag from the press point.
        assertEquals(-30, renderer.getScrollXOffset());
        assertEquals(-15, renderer.getScrollYOffset());
        MousePolling polling = map.getActions().getMousePollMonitor();
        assertEquals(100, polling.getXLocation());
        assertEquals(120, polling.getYLocation());
    }
}
