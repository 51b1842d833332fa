package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * Popout menu. A controlling button is used to open and close the menu items.
 * Menu items that are buttons have their names listed in buttons.
 */
public class GMenuPopout extends GContainer implements ButtonListener {

    /**
     * The prefix and a class-wide counter give every controller a distinct name, so
     * notifyButtonListener can tell the controller apart from menu items.
     */
    private static final String POP_BTN_NAME = "PopOut123456789";
    private static int buttonID = 0;
    protected List<String> buttons = new ArrayList<String>();
    protected GButton btnController;
    protected String controllerName;
    protected GMenu menuPopOut;
    protected boolean menuShown = false;
    private boolean changeToSelected = false;
    private boolean closeOnSelect = false;
    private int menuOffset = 0;

    public GMenuPopout() {
        initMenuPopOut();
        btnController = new GButton("");
        setupButton();
    }

    public GMenuPopout(GText controllingButton) {
        initMenuPopOut();
        btnController = new GButton(controllingButton);
        setupButton();
    }

    public GMenuPopout(Animation animation) {
        initMenuPopOut();
        btnController = new GButton(animation);
        setupButton();
    }

    public GMenuPopout(Animation animation, Animation animationHighlight) {
        initMenuPopOut();
        btnController = new GButton(animation);
        btnController.addAnimation(1, animationHighlight);
        setupButton();
    }

    @Override
    public void add(GComponent component) {
        menuPopOut.add(component);
        // New items take the current open state, so items in a closed menu stay disabled.
        menuPopOut.setEnabled(menuShown);
        if (component instanceof GButton) {
            ((GButton) component).addListener(this);
            // The button name is recorded at the time of adding and is later used to recognise a
            // selection. Renaming the button afterwards is not tracked.
            buttons.add(component.getName());
        }

        setInvalid();
    }

    public boolean addControllingButtonListener(ButtonListener listener) {
        return btnController.addListener(listener);
    }

    /**
     * Adds a pre-created menu to the popout. If there are no buttons
     * current in this popout then the menu properties will be used for
     * this popout.
     *
     * @param gMenu menu to add
     */
    public void addMenu(GMenu gMenu) {
        // The given menu's look is adopted only when this popout is still empty.
        if (menuPopOut.getChildren().isEmpty()) {
            // use the properties set for a menu
            menuPopOut.setBackgroundColor(gMenu.backgroundColor);
            menuPopOut.setMenuInset(gMenu.menuInset);
            menuPopOut.setSpacing(gMenu.spacing);
        }

        for (int i = 0; i < gMenu.getChildren().size(); i++) {
            // The items themselves are added, not copies, so they also stay in gMenu's own list.
            this.add((GComponent) gMenu.getChildren().get(i));
        }
        setInvalid();
    }

    @Override
    public GMenuPopout copy() {
        GMenuPopout that;
        if (this.btnController.getGText() != null) {
            // The controller is rebuilt from its text or, failing that, from animations 0 and 1.
            // The menu open state is not copied, so the copy starts closed.
            that = new GMenuPopout(this.btnController.getGText());
        } else {
            that = new GMenuPopout(this.btnController.getAnimation(0),
                    this.btnController.getAnimation(1));
        }

        that.menuOffset = this.menuOffset;
        that.changeToSelected = this.changeToSelected;
        that.closeOnSelect = this.closeOnSelect;
        that.backgroundColor = this.backgroundColor;
        that.menuPopOut.setBackgroundColor(this.menuPopOut.backgroundColor);
        that.menuPopOut.setMenuInset(this.menuPopOut.menuInset);
        that.menuPopOut.setSpacing(this.menuPopOut.spacing);
        that.setInvalid();

        Iterator<? extends GComponent> iter = this.menuPopOut.getChildren().iterator();
        while (iter.hasNext()) {
            GComponent comp = iter.next();
            // Items go through add() so buttons are registered and their names recorded again.
            that.add(comp.copy());
        }

        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        if (invalid) {
            validate(graphics);
        }
        // The controller is always drawn; the menu is drawn only while it is open.
        btnController.draw(graphics, xOffset, yOffset);
        if (menuShown) {
            menuPopOut.draw(graphics, xOffset, yOffset);
        }
    }

    @Override
    public List<? extends GComponent> getChildren() {
        // A new list is built on each call, so changing it has no effect on the popout.
        List<GComponent> list = new ArrayList<GComponent>();
        list.add(btnController);
        list.add(menuPopOut);
        return list;
    }

