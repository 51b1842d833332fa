package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A radio button is a GToggleButton that has toggled and untoggled ON/OFF state.
 * A GRadioButton may have text along with the radio button graphic.
 * The radio button graphic may be a circle which has a hollow middle and fills when toggled,
 * or the radio button graphic may be a square which has a hollow middle and fills when toggled.  Radio
 * buttons are generally turned on and off when pressed, in the case of a circle.
 */
public class GRadioButton extends GToggleButton
{
    /**
     * The marker shape drawn beside the text.
     */
    public enum TYPE
    {
        CIRCLE, SQUARE;
    };
    private TYPE type = TYPE.CIRCLE; //Type of display for radio button
    private int typeSize; //Size of radio button (type based)

    /**
     * Creates a new GradioButton
     */
    public GRadioButton()
    {
        this("");
    }

    /**
     * Creates a new GRadioButton with the text
     * @param text
     */
    public GRadioButton(String text)
    {
        this(new GText(text, new Font("SansSerif", Font.PLAIN, 10), Color.black), Color.GRAY);
    }

    /**
     * Creates a new GRadioButton with the given animation
     * @param animation
     */
    public GRadioButton(Animation animation)
    {
        super(animation);
    }

    /**
     * Creates a new GRadioButton with the text
     * @param text
     * @param font
     * @param fontColor
     * @param fontHighlightColor
     * @param toggledColor
     */
    public GRadioButton(String text, Font font, Color fontColor, Color fontHighlightColor, Color toggledColor)
    {
        this(new GText(text, font, fontColor), fontHighlightColor, toggledColor);
    }

    /**
     * Creates a new GRadioButton with the given text
     * @param gText
     * @param toggledColor
     */
    public GRadioButton(GText gText, Color toggledColor)
    {
        super(gText, toggledColor);
    }

    /**
     * Creates a new GRadioButton with the given text
     * @param gText
     * @param fontHighlightColor
     * @param toggledColor
     */
    public GRadioButton(GText gText, Color fontHighlightColor, Color toggledColor)
    {
        super(gText, fontHighlightColor, toggledColor);
    }

    @Override
    public GToggleButton copy()
    {
        GRadioButton that = new GRadioButton();
        copyBase(that);
        copyGButtonBase(that);
        that.toggled = this.toggled;
        that.type = this.type;
        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset)
    {
        if (invalid)
        {
            validate(graphics);
        }
        preDraw(graphics);
        if (animations[0] != null)
        {
            // A state without its own animation falls back to animation 0.
            Animation animate = animations[animationIndex] != null ? animations[animationIndex] : animations[0];  //Use the roll over index if it has an image
            animate.draw(graphics, drawX, drawY);
        }
        if (gText != null)
        {
            drawGTextBackgroundColor(graphics);
            Color color = (fontColor[animationIndex] != null) ? fontColor[animationIndex] : gText.getFontColor();  //Use the roll over font color if it's defined
            graphics.setColor(color);
            if (TYPE.CIRCLE.equals(type))
            {
                if (toggled)
                {
                    // The marker sits 3 px below the top. Example: text 18 px high gives typeSize
                    // 10, so the marker spans rows 3 to 13.
                    graphics.fillOval(drawX, drawY + 3, typeSize, typeSize);
                }
                else
                {
                    graphics.drawOval(drawX, drawY + 3, typeSize, typeSize);
                }
            }
            if (TYPE.SQUARE.equals(type))
            {
                if (toggled)
                {
                    graphics.fillRect(drawX, drawY + 3, typeSize, typeSize);
                }
                else
                {
                    graphics.drawRect(drawX, drawY + 3, typeSize, typeSize);
                }
            }
            graphics.setFont(gText.getFont());
            // The text starts 3 px to the right of the marker.
            gText.drawText(graphics, drawX + typeSize + 3, drawY);
        }
        postDraw(graphics);
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        if (gText != null)
        {
            gText.validate(graphics);
            int height = gText.getSize().getHeight();
            // Leaves 8 px of the text height unused by the marker, with the 3 px top offset inside
            // that margin.
            typeSize = height - 8;
            // Adding the text height to the width leaves room for the marker plus its 3 px gap,
            // since typeSize + 3 = height - 5.
            setSize(new SpriteSize(gText.getSize().getWidth() + height, gText.getSize().getHeight(), gText.getSize().getDepth()));
        }
        if (animations[0] != null)
        {
            // size is null here only when no text set it. Otherwise it is only ever widened or
            // heightened to fit the first animation frame, never shrunk.
            if (size == null)
            {
                setSize(new SpriteSize(animations[0].getWidth(), animations[0].getHeight()));
            }
            else
            {
                int width = size.getWidth() < animations[0].getWidth() ? animations[0].getWidth() : size.getWidth();
                int height = size.getHeight() < animations[0].getHeight() ? animations[0].getHeight() : size.getHeight();
                size.setSize(width, height, size.getDepth());
                setSize(size);
            }
        }
        invalid = false;
    }
}
