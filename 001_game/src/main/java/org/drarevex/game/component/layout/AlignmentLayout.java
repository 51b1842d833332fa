/*
 * Pins components to one screen edge or centers them horizontally. addComponent keeps the caller's
 * coordinate along the chosen edge, and validate computes the other coordinate from the screen
 * size, the component's size and the padding. Any change sets invalid, and draw runs validate
 * before drawing. Padding can be set in pixels or as a percentage of the matching screen
 * dimension.
 */
package org.drarevex.game.component.layout;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.component.GComponent.Alignment;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.exception.GameException;

/**
 * The Alignment Layout where sprites and/or components can be aligned.
 */
public class AlignmentLayout extends BaseLayout {

    /**
     * BOTTOM and TOP set y; RIGHT and CENTER set x; any other value places x at paddingWidth.
     */
    private Alignment alignment;
    private int paddingHeight = 0;
    private int paddingWidth = 0;

    public AlignmentLayout(int screenWidth, int screenHeight, Alignment alignment) {
        super(screenWidth, screenHeight);
        this.alignment = alignment;
    }

    @Override
    public void addComponent(final GComponent gComponent, int x, int y) {
        // For TOP and BOTTOM the caller's x is kept and y is ignored; for other alignments y is
        // kept and x is computed later.
        if (Alignment.TOP.equals(alignment) || Alignment.BOTTOM.equals(alignment)) {
            gComponent.getLocation().setX(x);
            components.add(gComponent);
        } else {
            gComponent.getLocation().setY(y);
            components.add(gComponent);
        }
        invalid = true;
    }

    @Override
    public void draw(Graphics2D graphics) {
        if (invalid) {
            validate(graphics);
        }
        for (GComponent comp : components) {
            comp.draw(graphics, 0, 0);
        }
    }

    public void setPaddingWidth(int paddingWidth) {
        this.paddingWidth = paddingWidth;
        invalid = true;
    }
    
    /**
     * Accepts 0 to 100 and stores truncated pixels; e.g. 12.5 on an 800-wide screen gives 100. The
     * pixel value is not recomputed when the screen size changes.
     */
    public void setPaddingWidth(float paddingWidthPercentage) {
        if (paddingWidthPercentage > 100 || paddingWidthPercentage < 0) {
            throw new GameException("Invalid padding percentage");
        }
        this.paddingWidth = (int)(((float)screenWidth) * (paddingWidthPercentage / 100f));
        invalid = true;
    }

    public void setPaddingHeight(int paddingHeight) {
        this.paddingHeight = paddingHeight;
        invalid = true;
    }
    
    public void setPaddingHeight(float paddingHeightPercentage) {
        if (paddingHeightPercentage > 100 || paddingHeightPercentage < 0) {
            throw new GameException("Invalid padding percentage");
        }
        // Example: 5 on a 600-high screen gives 30 pixels.
        this.paddingHeight = (int)(((float)screenHeight) * (paddingHeightPercentage / 100f));
        invalid = true;
    }

    private void validate(Graphics2D graphics) {
        Iterator<GComponent> iter = components.iterator();
        while (iter.hasNext()) {
            GComponent comp = iter.next();
            // Components are validated first so their sizes are current before positioning.
            comp.validate(graphics);
        }
        for (GComponent comp : components) {
            switch (alignment) {
                case BOTTOM:
                    // Example: screen 600 high, component 40 high, padding 10 gives y 550.
                    int newY = screenHeight - comp.getHeight() - paddingHeight;
                    comp.getLocation().setY(newY);
                    break;
                case TOP:
                    newY = paddingHeight;
                    comp.getLocation().setY(newY);
                    break;
                case RIGHT:
                    int newX = screenWidth - comp.getWidth() - paddingWidth;
                    comp.getLocation().setX(newX);
                    break;
                case CENTER:
                    // Centering ignores padding; an 800-wide screen and a 100-wide component give
                    // x 350.
                    newX = (screenWidth / 2) - (comp.getWidth() / 2);
                    comp.getLocation().setX(newX);
                    break;
                default:
                    newX = paddingWidth;
                    comp.getLocation().setX(newX);
                    break;
            }
            // Cleared inside the loop, so with no components invalid stays true and each draw
            // repeats this pass.
            invalid = false;
        }
    }
}
