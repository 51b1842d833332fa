/*
 * Shows either a text block or an animation: each setter marks the label invalid, and the next
 * draw calls validate to measure the text and grow the size to fit the background animation and
 * animation before painting. validate can also center the text by raising its margins. Painting
 * goes between preDraw and postDraw, with the animation first and the text on top of it. copy
 * builds a new label with its own copies of the text, animation, size and location.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * Game label displays text.
 */
public class GLabel extends GTextContainer {

    private Animation animation;
    /**
     * Read only in validate, so a change shows up the next time the label is validated.
     */
    private boolean center = false;

    public GLabel(String text) {
        this(text, new Font("SansSerif", Font.PLAIN, 10), Color.black);
    }

    public GLabel(String text, Font font, Color fontColor) {
        this(new GText(text, font, fontColor));
    }

    /**
     * Marks the label invalid because the text can only be measured with a Graphics2D, which draw
     * supplies.
     */
    public GLabel(GText gText) {
        super();
        this.gText = gText;
        this.setInvalid();
    }

    /**
     * Takes its size straight from the animation because no measuring is needed. The text stays
     * null, which makes update advance this animation.
     */
    public GLabel(Animation animation) {
        super();
        this.animation = animation;
        if (animation != null) {
            super.size = new SpriteSize(animation.getWidth(), animation.getHeight());
        }
    }

    @Override
    public void addAnimation(int id, Animation animation) {
        this.animation = animation;
        this.setInvalid();
    }

    /**
     * The id is ignored; the color goes to the label's single text, which must already exist.
     */
    @Override
    public void addFontColor(int id, Color color) {
        this.gText.setFontColor(color);
        this.setInvalid();
    }

    @Override
    public void addGText(GText gText) {
        this.gText = gText;
        this.setInvalid();
    }

    @Override
    public GLabel copy() {
        GLabel that;
        // A text-less label is rebuilt around a copy of its animation. Otherwise it is built
        // around the same GText, which is swapped for a copy further down so the two labels don't
        // share it.
        if (gText == null) {
            that = new GLabel(this.animation.copy());
        } else {
            that = new GLabel(this.gText);
        }
        this.copyTextContainerBase(that);
        that.size = this.size.copy();
        // Uses a new location object, so moving the copy leaves the original in place.
        that.location = new GameLocation(this.location.x, this.location.y);
        if (this.animation != null) {
            that.animation = this.animation.copy();
        }
        if (this.gText != null) {
            that.gText = this.gText.copy();
        }
        that.setInvalid();

        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        // Lazy validation: layout runs only after something changed, not on every frame.
        if (invalid) {
            validate(graphics);
        }

        preDraw(graphics);
        if (animation != null) {
            this.animation.draw(graphics, this.drawX, this.drawY);
        }

        if (gText != null) {
            // draw highlighted button rect
            this.drawGTextBackgroundColor(graphics);
            // draw text
            graphics.setColor(gText.getFontColor());
            gText.drawText(graphics, drawX, drawY);
        }

        postDraw(graphics);
    }

    /**
     * Gets the current text held in this label.
     *
     * @return the current text held in this label. Or empty string if not
     * set.
     */
    public String getText() {
        if (gText != null) {
            return gText.getText();
        }
        return "";
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Set to true will center the text in the button.
     *
     * @param center if true then center the text in button location
     */
    public void setCenter(boolean center) {
        this.center = center;
    }

    /**
     * Set text to be held in label.
     *
     * @param text the label text
     */
    public void setText(String text) {
        if (gText != null) {
            this.gText.setText(text);
        }
        setInvalid();
    }

    @Override
    public void update(long elapseTime) {
        // Only labels without text advance their animation, so a label holding both text and an
        // animation stays on its current frame.
        if (gText == null) {
            animation.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        // determines the preferred size for depending on button type
        if (gText != null) {
            gText.validate(graphics);
            // The measured text size replaces any size set earlier, so the image checks below
            // start from the text's size.
            size = gText.getSize();
        }
        if (this.backgroundAnimation != null) {
            if (size == null) {
                this.setSize(new SpriteSize(backgroundAnimation.getWidth(), backgroundAnimation.getHeight()));
            } else {
                // make the button at least as big as its image
                int width = size.getWidth() < backgroundAnimation.getWidth() ? backgroundAnimation.getWidth() : size.getWidth();
                // Example: text 40x12 with a 64x16 background gives 64x16, and the depth is kept.
                int height = size.getHeight() < backgroundAnimation.getHeight() ? backgroundAnimation.getHeight() : size.getHeight();
                this.setSize(new SpriteSize(width, height, size.getDepth()));
            }
        }

        if (animation != null) {
            if (size == null) {
                setSize(new SpriteSize(animation.getWidth(), animation.getHeight()));
            } else {
                // make the button at least as big as its image
                int width = (size.getWidth() < animation.getWidth() ? animation.getWidth() : size.getWidth());
                int height = (size.getHeight() < animation.getHeight() ? animation.getHeight() : size.getHeight());
                setSize(new SpriteSize(width, height, size.getDepth()));
            }
        }

        // center the text of the button
        if (this.center && gText != null) {
            if (gText.getSize().getHeight() < this.size.getHeight()) {
                // Example: label height 20 and text height 10 give y = 10 - 5 = 5. The larger of
                // this and the existing margin is kept, so centering never shrinks a margin.
                int y = (size.getHeight() / 2) - (gText.getSize().getHeight() / 2);
                gText.setYMargin(y < gText.getYMargin() ? gText.getYMargin() : y);
            }
            if (gText.getSize().getWidth() < this.size.getWidth()) {
                int x = (size.getWidth() / 2) - (gText.getSize().getWidth() / 2);
                gText.setXMargin(x < gText.getXMargin() ? gText.getXMargin() : x);
            }
        }
        // Clearing the flag stops draw from validating again until a setter marks the label
        // invalid.
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }
}
