package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GScrollingParagraph extends the GComponent object and is used to display a paragraph
 * of text that will scroll past. For variable length text that needs to
 * fit but isn't important that the entire thing gets seen.
 * 
 * GScrollingParagraph does do text wrapping and scrolling. The height
 * given for this object is the height (in pixels) of the scrolling area.
 * 
 * 
 */
public class GScrollingParagraph extends GComponent
{
	private static final String NEW_LINE = "\r";
	private String text;
	private Font font;
	private Color fontColor = Color.WHITE;
	private Color backgroundColor;
	private int lineSpacing = 0;
	/**
	 * The vertical step per line, recomputed in validate.
	 */
	private int totalLineHeight;
	private int textYOffset;
	protected List<String> textList = new ArrayList<String>();
	private boolean indentNewLines = false;
	protected String indentString = "";
	private double speed;
	/**
	 * startIndex is the top line drawn, and startSize is how many pixels it has scrolled up.
	 */
	protected int startIndex = 0;
	protected double startSize = 0;
	protected double yTextOffset = 0;
	private boolean firstStart = false;
	private int maxDescent = 0;
	 
	/**
	 * Constructs a GScrollingParagraph that has a width that matches the width
	 * argument. The font and color will be a plain SansSerif of size 10
	 * and Color.WHITE respectfully.
	 * 
	 * @param text the initial text to display
	 * @param width the width to fit the paragraph within
	 * @param speed the amount of pixels to move the text per unit of elapsed time
	 * @see java.awt.Font
	 * @see java.awt.Color
	 */
	public GScrollingParagraph(String text, int width, int height, double speed){
		this.text = text;
		this.size = new SpriteSize(width, height);
		this.speed = speed;
		this.font = new Font("SansSerif", Font.PLAIN, 10);
		invalid = true;
	}
	
	/**
	 * Constructs a GScrollingParagraph that has a width that matches the width
	 * argument and the font and font color provided are used.
	 * 
	 * @param text the initial text to display
	 * @param width the width to fit the paragraph within
	 * @param speed the speed that the text will scroll
	 * @param font
	 * @param fontColor
	 * 
	 * @see java.awt.Font
	 * @see java.awt.Color
	 */
	public GScrollingParagraph(String text, int width, int height, double speed, Font font, Color fontColor){
		this.text = text;
		this.size = new SpriteSize(width, height);
		this.speed = speed;
		this.font = font;
		this.fontColor = fontColor;
		invalid = true;
	}
	
	/**
	 * Adds a blank line to the paragraph.
	 */
	public void addBlankLine(){
		this.text += " "+NEW_LINE;
		invalid = true;
	}
	
	/**
	 * Adds the provided text to the paragraph on a new line.
	 * 
	 * @param textOnNewLine the text to add to this paragraph
	 */
	public void addTextToSection(String textOnNewLine){
		this.text += " "+NEW_LINE+textOnNewLine;
		invalid = true;
	}
	
	/**
	 * Returns a copy of this GScrollingParagraph.
	 */
	@Override
	public GScrollingParagraph copy()
	{
		GScrollingParagraph that = new GScrollingParagraph(text, size.getWidth(), size.getHeight(), speed);
		super.copyBase(that);
		// Font and color are set after construction because the constructor used here applies the
		// defaults. lineSpacing and the indent are not copied.
		that.size = this.size.copy();
		that.font = this.font;
		that.fontColor = this.fontColor;
		that.backgroundColor = backgroundColor;
		that.location = new GameLocation(location.x, location.y);
		that.invalid = true;
		return that;
	}

	/**
	 * Draw the <code>Component</code> to the provided graphics context.
	 */
	@Override
	public void draw( Graphics2D g, int xOffset, int yOffset)
	{
		if(invalid){
			validate(g);
		}
		
		int xLocation;
		int yLocation;
		
		//determine where the text should be displayed.
		//if this text is part of a component then the
		//display rendering location will be offset from
		//the parent's(i.e. a GContainer) position.
		if(super.parent != null){
			//this text is part of a component
			xLocation = xOffset+(int)this.location.x;
			yLocation = yOffset+(int)this.location.y; 
		}else{
			//this text is not part of a component
			xLocation = (int)location.x;
			yLocation = (int)location.y;
		}
		
		if(backgroundColor != null){
			g.setColor(backgroundColor);
			g.fillRect(xLocation, yLocation, size.getWidth(), size.getHeight());
		}
		
		//add two lines before the draw so that we have a
		//buffer above the text when the animation starts
		yLocation += this.totalLineHeight*2;
		
		g.setColor(fontColor);
		g.setFont(font);
		int index = startIndex;
		int currentHeight = 0;
		int bottomEdge = size.getHeight()-this.totalLineHeight*2-maxDescent+(int)startSize;
		while(currentHeight < bottomEdge){
			// textList always starts with a blank line after validate, so wrapping to 0 stays in
			// range for empty text.
			if(index >= textList.size()){
				index=0;
			}
			//the text is moved by subtracting a the starting offset
			g.drawString(textList.get(index), xLocation, yLocation+currentHeight-(int)startSize);
			currentHeight += this.totalLineHeight;
			index++;
		}
		
	}
	
