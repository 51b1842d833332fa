package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A basic Button for the Drarevex Game Framework
 * <p>
 * It holds a {@link GText} whose font color can change depending on whether a
 * mouse cursor is over it, pressing it, or the button is disabled.
 * <p>
 * Optionally one of four {@link Animation}s can be used as the Button image,
 * one for each button state.
 *
 */
public class GButton extends GTextContainer implements InputListener {

    /**
     * Component's base
     */
    public static final int ANIMATION_DEFAULT = 0;
    /**
     * If mouse moved over this component.
     */
    public static final int ANIMATION_ROLLOVER = 1;
    /**
     * if mouse pressed on this component.
     */
    public static final int ANIMATION_PRESSED = 2;
    /**
     * if this component is disabled.
     */
    public static final int ANIMATION_DIABLED = 3;
    // the current button state index, default is zero
    protected int animationIndex = 0;
    // a list of button listeners
    protected List<ButtonListener> buttonListeners = new ArrayList<ButtonListener>();
    // default we notify when the mouse is released
    protected ButtonNotify buttonNotify = ButtonNotify.ON_RELEASE;
    /**
     * Indexed by the ANIMATION_* constants, so valid indices are 0 to 3.
     */
    protected Animation[] animations = new Animation[4];
    // button hot key
    private InputAction keyAction;
    // An array of text font colors for DEFAULT, ROLLOVER, PRESSED and DISABELD states
    protected Color[] fontColor = new Color[4];
    // set default alignment
    private Alignment alignment = Alignment.LEFT;
    // Key associated with the button.
    private String keyAssociated = "";

    /**
     * Construct a empty button object
     */
    public GButton() {
        // Goes through the name constructor, so even an unnamed button gets a GText with the
        // default font.
        this("");
    }

    /**
     * Construct a button object with a name
     * 
     * @param name name of the button
     */
    public GButton(String name) {
        this(new GText(name,
                new Font("SansSerif", Font.PLAIN, 10), Color.black));
    }

    /**
     * Construct a button object with a Animation.
     * The Animation is used as the default button image.
     * 
     * @param animation the Animation for this button
     */
    public GButton(Animation animation) {

        // default we listen to first mouse button pressing
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);

        // default we listen to all mouse movement on the screen
        mouseActions.add(InputMonitor.Mouse.MOVE_ANY);

        // This constructor leaves gText null, so only the animation is drawn, and update()
        // advances it.
        this.animations[0] = animation;

