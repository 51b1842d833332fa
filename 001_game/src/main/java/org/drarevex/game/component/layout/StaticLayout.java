/*
 * Places each component at the given top-left coordinates and never moves it afterwards. draw
 * paints in insertion order, so later components cover earlier ones.
 */
package org.drarevex.game.component.layout;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.component.GComponent;

/**
 * StaticLayout.
 * Note:  The X and Y location are the top-left corner of the drawable unit.
 */
public class StaticLayout extends BaseLayout {

    public StaticLayout(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public void addComponent(final GComponent gComponent, int x, int y) {
        // Both coordinates are taken as given; no layout pass adjusts them.
        gComponent.getLocation().setX(x);
        gComponent.getLocation().setY(y);
        components.add(gComponent);
        invalid = true;
    }

    @Override
    public void draw(Graphics2D graphics) {
        // This layout's draw does not check invalid, since there is nothing to recompute.
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            iter.next().draw(graphics, 0, 0);
        }
    }
}
