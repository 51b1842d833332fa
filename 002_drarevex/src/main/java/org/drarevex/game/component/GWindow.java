/*
 * Shows a draggable panel with a heading label, a close button at the heading's right end, and
 * child components stacked vertically under the heading. Nothing is painted until setOpen(true),
 * which marks the window invalid. The next draw then runs validate, which measures the heading and
 * close button, and setLocations, which places everything. A press inside the bounds records a
 * grab offset, later movement events move the window and set resetLocations so the next draw lays
 * it out again, and the close button reports back through notifyButtonListener, which closes the
 * window.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * This component will create a small window with a 2 pixel border. This will
 * also include a close button at the upper right hand corner.
 */
public class GWindow extends GContainer implements ButtonListener {

    private List<GComponent> children = new ArrayList<GComponent>();
    private GLabel heading;
    private CloseButton closeButton;
    /**
     * Fixed name given to the close button; notifyButtonListener compares against it to tell a
     * close click from any other button.
     */
    private final static String CLOSE_BUTTON_NAME = "org.drarevex.game.component.GWindow.GButton.closeButton";
    private int headingHeight = 0;
    /**
     * headingWidth starts as the heading width plus the close button width, is widened to the
     * widest child in setLocations, and sets the window width.
     */
    private int headingWidth = 0;
    /**
     * Painted height: the heading plus every child's height plus top and bottom borders, unlike
     * size, which holds only the heading strip.
     */
    private int totalHeight = 0;
    private int borderWidth = 2;
    private Color headingColor;
    private Color borderColor;
    private boolean isOpen = false;
    /**
     * Set by dragging so the next draw re-runs setLocations without a full validate.
     */
    private boolean resetLocations = false;
    /**
     * Pointer offset from the window's top-left corner at press time, kept during the drag so the
     * window does not jump to the pointer.
     */
    private int grabX = 0;
    private int grabY = 0;

    /**
     * Constructor.
     * @param screenWidth
     * @param screenHeight
     * @param heading
     */
    public GWindow(int screenWidth, int screenHeight, String heading) {
        this(screenWidth, screenHeight, new GText(heading, new Font("SansSerif", Font.PLAIN, 10), Color.BLACK));
        invalid = true;
    }

