package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A GScrollingParagraph is a GComponent that will scroll a set of text vertically.
 * Text will be of the same color and font.  New lines can be designated by using "\r" in
 * the text flow.
 */
public class GScrollingParagraph extends GParagraph
{
    protected List<String> textList = new ArrayList<>();
    protected int startIndex = 0; //Starting Array index
    protected double startSize = 0;
    protected double yTextOffset = 0.0;
    private double speed; //Scaling factor (speed)
    private int totalLineHeight; //Total height for each line
    private boolean firstStart = false;
    private int maxDescent = 0; //Maximum text decent for height of text lines

    /**
     * Creates a new ScrollingParagraph
     * @param text text to display
     * @param width width of paragraph
     * @param height height of box that shows text
     * @param speed speed of scroll
     */
    public GScrollingParagraph(String text, int width, int height, double speed)
    {
        super(text, new Font("SansSerif", Font.PLAIN, 10), Color.WHITE, width);
        // This replaces the width-by-1 size set by GParagraph. This class's validate never
        // recalculates it, so the given height stays.
        size = new SpriteSize(width, height);
        this.speed = speed;
        setInvalid();
    }

    /**
     * Creates a new ScrollingParagraph
     * @param text text to display
     * @param width width of paragraph
     * @param height height of box that shows text
     * @param speed speed of scroll
     * @param font font
     * @param fontColor font color
     */
    public GScrollingParagraph(String text, int width, int height, double speed, Font font, Color fontColor)
    {
        super(text, font, fontColor, width);
        size = new SpriteSize(width, height);
        this.speed = speed;
        setInvalid();
    }

    @Override
    public GScrollingParagraph copy()
    {
        GScrollingParagraph that = new GScrollingParagraph(text, size.getWidth(), size.getHeight(), speed);
        copyBase(that);
        that.size = size.copy();
        // The constructor used above sets the default font and colour. Copying baseGText carries
        // over the real font, colour and background.
        that.baseGText = baseGText.copy();
        that.location = new GameLocation(location.x, location.y);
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
        // Two line heights are left empty at the top as a buffer. The bottom keeps the same buffer
        // through bottomEdge.
        yLocation += totalLineHeight * 2; //Additional offset even below and top as a buffer
        //Draw text
        graphics.setColor(baseGText.getFontColor());
        graphics.setFont(baseGText.getFont());
        int index = startIndex;
        int currentHeight = 0;
        int bottomEdge = (size.getHeight() - (totalLineHeight * 2)) - maxDescent + (int) startSize;
        while (currentHeight < bottomEdge)
        {
            // This wraps so the text loops. It also absorbs a startIndex left past the end after a
            // shorter text was validated.
            if (index >= textList.size())
            {
                index = 0;
            }
            graphics.drawString(textList.get(index), xLocation, yLocation + currentHeight - (int) startSize);
            currentHeight += totalLineHeight;
            index++;
        }
    }

    /**
     * Sets the size of the scrolling text box
     * @param width width
     * @param height height
     */
    public void setSize(int width, int height)
    {
        size.setSize(width, height, 1);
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

    @Override
    public void update(long elapseTime)
    {
        //Find new start
        if (firstStart)
        {
            yTextOffset = (speed * elapseTime);
            startSize += yTextOffset;
            // At most one line is advanced per update. Any excess stays in startSize for later
            // updates.
            if (startSize > totalLineHeight)
            {
                startSize -= totalLineHeight;
                startIndex++; //Next Line
                if (startIndex >= textList.size())
                {
                    startIndex = 0;
                }
            }
        }
        else
        {
            firstStart = true;
            yTextOffset = 0.0;
        }
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        // Unlike GParagraph, each line's height here includes the descent.
        textList.clear();
        int width = 0;
        FontMetrics fontMetrics = graphics.getFontMetrics(baseGText.getFont());
        maxDescent = fontMetrics.getMaxDescent();
        int lineHeight = fontMetrics.getMaxAscent() + maxDescent;
        totalLineHeight = lineHeight + lineSpacing;
        // A blank first entry separates the end of the text from its restart, and keeps the list
        // non-empty for draw.
        textList.add(SPACE);
        StringBuilder strBld = new StringBuilder(255);
        StringTokenizer tokenizer = new StringTokenizer(text, SPACE);
        while (tokenizer.hasMoreTokens())
        {
            String str = tokenizer.nextToken() + SPACE;
            boolean newLine = str.startsWith(NEW_LINE);
            // Line breaking follows the same rules as GParagraph: the marker only counts at the
            // start of a token, and indents apply only to lines opened by "\r".
            if (newLine)
            {
                str = str.substring(1);
                if (indentNewLines == true)
                {
                    str = indent + str;
                }
            }
            int textWidth = fontMetrics.stringWidth(str);
            if ((width + textWidth) > size.getWidth() || newLine == true)
            {
                textList.add(strBld.toString());
                strBld = new StringBuilder(255);
                width = 0;
            }
            width += textWidth;
            strBld.append(str);
        }
        if (strBld.length() > 0)
        {
            textList.add(strBld.toString()); //Last line of text
        }
        invalid = false;
    }

    @Override
    protected void spriteCollison(Sprite collideSprite)
    {
        //Sprite collisions are ignored
    }
}
