/*
 * Decorates a GContainer with a heading label, a close button and a border, and lets the user drag
 * it by its frame and close it. Layout is lazy: changes set invalid, and the next draw runs
 * validate, which measures the heading and close button, validates the decorated container, then
 * calls setLocations to place every part and compute the content box and overall size. Mouse input
 * drives dragging: a button-1 press on the frame sets grabbed, later movement events move the
 * window, and any other event ends the drag. A close-button notification clears isOpen and
 * forwards the window name plus "-Close" to the registered listeners.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.sprites.BoundingBox;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A Window is used to decorate a container, with a heading and a border. The
 * border is either a colored rectangle, or built from images.
 */
public class GWindow extends GContainer implements ButtonListener {

    /**
     * Width and height of the heading row; setLocations widens it to at least the decorated
     * container's width.
     */
    private Dimension headingSize = new Dimension();
    private GLabel heading;
    private GButton closeButton;
    /**
     * While false, draw and mouse handling do nothing.
     */
    private boolean isOpen = true;
    /**
     * True from a button-1 press on the frame until the next non-movement mouse action.
     */
    private boolean grabbed = false;
    private boolean movable = true;
    /**
     * Absolute area of the decorated container, built in setLocations, so it exists only after the
     * first layout.
     */
    private BoundingBox contentBox;
    private Border border;
    private Image cornerImage;
    private Image sideImage;
    private GContainer decorated;
    private Color headingColor;
    /**
     * Set while dragging so the next draw repositions children without re-measuring them.
     */
    private boolean resetLocations = false;
    /**
     * Offset of the pointer from the window's top-left corner at grab time, so the same point
     * stays under the cursor while dragging.
     */
    private int grabX = 0;
    private int grabY = 0;
    private List<ButtonListener> listeners = new ArrayList<>();

    /**
     * The base constructor makes this window the decorated container's parent, builds and listens
     * to a default close button, uses a ColorBorder, and subscribes to button 1 and any movement.
     */
    public GWindow(GContainer decorated) {
        this.decorated = decorated;
        this.decorated.setParent(this);
        closeButton = ComponentFactory.buildDefaultCloseButton();
        closeButton.addListener(this);
        closeButton.setParent(this);
        headingColor = Color.gray;

        backgroundColor = new Color(150, 150, 150);
        border = new ColorBorder(this);
        mouseActions.add(Mouse.BUTTON_1);
        mouseActions.add(Mouse.MOVE_ANY);
    }

    /**
     * Constructor where the user passes in a GContainer that will be
     * decorated, and the text of the heading.
     *
     * @param decorated
     * @param heading
     */
    public GWindow(GContainer decorated, String heading) {
        // Forces layout on the first draw.
        this(decorated, new GText(heading, ComponentFactory.DEFAULT_FONT, Color.BLACK));
        invalid = true;
    }

    public GWindow(GContainer decorated, GText heading) {
        this(decorated, new GLabel(heading));
    }

    /**
     * Constructor with a GLabel to display the header.
     *
     * @param decorated
     * @param heading
     */
    public GWindow(GContainer decorated, GLabel heading) {
        // Delegates first so the close button and border exist; the heading strip takes the text's
        // background color, or white when it has none.
        this(decorated);
        if (heading == null) {
            throw new GameException("Heading must be defined.");
        }
        this.heading = heading;
        if (heading.gText.getBackgroundColor() != null) {
            headingColor = heading.gText.getBackgroundColor();
        } else {
            headingColor = Color.WHITE;
        }
    }
    
    /**
     * Constructor with images for the border corners and sides.
     *
     * @param decorated
     * @param cornerImage
     * @param sideImage 
     */
    public GWindow(GContainer decorated, Image cornerImage, Image sideImage) {
        // Replaces the ColorBorder set by the base constructor; the factory then fills the
        // border's edge pieces from the two images.
        this(decorated);
        this.cornerImage = cornerImage;
        this.sideImage = sideImage;
        border = new ImageBorder(this, cornerImage, sideImage);
        ComponentFactory.setupImagesAnimations((ImageBorder) border, cornerImage, sideImage);
    }

