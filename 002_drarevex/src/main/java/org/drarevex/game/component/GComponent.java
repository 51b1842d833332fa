package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMouseListener;
import org.drarevex.game.input.MousePolling;
import org.drarevex.game.input.KeyPolling;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A base object for Components of the game API. A component is a Sprite that is
 * a simple rectangle with info on it, used as a hud element.
 */
public abstract class GComponent extends Sprite implements InputMouseListener {

    /**
     * The possible mouse action types
     */
    public enum MouseActions {

        /**
         * The index values are 0 and 1.
         */
        MOUSE_PRESS(0),
        MOUSE_MOVE(1);
        private final int index;

        MouseActions(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }

    /**
     * The possible alignment types
     */
    public enum Alignment {

        /**
         * Horizontal alignment acts only on RIGHT, LEFT and CENTER, and vertical only on TOP,
         * CENTER and BOTTOM. NONE or a value of the other axis leaves the location as it is.
         */
        RIGHT,
        LEFT,
        CENTER,
        TOP,
        BOTTOM,
        NONE
    }
    // A static counter used for giving every component a different name
    protected static int id = 0;
    /**
     * the list of mouse actions the component will monitor
     */
    protected List<InputMonitor.Mouse> mouseActions = new ArrayList<InputMonitor.Mouse>();
    /**
     * true if component requests keyboard polling
     */
    protected boolean requestKeyPolling = false;
    // allows for the component (if any) to process keyboard polling
    protected KeyPolling keyPolling;
    // the mouse position polling, set when the component is added to a map
    protected MousePolling mousePolling;
    // true when the mouse was within the component's bounds at the last baseUpdate()
    protected boolean containsMouse = false;
    // the parent of this component type
    protected GContainer parent;
    // the offset (in pixels) the component is from the top left -X.
    protected int xOffSet = 0;
    // the offset (in pixels) the component is from the top left -Y.
    protected int yOffSet = 0;
    // true when a validate() is required before drawing
    protected boolean invalid = true;
    /**
     * Null means no alignment, so validate() leaves the location unchanged.
     */
    protected Alignment horizontalAlignment;
    protected Alignment verticalAlignment;
    /**
     * Used for alignment only when there is no parent.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    // is component enable for controlling
    private boolean enabled = true;

    /**
     * default constructor for a generic game component
     */
    public GComponent() {
        // initialize parts of the sprite class
        size = new SpriteSize();
        location = new GameLocation();

        // give all components a unique name
        setName("C" + id++);
    }

    /**
     * Construct a new component with mouse action
     *
     * @param mouseAction a mouse action
     */
    public GComponent(InputMonitor.Mouse mouseAction) {
        // this() runs first so the new component gets its name before the action is added.
        this();
        // add component to mouse monitor
        mouseActions.add(mouseAction);
    }

    /**
     * add a mouse action to be monitored for this component
     *
     * @param mouseAction the type of mouse action to monitor
     */
    public void addMouseAction(InputMonitor.Mouse mouseAction) {
        this.mouseActions.add(mouseAction);
    }

    /**
     * Create a copy of this object, the two objects will have separate Image,
     * size and location data components
     *
     * @return a copy of this object.
     */
    @Override
    public abstract GComponent copy();

    /**
     * Draws the component.
     *
     * @see InputMouseListener
     */
    @Override
    public abstract void draw(Graphics2D g, int screenx, int screeny);

    /**
     * get the horizontal alignment, if any, see
     * {@linkplain  #setHorizontalAlignment(Alignment, int)}
     *
     * @return the horizontal alignment
     */
    public Alignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Get a List of all the mouse actions for this component
     *
     * @return the list of mouse actions for this component.
     */
    public List<InputMonitor.Mouse> getMouseActions() {
        // Returns the live list, so changes to it change which actions are monitored.
        return mouseActions;
    }

    /**
     * @return the parent {@linkplain  GContainer container} if this component
     * is inside a container or a sub component. (Or null if this component has
     * no parent.)
     */
    public GContainer getParent() {
        return parent;
    }

    /**
     * get the vertical alignment, if any, see
     * {@linkplain  #setVerticalAlignment(Alignment, int)}
     *
     * @return the vertical alignment
     */
    public Alignment getVerticalAlignment() {
        return verticalAlignment;
    }

    @Override
    public double getXLocation() {
        // Adds only the parent's own location, not that of the parent's parent.
        if (parent != null) {
            return parent.getLocation().getX() + location.getX();
        } else {
            return location.getX();
        }
    }

    @Override
    public double getYLocation() {
        if (parent != null) {
            return parent.getLocation().getY() + location.getY();
        } else {
            return location.getY();
        }
    }

    /**
     * test if component is enable for inputs.
     *
     * @return the enabled if true, then component is free for controlling
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Used to be notified of mouse actions. Components that listen to the mouse
     * override it.
     *
     * @param inputMouseAction the mouse action
     */
    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
    }

    /**
     * @return true if this component requires keyboard events to be polled.
     */
    public boolean requestKeyPolling() {
        return requestKeyPolling;
    }

