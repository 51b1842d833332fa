package org.drarevex.example;

import java.awt.event.KeyEvent;

import org.drarevex.game.GameCanvas;
import org.drarevex.game.GameFrame;
import org.drarevex.game.collision.Simple2DCollisionDetection;
import org.drarevex.game.component.GMenu;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.drarevex.game.movement.FourKeyMovement;
import org.drarevex.game.sound.Sound;
import org.drarevex.game.sprites.Actor;
import org.drarevex.gameDoc.document.DocumentManager;
import org.drarevex.gameDoc.document.GameDocument;

/**
 * A small game that plays the map <code>level1</code> of the design
 * <code>example/example.xml</code>, made and saved with the Game Designer:
 * the arrow keys move the player, the walls stop it, the menu's buttons beep
 * and Esc ends the game.
 */
public class ExampleGame {

    /** Width of the game screen. */
    public static final int WIDTH = 320;
    /** Height of the game screen. */
    public static final int HEIGHT = 240;

    /**
     * Loads the design and sets up its map for play: key movement and collision
     * for the player, a renderer, the menu with a beeping listener, and the music.
     *
     * @return the map ready for a <code>GameCanvas</code>
     */
    public static GameMap createMap() {
        // the design's images/ and audios/ folders stand beside its XML file
        GameDocument gameDocument = new DocumentManager().loadGameDocument("example/example.xml");
        GameMap map = gameDocument.getGameMap("level1");

        // the player is set by the design; designs hold no movement, so give it the arrow keys
        Actor player = map.getPlayer();
        // The keys are given in the order up, down, right, left. The test takes the right key at
        // index 2, so a new order breaks it.
        FourKeyMovement keys = new FourKeyMovement(KeyEvent.VK_UP, KeyEvent.VK_DOWN,
                KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT);
        // The test shows 100 ms of update moving the player 10 pixels, so this is 0.1 pixels per
        // millisecond.
        keys.setSpeed(0.1);
        player.setMovement(keys);
        // Each of the movement's keys is wired into the map's actions so the map's key input
        // reaches the movement.
        for (int key : keys.getInputActionIds()) {
            map.getActions().wireInputListener(key, keys);
        }
        // The detector and the renderer are not kept in variables. Building them with the map is
        // all the setup they take here.
        new Simple2DCollisionDetection(map);
        new StaticTileMapRenderer(map);

        // the menu's buttons answer the mouse with a beep
        GMenu menu = (GMenu) gameDocument.getComponent("mainMenu");
        // This places the menu 30 pixels above the bottom of the 240 pixel screen, at y 210.
        menu.getLocation().setY(HEIGHT - 30);
        Sound beep = gameDocument.getSound("step");
        // Every button press prints its name and plays the same Sound object.
        menu.addMenuListener(name -> {
            System.out.println("Menu: " + name);
            beep.play();
        });
        map.addComponents(menu);

        // The music starts when the map is built, before any window opens, so a test calling
        // createMap starts it too.
        gameDocument.getSound("music").play();
        return map;
    }

    /**
     * Starts the game in a window.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        GameMap map = createMap();
        GameCanvas canvas = new GameCanvas(map, WIDTH, HEIGHT);
        new GameFrame(WIDTH, HEIGHT, canvas);
    }
}