    public void addCloseButtonListener(ButtonListener buttonListener) {
        listeners.add(buttonListener);
    }

    @Override
    public void add(GComponent component) {
        decorated.add(component);
        invalid = true;
    }

    @Override
    public GWindow copy() {
        GWindow newWindow;
        // The copy goes through the constructor that matches the source: a heading takes
        // precedence over an image border, and neither gives the plain colored frame.
        GContainer decoratedCopy = (GContainer) decorated.copy();
        if (heading != null) {
            newWindow = new GWindow(decoratedCopy, heading.getGText().copy());
        } else if (border instanceof ImageBorder) {
            newWindow = new GWindow(decoratedCopy, cornerImage, sideImage);
        } else {
            newWindow = new GWindow(decoratedCopy);
        }
        super.copyBase(newWindow);
        return newWindow;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        // A closed window draws nothing.
        if (isOpen) {
            if (invalid) {
                validate(graphics);
            }
            // After a drag only positions are recomputed, since sizes have not changed.
            if (resetLocations) {
                setLocations();
                resetLocations = false;
            }
            int x = (int) location.x;
            int y = (int) location.y;
            graphics.setColor(backgroundColor);
            //draw the container background
            graphics.fillRect(x, y, size.getWidth(), size.getHeight() );
            // Painting order is background, border, heading strip, heading, close button, then
            // content, so later parts cover earlier ones.
            border.draw(graphics);
            //draw the heading background
            graphics.setColor(headingColor);
                // After setLocations the strip is at least as wide as the decorated container.
                graphics.fillRect(x + border.getInsets().left, y + border.getInsets().top, headingSize.width, headingSize.height);
            if (heading != null) {
                heading.draw(graphics, 0, 0);
            }
            if (closeButton != null) {
                closeButton.draw(graphics, 0, 0);
            }
            decorated.draw(graphics, 0, 0);
        }
    }

    @Override
    public List<? extends GComponent> getChildren() {
        // A new list, so appending the close button leaves the decorated container's list
        // unchanged.
        List<GComponent> l = new ArrayList<>(decorated.getChildren());
        l.add(closeButton);
        return l;
    }

