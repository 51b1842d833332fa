package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GScrollingLabel extends the GComponent object and is used to display a Label
 * of text that will scroll past in a cycle. For variable length text that needs to
 * fit but isn't important that the entire thing gets seen.
 * 
 * GScrollingLabel keeps the given width and sizes its height to the font.
 * 
 * 
 */
public class GScrollingLabel extends GComponent
{
	private String text;
	private Font font;
	private Color fontColor = Color.WHITE;
	private Color backgroundColor = Color.BLACK;
	private List<TextSize> textList = new ArrayList<TextSize>();
	private double speed;
	/**
	 * startIndex is the first character drawn, and startSize is how many pixels of it have already
	 * scrolled off.
	 */
	protected int startIndex = 0;
	protected double startSize = 0;
	protected double xTextOffset = 0;
	/**
	 * The first update only arms scrolling, so movement begins on the second update.
	 */
	private boolean firstStart = false;
	/**
	 * Lead-in gap before the first character, set in validate.
	 */
	private int widestWidth = 0;
	private int maxHeight = 0;
	/**
	 * Height already added to location.y, so repeated validates do not keep pushing the label
	 * down.
	 */
	private int lineOffset = 0;

	/**
	 * Constructs a GScrollingLabel that has default font size of 10 and is white.
	 * 
	 * @param text
	 */
	public GScrollingLabel( String text, int width, double speed ) {
		this.text = text;
		this.size = new SpriteSize(width, 1);
		this.speed = speed;
		this.font = new Font("SansSerif", Font.PLAIN, 10);
		invalid = true;
	}
	
	public GScrollingLabel(String text, int width, double speed, Font font, Color fontColor){
		this.text = text;
		this.size = new SpriteSize(width, 1);
		this.speed = speed;
		this.font = font;
		this.fontColor = fontColor;
		invalid = true;
	}
	
	/**
	 * Returns a copy of this GScrollingLabel.
	 */
	@Override
	public GScrollingLabel copy()
	{
		GScrollingLabel that = new GScrollingLabel(text, this.size.getWidth(), speed, font, fontColor);
		super.copyBase(that);
		that.backgroundColor = this.backgroundColor;
		// Carried over so validate on the copy shifts location.y only by a change in line height.
		that.lineOffset = this.lineOffset;
		that.invalid = true;
		return that;
	}

	/**
	 * Draw the <code>Component</code> to the provided graphics context.
	 */
	@Override
	public void draw( Graphics2D graphics, int xOffset, int yOffset)
	{
		if(invalid){
			validate(graphics);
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
			graphics.setColor(backgroundColor);
			// location.y is the text baseline after validate, so the fill starts max ascent above
			// it to cover the whole line.
			graphics.fillRect(xLocation, yLocation-maxHeight, size.getWidth(), size.getHeight());
		}
		
		graphics.setColor(fontColor);
		graphics.setFont(font);
		int index = startIndex;
		
		// Starts at the lead-in minus the scrolled amount. Characters are added until the next one
		// would reach the width.
		int currentWidth = widestWidth - (int)startSize;
		//build the string that will fit within the SpriteSize
		StringBuilder str = new StringBuilder(255);
		
		while(currentWidth < size.getWidth()){
			// textList always holds at least the three padding spaces, so wrapping to 0 stays in
			// range even for empty text.
			if(index >= textList.size()){
				index = 0;
			}
			
			currentWidth += textList.get(index).getSize();
			// A character that would reach the right edge is left out, so none is drawn partly
			// outside the width.
			if(currentWidth >= size.getWidth()){
				break;
			}
			
			str.append( textList.get(index).getText() );
			index++;
		}

		// The x position is location plus lead-in minus scroll. For example, a lead-in of 9 with
		// startSize 4 draws at x + 5.
		graphics.drawString(str.toString(), xLocation+widestWidth-(int)startSize, yLocation);
	}

	public Font getFont()
	{
		return font;
	}

	public Color getFontColor()
	{
		return fontColor;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public String getText()
	{
		return text;
	}

	public boolean isInvalid()
	{
		return invalid;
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
	 * Sets the background color of this GScrollingLabel. The default is black;
	 * if set to null the background is left transparent.
	 * 
	 * @param backgroundColor the Color to use for the component background. The label will be
	 * filled within the GScrollingLabels size boundary with this color.
	 */
	public void setBackgroundColor( Color backgroundColor )
	{
		this.backgroundColor = backgroundColor;
	}

	public void setFont( Font font )
	{
		this.font = font;
		this.invalid = true;
	}

	public void setFontColor( Color fontColor )
	{
		this.fontColor = fontColor;
	}

	/**
	 * Not used
	 */
	@Override
	public void setMonitored( boolean active )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * The text may not be drawn to the screen if the text is not visible within
	 * a GFrame or has not been added to a GContainer.
	 * @param text
	 */
	public void setText( String text )
	{
		this.text = text;
		this.invalid = true;
	}
	
	public void setInvalid( boolean invalid )
	{
		this.invalid = invalid;
	}

	public void setWidth(int width){
		// The height is reset to 1 until the next validate sets it from the font.
		this.size = new SpriteSize(width, 1);
		this.invalid = true;
	}

	@Override
	public String toString()
	{
		return "GScrollingLabel: ["+text+"]; Font: "+font+"; Color"+fontColor;
	}

	/**
	 * Used to update the state of the GScrollingLabel. The text is moved
	 * by the speed times the elapsed time.
	 */
	@Override
	public void update( long elapseTime )
	{
		if(firstStart){
			// Moves speed × elapsed time pixels, for example 0.05 × 20 = 1 px. At most one
			// character is dropped per update, and the rest carries over.
			xTextOffset = speed*elapseTime;
			startSize += xTextOffset;
			if(startSize > textList.get(startIndex).getSize()){
				startSize = startSize - textList.get(startIndex).getSize();
				startIndex++;
				if(startIndex >= textList.size()){
					startIndex = 0;
				}
			}

		}else{
			//wait for first draw to start animation
			firstStart = true;
			xTextOffset = 0;
		}
	}

	/**
	 * Validate the component by measuring each character of the text and
	 * setting the height from the font.
	 * 
	 * @param graphics reference to the Graphics2D object that is used to draw the 
	 * components
	 */
	@Override
	public void validate( Graphics2D graphics )
	{
		// The three spaces keep the end of the text apart from its restart.
		String spaced = text + "   ";//used to create a space between wrap-arounds
		textList.clear();
		// Any change of text or font restarts scrolling from the beginning.
		startIndex = 0;
		startSize = 0;
		FontMetrics fontMetrics = graphics.getFontMetrics(font);
		// The lead-in is three quarters of the width of 'W'. For example, a 12 px 'W' gives 9 px.
		this.widestWidth = (int)(0.75*fontMetrics.charWidth('W'));
		char[] chars = spaced.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int width = fontMetrics.charWidth(chars[i]);
			textList.add(new TextSize(String.valueOf(chars[i]), width));
		}
		maxHeight = fontMetrics.getMaxAscent();
		int lineHeight = (maxHeight+fontMetrics.getMaxDescent());
		size.setSize(size.getWidth(), lineHeight, 1);
		// Moves the baseline down by the change in line height only. A first validate at 13 adds
		// 13; a later font giving 16 adds 3.
		location.y += lineHeight - lineOffset;
		lineOffset = lineHeight;
		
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
	
	private class TextSize{
		private String text;
		private int size;
		
		public TextSize(String text, int size){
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
		public String toString(){
			return "Text: <"+text+"> Size: "+size;
		}
	}
}
