/*
 * Holds state shared by layouts: the screen size, the components in insertion order and an invalid
 * flag that subclasses may check before drawing. Lookup and removal also reach into directly held
 * GContainers through those containers' own methods. update forwards the elapsed time to each
 * component in list order.
 */
package org.drarevex.game.component.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.component.GComponent;
import org.drarevex.game.component.GContainer;

/**
 * Generic Layout class to be used as a base for all the layouts.
 */
public abstract class BaseLayout implements Layout {

    protected int screenWidth;
    protected int screenHeight;
    protected List<GComponent> components = new ArrayList<>();
    protected boolean invalid = true;

    public BaseLayout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public List<GComponent> getComponents() {
        // Returns the live list, so changes made by callers affect the layout.
        return components;
    }

    @Override
    public GComponent getComponentByName(String name) {
        // Depth first in list order: each component's name is checked before searching inside it,
        // and the first match wins.
        for (GComponent gc : components) {
            if (name.equals(gc.getName())) {
                return gc; // got a match
            } else if (gc instanceof GContainer) {
                GComponent gb = ((GContainer)gc).getComponentByName(name);
                if (gb != null) {
                    return gb;
                }
            }
        }
        return null;
    }
    
    @Override
    public void removeComponent(GComponent gComponent) {
        // Containers are asked to remove the component only when it is not a direct member;
        // invalid is set either way.
        if (!components.remove(gComponent)) {
            for (GComponent gc : components) {
                if (gc instanceof GContainer) {
                    ((GContainer)gc).remove(gComponent);
                }
            }
        }
        invalid = true;
    }

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        // Only marks the layout for recomputation; positions change on the next validate.
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        invalid = true;
    }

    @Override
    public void update(long elapseTime) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            iter.next().update(elapseTime);
        }
    }
}
