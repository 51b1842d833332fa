/*
 * Lays out text items as a vertical or horizontal menu and passes button choices on to menu
 * listeners. Adding or removing an item marks the menu invalid, and draw runs validate on its next
 * call: each item is validated first so its size is known, then items are positioned relative to
 * the menu and the menu's own location and size are computed. Items that report listeners are
 * treated as buttons and get this menu as their listener, so a press reaches notifyButtonListener,
 * which forwards the choice to every registered menu listener.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;

/**
 * A menu of text containers laid out either vertically
 * or horizontally, notifying menu listeners of button choices.
 *
 */
public class GMenu extends GContainer implements InputListener, ButtonListener {

    /**
     * Items in display order; list order alone decides where each item is placed.
     */
    private List<GTextContainer> menuList = new ArrayList<>();
    /**
     * The gap is counted after every item, including the last, in both getHeight and the layout
     * size.
     */
    protected int spacing = 0;
    /**
     * Margin used twice by getWidth and again by the RIGHT and BOTTOM alignments.
     */
    protected int menuInset = 0;
    protected List<Integer> keyActions = new ArrayList<>();
    /**
     * Controls only where items sit inside the menu width during vertical layout.
     */
    protected GComponent.Alignment menuAlignment = GComponent.Alignment.CENTER;
    protected Collection<MenuListener> menuListeners = new ArrayList<>();
    /**
     * Only HORIZONTAL is tested, so a null value gives vertical layout.
     */
    protected MenuOrientation menuOrientation;
    private int index = 0;

    /**
     * Constructs a GMenu
     */
    public GMenu(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
        // The menu starts centered against the full screen width, and the up and down key codes
        // are seeded.
        this.setHorizontalAlignment(Alignment.CENTER, screenWidth);
        keyActions.add(KeyEvent.VK_UP);
        keyActions.add(KeyEvent.VK_DOWN);
    }

    /**
     * Constructs a GMenu
     */
    public GMenu(int screenWidth, int screenHeight, Alignment menuAlignment) {
        this(screenWidth, screenHeight);
        this.menuAlignment = menuAlignment;
    }

    @Override
    public void add(GComponent gComponent) {
        // Rejects anything that is not a text container with GameException, then routes to the
        // typed overload.
        if (!(gComponent instanceof GTextContainer)) {
            throw new GameException("Component does not extends GTextContainer");
        }
        this.add((GTextContainer) gComponent);
    }

    /**
     * Adds a menu item
     * @param gTextContainer is a GameTextContainer to be displayed
     */
    public void add(GTextContainer gTextContainer) {
        menuList.add(gTextContainer);
        gTextContainer.setParent(this);
        // Forces a fresh layout on the next draw.
        invalid = true;

        // An item reporting listeners is assumed to be a GButton; any other type would fail the
        // cast with ClassCastException.
        if (gTextContainer.hasListeners()) {
            ((GButton) gTextContainer).addListener(this);
        }
    }

    public void add(GTextContainer gTextContainer, int posistion) {
        // Inserts at the given index, so it must be between 0 and the current size or the list
        // throws IndexOutOfBoundsException.
        menuList.add(posistion, gTextContainer);
        gTextContainer.setParent(this);
        invalid = true;

        if (gTextContainer.hasListeners()) {
            ((GButton) gTextContainer).addListener(this);
        }
    }

    @Override
    public void addInputAction(InputAction inputAction) {
    }

    /**
     * listens to menu events
     * @param listener is a menu listener
     */
    public void addMenuListener(MenuListener listener) {
        this.menuListeners.add(listener);
    }

