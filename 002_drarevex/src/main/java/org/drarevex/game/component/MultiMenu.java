/*
 * Holds several GMenu instances and shows only one at a time, picked by activeIndex; draw, update
 * and validate touch only that menu. Each added menu reports button names through
 * notifyMenuListener, which only stores the name. The next update looks that name up among the
 * flips registered with addFlipButton. On a match, it swaps the active menu in the parent
 * GameMap's queue and moves the enabled state to the new menu. At least one menu must be added
 * before draw, update or validate, since they index the list directly.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.sprites.Sprite;

/**
 * This component will allow a user to toggle between multiple menus.
 *
 */
public class MultiMenu  extends GContainer implements MenuListener {

    private List<GMenu> menus = new ArrayList<GMenu>();
    /**
     * Index into menus of the shown menu; it starts at the first menu added.
     */
    private int activeIndex = 0;
    /**
     * Keyed by button name alone, so a later flip with the same button name replaces an earlier
     * one, whichever menu it was added for.
     */
    private Map<String, FlipMenu> flipMenus = new HashMap<String, FlipMenu>();
    private GameMap parentMap;
    /**
     * Name of the last button reported, held until update processes it; a second report before
     * then overwrites the first.
     */
    private String flipMenuName;

    public MultiMenu(int screenWidth, int screenHeight, GameMap gameMap) {
        super(screenWidth, screenHeight);
        parentMap = gameMap;
    }

    @Override
    public void add(GComponent component) {
        if (!(component instanceof GMenu)) {
            throw new GameException("Component does not extend GMenu");
        }
        addGMenu((GMenu) component);
    }

    /**
     * Notify this component of another menu.
     * @param menu
     * @return returns the index of menu added
     */
    public int addGMenu(GMenu menu) {
        menus.add(menu);
        menu.addMenuListener(this);
        int id = menus.size() - 1;
        // Only the first menu keeps its enabled state; every later one starts disabled. For
        // example, the third menu added returns 2 and is disabled.
        if (id > 0) {
            menu.setEnabled(false);
        }
        return id;
    }

    /**
     * When a button with the given name is hit in the given menu, this
     * will flip to the given menu.
     * @param menuId
     * @param buttonName
     * @param flipToMenuId
     */
    public void addFlipButton(int menuId, String buttonName, int flipToMenuId) {
        // flipToMenuId is not checked here; an out-of-range index fails in menus.get when the flip
        // runs.
        FlipMenu flipMenu = new FlipMenu(menuId, buttonName, flipToMenuId);
        flipMenus.put(buttonName, flipMenu);
    }

    @Override
    public GComponent copy() {
        return null;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        menus.get(activeIndex).draw(graphics, xOffset, yOffset);
    }

    @Override
    public List getChildren() {
        // Returns the live list, so changes made by the caller alter the menus held here.
        return menus;
    }

    @Override
    public GComponent getComponentByName(String name) {
        // Searches every menu, not only the active one, and returns the first match in the order
        // the menus were added.
        Iterator<GMenu> iter = menus.iterator();
        while (iter.hasNext()) {
            GMenu menu = iter.next();
            GComponent found = menu.getComponentByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void notifyMenuListener(String name) {
        flipMenuName = name;
    }

    @Override
    public void remove(GComponent gameComponent) {
        Iterator<GMenu> iter = menus.iterator();
        while (iter.hasNext()) {
            GMenu menu = iter.next();
            menu.remove(gameComponent);
        }
    }

    /**
     * Enables this component and its active menu; the other menus stay
     * disabled, so that their hidden buttons do not answer the mouse.
     *
     * @param enabled true to allow the component keyboard/mouse actions
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).setEnabled(enabled && i == activeIndex);
        }
    }

    @Override
    public void setMonitored(boolean active) {
        Iterator<GMenu> iter = menus.iterator();
        while (iter.hasNext()) {
            iter.next().setMonitored(active);
        }
    }

    @Override
    public void update(long elapseTime) {
        // The flip is applied before updating, so a newly activated menu gets this frame's update.
        if (flipMenuName != null) {
            flipMenus();
        }
        menus.get(activeIndex).update(elapseTime);
    }

    @Override
    public void validate(Graphics2D graphics) {
        menus.get(activeIndex).validate(graphics);
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * check for any menu flips.
     */
    private void flipMenus() {
        // Example: after addFlipButton(0, "next", 1) and a report of "next", menu 0 is queued for
        // removal from the map and disabled. activeIndex then becomes 1, and menu 1 is queued for
        // adding and enabled.
        FlipMenu flipMenu = flipMenus.get(flipMenuName);
        if (flipMenu != null) {
            parentMap.updateQueueComponent(menus.get(activeIndex), GameMap.QUEUE.REMOVE);
            menus.get(activeIndex).setEnabled(false);
            activeIndex = flipMenu.getToMenu();
            parentMap.updateQueueComponent(menus.get(activeIndex), GameMap.QUEUE.ADD);
            menus.get(activeIndex).setEnabled(true);
        }
        // The name is cleared whether or not a flip matched, so button names with no registered
        // flip are dropped.
        flipMenuName = null;
    }

    /**
     * Convience class to hold menu flip information.
     */
    private class FlipMenu {

        private int menuId;
        private String buttonName;
        private int toMenu;

        public FlipMenu(int menuId, String buttonName, int toMenu) {
            this.menuId = menuId;
            this.buttonName = buttonName;
            this.toMenu = toMenu;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getButtonName() {
            return buttonName;
        }

        public int getToMenu() {
            return toMenu;
        }
    }
}