	/**
	 * Not used.
	 * @param inputMouseAction is an instance of the InputMouseAction object that
	 * contains information about the type of input and where it occurred.
	 * 
	 * @see org.drarevex.game.input.InputMouseAction
	 */
	@Override
	public void notifyListener( InputMouseAction inputMouseAction )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Sets the background color of this GScrollingParagraph. If the background is not set
	 * the default is to leave the background transparent.
	 * 
	 * @param backgroundColor the Color to use for the component background. The paragraph will be
	 * filled within the GScrollingParagraphs size boundary with this color.
	 */
	public void setBackgroundColor( Color backgroundColor )
	{
		this.backgroundColor = backgroundColor;
	}

	/**
	 * If indent is true, any new line "\r" will have spaces inserted before any new text
	 * on that new line.
	 * 
	 * @param indent if true; when a new section is added will the new section be indented.
	 * @param spaces the number of spaces to use to indent a section with
	 */
	public void setIndentNewSection(boolean indent, int spaces){
		this.indentNewLines = indent;
		// Repeated calls with true add to the indent; false clears it.
		if(indent){
			for(int i = 0; i < spaces; i++){
				this.indentString += " ";
			}
		}else{
			this.indentString = "";
		}
	}
	
	/**
	 * Adds additional space between lines.
	 * @param lineSpacing the space in pixels to add between lines
	 */
	public void setLineSpacing(int lineSpacing){
		this.lineSpacing = lineSpacing;
		// The spacing is folded into totalLineHeight only in validate, hence the invalidation.
		invalid = true;
	}

	/**
	 * Not used.
	 */
	@Override
	public void setMonitored( boolean active )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setText( String text )
	{
		this.text = text;
		this.invalid = true;
	}

	/**
	 * Used to update the state of the GScrollingParagraph. The Y value
	 * is going to change so that the item is scrolling with the text.
	 */
	@Override
	public void update( long elapseTime )
	{
		if(firstStart){
			// Moves speed × elapsed time pixels. At most one line is dropped per update, and the
			// rest carries over.
			yTextOffset = speed*elapseTime;
			startSize += yTextOffset;
			if(startSize > totalLineHeight){
				startSize = startSize - totalLineHeight;
				startIndex++;
				if(startIndex >= textList.size()){
					startIndex = 0;
				}
			}

		}else{
			//wait for first draw to start animation
			firstStart = true;
			yTextOffset = 0;
		}
	}

	/**
	 * Validate the component by splitting the text into lines that fit
	 * within the width.
	 * 
	 * @param graphics reference to the Graphics2D object that is used to draw the 
	 * components
	 */
	@Override
	public void validate( Graphics2D graphics )
	{
		// startIndex and startSize survive validate. draw wraps an index past the new list end
		// back to 0.
		textList.clear();
		int width = 0;
		FontMetrics fontMetrics = graphics.getFontMetrics(font);
		maxDescent = fontMetrics.getMaxDescent();
		int lineHeight = (fontMetrics.getMaxAscent()+maxDescent);
		this.totalLineHeight = lineHeight+lineSpacing;
		//blank line at first line 
		textList.add(" ");
		
		StringBuilder strBld = new StringBuilder(255);
		StringTokenizer tokenizer = new StringTokenizer(text, " ");
		
		while(tokenizer.hasMoreTokens()){
			String str = tokenizer.nextToken()+" ";
			boolean newLine = str.startsWith(NEW_LINE);
			if(newLine){
				str = str.substring(1);
				if(indentNewLines){
					str = indentString+str;
				}
			}
			int textWidth = fontMetrics.stringWidth(str);
			// Same wrap rule as GParagraph. A word wider than the width on the first line flushes
			// an empty string as a line.
			if(width+textWidth > size.getWidth() || newLine){
				textList.add(strBld.toString());
				strBld = new StringBuilder(255);
				width = 0;
			}
			width += textWidth;
			strBld.append(str);
		}
		// Adds the last, partly filled line.
		if(strBld.length() > 0){
			textList.add(strBld.toString());
		}
		
		this.textYOffset = totalLineHeight;
		invalid = false;
	}
		
	/**
	 * Not used
	 */
	@Override
	protected void spriteCollison( Sprite collideSprite )
	{
		//do nothing
	}
}