    @Override
    public GMenu copy() {
        GMenu newMenu = new GMenu(screenWidth, screenHeight);
        copyBase(newMenu);
        newMenu.backgroundColor = backgroundColor;
        newMenu.spacing = spacing;
        newMenu.menuInset = menuInset;
        newMenu.index = index;
        newMenu.menuOrientation = menuOrientation;
        newMenu.menuAlignment = menuAlignment;

        // Menu listeners are shared with the copy, not copied.
        Iterator<MenuListener> it = menuListeners.iterator();
        while (it.hasNext()) {
            newMenu.addMenuListener(it.next());
        }

        Iterator<GTextContainer> iter = menuList.iterator();
        while (iter.hasNext()) {
            // Each item is copied and passed through add, so the copy becomes its parent and any
            // button listeners point at the new menu.
            newMenu.add((GTextContainer) iter.next().copy());
        }

        Iterator<Integer> iter1 = keyActions.iterator();
        while (iter1.hasNext()) {
            newMenu.keyActions.add(iter1.next());
        }

        return newMenu;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        if (invalid) {
            this.validate(graphics);
        }

        if (backgroundColor != null) {
            graphics.setColor(backgroundColor);
            // The background fills the area from the last layout, starting at the menu location.
            graphics.fillRect((int) location.x, (int) location.y, size.getWidth(), size.getHeight());
        }

        for (GTextContainer gameTextContainer : menuList) {
            // The menu location is passed as the offset, so item locations set during layout are
            // relative to the menu.
            gameTextContainer.draw(graphics, (int) location.x, (int) location.y);
        }
    }

    @Override
    public List<? extends GComponent> getChildren() {
        return menuList;
    }

    @Override
    public GTextContainer getComponentByName(String componentName) {
        // Returns the first item with that name in list order, or null when none matches; a null
        // name throws NullPointerException from equals.
        for (GTextContainer gameTextContainer : menuList) {
            if (componentName.equals(gameTextContainer.getName())) {
                return gameTextContainer;
            }
        }
        return null;
    }

    @Override
    public int getHeight() {
        int height = 0;
        for (GTextContainer gameTextContainer : menuList) {
            // For example, three items 20 high with spacing 5 give 75.
            height += gameTextContainer.getHeight() + spacing;
        }
        return height;
    }

    /**
     * returns a set of input action ids that this listener responds to
     * @return a set of input action ids that this listener responds to
     */
    public int[] getInputActionIds() {
        return new int[0];
    }

    /**
     * 
     * @return a list of menu items within the menu
     */
    public List<GTextContainer> getMenuList() {
        return menuList;
    }

    @Override
    public int getWidth() {
        // Takes the parent's width when it is positive, otherwise the screen width, and then
        // removes the inset from both sides; for example, a screen 640 wide with inset 20 gives
        // 600.
        int width = screenWidth;
        if (parent != null && parent.getWidth() > 0) {
            width = parent.getWidth();
        }
        width -= menuInset * 2;
        return width;
    }

    public void notifyButtonListener(String menuChoice) {
        // Listeners are called in the order they were registered.
        for (Iterator<MenuListener> iter = menuListeners.iterator(); iter.hasNext();) {
            iter.next().notifyMenuListener(menuChoice);
        }
    }

