package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GParagraph extends the GComponent object and is used to display a paragraph
 * of text.
 * 
 * GParagraph does do automatic sizing and text wrapping.
 * 
 */
public class GParagraph extends GComponent
{
	/**
	 * Section-break marker. The add methods put a space before it, so the tokenizer starts a new
	 * token at the marker.
	 */
	private static final String NEW_LINE = "\r";
	private String text;
	private Font font;
	private Color fontColor = Color.BLACK;
	private Color backgroundColor;
	private int lineHeight;
	private int lineSpacing = 0;
	private List<GText> textLines = new ArrayList<GText>();
	private boolean indentNewLines = false;
	private String indent = "";
	
	
	/**
	 * Constructs a GParagraph that has a width that matches the width
	 * argument. The font and color will be a plain SansSerif of size 10
	 * and Color.BLACK respectfully.
	 * 
	 * @param text the initial text to display
	 * @param width the width to fit the paragraph within
	 * @see java.awt.Font
	 * @see java.awt.Color
	 */
	public GParagraph(String text, int width){
		this(text, new Font("SansSerif", Font.PLAIN, 10), Color.black, width);
	}

	/**
	 * Constructs a GParagraph that has a width that matches the width
	 * argument and the font and font color provided are used.
	 * 
	 * @param text the initial text to display
	 * @param font
	 * @param fontColor
	 * @param width the width to fit the paragraph within
	 * 
	 * @see java.awt.Font
	 * @see java.awt.Color
	 */
	public GParagraph(String text, Font font, Color fontColor, int width)
	{
		this.text = text;
		this.font = font;
		this.fontColor = fontColor;
		invalid = true;
		this.size = new SpriteSize(width, 1);
	}
	
	/**
	 * Adds a blank line to the paragraph.
	 */
	public void addBlankLine(){
		// With the following text, the lone marker becomes a line holding only a space. For
		// example, "abc \r" yields "abc " and then " ".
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
	 * Returns a copy of this GParagraph.
	 */
	@Override
	public GComponent copy()
	{
		GParagraph that = new GParagraph(text, font, fontColor,
				this.size.getWidth());
		super.copyBase(that);
		that.size = this.size.copy();
		that.location = new GameLocation(location.x, location.y);
		// The copy rebuilds its lines on first draw. textLines, lineSpacing and the indent are not
		// carried over.
		that.invalid = true;
		that.backgroundColor = backgroundColor;
		return that;
	}
	
	/**
	 * Draw the text to the provided graphics context.
	 */
	@Override
	public void draw( Graphics2D g, int xOffset, int yOffset)
	{
		// Lines are rebuilt before drawing whenever the text or width changed.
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
		
		// With no background color the area is left unpainted.
		if(backgroundColor != null){
			g.setColor(backgroundColor);
			g.fillRect(xLocation, yLocation, size.getWidth(), size.getHeight());
		}
		
		g.setColor(fontColor);
		g.setFont(font);

		Iterator<GText> iter = textLines.iterator();
		while(iter.hasNext()){
			GText gText = iter.next();
			gText.drawText(g, xLocation, yLocation);
			// Each line moves down by max ascent plus spacing. For example, ascent 10 and spacing
			// 2 give 12 px per line.
			yLocation += lineHeight+lineSpacing;
		}
	}
	
	/**
	 * Not used.
	 * @param inputMouseAction is an instance of the InputMouseAction object that
	 * contains information about the type of input and where it occured.
	 * 
	 * @see org.drarevex.game.input.InputMouseAction
	 */
	@Override
	public void notifyListener( InputMouseAction inputMouseAction )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * Sets the background color of this GParagraph. If the background is not set
	 * the default is to leave the background transparent.
	 * 
	 * @param backgroundColor the Color to use for the component background. The paragraph will be
	 * filled within the GParagraphs size boundary with this color.
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Use of this method will support the indenting of new sections.
	 * 
	 * @param indent if true; when a new section is added will the new section
	 * be indented.
	 * @param spaces  spaces add spaces for the indent
	 */
	public void setIndentNewSection(boolean indent, int spaces){
		this.indentNewLines = indent;
		for(int i = 0; i < spaces; i++){
			// Each call appends to the existing indent rather than replacing it.
			this.indent += " ";
		}
	}
	
	/**
	 * Adds additional space between lines.
	 * @param lineSpacing the space in pixels to add between lines
	 */
	public void setLineSpacing(int lineSpacing){
		// Drawing uses the new spacing at once, but the stored height changes only at the next
		// validate.
		this.lineSpacing = lineSpacing;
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
	 * Used to update the state of the GParagraph. This method does nothing
	 * because there is no state with this class.
	 */
	@Override
	public void update( long elapseTime )
	{
		//do nothing
	}
	
	/**
	 * Validate the component by making sure all the GText instances are 'validated'.
	 * Validation reconstructs the text components taking into consideration the width.
	 * If the add/remove/create/set methods have been used the component text
	 * may need to be reconstructed.
	 * 
	 * @param g reference to the Graphics2D object that is used to draw the 
	 * components
	 */
	@Override
	public void validate(Graphics2D g) {
		// buildTextLines appends the finished lines and returns the last, unfinished one.
		textLines.clear();
		String str = buildTextLines(g);
		// An empty last line is not added.
		if(str.length() > 0){
			GText gt = new GText(str, font, fontColor);
			gt.validate(g);
			textLines.add(gt);
		}
		
		invalid = false;
		// The height follows the line count. For example, 3 lines at 10 + 2 px give 36.
		size.setSize(size.getWidth(), (lineHeight+lineSpacing)*textLines.size(), 1);
	}
		
	/**
	 * Not used
	 */
	@Override
	protected void spriteCollison( Sprite collideSprite )
	{
		//do nothing
	}
	
	private String buildTextLines(Graphics2D g) {

		FontMetrics fontMetrics = g.getFontMetrics(font);
		// Line height is the max ascent only; descent is not included.
		lineHeight = fontMetrics.getMaxAscent();
		int width = 0;
		StringBuilder strBld = new StringBuilder(255);
		StringTokenizer tokenizer = new StringTokenizer(text, " ");

		while (tokenizer.hasMoreTokens()) {
			// The tokenizer drops the separating spaces, so one is restored and counted in the
			// width.
			String str = tokenizer.nextToken() + " ";
			// The marker is stripped before measuring; the indent is then put in front of the new
			// section.
			boolean newLine = str.startsWith(NEW_LINE);
			if (newLine) {
				str = str.substring(1);
				if (indentNewLines) {
					str = indent + str;
				}
			}
			int textWidth = fontMetrics.stringWidth(str);
			// The line breaks before a word that would overflow, or at a marker. A word wider than
			// the whole width is never split: the pending text, possibly empty, is flushed and the
			// word then stands alone and overflows.
			if (width + textWidth > size.getWidth() || newLine) {
				GText gt = new GText(strBld.toString(), font, fontColor);
				gt.validate(g);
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