    public GWindow(int screenWidth, int screenHeight, GText heading) {
        super(screenWidth, screenHeight);
        // BUTTON_1 and MOVE_ANY are registered so that both button events and pointer movement
        // reach notifyListener for dragging.
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);
        mouseActions.add(InputMonitor.Mouse.MOVE_ANY);
        if (heading == null) {
            throw new GameException("Heading must be defined.");
        }
        this.heading = new GLabel(heading);
        // The close button takes the heading label because it sizes itself as a square of the
        // heading's height.
        closeButton = new CloseButton(this.heading);
        closeButton.setName(CLOSE_BUTTON_NAME);
        closeButton.addListener(this);
        closeButton.setParent(this);
        // The heading strip uses the text's background color, or white when the text has none.
        if (heading.getBackgroundColor() != null) {
            headingColor = heading.getBackgroundColor();
        } else {
            headingColor = Color.WHITE;
        }
        borderColor = new Color(192, 192, 192);
        backgroundColor = new Color(150, 150, 150);
    }

    @Override
    public void add(GComponent component) {
        children.add(component);
        component.setParent(this);
        invalid = true;
    }

    @Override
    public GComponent copy() {
        // The copy gets a fresh close button from the constructor and a deep copy of each child;
        // nothing in this method carries over isOpen, the drag state or a border color set later.
        GWindow newWindow = new GWindow(screenWidth, screenHeight, heading.getGText().copy());
        super.copyBase(newWindow);
        Iterator<GComponent> it = children.iterator();
        while (it.hasNext()) {
            GComponent child = it.next();
            newWindow.add(child.copy());
        }
        return newWindow;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        if (isOpen) {
            // validate also calls setLocations, so the resetLocations check below only matters
            // after a drag.
            if (invalid) {
                validate(graphics);
            }
            if (resetLocations) {
                setLocations();
                resetLocations = false;
            }
            int x = (int) location.x;
            int y = (int) location.y;
            // The caller's offset is applied to the window's own frame only when it has a parent.
            if (parent != null) {
                x += xOffset;
                y += yOffset;
            }
            // draw window background
            graphics.setColor(backgroundColor);
            graphics.fillRect(x, y, getWidth(), totalHeight);
            // draw border
            graphics.setColor(borderColor.darker());
            // The right and bottom edges use the darker shade and the top and left the plain
            // shade, each two pixels wide, giving a raised look.
            graphics.drawLine(x + getWidth(), y, x + getWidth(), y + totalHeight);
            graphics.drawLine(x + getWidth() - 1, y, x + getWidth() - 1, y + totalHeight);
            graphics.drawLine(x, y + totalHeight, x + getWidth(), y + totalHeight);
            graphics.drawLine(x, y + totalHeight - 1, x + getWidth(), y + totalHeight - 1);
            graphics.setColor(borderColor);
            graphics.drawLine(x, y, x, y + totalHeight);
            graphics.drawLine(x + 1, y, x + 1, y + totalHeight - 1);
            graphics.drawLine(x, y, x + getWidth(), y);
            graphics.drawLine(x, y + 1, x + getWidth() - 1, y + 1);
            // draw heading background
            graphics.setColor(headingColor);
            graphics.fillRect(x + borderWidth, y + borderWidth, headingWidth, headingHeight);
            // draw heading
            heading.draw(graphics, 0, 0);
            // draw close button
            closeButton.draw(graphics, (int) location.x, (int) location.y);
            // draw children
            Iterator<GComponent> it = children.iterator();
            while (it.hasNext()) {
                it.next().draw(graphics, (int) location.x, (int) location.y);
            }
        }
    }

    @Override
    public List<? extends GComponent> getChildren() {
        // Returns a new list, so callers can change it without touching children; the close button
        // is appended last so it is reported along with the children.
        List<GComponent> l = new ArrayList<GComponent>(children);
        l.add(closeButton);
        return l;
    }

    @Override
    public GComponent getComponentByName(String name) {
        // Searches only direct children, not the close button or any descendants; name must not be
        // null because equals is called on it.
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext()) {
            GComponent child = iter.next();
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void notifyButtonListener(String name) {
        if (isOpen && CLOSE_BUTTON_NAME.equals(name)) {
            isOpen = false;
        }
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        if (isOpen && isEnabled()) {
            if (inputMouseAction.isMovement()) {
                // While grabbed, the window follows the pointer and keeps the grab offset. With
                // the location at (100,50) and a press at (110,55), grabX and grabY become 10 and
                // 5, and a move to (200,80) puts the window at (190,75).
                if (grabbed) {
                    location.setX(inputMouseAction.getXPosition() - grabX);
                    location.setY(inputMouseAction.getYPosition() - grabY);
                    resetLocations = true;
                    inputMouseAction.consumed();
                }
            } else if (getBounds().contains(inputMouseAction.getXPosition(), inputMouseAction.getYPosition())) {
                // An active button event inside the bounds starts a drag and consumes the event;
                // an inactive one there ends the drag.
                if (inputMouseAction.isActive()) {
                    grabbed = true;
                    grabX = inputMouseAction.getXPosition() - (int) location.x;
                    grabY = inputMouseAction.getYPosition() - (int) location.y;
                    inputMouseAction.consumed();
                } else {
                    grabbed = false;
                }
            }
        }
    }

    @Override
    public void remove(GComponent gameComponent) {
        // Removes every entry equal to the argument, so duplicates all go; it does not mark the
        // window invalid.
        Iterator<GComponent> iter = children.iterator();
        while (iter.hasNext()) {
            GComponent child = iter.next();
            if (child.equals(gameComponent)) {
                iter.remove();
            }
        }
    }

    /**
     * Set border color
     * @param borderColor
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public void setMonitored(boolean active) {
    }

    /**
     * Set whether the window is open or not. It maybe important here to set the
     * validate flag since this widow may move positions based on children
     * heights.
     * @param isOpen TRUE if window is open, else FALSE
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        // Only opening forces validation; closing just stops drawing.
        if (isOpen) {
            invalid = true;
        }
    }

    @Override
    public void update(long elapseTime) {
        // Only children receive updates; the heading and the close button do not.
        Iterator<GComponent> it = children.iterator();
        while (it.hasNext()) {
            it.next().update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        // The heading must be validated before the close button, which reads the heading's height
        // to size itself.
        heading.validate(graphics);
        closeButton.validate(graphics);
        headingWidth = heading.getWidth() + closeButton.getWidth();
        headingHeight = heading.getHeight();
        if (closeButton.getHeight() > headingHeight) {
            headingHeight = closeButton.getHeight();
        }
        // size starts as a copy of the heading size and is overwritten by setLocations with the
        // final width and the heading-strip height.
        size = heading.getSize().copy();
        Iterator<GComponent> it = children.iterator();
        while (it.hasNext()) {
            it.next().validate(graphics);
        }
        setLocations();
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }

    /**
     * Places the heading at the absolute window position and the children and close button
     * relative to it. Example: a 60x12 heading and a 12x12 close button give headingWidth 72 and
     * headingHeight 12. Children of 50x20 and 80x30 go to (2,14) and (2,34), and headingWidth
     * grows to 80. The close button then lands at x 70, size becomes 84x16, and totalHeight is
     * 12+50+4=66.
     */
    private void setLocations() {
        // With a parent, the window's x is reset to the parent's x on every layout, including the
        // layout after a drag.
        if (parent != null) {
            location.x = parent.getLocation().x;
        }
        totalHeight = headingHeight;
        heading.getLocation().setX(location.x + borderWidth);
        heading.getLocation().setY((int) location.y + borderWidth);
        closeButton.getLocation().setY(borderWidth);
        int y = borderWidth + headingHeight;
        for (GComponent gComponent : children) {
            gComponent.getLocation().setX(borderWidth);
            gComponent.getLocation().setY(y);
            y += gComponent.getHeight();
            // headingWidth is reset only in validate, not here, so across drags it keeps the
            // widest value found.
            if (gComponent.getWidth() > headingWidth) {
                headingWidth = gComponent.getWidth();
            }
            totalHeight += gComponent.getHeight();
        }
        closeButton.getLocation().setX(borderWidth + (headingWidth - closeButton.getWidth()));
        size.setSize(headingWidth + borderWidth + borderWidth, headingHeight + borderWidth + borderWidth, 1);
        totalHeight = totalHeight + borderWidth + borderWidth;

    }

    /**
     * A square button drawn as a light gray box with a two-pixel-wide X; the "X" text set in the
     * constructor is not used by draw.
     */
    public class CloseButton extends GButton {

        private final GLabel heading;
        private Color buttonColor;
        private Color xColor;
        private int xSize;

        public CloseButton(GLabel heading) {
            this.heading = heading;
            this.buttonColor = Color.LIGHT_GRAY;
            this.xColor = Color.BLACK;
            GText gt = new GText("X", heading.getGText().getFont(), Color.BLACK, Color.LIGHT_GRAY);
            this.gText = gt;
        }

        @Override
        public void draw(Graphics2D graphics, int xOffset, int yOffset) {
            int x = (int) location.x + xOffset;
            int y = (int) location.y + yOffset;
            graphics.setColor(buttonColor);
            graphics.fillRect(x, y, getSize().getWidth(), getSize().getHeight());
            x += 3;
            y += 3;
            // The X spans xSize pixels, inset 3 from the box corner. With a 12 pixel heading,
            // xSize is 6 and the first stroke runs from (x+3,y+3) to (x+8,y+9); each stroke is
            // drawn twice, one pixel apart, to thicken it.
            int x1 = x + xSize - 1;
            int y1 = y + xSize;
            graphics.setColor(xColor);
            graphics.drawLine(x, y, x1, y1);
            graphics.drawLine(x + 1, y, x1 + 1, y1);
            graphics.drawLine(x, y1, x1, y);
            graphics.drawLine(x + 1, y1, x1 + 1, y);
        }

        @Override
        public void validate(Graphics2D graphics) {
            // The button is a square whose side is the heading height, so heading.validate must
            // run first.
            int sizeBoth = heading.getSize().getHeight();
            size = new SpriteSize(sizeBoth, sizeBoth);
            xSize = sizeBoth - 6;
            invalid = false;
        }
    }
}
