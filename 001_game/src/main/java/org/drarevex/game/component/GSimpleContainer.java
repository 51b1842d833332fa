package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.sprites.Sprite;

/**
 * A GSimpleContainer is a GContainer that contains multiple GComponents.  This container
 * will display GComponents either horizontally and wrap when a certain width has been hit,
 * or display the components vertically and show all children.
 */
public class GSimpleContainer extends GContainer
{
    private int width = 0;
    private int spacing = 0;

    public GSimpleContainer()
    {
        //Nothing to do here
    }

    public GSimpleContainer(int width)
    {
        this.width = width;
    }

    @Override
    public void add(GComponent component)
    {
        // Nested containers are rejected, so layout and validation only ever go one level deep.
        if (component instanceof GContainer)
        {
            throw new GameException("SimpleContainer cannot contain another GContainer");
        }
        super.add(component);
    }

    @Override
    public GComponent copy()
    {
        GSimpleContainer that = new GSimpleContainer(width);
        copyBase(that);
        that.spacing = spacing;
        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset)
    {
        if (invalid)
        {
            validate(graphics);
        }
        if (backgroundColor != null)
        {
            graphics.setColor(backgroundColor);
            graphics.fillRect((int) getXLocation(), (int) getYLocation(), size.getWidth(), size.getHeight());
        }
        children.forEach(child ->
        {
            child.draw(graphics, 0, 0);
        });
    }

    /**
     * Spacing between Elements
     * @param spacing
     */
    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
        setInvalid();
    }

    @Override
    public void update(long elapseTime)
    {
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext())
        {
            GComponent child = iter.next();
            child.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext())
        {
            GComponent child = iter.next();
            child.validate(graphics);
        }
        // Placement reads each child's size, so every child must be validated first.
        setLocations();
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * With width > 0, children flow left to right and wrap when the next one would pass the width.
     * With width 0, each child gets its own row and the width becomes the widest child.
     */
    protected void setLocations()
    {
        int rowHeight = 0;
        int currentX = 0;
        int currentY = 0;
        int layoutWidth = width; //Width used for this layout only, so the layout mode stays the same
        boolean widthSet = width > 0;
        for (GComponent comp : children)
        {
            if (widthSet)
            {
                // A child wider than the layout width is never resized. It just starts a new row.
                if ((currentX + comp.getWidth()) > layoutWidth)
                {
                    currentY += rowHeight + spacing;
                    currentX = 0;
                    rowHeight = 0;                //Reset the height for new row
                }
            }
            else
            {
                if (comp.getWidth() > layoutWidth)
                {
                    layoutWidth = comp.getWidth();
                }
                // In the vertical mode spacing is added before every row, so the first child sits
                // at y = spacing.
                currentY += rowHeight + spacing;
                currentX = 0;
                rowHeight = 0;                //Reset the height for new row
            }

            //carry out the calculations for setting the cells' location and total height
            comp.getLocation().setX(currentX);
            comp.getLocation().setY(currentY);
            currentX += comp.getWidth() + spacing;
            if (comp.getHeight() > rowHeight)
            {
                rowHeight = comp.getHeight();
            }
        }
        currentY += rowHeight;
        if (layoutWidth == 0)
        {
            layoutWidth = (currentX - spacing);
        }
        // Example: width 100, spacing 5, children 40x10, 40x20 and 40x15. The first two share a
        // row at x 0 and 45, the third wraps to y 25, and the size is 100x40.
        size.setSize(layoutWidth, currentY, 1);
    }
}
