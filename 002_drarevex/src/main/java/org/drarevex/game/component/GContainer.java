package org.drarevex.game.component;

import java.awt.Color;
import java.util.List;

import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A container can contain many other 
 * game components. Components are not just added to a container,
 * but need to be validated and positioned within the container.
 *
 */
public abstract class GContainer extends GComponent {

    /**
     * Value indicating if sprite is currently grabbed by a mouse operation
     */
    protected boolean grabbed = false;
    /**
     * Indicates if the size for the container has been set
     */
    private boolean sizeSet = false;
    /**
     * Background color of container
     */
    protected Color backgroundColor = null;

    /**
     * Constructs a game component whose screen size is not set
     */
    public GContainer() {
        // With no screen size given, sizeSet stays false until setScreenHeightWidth is called with
        // two nonzero values.
        this(0, 0);
    }

    /**
     * Constructs a game component
     * @param screenWidth is the width of screen 
     * @param screenHeight is the height of screen
     */
    public GContainer(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        size = new SpriteSize(screenWidth, screenHeight);
        // The size counts as set only when both dimensions are nonzero, so 800 by 0 is still
        // unset.
        sizeSet = (screenHeight != 0 && screenWidth != 0);
    }

    /**
     * Constructs a game component
     * @param screenWidth is the width of screen 
     * @param screenHeight is the height of screen
     * @param mouseAction is used to auto enabled input mouse actions
     */
    public GContainer(int screenWidth, int screenHeight, InputMonitor.Mouse mouseAction) {
        super(mouseAction);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        size = new SpriteSize(screenWidth, screenHeight);
    }

    /**
     * Constructs a game component
     * @param screenWidth is the width of screen 
     * @param screenHeight is the height of screen
     * @param mouseAction is used to auto enabled input mouse actions
     * @param width is the assigned width
     * @param height is the assigned height
     */
    public GContainer(int screenWidth, int screenHeight, InputMonitor.Mouse mouseAction, int width, int height) {
        super(mouseAction);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Here the component size comes from the assigned width and height, while the screen
        // fields keep the screen size for layout.
        size = new SpriteSize(width, height);

    }

    /**
     * Adds a component to container
     * @param gComponent is the component being added
     */
    public abstract void add(GComponent gComponent);

    /**
     * Because of the wildcard, callers can read children as GComponent but cannot add through this
     * list.
     */
    public abstract List<? extends GComponent> getChildren();

    /**
     * Returns a non transitive/direct child component of this container by name
     * @param componentName name of component to search for
     * @return a game component that is this containers child
     */
    public abstract GComponent getComponentByName(String componentName);

    /**
     * Returns true if sprite is currently being act upon by
     * a mouse event
     * @return true if sprite is currently being act upon by
     * a mouse event
     */
    public boolean isGrabbed() {
        return grabbed;
    }

    /**
     * Returns true if the screen size has been set for this item
     */
    public boolean isSizeSet() {
        return sizeSet;
    }

    /**
     * Removes a component from  the container
     * @param gComponent is the component being removed
     */
    public abstract void remove(GComponent gComponent);

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    /**
     * Sets the grabbed value for sprite
     * @param grabbed indicates if sprite is currently grabbed by mouse
     */
    public void setGrabbed(boolean grabbed) {
        this.grabbed = grabbed;
    }

    public void setScreenHeightWidth(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // A new SpriteSize replaces the old one, so a size object fetched earlier no longer
        // follows this container.
        size = new SpriteSize(screenWidth, screenHeight);
        sizeSet = (screenHeight != 0 && screenWidth != 0);
    }

    /**
     * Copies the container fields after the parent's fields and returns the same copy so
     * subclasses can chain it.
     */
    protected GContainer copyBase(GContainer copy) {
        super.copyBase(copy);
        copy.grabbed = grabbed;
        copy.sizeSet = sizeSet;
        copy.backgroundColor = backgroundColor;
        return copy;
    }
}