    @Override
    public GComponent getComponentByName(String name) {
        // Only the decorated container is searched; the heading and close button are not.
        return decorated.getComponentByName(name);
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void notifyButtonListener(String name) {
        if (this.isOpen) {
            // Only a button whose name equals this exact string triggers the "-Close" notification
            // to listeners.
            if ("org.drarevex.game.component.GWindow.GButton.closeButton".equals(name)) {
                this.isOpen = false;
                listeners.forEach((item) -> {
                    item.notifyButtonListener(getName() + "-Close");
                });
            }
            // A notification named after any child of the decorated container also closes the
            // window, without notifying listeners.
            if (decorated.getChildren().stream().anyMatch((item) -> (name.equals(item.getName())))) {
                this.isOpen = false;
            }
        }
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        if (isOpen && isEnabled()) {
            if (grabbed) {
                if (inputMouseAction.isMovement()) {
                    // Example: window at (100,50), grabbed at (130,60) gives offset (30,10);
                    // moving to (200,90) puts the window at (170,80).
                    location.setX(inputMouseAction.getXPosition() - grabX);
                    location.setY(inputMouseAction.getYPosition() - grabY);
                    resetLocations = true;
                    inputMouseAction.consumed();
                } else {
                    // Any non-movement action, such as a release, ends the drag.
                    grabbed = false;
                }
            } else if (Mouse.BUTTON_1.equals(inputMouseAction.getMouseID())) {
                int x = inputMouseAction.getXPosition();
                int y = inputMouseAction.getYPosition();
                // A drag starts only on the frame: inside the window but outside both the close
                // button and the content box.
                if (movable && containsMouse && !closeButton.containsMouse && !contentBox.contains(x, y)) {
                    // Only a press starts the grab; consuming it keeps other components from
                    // acting on it.
                    if (inputMouseAction.isActive()) {
                        grabbed = true;
                        grabX = inputMouseAction.getXPosition() - (int) location.x;
                        grabY = inputMouseAction.getYPosition() - (int) location.y;
                        inputMouseAction.consumed();
                    }
                }
            }
        }
    }

    @Override
    public void remove(GComponent gComponent) {
        decorated.remove(gComponent);
        invalid = true;
    }

    public void setBorderColor(Color color) {
        border.setBorderColor(color);
        invalid = true;
    }

    public void setCloseButton(GButton closeButton) {
        this.closeButton = closeButton;
        if (closeButton != null) {
            closeButton.setName(ComponentFactory.CLOSE_BUTTON_NAME);
            closeButton.addListener(this);
            closeButton.setParent(this);
        }
        invalid = true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling is forwarded to the decorated container and the close button.
        decorated.setEnabled(enabled);
        if (closeButton != null) {
            closeButton.setEnabled(enabled);
        }
    }

    public void setInsets(Insets insets) {
        border.setInsets(insets);
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        // Reopening forces a fresh layout, and the content is enabled only while open.
        if (isOpen) {
            invalid = true; //recheck the components
        }
        decorated.setEnabled(isOpen);
    }

    @Override
    public void setParent(GContainer parent) {
        // A window is top level, so any attempt to attach it to a parent fails.
        throw new GameException("Top level component. Parent not allowed.");
    }

    @Override
    public void update(long elapseTime) {
        baseUpdate();
        decorated.update(elapseTime);
        if (heading != null) {
            heading.update(elapseTime);
        }
        if (closeButton != null) {
            closeButton.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        // Heading row size comes from the heading plus the close button. Example: heading 80x20
        // and button 16x24 give 96 wide and 24 tall.
        if (heading != null) {
            heading.validate(graphics);
            headingSize.width = heading.getWidth();
            headingSize.height = heading.getHeight();
        } else {
            headingSize.width = 0;
            headingSize.height = 0;
        }
        if (closeButton != null) {
            closeButton.validate(graphics);
            headingSize.width += closeButton.getWidth();
            if (closeButton.getHeight() > headingSize.height) {
                headingSize.height = closeButton.getHeight();
            }
        }
        // The decorated container must be validated before setLocations, which uses its size.
        decorated.validate(graphics);
        setLocations();
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }

    private void setLocations() {
        // set the location of heading, decorated container, close button, and border
        int totalHeight = headingSize.height + decorated.getHeight();
        if (heading != null) {
            heading.getLocation().setX(location.x + border.getInsets().left);
            heading.getLocation().setY(location.y + border.getInsets().top);
        }
        decorated.getLocation().setX(border.getInsets().left);
        decorated.getLocation().setY(border.getInsets().top + headingSize.height);
        // Widening to the content makes the close button sit at its right edge; with content 200
        // wide and a 16-wide button, the button's x is left inset + 184.
        if (decorated.getWidth() > headingSize.width) {
            headingSize.width = decorated.getWidth();
        }
        if (closeButton != null) {
            closeButton.getLocation().setX(border.getInsets().left + (headingSize.width - closeButton.getWidth()));
            closeButton.getLocation().setY(border.getInsets().top);
        }
        // The border receives the absolute origin and the inner height and width.
        border.setLocations((int) location.x, (int) location.y, totalHeight, headingSize.width);
        // Covers the area below the heading row in absolute coordinates; used to keep presses on
        // content from starting a drag.
        contentBox = new BoundingBox(0, 0, headingSize.width, totalHeight - headingSize.height);
        contentBox.setOrigin((int) location.x + border.getInsets().left, (int) location.y + border.getInsets().top + headingSize.height);
        // Overall size adds the border's total insets to the inner area.
        setSize(new SpriteSize(headingSize.width + border.getInsetWidth(), totalHeight + border.getInsetHeight(), 1));
    }

}
