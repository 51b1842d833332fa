/*
 * Keeps child components in an insertion-ordered list and passes draw, update, validate and
 * setEnabled on to each child in that order. copy builds a new container holding a copy of each
 * child. Looking up a child by name scans the same list. Mouse notification, monitoring and sprite
 * collision throw UnsupportedOperationException.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;

public class GSimpleContainer extends GContainer {

    /**
     * add does no duplicate or null check, so a component added twice is drawn and updated twice.
     */
    private List<GComponent> components = new ArrayList<GComponent>();

    public GSimpleContainer(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public void add(GComponent component) {
        this.components.add(component);
    }

    @Override
    public GComponent copy() {
        GSimpleContainer that = new GSimpleContainer(screenWidth, screenHeight);
        super.copyBase(that);
        //make copies of all the components contained within
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            // Each child is copied through its own copy() and added in the original order.
            that.add(iter.next().copy());
        }
        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            // Every child gets the container's offsets unchanged, so children added later draw
            // over earlier ones where they overlap.
            iter.next().draw(graphics, xOffset, yOffset);
        }
    }

    @Override
    public List<? extends GComponent> getChildren() {
        return this.components;
    }

    @Override
    public GComponent getComponentByName(String name) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            GComponent gComponent = iter.next();
            // Calling name.equals makes a null name throw NullPointerException. The first match in
            // insertion order wins, and null means no child has that name.
            if (name.equals(gComponent.getName())) {
                return gComponent;
            }
        }
        return null;
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(GComponent gComponent) {
        // List.remove drops only the first equal occurrence, so a duplicate stays.
        components.remove(gComponent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            iter.next().setEnabled(enabled);
        }
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(long elapseTime) {
        //update components
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            iter.next().update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            iter.next().validate(graphics);
        }
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
