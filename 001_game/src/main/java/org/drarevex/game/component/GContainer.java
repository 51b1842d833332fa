package org.drarevex.game.component;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A container holds game components and aids in the positoning of the components.
 */
public abstract class GContainer extends GComponent {

    /**
     * Items are stored here by this class only; subclasses may keep their own list and override
     * getChildren and getComponentByName to match.
     */
    protected List<GComponent> children = new ArrayList<GComponent>();
    protected Color backgroundColor = null;

    public GContainer() {
        // Size starts at 0x0 rather than null so layout code can read it before the first
        // validate.
        size = new SpriteSize(0, 0);
    }

    public GContainer(Mouse mouseAction) {
        super(mouseAction);
        size = new SpriteSize(0, 0);
    }

    public GContainer(Mouse mouseAction, int width, int height) {
        super(mouseAction);
        size = new SpriteSize(width, height);
    }

    /**
     * Adds gComponent to the container
     *
     * @param component component to add
     */
    public void add(GComponent component) {
        children.add(component);
        component.setParent(this);
        // Marks the container for layout again on the next validate.
        this.invalid = true;
    }

    public List<? extends GComponent> getChildren() {
        return children;
    }

    /**
     * Returns component with the matching name.
     *
     * @param name component name
     * @return component with the matching name or null if not found.
     */
    public GComponent getComponentByName(String name) {
        for (GComponent gComponent : children) {
            // Calling equals on the argument means a null name throws, and children without a name
            // never match. With duplicate names the first child added wins.
            if (name.equals(gComponent.getName())) {
                return gComponent;
            }
        }
        return null;
    }

    /**
     * Removes gComponent
     *
     * @param gComponent component to remove
     */
    public void remove(GComponent gComponent) {
        children.remove(gComponent);
        invalid = true;
    }

    /**
     * Set the background color for this component over that of the default.
     *
     * @param backgroundColor the background color to set. Can be null
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalid = true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state down to each direct child.
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext()) {
            iter.next().setEnabled(enabled);
        }
    }

    protected GContainer copyBase(GContainer container) {
        // Deep copy: each child is copied and added through add(), so the copies get the new
        // container as parent and any subclass rules in add() apply.
        super.copyBase(container);
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext()) {
            container.add(iter.next().copy());
        }
        return container;
    }
}
