package org.drarevex.game.component.layout;

import java.awt.Graphics2D;
import java.util.List;

import org.drarevex.game.component.GComponent;

/**
 * Generic Layout interface
 */
public interface Layout {

    /**
     * Each layout decides which of x and y it keeps.
     */
    public void addComponent(final GComponent gComponent, int x, int y);

    public void draw(Graphics2D graphics);

    public List<GComponent> getComponents();
    
    /**
     * Retrieves a Component by name. GContainers are expected to search their
     * lists.
     * @param name
     * @return the matching component, or null if none is found
     */
    public GComponent getComponentByName(String name);

    /**
     * Remove the component from the current layout
     *
     * @param gComponent Component to remove
     */
    public void removeComponent(GComponent gComponent);

    /**
     * Sets the screen size. This is generally done when the screen size
     * changes.
     *
     * @param screenWidth
     * @param screenHeight
     */
    public void setScreenSize(int screenWidth, int screenHeight);

    /**
     * The elapsed time is passed on to every component's update.
     */
    public void update(long elapseTime);
}