    @Override
    public GComponent getComponentByName(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Gets the component name of the button controlling the popout
     *
     * @return button controlling the poput
     */
    public String getControllingButtonName() {
        return btnController.getName();
    }

    @Override
    public SpriteSize getSize() {
        // While closed the popout is only as big as its controlling button.
        if (menuShown) {
            return super.getSize();
        } else {
            return btnController.getSize();
        }
    }

    /**
     * Checks to if the menu is open
     *
     * @return true if the menu is open, false if not
     */
    public boolean isMenuOpen() {
        return menuShown;
    }

    @Override
    /**
     * Toggles the menu when the controlling button is pressed and handles
     * selection of a menu button.
     */
    public void notifyButtonListener(String name) {
        // A press on the controller toggles the menu. Item presses count only while the menu is
        // open.
        if (controllerName.equals(name)) {
            menuShown = !menuShown;
            menuPopOut.setEnabled(menuShown);
        } else if (buttons.contains(name) && menuShown) {
            if (changeToSelected) {
                // The controller takes on the selected button's text and its animations 0 to 3.
                GButton btn = (GButton) menuPopOut.getComponentByName(name);
                btnController.addGText(btn.getGText());
                btnController.addAnimation(0,
                        btn.getAnimation(0));
                btnController.addAnimation(3,
                        btn.getAnimation(3));
                btnController.addAnimation(2,
                        btn.getAnimation(2));
                btnController.addAnimation(1,
                        btn.getAnimation(1));
            }
            if (closeOnSelect) {
                menuShown = false;
                menuPopOut.setEnabled(false);
            }
        }
    }

    @Override
    public void remove(GComponent gameComponent) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setBackgroundColor(Color backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        menuPopOut.setBackgroundColor(backgroundColor);
        setInvalid();
    }

    /**
     * Button controlling the popout has the same text display as the
     * button selected
     *
     * @param changeToSelected if true the controller button will have they
     * same name as the selected button
     */
    public void setChangeToSelected(boolean changeToSelected) {
        this.changeToSelected = changeToSelected;
        Iterator<String> iter = buttons.iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            ((GButton) menuPopOut.getComponentByName(name)).addListener(this);
        }
    }

    /**
     * Sets the main controlling button. Use this button to open and close the
     * pop menu.
     *
     * @param button controlling the menu popout
     */
    public void setControllingButton(GButton button) {
        this.btnController.addGText(button.getGText());
        setInvalid();
    }

    /**
     * Sets the highlight color for controlling button
     *
     * @param highLightColor for the controlling button
     */
    public void setHighLightColor(Color highLightColor) {
        btnController.addFontColor(1, highLightColor);
        setInvalid();
    }

    /**
     * Set to true to close the menu after an item is selected
     *
     * @param closeOnSelect if true will close on selected
     */
    public void setCloseOnSelect(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }

    @Override
    public void setLocation(GameLocation location) {
        super.setLocation(location);
        // The controller receives the same location object as the popout.
        btnController.setLocation(location);
    }

    /**
     * X offset for the menu relative to the controlling button
     *
     * @param menuOffset the x offset for the menu
     */
    public void setMenuOffset(int menuOffset) {
        this.menuOffset = menuOffset;
        setInvalid();
    }

    @Override
    public void setSize(SpriteSize size) {
        super.setSize(size);
        // Resizing the popout also resizes the controlling button.
        this.btnController.setSize(size);
    }

    @Override
    public void update(long elapseTime) {
        btnController.update(elapseTime);
        menuPopOut.update(elapseTime);
    }

    @Override
    public void validate(Graphics2D graphics) {
        // validate the button first to determine the size of the controlling button
        btnController.validate(graphics);

        // set the location of the menu
        int popOutX = btnController.getWidth();
        // The menu inset doubles as the gap to the right of the button. For example, a button 60
        // wide with offset 5 gives an inset of 65.
        menuPopOut.setMenuInset(popOutX + menuOffset);
        menuPopOut.setLocation(new GameLocation(0.0, this.location.y));
        menuPopOut.validate(graphics);
        invalid = false;
        // Open size is the button width plus the offset plus the menu width, with the height taken
        // from the menu.
        super.getSize().setSize(btnController.getWidth() + this.menuOffset
                + menuPopOut.getSize().getWidth(),
                menuPopOut.getHeight(), 1);
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private void initMenuPopOut() {
        // The inner menu is left-aligned, vertical because no orientation is set, and starts
        // disabled because the popout starts closed.
        menuPopOut = new GMenu(Alignment.LEFT);
        menuPopOut.setParent(this);
        menuPopOut.setEnabled(false);
    }

    private void setupButton() {
        // The counter is raised before use, so the first controller's name ends in 1.
        buttonID++;
        controllerName = POP_BTN_NAME + buttonID;
        btnController.setName(controllerName);
        btnController.addListener(this);
    }
}
