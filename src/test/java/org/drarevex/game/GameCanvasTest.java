/*
 * Runs a small tile map in two ways: in a GameCanvas inside a GameFrame, and in a GamePanel inside
 * a JFrame. Each test waits until the game loop moves the player, then presses Esc and expects
 * exit status 0. A SecurityManager is installed before each test and removed after it; it catches
 * the exit so the test JVM keeps running. Any window opened by a test is disposed afterwards.
 */
package org.drarevex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.ScrollTileMapRenderer;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.SimpleMovement;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game windows run the loop on their map until Esc, which ends the program with System.exit(0). */
class GameCanvasTest {

    private ExitCatcher exitCatcher;
    private Window window;
    private BaseActor player;

    @BeforeEach
    void catchExit() {
        exitCatcher = ExitCatcher.install();
    }

    @AfterEach
    void closeAndReleaseExit() {
        if (window != null) {
            window.dispose();
        }
        exitCatcher.uninstall();
    }

    /**
     * Fills a tile-sized image with one color, so a pixel read back from the screen shows which
     * sprite was drawn there.
     */
    private static StaticAnimation square(Color color) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        return new StaticAnimation(image);
    }

    /** A 20 x 8 map, wider than the 320 x 256 screen: a red tile in its last corner, the player at 18,3 moving right. */
    private TileMap map(boolean scroll) {
        TileMap map = new TileMap(new MapSize(20, 8, 1, 32, 32, 1));
        if (scroll) {
            new ScrollTileMapRenderer(map);
        } else {
            new StaticTileMapRenderer(map);
        }
        map.addTile(new Decor(square(Color.RED), new SpriteSize(32, 32)), new GameLocation(19, 7, 0));
        player = new BaseActor(new SpriteSize(32, 32));
        player.setAnimation(square(Color.BLUE));
        // The player moves right on every update, which is what playUntilEscape waits to see.
        player.setMovement(new SimpleMovement(new GameVector(0.01, 0)));
        map.setPlayer(player, new GameLocation(18, 3, 0));
        return map;
    }

    @Test
    void gameCanvasInAGameFrameScrollsToThePlayerRunsTheMapAndEndsOnEscape() throws Exception {
        TileMap map = map(true);
        GameCanvas canvas = new GameCanvas(map, 320, 256);
        // the canvas hands its size to the scroll renderer: the map's right end is on the screen's right
        BufferedImage screen = new BufferedImage(320, 256, BufferedImage.TYPE_INT_RGB);
        map.draw(screen.createGraphics());
        // With 32 pixel tiles the map is 640 wide, and the renderer scrolls it by 320. The player
        // at column 18, row 3 spans screen x 256 to 287 and y 96 to 127, which covers pixel
        // 260,100. The red tile at 19,7 spans 288 to 319 by 224 to 255, which covers 300,230.
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(260, 100));
        assertEquals(Color.RED.getRGB(), screen.getRGB(300, 230));

        window = new GameFrame(320, 256, canvas);
        playUntilEscape(canvas);
    }

    @Test
    void gamePanelRunsTheMapAndEndsOnEscape() throws Exception {
        GamePanel panel = new GamePanel(map(false), 320, 256);
        JFrame frame = new JFrame();
        window = frame;
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        playUntilEscape(panel);
    }

    private void playUntilEscape(Component game) throws InterruptedException {
        double startX = player.getXLocation();
        // Polls every 10 ms for at most 300 rounds, about three seconds, and stops as soon as the
        // loop has changed the player's x.
        for (int i = 0; i < 300 && player.getXLocation() == startX; i++) {
            Thread.sleep(10);
        }
        assertTrue(player.getXLocation() > startX, "the game loop updates the map");
        exitCatcher.pressEscape(game);
    }

    /**
     * Stands in for System.exit while a test runs: it records the exit and ends
     * the calling thread (the game loop's) quietly, so the test JVM lives on.
     */
    @SuppressWarnings("removal")
    static final class ExitCatcher extends SecurityManager {

        private final CountDownLatch exited = new CountDownLatch(1);
        private volatile int status = -1;

        static ExitCatcher install() {
            ExitCatcher catcher = new ExitCatcher();
            System.setSecurityManager(catcher);
            return catcher;
        }

        void uninstall() {
            System.setSecurityManager(null);
        }

        /** Presses Esc on the game; the game must end with exit status 0. */
        void pressEscape(Component game) throws InterruptedException {
            // Dispatching the event straight to the game component delivers it without the window
            // needing keyboard focus.
            game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            // Waits up to five seconds for checkExit to open the latch.
            assertTrue(exited.await(5, TimeUnit.SECONDS), "the game ends on Esc");
            assertEquals(0, status);
        }

        /**
         * Both checkPermission overrides allow everything, so this manager blocks nothing except
         * the exit itself.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too: only an exit is stopped
            if (StackWalker.getInstance().walk(frames -> frames.anyMatch(
                    frame -> frame.getClassName().equals("java.lang.Runtime") && frame.getMethodName().equals("exit")))) {
                // The status is stored before the latch opens, and the field is volatile, so
                // pressEscape reads the recorded value.
                this.status = status;
                exited.countDown();
                // ThreadDeath ends the calling thread before Runtime.exit goes on, and the default
                // uncaught handler prints nothing for it.
                throw new ThreadDeath();
            }
        }
    }
}
