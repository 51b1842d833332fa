/*
 * Puts in-game components on a fresh map for each test and drives them with mouse and key events
 * sent through a single shared SourceCanvas. The map is then updated and drawn into a 320x240
 * image, and the pixels are checked. Buttons report to the heard list by name, so the assertions
 * read the order of clicks. The components covered are a button, a stacked menu, a pop-out menu,
 * switching menus, a wrapping paragraph, scrolling text, a text entry, a draggable window and a
 * menu copy.
 */
package org.drarevex.game.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.SourceCanvas;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.map.renderer.StaticTileMapRenderer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** In-game components on a map, answering the events sent to the game canvas and drawn by the map. */
class MapComponentsTest {

    /**
     * A single fixed font, so text sizes stay the same between renders within a test.
     */
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * Created once for the class; each test gives it its own map.
     */
    private static SourceCanvas canvas;
    private TileMap map;
    private final List<String> heard = new ArrayList<>();

    @BeforeAll
    static void createCanvas() {
        canvas = new SourceCanvas();
    }

    @BeforeEach
    void createMap() {
        // A new map each test, so components from an earlier test are not drawn and cannot answer
        // events.
        map = new TileMap(new MapSize(20, 15, 1, 16, 16, 1));
        new StaticTileMapRenderer(map);
        map.setScreenSize(320, 240);
        // Points the canvas at this map, so events sent to the canvas reach this map's components.
        canvas.setGameMap(map);
    }

    /**
     * Updates before drawing, so state changes caused by events since the last frame show in the
     * image.
     */
    private BufferedImage render() {
        map.update(16);
        BufferedImage screen = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        map.draw(g);
        g.dispose();
        return screen;
    }

