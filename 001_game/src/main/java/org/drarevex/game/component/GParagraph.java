package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A GParagraph is a GComponent that displays paragraphs of text in a box.
 * Paragraphs of text will wrap at a set limit and you can have individual
 * paragraph sections.  Paragraphs will be justified to the left, (no
 * justifcation support yet) and you can specify new lines in the text by
 * having the "\r" character with in the text string.
 */
public class GParagraph extends GComponent
{
    /**
     * The marker is detected only at the start of a space-separated token. A "\r" in the middle of
     * a word does not break the line.
     */
    protected static final String NEW_LINE = "\r";
    protected static final String SPACE = " ";
    protected GText baseGText;
    protected String text;
    protected int lineSpacing = 0;
    protected boolean indentNewLines = false;
    protected String indent = "";
    private int lineHeight;
    private List<GText> textLines = new ArrayList<>(); //List of GText Lines;

    /**
     * Creates a new Paragraph object with default values
     * @param text text to display
     * @param width width of text box
     */
    public GParagraph(String text, int width)
    {
        this(text, new Font("SansSerif", Font.PLAIN, 10), Color.black, width);
    }

    /**
     * Creates a new Paragraph object
     * @param text text to display
     * @param font font
     * @param fontColor font color
     * @param width width of text box
     */
    public GParagraph(String text, Font font, Color fontColor, int width)
    {
        super();
        baseGText = new GText(text, font, fontColor);
        this.text = text;
        // The height of 1 is a placeholder. validate replaces it with the height of the wrapped
        // lines.
        size = new SpriteSize(width, 1);
        setInvalid();
    }

    /**
     * Adds a blank line
     */
    public void addBlankLine()
    {
        // The leading space makes "\r" begin its own token. The lone marker then wraps to a line
        // holding only a space, which shows as a blank line.
        text += " " + NEW_LINE;
        setInvalid();
    }

    /**
     * Replaces the base GText and the text of the paragraph with the given GText
     * @param gText GText to use for the paragraph
     */
    public void addGText(GText gText)
    {
        baseGText = gText;
        text = gText.getText();
        setInvalid();
    }

    /**
     * Adds a new section of text to be displayed on a new line in the paragraph
     * @param textOnNewLine
     */
    public void addTextToSection(String textOnNewLine)
    {
        // The space before the marker is needed because the tokenizer splits only on spaces, so
        // the marker must open a token to be seen.
        text += " " + NEW_LINE + textOnNewLine;
        setInvalid();
    }

    @Override
    public GComponent copy()
    {
        GParagraph that = new GParagraph(text, baseGText.getFont(), baseGText.getFontColor(), size.getWidth());
        copyBase(that);
        that.size = size.copy();
        that.location = new GameLocation(location.x, location.y);
        that.setInvalid();
        that.baseGText.setBackgroundColor(baseGText.getBackgroundColor());
        return that;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset)
    {
        // Wrapping needs font metrics, which only a Graphics2D can give, so layout is deferred to
        // the first draw after a change.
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
        graphics.setColor(baseGText.getFontColor());
        graphics.setFont(baseGText.getFont());
        Iterator<GText> iter = textLines.iterator();
        while (iter.hasNext())
        {
            GText gText = iter.next();
            gText.drawText(graphics, xLocation, yLocation);
            // The line pitch is the font's maximum ascent plus lineSpacing. Descent is not
            // counted.
            yLocation += lineHeight + lineSpacing;
        }
    }

    /**
     * Gets the text that is being displayed
     * @return text
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets the background color of all the text in the paragraph
     * @param backgroundColor
     */
    public void setBackgroundColor(Color backgroundColor)
    {
        baseGText.setBackgroundColor(backgroundColor);
        setInvalid();
    }

    /**
     * Indents a new line (a section that is on a new line) by a set number of spaces
     * @param indent true to indent lines otherwise false
     * @param spaces number of spaces that lines are indented (if enabled)
     */
    public void setIndentNewSection(boolean indent, int spaces)
    {
        // The indent is rebuilt from scratch on every call. A count of zero or less leaves it
        // empty.
        this.indent = "";
        this.indentNewLines = indent;
        for (int i = 0; i < spaces; i++)
        {
            this.indent += SPACE;
        }
        setInvalid();
    }

    /**
     * Sets the number of pixels between lines of text in the paragraph (when there is a new line)
     * This is additional spacing.  Default is 0
     * @param lineSpacing number of pixels between lines of text
     */
    public void setLineSpacing(int lineSpacing)
    {
        this.lineSpacing = lineSpacing;
        setInvalid();
    }

    /**
     * Sets the text to display
     * @param text text to display
     */
    public void setText(String text)
    {
        this.text = text;
        setInvalid();
    }

    @Override
    public void update(long elapseTime)
    {
        //Paragraphs need no updates
    }

    @Override
    public void validate(Graphics2D graphics)
    {
        // buildTextLines appends to textLines, so the list must be cleared first or lines would
        // pile up on each validate.
        textLines.clear();
        String str = buildTextLines(graphics);
        // The text after the last break comes back unflushed and becomes the final line. Empty
        // text adds no line.
        if (str.length() > 0)
        {
            GText gt = new GText(str, baseGText.getFont(), baseGText.getFontColor());
            gt.validate(graphics);
            textLines.add(gt);
        }
        invalid = false;
        // Example: ascent 10, lineSpacing 2 and 3 lines give a height of 36. The width set by the
        // caller is kept.
        size.setSize(size.getWidth(), (lineHeight + lineSpacing) * textLines.size(), 1);
    }

    @Override
    protected void spriteCollison(Sprite collideSprite)
    {
        //Spite collisions are ignored
    }

    /**
     * This fills textLines with every completed line and returns the unfinished last line. As a
     * side effect it sets lineHeight, which validate reads afterwards.
     */
    private String buildTextLines(Graphics2D graphics)
    {
        FontMetrics fontMetrics = graphics.getFontMetrics(baseGText.getFont());
        lineHeight = fontMetrics.getMaxAscent();
        int width = 0;
        StringBuilder strBld = new StringBuilder(255);
        // Runs of spaces collapse to one, because the tokenizer never returns empty tokens.
        StringTokenizer tokenizer = new StringTokenizer(text, SPACE);
        while (tokenizer.hasMoreTokens())
        {
            // Each word is measured with its trailing space, so a line's width includes one
            // trailing space.
            String str = tokenizer.nextToken() + SPACE;
            boolean newLine = str.startsWith(NEW_LINE);
            if (newLine)
            {
                str = str.substring(1);
                // The indent applies only to lines opened by "\r". The first line and lines
                // wrapped for width are not indented.
                if (indentNewLines == true)
                {
                    str = indent + str;
                }
            }
            int textWidth = fontMetrics.stringWidth(str);
            // A word is never split. A word wider than the box still lands on a line and overflows
            // it.
            if ((width + textWidth) > size.getWidth() || newLine == true)
            {
                GText gt = new GText(strBld.toString(), baseGText.getFont(), baseGText.getFontColor());
                gt.validate(graphics);
                textLines.add(gt);
                strBld = new StringBuilder(255);
                width = 0;
            }
            width += textWidth;
            strBld.append(str);
        }
        return strBld.toString();
    }
}
