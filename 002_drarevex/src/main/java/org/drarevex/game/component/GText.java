package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import org.drarevex.game.sprites.SpriteSize;

/**
 * A GText is text that can be rendered to a Graphics2D object and can be used in
 * game components that support text such as {@link GTextEntry} and {@link GButton}.
 *
 */
/**
 * Use a GText to represent text that can be used to render and display text[!] on a Graphics2D Image.
 * GText will keep track of it's width,height, and text offset based on the specific font used. 
 *
 */
public class GText {

    private String text;
    private Font font;
    private Color fontColor;
    private Color backgroundColor;
    private int textOffset;
    private SpriteSize size;
    /**
     * The constructors set this to true. size stays null until validate or setSize runs.
     */
    private boolean invalid = false;
    private int xMargin;
    private int yMargin;

    public GText(String text, Font font, Color fontColor) {
        this.text = text;
        this.font = font;
        this.fontColor = fontColor;
        this.invalid = true;
    }

    /**
     * 
     * @param text
     * @param font
     * @param fontColor
     * @param backgroundColor the background color.
     */
    public GText(String text, Font font, Color fontColor, Color backgroundColor) {
        this.text = text;
        this.font = font;
        this.fontColor = fontColor;
        this.backgroundColor = backgroundColor;
        //mark this component as invalid
        this.invalid = true;
    }

    /**
     * Draws the text onto the graphics object, The font and font color is set here.
     * @param graphics 
     * @param xLocation 
     * @param yLocation 
     */
    public void drawText(Graphics2D graphics, int xLocation, int yLocation) {
        graphics.setFont(font);
        // drawString takes the baseline, so adding the max ascent makes the given y the top of the
        // text. Only the font is set here; the caller sets the color.
        graphics.drawString(text, xLocation + xMargin, yLocation + textOffset + yMargin);
    }

    /**
     * If present the color behind the text.
     * @return Color or null.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The current font.
     * @return 
     */
    public Font getFont() {
        return font;
    }

    /**
     * The font color
     * @return The color of the text.
     */
    public Color getFontColor() {
        return fontColor;
    }

    /**
     * The size of this GText object.
     * @return 
     */
    public SpriteSize getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    /**
     * The text offset number. This number should be taken into account when
     * doing any rendering.
     * @return 
     */
    public int getTextOffset() {
        return textOffset;
    }

    /**
     * The margin in pixels on the x axis.
     * @return 
     */
    public int getXMargin() {
        return xMargin;
    }

    /**
     * The margin in pixels on the y axis.
     * @return 
     */
    public int getYMargin() {
        return yMargin;
    }

    /**
     * A flag to determine whether or not this class needs to be validated.
     * @return 
     */
    public boolean isInvalid() {
        return invalid;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Font and text changes invalidate the measured size; color changes do not affect it.
     */
    public void setFont(Font font) {
        this.font = font;
        invalid = true;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setSize(int width, int height){
        if(size != null){
           //see which is larger
           if(size.getWidth() > width){
               width = size.getWidth();
           }
           if(size.getHeight() > height){
               height = size.getHeight();
           }
        } else{
            //create new one
            size = new SpriteSize();
        }
        size.setSize(width, height, 1);
    }
    
    public void setText(String text) {
        this.text = text;
        this.invalid = true;
    }

    /**
     * Set the text's x margin.
     * @param xMargin 
     */
    public void setXMargin(int xMargin) {
        this.xMargin = xMargin;
    }

    /**
     * Set the text's y margin The margin is used to calculate
     * the size of the text[container]..
     * @param yMargin 
     */
    public void setYMargin(int yMargin) {
        this.yMargin = yMargin;
    }

    @Override
    public String toString() {
        return "GameText: [" + text + "]; Font: " + font + "; Color" + fontColor;
    }

    public void validate(Graphics2D graphics) {
        //do some validations
        FontMetrics fontMetrics = graphics.getFontMetrics(font);
        // Margins count on both sides. Example: xMargin 3 adds 6 to the text width.
        int width = xMargin + xMargin;
        int height = yMargin + yMargin;
        //check to see if there is an existing size
        if (size != null) {
            // A larger existing size is kept. Example: existing width 120 against 6 + 90 = 96
            // stays 120, so the size never shrinks once set.
            if (size.getWidth() > width + fontMetrics.stringWidth(text)) {
                width = size.getWidth();
            } else {
                width += fontMetrics.stringWidth(text);
            }
            if (size.getHeight() > height + fontMetrics.getHeight()) {
                height = size.getHeight();
            } else {
                height += fontMetrics.getHeight();
            }
        } else {
            width += fontMetrics.stringWidth(text);
            height += fontMetrics.getHeight();
        }
        //create new size object
        size = new SpriteSize(width, height);
        //set the text offset
        textOffset = fontMetrics.getMaxAscent();
        invalid = false;
    }
    
    protected GText copy() {
        GText that = new GText(text,font,fontColor);
        that.backgroundColor = this.backgroundColor;
        that.textOffset = this.textOffset;
        // The copy is marked invalid so that it is measured again before use.
        that.invalid = true;
        if(this.size != null){
            that.size = this.size.copy();
        }
        that.xMargin = this.xMargin;
        that.yMargin = this.yMargin;
        return that;
    }
}