    /** True when a pixel of the color is drawn within the component's bounds. */
    private static boolean drawn(BufferedImage screen, Color color, GComponent component) {
        // The loops cast the location down to an int and stop before location plus size, so they
        // cover exactly the component's width and height in pixels.
        for (int x = (int) component.getXLocation(); x < component.getXLocation() + component.getWidth(); x++) {
            for (int y = (int) component.getYLocation(); y < component.getYLocation() + component.getHeight(); y++) {
                if (screen.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void mouse(int id, int x, int y, int button) {
        // No timestamp or modifiers, one click, not a popup trigger.
        canvas.send(new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button));
    }

    private static void click(GComponent component) {
        // 3 pixels inside the top-left corner, so the point falls within the component.
        int x = (int) component.getXLocation() + 3;
        int y = (int) component.getYLocation() + 3;
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
    }

    /** Types the characters one a frame, drawing each frame. */
    private void type(String text) {
        for (char c : text.toCharArray()) {
            canvas.send(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            // A frame after each character lets the entry take in each keystroke before the next
            // one.
            render();
        }
    }

    /** A button of white text, red under the mouse, named by its text and heard by the test. */
    private GButton button(String name) {
        GButton button = new GButton(new GText(name, FONT, Color.WHITE), Color.RED);
        button.setName(name);
        // The listener is given the button's name, so heard records "ok" and not an event.
        button.addListener(heard::add);
        return button;
    }

    @Test
    void buttonShowsTheMouseOverAndPressAndTellsItsListenerOnRelease() {
        GButton button = button("ok");
        button.addFontColor(GButton.ANIMATION_PRESSED, Color.GREEN);
        button.setLocation(new GameLocation(100, 100));
        map.addComponents(button);
        // Drawn in its white text colour before the mouse comes near.
        assertTrue(drawn(render(), Color.WHITE, button));

        // The mouse over it turns all of its text red.
        mouse(MouseEvent.MOUSE_MOVED, 105, 105, MouseEvent.NOBUTTON);
        BufferedImage over = render();
        assertTrue(drawn(over, Color.RED, button));
        assertFalse(drawn(over, Color.WHITE, button));
        mouse(MouseEvent.MOUSE_PRESSED, 105, 105, MouseEvent.BUTTON1);
        assertTrue(drawn(render(), Color.GREEN, button));
        // Pressing alone tells the listener nothing; only the release does.
        assertEquals(List.of(), heard);
        mouse(MouseEvent.MOUSE_RELEASED, 105, 105, MouseEvent.BUTTON1);
        assertEquals(List.of("ok"), heard);
        // Once the mouse moves away, the text is white again.
        mouse(MouseEvent.MOUSE_MOVED, 300, 200, MouseEvent.NOBUTTON);
        assertTrue(drawn(render(), Color.WHITE, button));
    }

    @Test
    void menuStacksItsItemsCentredOnTheScreenAndTellsItsListenerTheChoice() {
        GMenu menu = new GMenu(320, 240);
        menu.setSpacing(5);
        List<String> chosen = new ArrayList<>();
        menu.addMenuListener(chosen::add);
        GButton[] items = {button("New Game"), button("Options"), button("Quit")};
        for (GButton item : items) {
            menu.add(item);
        }
        map.addComponents(menu);
        // The first render lays out the three items; adding a fourth then triggers a new layout.
        render();
        // an item added later lays the menu out again, in the same place
        GButton last = button("Credits");
        menu.add(last);
        render();

        GButton[] all = {items[0], items[1], items[2], last};
        for (int i = 0; i < all.length; i++) {
            // Each item's centre is within 1 pixel of 160, and item i sits i * (height + 5) down:
            // items 20 high would be at 0, 25, 50 and 75.
            assertEquals(160, all[i].getXLocation() + all[i].getWidth() / 2.0, 1, "centred");
            assertEquals(i * (all[0].getHeight() + 5), all[i].getYLocation(), "stacked");
        }
        click(items[1]);
        // The menu listener receives the name of the item clicked.
        assertEquals(List.of("Options"), chosen);
    }

    @Test
    void popoutMenuOpensOnItsButtonAndClosesOnAChoiceAndItsHiddenItemsDoNotAnswer() {
        GMenuPopout popout = new GMenuPopout(320, 240, new GText("Pick", FONT, Color.YELLOW));
        popout.setLocation(new GameLocation(10, 100));
        GButton two = button("Two");
        popout.add(button("One"));
        popout.add(two);
        popout.setCloseOnSelect(true);
        map.addComponents(popout);
        // While closed, the pop-out's items are not drawn.
        assertFalse(drawn(render(), Color.WHITE, two));

        click(two);
        assertEquals(List.of(), heard, "a hidden item does not answer");
        // The first child is the pop-out's own button, and clicking it opens the items.
        click(popout.getChildren().get(0));
        assertTrue(drawn(render(), Color.WHITE, two));
        click(two);
        assertEquals(List.of("Two"), heard);
        // setCloseOnSelect(true) closes it after the choice, so the item is hidden again.
        assertFalse(drawn(render(), Color.WHITE, two));
    }

    @Test
    void multiMenuShowsTheMenuItsFlipButtonNamesAndOnlyTheShownMenuAnswers() {
        MultiMenu menus = new MultiMenu(320, 240, map);
        GMenu first = new GMenu(320, 240);
        GButton more = button("More");
        first.add(more);
        GMenu second = new GMenu(320, 240);
        // an image button has its size before it is first drawn
        GButton quit = new GButton(new StaticAnimation(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)));
        quit.setName("Quit");
        quit.addListener(heard::add);
        second.add(quit);
        menus.add(first);
        menus.add(second);
        // The button named "More" in menu 0 switches the display to menu 1.
        menus.addFlipButton(0, "More", 1);
        map.addComponents(menus);
        render();

        click(quit);
        assertEquals(List.of(), heard, "a button of a hidden menu does not answer");
        click(more);
        // Renders after the switch, so the second menu is shown and laid out before quit is
        // clicked.
        render();
        click(quit);
        // "More" is heard too, since that button also reports to the test's listener.
        assertEquals(List.of("More", "Quit"), heard);
    }

    @Test
    void paragraphWrapsItsTextWithinItsWidth() {
        GParagraph paragraph = new GParagraph("The quick brown fox jumps over the lazy dog and runs far away", FONT,
                Color.WHITE, 120);
        paragraph.setLocation(new GameLocation(10, 10));
        map.addComponents(paragraph);
        BufferedImage screen = render();

        int right = 0;
        int bottom = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                if (screen.getRGB(x, y) == Color.WHITE.getRGB()) {
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // 10 + 120 = 130: no white pixel lies past the paragraph's width.
        assertTrue(right < 130, "right edge " + right);
        int lineHeight = screen.createGraphics().getFontMetrics(FONT).getHeight();
        // The text reaches below three line heights from its top, so it wrapped onto more lines
        // than three.
        assertTrue(bottom > 10 + 3 * lineHeight, "bottom " + bottom);
    }

    @Test
    void scrollingTextShowsItsLastLineAndTakesAShorterTextAfterScrolling() {
        GScrollingParagraph paragraph = new GScrollingParagraph("Hello", 100, 100, 0, FONT, Color.WHITE);
        paragraph.setLocation(new GameLocation(10, 10));
        map.addComponents(paragraph);
        GScrollingLabel label = new GScrollingLabel("The quick brown fox jumps", 100, 1, FONT, Color.YELLOW);
        label.setLocation(new GameLocation(10, 150));
        map.addComponents(label);
        assertTrue(drawn(render(), Color.WHITE, paragraph), "the paragraph's only line");
        // Ten frames let the label scroll before its text is replaced.
        for (int i = 0; i < 10; i++) {
            render();
        }
        double y = label.getLocation().y;
        label.setText("Hi");
        render();
        render();
        // After two frames with the shorter text, the label stands where it was.
        assertEquals(y, label.getLocation().y);
    }

    @Test
    void textEntryKeepsTheTypedTextAndItsSizeAndTakesTextAgainOnceFilled() {
        GTextEntry entry = new GTextEntry(FONT, Color.BLACK, 60);
        entry.setLocation(new GameLocation(10, 10));
        map.addComponents(entry);
        render();
        // Taken before typing, to show that typed text does not resize the entry.
        int width = entry.getWidth();
        int height = entry.getHeight();
        click(entry);

        type("hello");
        assertEquals("hello", entry.getGText().getText());
        assertEquals(width, entry.getWidth());
        assertEquals(height, entry.getHeight());
        // A backspace character erases the last character.
        type("\b");
        assertEquals("hell", entry.getGText().getText());
        // typed past its width: the overflow is dropped, and after erasing the entry takes text again
        type("wwwwwwwwww");
        String full = entry.getGText().getText();
        // 4 + 10 = 14 characters were typed, so fewer than 14 means some of the w's were dropped.
        assertTrue(full.startsWith("hellw") && full.length() < 14, full);
        // Fourteen backspaces clear anything under 14 characters, and then the entry accepts new
        // text.
        type("\b\b\b\b\b\b\b\b\b\b\b\b\b\bab");
        assertEquals("ab", entry.getGText().getText());
    }

    @Test
    void windowIsDraggedByItsHeadingAndClosedByItsButton() {
        GWindow window = new GWindow(320, 240, new GText("Window heading", FONT, Color.BLACK, Color.YELLOW));
        window.add(new GLabel("content"));
        window.setLocation(new GameLocation(20, 20));
        window.setOpen(true);
        map.addComponents(window);
        render();
        int width = window.getWidth();

        // The press at 30, 25 falls on the heading of the window at 20, 20; the drags add up to
        // 60, 40, moving the window to 80, 60.
        mouse(MouseEvent.MOUSE_PRESSED, 30, 25, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, 60, 45, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_DRAGGED, 90, 65, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, 90, 65, MouseEvent.BUTTON1);
        // Moves the mouse away, so nothing under it changes how the window is drawn.
        mouse(MouseEvent.MOUSE_MOVED, 200, 200, MouseEvent.NOBUTTON);
        BufferedImage screen = render();
        assertEquals(80, window.getLocation().x);
        assertEquals(60, window.getLocation().y);
        assertTrue(drawn(screen, Color.YELLOW, window));
        // Where the window used to be, the pixel is black, so the window is drawn only at its new
        // place.
        assertEquals(Color.BLACK.getRGB(), screen.getRGB(25, 25));

        // Opening it again while it is open keeps its width.
        window.setOpen(true);
        render();
        assertEquals(width, window.getWidth(), "reopened at the same width");
        // the close button is its last child
        List<? extends GComponent> children = window.getChildren();
        // Clicking it closes the window, so its yellow heading is no longer drawn.
        click(children.get(children.size() - 1));
        assertFalse(drawn(render(), Color.YELLOW, window));
    }

    @Test
    void menuCopyDrawsLikeTheOriginal() {
        GMenu menu = new GMenu(320, 240);
        menu.setName("main");
        menu.setHorizontalAlignment(GComponent.Alignment.RIGHT, 320);
        menu.setBackgroundColor(Color.BLUE);
        menu.setSpacing(4);
        menu.add(button("Start"));
        menu.add(button("End"));
        // Copied before the original is added to a map.
        GMenu copy = menu.copy();

        map.addComponents(menu);
        int[] original = render().getRGB(0, 0, 320, 240, null, 0, 320);
        // A fresh map holds only the copy, so the two renders can be compared pixel by pixel.
        createMap();
        map.addComponents(copy);
        assertArrayEquals(original, render().getRGB(0, 0, 320, 240, null, 0, 320));
        assertEquals("main", copy.getName());
    }
}
