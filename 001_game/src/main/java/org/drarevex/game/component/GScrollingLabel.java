package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A GScrollingLabel is a GTextContainer GComponent that will scroll a line of text horizontally.
 * Text is drawn with a single font and color.
 */
public class GScrollingLabel extends GTextContainer
{
    protected String text; //Text displayed on the label
    protected GText baseGText; //Base text
    protected double speed; //Scaling factor (speed)
    /**
     * Every entry is one character with its pixel width. validate always adds a three-space gap,
     * so the list is never empty after a validate.
     */
    private List<TextSize> textList = new ArrayList<>(); //Characters of the text with their widths
    protected int startIndex = 0; // Starting point
    protected double startSize = 0;
    protected double xTextOffset = 0.0;
    private boolean firstStart = false;
    /**
     * Example: 'W' 12 px wide gives a 9 px margin.
     */
    private int widestWidth = 0; //Left margin (based on the width of W)
    private int textOffset = 0; //Height offset for text

    /**
     * Creates a new ScrollingLabel Component with the given GText and width
     * @param gText GText for label
     * @param width width of label
     * @param height height of label
     * @param speed speed that label scrolls
     */
    public GScrollingLabel(GText gText, int width, int height, double speed)
    {
        baseGText = gText;
        text = gText.getText();
        size = new SpriteSize(width, height);
        this.speed = speed;
        setInvalid();
    }

    /**
     * Creates a new ScrollingLabel component with defaults
     * @param text text to display
     * @param width width of label
     * @param speed speed that label scrolls
     */
    public GScrollingLabel(String text, int width, double speed)
    {
        this(new GText(text, new Font("SansSerif", Font.PLAIN, 10), Color.WHITE), width, 1, speed);
    }

    /**
     * Creates a new ScrollingLabel component with defaults
     * @param text text to display
     * @param width width of label
     * @param speed speed that label scrolls
     * @param font font to display text with
     * @param fontColor font color
     */
    public GScrollingLabel(String text, int width, double speed, Font font, Color fontColor)
    {
        this(new GText(text, font, fontColor), width, 1, speed);
    }

    /**
     * This method does nothing
     * @param id
     * @param animation
     */
    @Override
    public void addAnimation(int id, Animation animation)
    {
        //Does nothing
    }

    /**
     * This method does nothing
     * @param id
     * @param color
     */
    @Override
    public void addFontColor(int id, Color color)
    {
        //Does nothing
    }

    @Override
    public void addGText(GText gText)
    {
        baseGText = gText;
        text = gText.getText();
        setInvalid();
    }

    @Override
    public GScrollingLabel copy()
    {
        GScrollingLabel that = new GScrollingLabel(text, size.getWidth(), speed, baseGText.getFont(), baseGText.getFontColor());
        copyTextContainerBase(that);
        that.baseGText.setBackgroundColor(baseGText.getBackgroundColor());
        that.setInvalid();
        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset)
    {
        if (invalid)
        {
            validate(graphics);
        }
        int xLocation = (int) getXLocation();
        int yLocation = (int) getYLocation();
        if (baseGText.getBackgroundColor() != null)
        {
            graphics.setColor(baseGText.getBackgroundColor());
            graphics.fillRect(xLocation, yLocation, size.getWidth(), size.getHeight());
        }
        //Draw text
        graphics.setColor(baseGText.getFontColor());
        graphics.setFont(baseGText.getFont());
        int index = startIndex;
        // The first visible character is shifted left by the part of it already scrolled past,
        // startSize.
        int currentWidth = (widestWidth - (int) startSize);
        StringBuilder str = new StringBuilder(255);
        while (currentWidth < size.getWidth())
        {
            // Reaching the end wraps to index 0, so the text repeats along the whole width.
            if (index >= textList.size())
            {
                index = 0;
            }
            currentWidth += textList.get(index).getSize();
            // Stops before any character that would reach the right edge, so no character is drawn
            // partly clipped on the right.
            if (currentWidth >= size.getWidth())
            {
                break;
            }
            str.append(textList.get(index).getText());
            index++; //Next Character            
        }
        // drawString takes a baseline, so the text is lowered by the maximum ascent.
        graphics.drawString(str.toString(), (xLocation + widestWidth - (int) startSize), (yLocation + textOffset));
    }

