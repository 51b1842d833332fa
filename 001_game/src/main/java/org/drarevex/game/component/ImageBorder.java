/*
 * Draws a window border from eight Decor pieces, four corners and four sides, held in slots
 * indexed by WindowEdges. ComponentFactory fills the slots and side images through the
 * package-private setters. setLocations places every piece from the container's location, the
 * insets and the inner size. Side pieces are sized only on the first call, so later calls move
 * pieces without resizing them.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.sprites.Decor;

public class ImageBorder extends Border {

    /**
     * Eight positioned pieces indexed by WindowEdges, plus four side images.
     */
    private Decor[] edges;
    private Image[] sides;
    /**
     * Cleared after the first setLocations so the factory sizes sides only once.
     */
    private boolean invalid = true;

    public ImageBorder(GContainer container, Image cornerImage, Image sideImage) {
        super(container);
        edges = new Decor[8];
        sides = new Image[4];
    }

    @Override
    public void draw(Graphics2D graphics) {
        // Empty slots are skipped.
        for (int i = 0; i < 8; i++) {
            if (edges[i] != null) {
                edges[i].draw(graphics, 0, 0);
            }
        }
    }

    /**
     * Accessors and setters are package-private so ComponentFactory can build the pieces.
     */
    Decor getEdge(int index) {
        return edges[index];
    }

    Image getSide(int index) {
        return sides[index];
    }

    void setEdge(int index, Decor decor) {
        edges[index] = decor;
    }

    @Override
    void setLocations(int parentX, int parentY, int totalHeight, int headingWith) {
        //set the corners
        edges[WindowEdges.TOP_LEFT.index()].getLocation().x = container.getLocation().x;
        edges[WindowEdges.TOP_LEFT.index()].getLocation().y = container.getLocation().y;
        // Right-hand pieces start after the left inset plus the inner width, bottom pieces after
        // the top inset plus the inner height. Example: container at (10,20), insets 4, width 200,
        // height 150 gives top-right (214,20) and bottom-left (10,174).
        edges[WindowEdges.TOP_RIGHT.index()].getLocation().x = container.getLocation().x + insets.left + headingWith;
        edges[WindowEdges.TOP_RIGHT.index()].getLocation().y = container.getLocation().y;
        edges[WindowEdges.BOTTOM_LEFT.index()].getLocation().x = container.getLocation().x;
        edges[WindowEdges.BOTTOM_LEFT.index()].getLocation().y = container.getLocation().y + insets.top + totalHeight;
        edges[WindowEdges.BOTTOM_RIGHT.index()].getLocation().x = container.getLocation().x + insets.left + headingWith;
        edges[WindowEdges.BOTTOM_RIGHT.index()].getLocation().y = container.getLocation().y + insets.top + totalHeight;
        edges[WindowEdges.TOP.index()].getLocation().x = container.getLocation().x + insets.left;
        edges[WindowEdges.TOP.index()].getLocation().y = container.getLocation().y;
        edges[WindowEdges.LEFT.index()].getLocation().x = container.getLocation().x;
        edges[WindowEdges.LEFT.index()].getLocation().y = container.getLocation().y + insets.top;
        edges[WindowEdges.RIGHT.index()].getLocation().x = container.getLocation().x + insets.left + headingWith;
        edges[WindowEdges.RIGHT.index()].getLocation().y = container.getLocation().y + insets.top;
        edges[WindowEdges.BOTTOM.index()].getLocation().x = container.getLocation().x + insets.left;
        edges[WindowEdges.BOTTOM.index()].getLocation().y = container.getLocation().y + insets.top + totalHeight;
        if (invalid) {
            // Top and bottom pieces are sized to the inner width, left and right to the inner
            // height.
            ComponentFactory.setTopBottom(this, headingWith);
            ComponentFactory.setLeftRight(this, totalHeight);
            invalid = false;
        }
    }

    void setSide(int index, Image image) {
        sides[index] = image;
    }
}
