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
 * A label contains text and/or an image.
 *
 */
public class GLabel extends GTextContainer {

    /**
     * Animation used if image is to be displayed
     */
    private Animation animation;

    /**
     * Constructs a text label with basic font settings
     */
    public GLabel(String text) {
        // Style 0 is Font.PLAIN, so the default label is plain 10 point sans serif text in black.
        this(text, new Font("SansSerif", 0, 10), Color.black);
    }

    /**
     * Constructs a label with an initial font size and font color
     */
    public GLabel(String text, Font font, Color fontColor) {
        this(new GText(text, font, fontColor));
    }

    public GLabel(GText gText) {
        // The label is marked invalid so the first draw measures the text before anything is
        // positioned.
        this.gText = gText;
        invalid = true;
    }

    /**
     * Constructs an image label
     */
    public GLabel(Animation animation) {
        this.animation = animation;
        // A null animation leaves size untouched; such a label without text must not be copied or
        // updated, since both use the animation.
        if (animation != null) {
            size = new SpriteSize(animation.getWidth(), animation.getHeight());
        }
    }

    public void addAnimation(int id, Animation animation) {
        this.animation = animation;
    }

    public void addFontColor(int id, Color color) {
        // A text label is required here, because the color is set on its GText.
        gText.setFontColor(color);
    }

    public void addGText(GText gText) {
        this.gText = gText;
    }

    @Override
    public GLabel copy() {
        GLabel copy = null;

        // A label without text is rebuilt from a copy of its animation, so the animation must not
        // be null.
        if (gText == null) {
            copy = new GLabel(animation.copy());
        } else {
            copy = new GLabel(gText);
        }

        copyBase(copy);
        // The size is copied, because validate makes size the very object held by the GText.
        copy.size = size.copy();
        copy.location = new GameLocation(location.x, location.y);

        if (animation != null) {
            copy.animation = animation.copy();
        }

        if (gText != null) {
            // The copy first shares the original GText and then gets its own, so later text
            // changes do not cross between labels.
            copy.gText = gText.copy();
        }

        // The copy is measured again on its first draw.
        copy.invalid = true;
        return copy;
    }

    /**
     * Draws the contents of the label
     * @param graphics is used to display the game's graphics
     * @param xOffset is the offset of the current location based on parent's
     *        location
     * @param yOffset  is the offset of the current location based on parent's
     *        location
     */
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        if (invalid) {
            validate(graphics);
        }

        if (animation != null) {
            // Offsets apply only under a parent; for example, location 10,5 with offsets 100,200
            // draws at 110,205, and a top level label draws at 10,5.
            if (parent != null) {
                animation.draw(graphics, xOffset + (int) location.x, yOffset + (int) location.y);
            } else {
                animation.draw(graphics, (int) location.x, (int) location.y);
            }
        }
        if (gText != null) {
            int x = (int) location.x;
            int y = (int) location.y;
            if (parent != null) {
                x += xOffset;
                y += yOffset;
            }

            // The background is filled at the measured text size before the text, so the text
            // lands on top of it.
            if (gText.getBackgroundColor() != null) {
                graphics.setColor(gText.getBackgroundColor());
                graphics.fillRect(x, y, gText.getSize().getWidth(), gText.getSize().getHeight());

            }
            // The font color is put on the graphics right before drawText.
            graphics.setColor(gText.getFontColor());
            gText.drawText(graphics, x, y);
        }
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets the font being used
     * @param gText is the game text item
     */
    public void setGameText(GText gText) {
        this.gText = gText;
        invalid = true;
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets the text value on the label
     * @param text is the currently displayed text
     */
    public void setText(String text) {
        if (gText != null) {
            gText.setText(text);
        }
        // The label is marked invalid even when it holds no text.
        invalid = true;
    }

    @Override
    public void update(long elapseTime) {
        // Only an image label is animated; when text is present the animation is not advanced.
        if (gText == null) {
            animation.update(elapseTime);
        }
    }

    @Override
    public void validate(Graphics2D graphics) {
        if (gText != null) {
            gText.validate(graphics);
            // The size is refreshed from the measured text before the alignment calls, so they
            // work with the current size.
            size = gText.getSize();
        }

        invalid = false;

        positionHorizontalAlignment();
        positionVerticalAlignment();
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }
}