    @Override
    public void notifyListener(InputAction inputAction) {
        if (isEnabled()) {
        }
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Removes a gComponent from the menu
     * @param gComponent is a GameTextContainer
     */
    public void remove(GComponent gComponent) {
        // Other component types are ignored and leave the layout valid.
        if (gComponent instanceof GTextContainer) {
            menuList.remove((GTextContainer) gComponent);
            invalid = true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is pushed down to every item.
        for (Iterator<GTextContainer> it = menuList.iterator(); it.hasNext();) {
            it.next().setEnabled(enabled);
        }
    }

    /**
     * Sets the inset for the menu items
     * @param menuInset is the amount of space to inset each menu item
     */
    public void setMenuInset(int menuInset) {
        this.menuInset = menuInset;
    }

    public void setMenuOrientation(MenuOrientation menuOrientation) {
        this.menuOrientation = menuOrientation;
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setScreenHeightWidth(int screenWidth, int screenHeight) {
        super.setScreenHeightWidth(screenWidth, screenHeight);
        // Re-applies the current horizontal alignment against the new screen width.
        this.setHorizontalAlignment(this.getHorizontalAlignment(), screenWidth);
    }

    /**
     * Sets the spacing between the menu items
     * @param spacing is the amount of space between the menu items
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void update(long elapseTime) {
        for (int x = 0; x < menuList.size(); x++) {
            GTextContainer gameTextContainer = menuList.get(x);
            gameTextContainer.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        // Items are validated first so their widths and heights are current before positions are
        // computed.
        for (Iterator<GTextContainer> iter = menuList.iterator(); iter.hasNext();) {
            iter.next().validate(graphics);
        }

        if (MenuOrientation.HORIZONTAL == menuOrientation) {
            setHorizontalLocations();
        } else {
            setVerticalLocations();
        }

        invalid = false;
    }

    private void setHorizontalLocations() {
        // Items run left to right at y 0; for example, widths 50 and 70 with spacing 10 put them
        // at x 0 and 60, giving a menu width of 140 and a height equal to the tallest item.
        int xAdjLocation = 0;
        int height = 0;
        for (GTextContainer gTextContainer : menuList) {
            gTextContainer.getLocation().setY(0);
            gTextContainer.getLocation().setX(xAdjLocation);
            xAdjLocation += gTextContainer.getWidth() + spacing;
            if (gTextContainer.getHeight() > height) {
                height = gTextContainer.getHeight();
            }
        }
        this.size.setSize(xAdjLocation, height, 1);
    }

    /**
     * Width of the widest item, or 0 for an empty menu.
     */
    private int getMenuWidth() {
        int width = 0;
        for (GTextContainer gameTextContainer : menuList) {
            if (gameTextContainer.getWidth() > width) {
                width = gameTextContainer.getWidth();
            }
        }
        return width;
    }

    private void setVerticalLocations() {
        int menuWidth = getMenuWidth();
        int width = getWidth();

        // With a parent, x starts at the parent's x plus the inset before the alignment offset is
        // added.
        if (this.parent != null) {
            location.x = parent.getLocation().x + menuInset;
        } else if (horizontalAlignment == Alignment.CENTER || horizontalAlignment == Alignment.RIGHT) {
            // the alignment adds to the left edge: a menu laid out again must not move on
            location.x = 0;
        }
        if (horizontalAlignment != null) {
            switch (horizontalAlignment) {
                case NONE:
                    break; // do nothing since there is no horizontal alignment
                case CENTER:
                    // For example, a width of 600 and a menu width of 100 add 250.
                    location.x += width / 2 - menuWidth / 2;
                    break;
                case RIGHT:
                    location.x += (width - menuInset - menuWidth);
                    break;
                default:
                    // LEFT and other values overwrite x with the inset, discarding the
                    // parent-based start.
                    location.x = menuInset; //left justified
            }
        }

        // Unlike getWidth, the parent's height is used even when it is zero.
        int height = screenHeight;
        if (parent != null) {
            height = parent.getHeight();
        }
        if (verticalAlignment != null) {
            switch (verticalAlignment) {
                case CENTER:
                    // getHeight includes the trailing spacing; for example, a height of 480 and a
                    // menu height of 75 give y = 240 - 37 = 203.
                    location.y = (int) (height / 2 - getHeight() / 2);
                    break;
                case BOTTOM:
                    location.y = (int) (height - menuInset - getHeight());
                    break;
                default:
                    // With a null vertical alignment, y keeps its previous value.
                    location.y = (int) (menuInset); //top justified
            }
        }

        int yAdjLocation = 0;
        for (GTextContainer gTextContainer : menuList) {
            // A menu alignment not listed below leaves the item's x unchanged.
            switch (menuAlignment) {
                case CENTER:
                    // For example, a menu width of 100 and an item 60 wide put the item at x 20.
                    gTextContainer.getLocation().setX(menuWidth / 2 - gTextContainer.getWidth() / 2);
                    break;
                case NONE:
                case LEFT:
                    gTextContainer.getLocation().setX(0);
                    break;
                case RIGHT:
                    gTextContainer.getLocation().setX(menuWidth - menuInset - gTextContainer.getWidth());
                    break;
            }

            gTextContainer.getLocation().setY(yAdjLocation);
            yAdjLocation += gTextContainer.getHeight() + spacing;
        }
        // The height includes the spacing after the last item.
        this.size.setSize(menuWidth, yAdjLocation, 1);
    }

    /**
     * Only HORIZONTAL changes behavior; VERTICAL and an unset value both lay items out top to
     * bottom.
     */
    public enum MenuOrientation {
        VERTICAL,
        HORIZONTAL
    }
}