    /**
     * Sets the enabled flag for this component.
     *
     * @param enable set to true to allow component to allow keyboard/mouse
     * actions
     */
    public void setEnabled(boolean enable) {
        // GButton overrides this to also switch its displayed state.
        this.enabled = enable;
    }

    /**
     * Set an alignment based on the component and component parents width. By
     * default, parent components will set their own alignments accordingly,
     * however if this is a Window, the component must do it itself, hence the
     * width should set accordingly.
     *
     * @param alignment the horizontal alignment of the component
     * @param width the width of the object in pixels
     */
    public void setHorizontalAlignment(Alignment alignment, int width) {
        this.horizontalAlignment = alignment;
        // The width is ignored while a parent is set, because alignment then uses the parent's
        // width.
        this.screenWidth = width;
        // we need to re-validate since the setting of the alignment has changed
        invalid = true;
    }

    /**
     * invalidate the component to calculate every new size when drawn
     */
    public void setInvalid() {
        // The next draw or validate recalculates size and position.
        invalid = true;
    }

    /**
     * GComponent Call backs ONLY used for components that need key polling.
     *
     * @param polling the keyPolling object with methods that will be called
     * @see KeyPolling
     */
    public void setKeyPolling(KeyPolling polling) {
        this.keyPolling = polling;
    }

    /**
     * Sets the mouse polling used to find whether the mouse is over this
     * component.
     *
     * @param mousePolling the mouse position polling
     */
    @Override
    public void setMousePolling(MousePolling mousePolling) {
        this.mousePolling = mousePolling;
    }

    /**
     * Set whether this component is monitored for input events.
     *
     * @param active monitor this component for keyboard and mouse events
     * @see InputMonitor
     */
    public abstract void setMonitored(boolean active);

    /**
     * Sets the parent {@linkplain  GContainer container} that contains this
     * component or sub-component.
     *
     * @param parent the parent container
     */
    public void setParent(GContainer parent) {
        this.parent = parent;
    }

    /**
     * Set an alignment based on the component and component parents height. By
     * default, parent components will set their own alignments accordingly,
     * however if this is a Window, the component must do it itself, hence the
     * height should set accordingly.
     *
     * @param alignment an alignment of the component on the screen
     * @param height the height of the component in pixels
     */
    public void setVerticalAlignment(Alignment alignment, int height) {
        this.verticalAlignment = alignment;
        this.screenHeight = height;
        // we need to re-validate since the setting of the alignment has changed
        invalid = true;
    }

    /**
     * Update the component for the elapsed time.
     *
     * @param elapseTime the elapsed time
     */
    @Override
    public abstract void update(long  elapseTime);

    /**
     * Do the necessary calculations to properly position this component. Once
     * the component has been calculated, it is set to draw(). If the component
     * is invalidated the validate() will be requested again.
     */
    public abstract void validate(Graphics2D g);

    /* find whether the mouse is within this component's bounds */
    protected void baseUpdate() {
        // setMousePolling must have been called before this runs.
        containsMouse = getBounds().contains(mousePolling.getXLocation(), mousePolling.getYLocation());
    }

    /*  copy base component information to copy component  */
    protected GComponent copyBase(GComponent that) {
        // Size and location are copied so the two components do not share them. Parent, mouse
        // actions and polling are not copied.
        that.size = this.size.copy();
        that.location = this.location.copy();
        that.setName(this.getName());
        that.xOffSet = this.xOffSet;
        that.yOffSet = this.yOffSet;
        // GButton sets this back to true after copying.
        that.invalid = this.invalid;

        that.horizontalAlignment = this.horizontalAlignment;
        that.verticalAlignment = this.verticalAlignment;
        that.screenHeight = this.screenHeight;
        that.screenWidth = this.screenWidth;
        that.enabled = this.enabled;

        return that;
    }

    /* set the position of the component according to its vertical alignment */
    protected void positionVerticalAlignment() {
        // When a parent is set, its height replaces screenHeight.
        int height = screenHeight;
        // adjust screen size if a component and have a parent
        if (parent != null) {
            height = parent.getHeight();
        }

        if (verticalAlignment != null) {
            switch (verticalAlignment) {
                case TOP:
                    location.y = 0;
                    break;
                case CENTER:
                    // Integer division. For example, a height of 100 and a component of 15 give 50
                    // - 7 = 43.
                    location.y = height / 2 - size.getHeight() / 2;
                    break;
                case BOTTOM:
                    location.y = height - size.getHeight();
                    break;
            }
        }

    }

    /* set the position of the component according to its horizontal alignment */
    protected void positionHorizontalAlignment() {

        // When a parent is set, its width replaces screenWidth.
        int width = screenWidth;
        // adjust screen size if a component and have a parent
        if (parent != null) {
            width = parent.getWidth();
        }

        if (horizontalAlignment != null) {
            switch (horizontalAlignment) {
                case RIGHT:
                    // For example, a width of 200 and a component of 50 put the left edge at 150.
                    location.x = width - size.getWidth();
                    break;
                case LEFT:
                    location.x = 0;
                    break;
                case CENTER:
                    location.x = width / 2 - size.getWidth() / 2;
                    break;
            }
        }
    }
}
