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
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GMenu is used to setup game menus using GTextContainer components.
 * <p>
 * The menu is a non-Scrolling list. Size of the menu will grow with its items.
 */
public class GMenu extends GContainer implements InputListener, ButtonListener {

    /**
     * Menu items live here instead of in the inherited children list; getChildren,
     * getComponentByName and remove all work on this list.
     */
    private List<GTextContainer> menuList = new ArrayList<GTextContainer>();
    protected int spacing = 0;
    protected int menuInset = 0;
    protected List<Integer> keyActions = new ArrayList<Integer>();
    protected Alignment menuAlignment = Alignment.CENTER;
    protected Collection<MenuListener> menuListeners = new ArrayList<MenuListener>();
    protected MenuOrientation menuOrientation;
    private int index = 0;

    /**
     * Creates a new GMenu with a MenuAlignment.CENTER.
     */
    public GMenu() {
        // Up and down arrows are the default key actions, and copy() carries them over.
        keyActions.add(KeyEvent.VK_UP);
        keyActions.add(KeyEvent.VK_DOWN);
    }

    /**
     * Creates a vertical menu with the alignment give.
     *
     * @param menuAlignment menus alignment
     */
    public GMenu(Alignment menuAlignment) {
        this();
        this.menuAlignment = menuAlignment;
    }

    /**
     * Creates a menu with a give alignment and vertical or horizontal
     * orientation
     *
     * @param alignment alignment of the menu
     * @param menuOrientation orientation of the menu
     */
    public GMenu(Alignment alignment, MenuOrientation menuOrientation) {
        this();
        menuAlignment = alignment;
        this.menuOrientation = menuOrientation;
    }

    @Override
    public void add(GComponent component) {
        // Only text containers can be laid out as menu items; anything else throws GameException.
        if (!(component instanceof GTextContainer)) {
            throw new GameException("Component does not extends GTextContainer");
        }
        add((GTextContainer) component);
        component.setInvalid();
    }

    /**
     * Adds a button to the end of the menu
     *
     * @param gameTextContainer to add to menu
     */
    public void add(GTextContainer gameTextContainer) {
        menuList.add(gameTextContainer);
        gameTextContainer.setParent(this);
        gameTextContainer.setInvalid();
        setInvalid();
        // A container that reports listeners is cast to GButton, so only GButton may report them.
        // The menu registers itself so button presses reach its menu listeners.
        if (gameTextContainer.hasListeners()) {
            ((GButton) gameTextContainer).addListener(this);
        }
    }

    /**
     * Adds a button to the menu at the given index
     *
     * @param gameTextContainer to add to menu
     * @param index where to add the button in the menu list
     */
    public void add(GTextContainer gameTextContainer, int index) {
        // Index must be from 0 to the item count, or ArrayList throws IndexOutOfBoundsException.
        menuList.add(index, gameTextContainer);
        gameTextContainer.setParent(this);
        gameTextContainer.setInvalid();
        setInvalid();
        if (gameTextContainer.hasListeners()) {
            ((GButton) gameTextContainer).addListener(this);
        }
    }

    @Override
    public void addInputKeyAction(InputAction inputAction) {
    }

    /**
     * Add a listener to this menu. Indicates which button it hit on the menu
     *
     * @param listener MenuListener
     */
    public void addMenuListener(MenuListener listener) {
        menuListeners.add(listener);
    }

    @Override
    public GMenu copy() {
        GMenu newMenu = new GMenu();
        newMenu.spacing = spacing;
        newMenu.menuInset = menuInset;
        newMenu.index = index;
        newMenu.menuOrientation = menuOrientation;
        newMenu.menuAlignment = menuAlignment;

        // Listeners are shared with the copy, not duplicated.
        Iterator<MenuListener> it = menuListeners.iterator();
        while (it.hasNext()) {
            newMenu.addMenuListener(it.next());
        }

        Iterator<GTextContainer> iter = menuList.iterator();
        while (iter.hasNext()) {
            // Items are deep-copied and added through add(), so each copy gets the new menu as
            // parent and its listener registration.
            GTextContainer gtext = (GTextContainer) iter.next().copy();
            gtext.setInvalid();
            newMenu.add(gtext);
        }

        Iterator<Integer> iter1 = keyActions.iterator();
        while (iter1.hasNext()) {
            newMenu.keyActions.add(iter1.next());
        }

        return newMenu;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        if (invalid) {
            validate(graphics);
        }

        if (backgroundColor != null) {
            graphics.setColor(backgroundColor);
            // The background fills the menu's whole bounds at its own location.
            graphics.fillRect((int) getXLocation(), (int) getYLocation(), size.getWidth(), size.getHeight());
        }

        menuList.stream().forEach((gameTextContainer) -> {
            // Items are drawn at zero offset because the layout methods have already set their
            // absolute locations.
            gameTextContainer.draw(graphics, 0, 0);
        });

    }

    @Override
    public List<? extends GComponent> getChildren() {
        return menuList;
    }

    @Override
    public GTextContainer getComponentByName(String name) {
        for (GTextContainer gameTextContainer : menuList) {
            if (name.equals(gameTextContainer.getName())) {
                return gameTextContainer;
            }
        }
        return null;
    }

    @Override
    public int[] getInputKeyActionIds() {
        return new int[0];
    }