        // The size is set now from the animation, and validate() recalculates it before the first
        // draw.
        if (animation != null) {
            // set button size to fronts animation size
            size = new SpriteSize(animations[0].getWidth(), animations[0].getHeight());
        }
    }

    /**
     * Construct a default {@link GTextContainer} object with a name, component font and font color.
     * The text changes to the highlight color when the mouse is over the button.
     *
     * @param name name of the button
     * @param font the buttons font and size
     * @param fontColor  the color of the Text
     * @param fontHighlightColor the color of the text when the mouse is over the button.
     */
    public GButton(String name,
            Font font,
            Color fontColor, Color fontHighlightColor) {

        this(new GText(name, font, fontColor), fontHighlightColor);
    }

    /**
     * Construct a default {@link GTextContainer} object with a GText object.
     *
     * @param gText a GText object containing the Text font and style
     */
    public GButton(GText gText) {
        // default we listen to first mouse button pressing
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);

        // default we listen to all mouse movement on the screen
        mouseActions.add(InputMonitor.Mouse.MOVE_ANY);

        this.gText = gText;

        invalid = true;
    }

    /**
     * Construct a default {@link GTextContainer} object with a GText object and a font Highlight color
     * The component text will changes color to the font highlight color when Mouse is over the component.
     *
     * @param gText a GText object containing the Text font and style
     * @param fontHighlightColor the color of the text when the mouse is over the button.
     */
    public GButton(GText gText, Color fontHighlightColor) {
        // default we listen to first mouse button pressing
        mouseActions.add(InputMonitor.Mouse.BUTTON_1);

        // default we listen to all mouse movement on the screen
        mouseActions.add(InputMonitor.Mouse.MOVE_ANY);

        this.gText = gText;

        // Only the rollover color is set. The default color comes from the GText itself.
        this.fontColor[ANIMATION_ROLLOVER] = fontHighlightColor;

        invalid = true;
    }

    @Override
    public void addAnimation(int id, Animation animation) {
        // Ids above 3 are ignored, and the id must not be below 0.
        if (id <= ANIMATION_DIABLED) {
            animations[id] = animation;
        }
    }

    @Override
    public void addFontColor(int id, Color color) {
        // The default color is stored in the GText, not in fontColor, so fontColor[0] stays null
        // and draw() falls back to the GText color. Unknown ids are ignored.
        switch (id) {
            case ANIMATION_DEFAULT:
                gText.setFontColor(color);
                break;
            case ANIMATION_ROLLOVER:
                fontColor[ANIMATION_ROLLOVER] = color;
                break;
            case ANIMATION_PRESSED:
                fontColor[ANIMATION_PRESSED] = color;
                break;
            case ANIMATION_DIABLED:
                fontColor[ANIMATION_DIABLED] = color;
                break;
        }
    }

    @Override
    public void addGText(GText text) {
        this.gText = text;
    }

    /* not implemented */
    @Override
    public void addInputAction(InputAction action) {
    }

    /**
     * Set a key action for the button
     *
     * @param action a key stroke
     */
    public void addKeyAction(InputAction action) {
        this.keyAction = action;
    }

    /**
     * add a ButtonListener to listen to button presses
     *
     * @param listener add a button listener
     * @return true if button listener was added to the button
     * @see ButtonListener
     */
    public boolean addListener(ButtonListener listener) {
        return buttonListeners.add(listener);
    }

    @Override
    public GButton copy() {
        // Listeners, key action, notify mode, alignment and associated key are not carried over,
        // so the copy starts with their defaults.
        GButton that = new GButton();
        this.copyBase(that);
        this.copyGButtonBase(that);
        return that;
    }

    @Override
    public void draw(Graphics2D g2d, int screenX, int screenY) {

        //  check if button has been invalidated and be so validate
        if (invalid) {
            // Validating measures the text with this Graphics2D, so the size and the alignment are
            // only correct after the first draw.
            validate(g2d);
        }

        // draw animation if we have one
        if (animations[ANIMATION_DEFAULT] != null) {
            
            // A state without its own animation shows the default animation.
            Animation animate = (animations[this.animationIndex] != null)
                    ? animations[this.animationIndex]
                    : animations[ANIMATION_DEFAULT];
                       
            // A child's location is relative to its parent, so the screen offset is added. A
            // top-level button ignores screenX and screenY.
            if(parent!=null){
                animate.draw(g2d,
                screenX + (int) location.x,
                screenY + (int) location.y);
            } else {
                animate.draw(g2d,
                (int) location.x,
                (int) location.y);
            }           
        }

        // draw the text 
        if (gText != null) {
            int x = (int)location.x;
            int y = (int)location.y;

            // offset by the screen position when the element is a child
            if(parent!=null){
                x += screenX;
                y += screenY;
            }
           
            
            // draw the font background.
            if (gText.getBackgroundColor() != null) {
                g2d.setColor(gText.getBackgroundColor());
                g2d.fillRect(x,y,
                        gText.getSize().getWidth(),
                        gText.getSize().getHeight());
            }

            // get the animation color, if it has not been set, we take it from the font
            Color color = (fontColor[animationIndex] != null) ? fontColor[animationIndex] : gText.getFontColor();

            // draw the text.
            g2d.setColor(color);
            g2d.setFont(gText.getFont());
            gText.drawText(g2d, x, y);
        }

    }

    @Override
    public boolean hasListeners() {
        return true;
    }

    @Override
    public void notifyListener(InputAction action) {
        if (action.isActive() && this.isEnabled()) {
        }
    }

    @Override
    public void notifyListener(InputMouseAction action) {

        // check only when button is enabled
        if (isEnabled()) {
            // check movement
            if (action.isMovement()) {
                // check if mouse is over button
                if (getBounds().contains(action.getXPosition(), action.getYPosition())) {
                    animationIndex = ANIMATION_ROLLOVER;
                } else {
                    animationIndex = ANIMATION_DEFAULT;
                }
            } else {

                // if the mouse was pressed on the button.
                if (getBounds().contains(action.getXPosition(), action.getYPosition())) {
                    // A release inside the bounds also sets PRESSED, and the state stays that way
                    // until the next movement event resets it.
                    animationIndex = ANIMATION_PRESSED;
                    // notify all listeners if button pressed (actionActive true)
                    //    and notification is set to ON_CLICK or button Released (actionActive false)
                    //    and notification set to ON_RELEASE
                    if (buttonNotify.isNotify(action.isActive())) {
                        for (Iterator<ButtonListener> iter = buttonListeners.iterator(); iter.hasNext();) {
                            ButtonListener listener = iter.next();
                            // Passes the component name, which is C followed by a number unless
                            // setName was called, not the button text.
                            listener.notifyButtonListener(getName());
                        }
                    }

                    // consumed this button press
                    action.consumed();
                }
            }
        }
    }

    /**
     * get the alignment type
     * @see Alignment
     * @return alignment type of this componenet
     */
    public Alignment getAlignment() {
        return alignment;
    }

    public Animation getAnimation() {
        // May return null when the current state has no animation. getImage falls back to the
        // default instead.
        return animations[animationIndex];
    }

    public Animation getAnimation(int type) {
        return animations[type];
    }

    public Image getImage() {
        Animation animate = (animations[animationIndex] != null)
                ? animations[animationIndex]
                : animations[ANIMATION_DEFAULT];
        return animate.getImage();
    }

    @Override
    public int[] getInputActionIds() {
        // Returns an empty array, so no input action ids are reported.
        return new int[0];
    }

    /**
     * get the key associated with the button
     *
     * @return the key associated
     */
    public String getKeyAssociated() {
        return keyAssociated;
    }

    /**
     * get the highlight font color
     *
     * @return TextFont font color when mouse over component
     * @see #setFontHighlightColor
     */
    public Color getFontHighlightColor() {
        return fontColor[ANIMATION_ROLLOVER];
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setAnimation(Animation animation, int type) {
        this.animations[type] = animation;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Re-enabling always returns to DEFAULT, even when the mouse is over the button.
        super.setEnabled(enable);

        if (enable) {
            animationIndex = ANIMATION_DEFAULT;
        } else {
            animationIndex = ANIMATION_DIABLED;
        }
    }

    /**
     * Sets the font highlight (when mouse over) color for this component.
     *
     * @param color the color to set font hightlight
     * @see #getFontHighlightColor
     */
    public void setFontHighlightColor(Color color) {
        this.fontColor[ANIMATION_ROLLOVER] = color;
    }

    public void setGText(GText text) {
        this.gText = text;
        // invalidate component
        invalid = true;
    }

    /**
     * set the key associated with the button
     *
     * @param keyAssociated the key associated
     */
    public void setKeyAssociated(String keyAssociated) {
        this.keyAssociated = keyAssociated;
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    @Override
    public void update(long  elapseTime) {
        // update button animation
        if (gText == null && animations[animationIndex] != null) {
            animations[animationIndex].update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D g2d) {


        // calculate button text size if have a text object
        if (gText != null) {
            gText.validate(g2d);
            size = gText.getSize();
        }

        // calculate button size if there is a animation
        if (animations[ANIMATION_DEFAULT] != null) {
            if (size == null) {
                // size by animation
                size = new SpriteSize(animations[ANIMATION_DEFAULT].getWidth(),
                        animations[ANIMATION_DEFAULT].getHeight());
            } else {
                // default look to see which is larger
                int width = (size.getWidth() < animations[ANIMATION_DEFAULT].getWidth())
                        ? animations[ANIMATION_DEFAULT].getWidth() : size.getWidth();

                int height = (size.getHeight() < animations[ANIMATION_DEFAULT].getHeight())
                        ? animations[ANIMATION_DEFAULT].getHeight() : size.getHeight();

                size.setSize(width, height, size.getDepth());
            }
        }

        // Alignment uses the size just calculated, so it must run after the sizing above.
        invalid = false;

        // align button horizontal and vertically.
        positionHorizontalAlignment();
        positionVerticalAlignment();

    }

    /* copy base button information to copy button  */
    protected void copyGButtonBase(GButton that) {
        // copy the animations
        if (animations[ANIMATION_DEFAULT] != null) {
            // Animations and text are copied with copy(), so the two buttons do not share them.
            that.animations[ANIMATION_DEFAULT] = animations[ANIMATION_DEFAULT].copy();
        }

        if (animations[ANIMATION_ROLLOVER] != null) {
            that.animations[ANIMATION_ROLLOVER] = animations[ANIMATION_ROLLOVER].copy();
        }

        if (animations[ANIMATION_PRESSED] != null) {
            that.animations[ANIMATION_PRESSED] = animations[ANIMATION_PRESSED].copy();
        }

        if (animations[ANIMATION_DIABLED] != null) {
            that.animations[ANIMATION_DIABLED] = animations[ANIMATION_DIABLED].copy();
        }

        if (gText != null) {
            that.gText = gText.copy();
        }

        // set the font color
        that.fontColor[ANIMATION_ROLLOVER] = this.fontColor[ANIMATION_ROLLOVER];
        that.fontColor[ANIMATION_PRESSED] = this.fontColor[ANIMATION_PRESSED];
        that.fontColor[ANIMATION_DIABLED] = this.fontColor[ANIMATION_DIABLED];
        // the component must be invalidated when we clone the button
        that.invalid = true;
    }

    @Override
    protected void spriteCollison(Sprite sprite) {
    }
}