    /**
     * Gets the font being used
     * @return font
     */
    public Font getFont()
    {
        return baseGText.getFont();
    }

    /**
     * Gets the color of the font being used
     * @return font color
     */
    public Color getFontColor()
    {
        return baseGText.getFontColor();
    }

    /**
     * Gets the background color
     * @return background color
     */
    public Color getBackgroundColor()
    {
        return baseGText.getBackgroundColor();
    }

    /**
     * Gets the text
     * @return text
     */
    public String getText()
    {
        return text;
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets the background color of the text
     * @param backgroundColor background color or null for no color
     */
    public void setBackgroundColor(Color backgroundColor)
    {
        baseGText.setBackgroundColor(backgroundColor);
        setInvalid();
    }

    /**
     * Sets the font to use
     * @param font font
     */
    public void setFont(Font font)
    {
        baseGText.setFont(font);
        setInvalid();
    }

    /**
     * Sets the font color
     * @param fontColor font color
     */
    public void setFontColor(Color fontColor)
    {
        baseGText.setFontColor(fontColor);
        setInvalid();
    }

    /**
     * Sets the speed
     * @param speed speed
     */
    public void setSpeed(double speed)
    {
        this.speed = speed;
        setInvalid();
    }

    /**
     * Sets the text to display
     * @param text text
     */
    public void setText(String text)
    {
        this.text = text;
        setInvalid();
    }

    /**
     * Sets the width of the text box
     * @param width width
     */
    public void setWidth(int width)
    {
        // Height 1 is a placeholder. validate resets the height to the font's line height.
        size.setSize(width, 1, 1);
        setInvalid();
    }

    @Override
    public String toString()
    {
        return String.format("GScrollingLabel: [%s]; Font: %s; Color: %s.", text, baseGText.getFont(), baseGText.getFontColor());
    }

    @Override
    public void update(long elapseTime)
    {
        // The first call only arms scrolling, so the elapsed time of the first frame never moves
        // the text.
        if (firstStart)
        {
            // The offset is speed times elapsed time. Example: speed 0.05 over 20 time units moves
            // 1 px.
            xTextOffset = (speed * elapseTime);
            startSize += xTextOffset;
            // At most one character is dropped per update. Any excess stays in startSize and is
            // used up on later updates. Needs textList filled by a validate, so a draw must come
            // before the second update.
            if (startSize > textList.get(startIndex).getSize())
            {
                startSize -= textList.get(startIndex).getSize();
                startIndex++;
                if (startIndex >= textList.size())
                {
                    startIndex = 0;
                }
            }
        }
        else
        {
            firstStart = true;
            xTextOffset = 0.0;
        }
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        // Without this gap the last character would run straight into the first when the text
        // wraps around.
        String paddedText = text + "   "; //Gap between the end and the start of the scrolling text
        textList.clear();
        FontMetrics fontMetrics = graphics.getFontMetrics(baseGText.getFont());
        widestWidth = (int) (fontMetrics.charWidth('W') * 0.75);
        char[] chars = paddedText.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int width = fontMetrics.charWidth(chars[i]);
            textList.add(new TextSize(String.valueOf(chars[i]), width));
        }
        // The scroll position survives a change of text unless it now points past the end.
        if (startIndex >= textList.size())
        {
            startIndex = 0;
            startSize = 0;
        }
        textOffset = fontMetrics.getMaxAscent();
        int lineHeight = textOffset + fontMetrics.getMaxDescent();
        // The height given to the constructor is overwritten here by ascent plus descent.
        size.setSize(size.getWidth(), lineHeight, 1);
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite)
    {
        //Sprite collisions are ignored
    }

    /**
     * Text with size data
     */
    private class TextSize
    {
        private String text;
        private int size;

        public TextSize(String text, int size)
        {
            this.text = text;
            this.size = size;
        }

        public int getSize()
        {
            return size;
        }

        public String getText()
        {
            return text;
        }

        @Override
        public String toString()
        {
            return String.format("Text: [%s] Size: %s.", text, size);
        }
    }
}