    /**
     * List of menu buttons in this menu
     *
     * @return menu button list
     */
    public List<GTextContainer> getMenuList() {
        return menuList;
    }

    /**
     * Notify that a button in the menu was notified
     *
     * @param name of the button
     */
    @Override
    public void notifyButtonListener(String name) {
        // The name of the pressed button is passed to every menu listener.
        Iterator<MenuListener> iter = menuListeners.iterator();
        while (iter.hasNext()) {
            iter.next().notifyMenuListener(name);
        }
    }

    @Override
    public void notifyListener(InputAction inputAction) {
        if (this.isEnabled()) {
        }
    }

    @Override
    public void remove(GComponent gComponent) {
        if (gComponent instanceof GTextContainer) {
            // Components that are not text containers are silently ignored.
            menuList.remove((GTextContainer) gComponent);
            setInvalid();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        Iterator<GTextContainer> it = this.menuList.iterator();
        while (it.hasNext()) {
            it.next().setEnabled(enabled);
        }
    }

    /**
     * Add a alignment for the menu items.
     *
     * @param menuAlignment buttons alignment
     */
    public void setMenuAlignment(Alignment menuAlignment) {
        this.menuAlignment = menuAlignment;
        setInvalid();
    }

    /**
     * Inset for the menu
     *
     * @param menuInset inset in pixels
     */
    public void setMenuInset(int menuInset) {
        this.menuInset = menuInset;
        setInvalid();
    }

    /**
     * Set a vertical or horizontal menu
     *
     * @param menuOrientation HORIZONTAL or VERTICAL
     */
    public void setMenuOrientation(MenuOrientation menuOrientation) {
        this.menuOrientation = menuOrientation;
        setInvalid();
    }

    /**
     * Spacing between menu items in pixels
     *
     * @param spacing pixels to space items
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        setInvalid();
    }

    @Override
    public void update(long elapseTime) {
        for (int x = 0; x < this.menuList.size(); x++) {
            GTextContainer gameTextContainer = menuList.get(x);
            gameTextContainer.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        // Items are validated first so their widths and heights are current before positions are
        // worked out.
        Iterator<GTextContainer> iter = menuList.iterator();
        while (iter.hasNext()) {
            iter.next().validate(graphics);
        }

        // Any orientation other than HORIZONTAL, including null, gives a vertical layout.
        if (MenuOrientation.HORIZONTAL == menuOrientation) {
            setHorizontalLocations();
        } else {
            setVerticalLocations();
        }

        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }

    private int getMenuWidth() {
        int width = 0;
        for (GTextContainer gameTextContainer : menuList) {
            if (gameTextContainer.getWidth() > width) {
                width = gameTextContainer.getWidth();
            }
        }
        return width;
    }

    private void setHorizontalLocations() {
        int xAdjLocation = menuInset;
        int yLocation = menuInset;

        int height = 0;
        for (GTextContainer gTextContainer : this.menuList) {
            gTextContainer.getLocation().setY(yLocation);
            gTextContainer.getLocation().setX(xAdjLocation);
            // Example: inset 5, spacing 2, widths 40 and 30 place items at x = 5 and 47, and the
            // menu width comes out to 79 including the trailing spacing.
            xAdjLocation = xAdjLocation + gTextContainer.getWidth() + this.spacing;

            if (gTextContainer.getHeight() > height) {
                height = gTextContainer.getHeight();
            }
        }

        // Height is the tallest item plus the inset above and below.
        height = height + (menuInset * 2);
        this.size.setSize(xAdjLocation, height, 1);
    }

    private void setVerticalLocations() {
        int menuWidth = getMenuWidth();
        int baseXLocation = 0;

        if (this.menuAlignment != null) {
            switch (this.menuAlignment) {
                case CENTER:
                    // Items are centred on this line. For example, widest item 80 and inset 4 give
                    // base 44, so an item 40 wide goes at x = 24.
                    baseXLocation = (menuWidth / 2) + menuInset;
                    break;
                case RIGHT:
                    // Items are right-aligned to this edge at x = base - width.
                    baseXLocation = menuWidth + menuInset;
                    break;
                case NONE:
                    // NONE and a null alignment place every item at x = 0.
                    break;
                default:
                    baseXLocation = menuInset;
            }
        }

        int height = 0;
        if (parent != null) {
            height = parent.getHeight();
        }

        // Items stack downwards from the inset, each followed by the spacing.
        int yAdjLocation = menuInset;
        for (GTextContainer gTextContainer : this.menuList) {
            switch (this.menuAlignment == null ? Alignment.NONE : this.menuAlignment) {
                case CENTER:
                    gTextContainer.getLocation().setX(baseXLocation - (gTextContainer.getWidth() / 2));
                    break;
                case RIGHT:
                    gTextContainer.getLocation().setX(baseXLocation - gTextContainer.getWidth());
                    break;
                default:
                    gTextContainer.getLocation().setX(baseXLocation);
            }

            gTextContainer.getLocation().setY(yAdjLocation);
            yAdjLocation = yAdjLocation + gTextContainer.getHeight() + this.spacing;
        }

        // The trailing spacing is removed and a bottom inset is added. For example, inset 4,
        // spacing 2 and two items 10 high give a height of 28 - 2 + 4 = 30, and the width is the
        // widest item plus twice the inset.
        setSize(new SpriteSize(menuWidth + menuInset * 2, yAdjLocation - spacing + menuInset, 1));
    }
}
