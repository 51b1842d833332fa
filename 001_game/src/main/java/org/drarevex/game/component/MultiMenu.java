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

/**
 * A MultiMenu is a GContainer that can contain multiple GMenus.  In other words, a MultiMenu is a 'layer' of 
 * many different GMenus.  Only one GMenu is visible/active at a time.
 * Flip buttons map a button name to the GMenu that should become visible.
 * It is through this button/GMenu relationships that allows a MultiMenu to work as expected.  Buttons are what allow
 * one GMenu to become visible and another GMenu to become invisible/in-active.  Buttons can be added to a MultiMenu by the
 * {@link org.drarevex.game.component.MultiMenu#addFlipButton(int, java.lang.String, int)  method} 
 *  <br /><br /><br />
 * When a MultiMenu is initialized, the first GMenu is the visible and active.<br />
 * Another GMenu becomes visible/active when a button in the visible/active GMenu was pressed which mapped to that GMenu.
 * 
 * For example, lets call menu1 and menu2.  In addition, lets suppose menu1 was the default menu (when you create a MultiMenu there will
 * be a default menu.  ie, the first GMenu added to the MultiMenu). There is a button with the text "flip to menu 2".  In order to make
 * menu2 the visible menu, a button press on "flip to menu2" has to be made.  That means while menu1 is visible, a button press has to 
 * be initiated on the "flip to menu 2" button.  The same type of scenario is true for "flip to menu1".  While menu2 is visible, a button
 * press has to be initiated on "flip to menu1"
 * 
 */
public class MultiMenu extends GContainer implements MenuListener{
        
        private List<GMenu> menus = new ArrayList<GMenu>();
        /**
         * Index into menus of the one visible GMenu; draw, update and validate read it, so at
         * least one GMenu must be added before they run.
         */
        private int activeIndex = 0;
        /**
         * Keyed by button name alone, so one name used in two menus keeps only the mapping added
         * last.
         */
        private Map <String, FlipMenu > flipMenus = new HashMap <String, FlipMenu >();
        private GameMap parentMap;
        /**
         * Name from the latest menu notification, held until the next update; a second
         * notification before then overwrites it.
         */
        private String flipMenuName;
        
        /**
         * Creates a new MultiMenu
         * 
         * @param screenWidth
         * @param screenHeight
         * @param gameMap - MultiMenu needs access to the GameMap so it can properly add and remove the active GMenu from the scene
         */
        public MultiMenu(int screenWidth, int screenHeight, GameMap gameMap) {
                super(screenWidth, screenHeight);
                this.parentMap = gameMap;
        }
        
        @Override
        public void add(GComponent component) {
                // Only GMenus may be children; any other component raises GameException.
                if (!(component instanceof GMenu)) {
                        throw new GameException("Component does not extend GMenu");
                }
                addGMenu((GMenu)component);
        }
        
        /**
         * Returns the menu's list index, the id addFlipButton expects. Every menu after the first
         * starts disabled, so only index 0 begins active.
         */
        public int addGMenu(GMenu menu) {
                menus.add(menu);
                // Registers this MultiMenu so button presses in the menu reach notifyMenuListener.
                menu.addMenuListener(this);
                int id = menus.size() -1;
                if (id > 0)
                        menu.setEnabled(false);
                return id;
        }
                
        /**
         * Add a flip button to the MultiMenu.  Flip buttons allow the MultiMenu to switch between GMenus.
         * 
         * @param menuId - the GMenu id where this flip button is located
         * @param buttonName - The flip button name within the GMenu.
         * @param flipToMenuId - the id of GMenu that will be made visible when the flip button is clicked
         */
        public void addFlipButton(int menuId, String buttonName, int flipToMenuId) {
                FlipMenu flipMenu = new FlipMenu(menuId, buttonName, flipToMenuId);
                // put replaces any earlier flip button with the same name.
                flipMenus.put(buttonName, flipMenu);
        }
        
        @Override
        public GComponent copy() {
                //TODO implement the MultiMenu Copy
                return null;
        }
        
        @Override
        public void draw(Graphics2D graphics, int xOffset, int yOffset) {
                menus.get(activeIndex).draw(graphics, xOffset, yOffset);
        }
        
        @Override
        public List getChildren() {
                return menus;
        }
        
        @Override
        public GComponent getComponentByName(String name) {
                // Searches every menu, hidden ones included, and returns the first match in the
                // order menus were added.
                Iterator<GMenu> iter = menus.iterator();
                while (iter.hasNext()) {
                        GMenu menu = iter.next();
                        GComponent component = menu.getComponentByName(name);
                        if (component != null) {
                                return component;
                        }
                }
                return null;
        }
        
        @Override
        public void notifyListener(InputMouseAction inputMouseAction) {
                throw new UnsupportedOperationException("Not supported yet.");
        }
        
        @Override
        public void notifyMenuListener(String componentName) {
                // Only records the name; the switch happens in the next update, so any component
                // name may arrive here and unmatched names are dropped there.
                this.flipMenuName = componentName;
        }
        
        @Override
        public void remove(GComponent gameComponent) {
                // Removes the component from every menu, not only the active one.
                Iterator<GMenu> iter = menus.iterator();
                while (iter.hasNext()) {
                        GMenu menu = iter.next();
                        menu.remove(gameComponent);
                }
        }
        
        @Override
        public void setMonitored(boolean active) {
                Iterator<GMenu> iter = menus.iterator();
                while (iter.hasNext()) {
                        // Applies to all menus, including the disabled ones.
                        iter.next().setMonitored(active);
                }
        }
        
        @Override
        public void update(long elapseTime) {
                // Flips before updating, so the newly active menu receives this frame's update.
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
        protected void spriteCollison(org.drarevex.game.sprites.Sprite collideSprite) {
                throw new UnsupportedOperationException("Not supported yet.");
        }
        
        private void flipMenus() {
                // Only the button name is matched; the FlipMenu's menuId is not consulted, so the
                // press is not checked against the current menu.
                FlipMenu flipMenu = flipMenus.get(flipMenuName);
                if (flipMenu != null) {
                        //get the currently visible menu and set it to in-active / hide it from the screen
                        parentMap.updateQueueComponent(menus.get(activeIndex), GameMap.QUEUE.REMOVE);
                        menus.get(activeIndex).setEnabled(false);
                        
                        //now get set the menu we want to flip to and make it visible
                        activeIndex = flipMenu.getToMenu();
                        parentMap.updateQueueComponent(menus.get(activeIndex), GameMap.QUEUE.ADD);
                        menus.get(activeIndex).setEnabled(true);
                }
                // Cleared whether or not a mapping matched, so each notification is handled at
                // most once.
                flipMenuName = null;
        }
        
        /**
         * An inner class that contains the flip button and GMenu mapping
         */
        private class FlipMenu {
                private int menuId;
                private String buttonName;
                private int toMenu;
                
                public FlipMenu(int menuId, String buttonName, int toMenu) {
                        this.menuId = menuId ;
                        this.buttonName = buttonName;
                        this.toMenu=toMenu;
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
