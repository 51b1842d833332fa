package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
* 
* This class represents a button type widget. It can be used as a stand alone button as well as using 
* in conjunction with the {@link GContainer GContainer} class. In essence this class is just a clickable container.
* 
*/
public class GButton extends GTextContainer implements InputListener{
	/**
	 * These indexes select entries in both the animations and fontColor arrays, so they must stay
	 * within 0 to 3.
	 */
	public static final int ANIMATION_DEFAULT = 0;
	public static final int ANIMATION_ROLLOVER = 1;
	public static final int ANIMATION_PRESSED = 2;
	public static final int ANIMATION_DIABLED = 3;
	
	
	
	private boolean center = false;
	protected int animationIndex = ANIMATION_DEFAULT;
	protected List<ButtonListener> buttonListeners = new ArrayList<ButtonListener>();	
	protected ButtonNotify buttonNotify = ButtonNotify.ON_RELEASE;
	protected Animation[] animations = new Animation[4];
	protected Color[] fontColor = new Color[4];
	private Alignment alignment = Alignment.LEFT;
	private String keyAssociated = "";
	
	public GButton(){
		this("");
	}
	
	/**
	 * Create a new GButton with the specified text
	 * 
	 * @param text text to be displayed on the button
	 */
	public GButton(String text){
		this(new GText(text,new Font("SansSerif",Font.PLAIN,10),Color.black));
	}
	
	/**
	 * Create new GButton with the specified animation to use.
	 * 
	 * @param animation animation to use for the button.
	 */
	public GButton(Animation animation){
		// Listens for button 1 and any movement so notifyListener can switch between the pressed
		// and rollover states.
		mouseActions.add(Mouse.BUTTON_1);
		mouseActions.add(Mouse.MOVE_ANY);
		animations[ANIMATION_DEFAULT] = animation;
		if (animation != null){
			// Without text, the size comes from the default animation.
			size = new SpriteSize(animations[ANIMATION_DEFAULT].getWidth(), animations[ANIMATION_DEFAULT].getHeight());
		}
			
	}

	/**
	 * Create a new GButton with the specified text and the given font information for that text.
	 * 
	 * @param text the text to be displayed on the button
	 * @param font Font to use for the displayed text
	 * @param fontColor the text color
	 * @param fontHighlightColor text font color used when mouse is highlighted the button
	 */
	public GButton(String text,Font font,Color fontColor,Color fontHighlightColor){
		this(new GText(text,font,fontColor),fontHighlightColor);
		
	}

	/**
	 * Create a new GButton displaying the given text.
	 * 
	 * @param gText the text to be displayed on the button
	 */
	public GButton(GText gText) {
		mouseActions.add(Mouse.BUTTON_1);
		mouseActions.add(Mouse.MOVE_ANY);
		this.gText = gText;
		invalid = true;
	}
	
	/**
	 * Create a new GButton displaying the given text with a highlight color.
	 * 
	 * @param gText the text to be displayed on the button
	 * @param fontHighlightColor text font color used when mouse is highlighted the button
	 */
	public GButton(GText gText,Color fontHighlightColor) {
		mouseActions.add(Mouse.BUTTON_1);
		mouseActions.add(Mouse.MOVE_ANY);
		this.gText = gText;
		fontColor[ANIMATION_ROLLOVER] = fontHighlightColor;
		invalid = true;
	}
	
	@Override
	public void addAnimation(int id,Animation animation) {
		// Ids above ANIMATION_DIABLED are ignored.
		if (id <= ANIMATION_DIABLED){
			animations[id] = animation;
			setInvalid();
		}
	}
	
	@Override
	public void addFontColor(int id,Color color) {
		switch (id){
		// The default color is stored in the GText itself. fontColor[ANIMATION_DEFAULT] stays
		// null, so draw falls back to the text color.
		case GButton.ANIMATION_DEFAULT:
			gText.setFontColor(color);
			break;
		case GButton.ANIMATION_ROLLOVER:
			fontColor[ANIMATION_ROLLOVER] = color;
			break;
		case GButton.ANIMATION_PRESSED:
			fontColor[ANIMATION_PRESSED] = color;
			break;
		case GButton.ANIMATION_DIABLED:
			fontColor[ANIMATION_DIABLED] = color;
			break;
		}
		setInvalid();
	}
	
	@Override
	public void addGText(GText gText) {
		this.gText = gText;
		setInvalid();
	}
	
	
	@Override
	public void addInputKeyAction(InputAction inputAction) {
		
	}
	
	/**
     * Add a ButtonListener that will be notified when this GButton is pushed.
     * 
     * @param listener ButtonListener to be notified when this button is pushed 
     * @return true if the supplied listener was added otherwise false if it wasn't
     */
    public boolean addListener(ButtonListener listener){
    	return buttonListeners.add(listener);
    }

    @Override
	public GButton copy(){
		// Starts from an empty text button; the text and animations are then copied onto it.
		GButton that = new GButton();
		copyTextContainerBase(that);
		copyButtonBase(that);
		return that;
	}
	
	@Override
	public void draw(Graphics2D graphics,int xOffset,int yOffset){
		if (invalid){
			validate(graphics);
		} 
		preDraw(graphics);
		// Nothing is drawn from animations unless a default exists. A missing state animation
		// falls back to the default.
		if (animations[ANIMATION_DEFAULT] != null){
			Animation animate = (animations[animationIndex] != null) ? animations[animationIndex] : animations[ANIMATION_DEFAULT];
			animate.draw(graphics,drawX,drawY);
		}
		if (gText != null){
			drawGTextBackgroundColor(graphics);
			// A state without its own color uses the GText color.
			Color color = (fontColor[animationIndex] != null) ? fontColor[animationIndex] : gText.getFontColor();
			graphics.setColor(color);
			graphics.setFont(gText.getFont());
			gText.drawText(graphics, drawX, drawY);
		}
		postDraw(graphics);
	}

	public Alignment getAlignment() {
		return alignment;
	}
	
	/**
	 * Obtain the animation for the current button state
	 * @return animation
	 */
	public Animation getAnimation(){
		return animations[animationIndex];
	}
    
    public Animation getAnimation(int buttonEffect) {
		return animations[buttonEffect];
	}
	
	/**
	 * Obtains the Image from the animation being used in <code>GButton</code> to be drawn
	 * @return Image from animation being used
	 */
	public Image getImage(){
		// Falls back to the default animation when the current state has none.
		Animation animate = (animations[animationIndex] != null) ? animations[animationIndex] : animations[ANIMATION_DEFAULT];
		return animate.getImage();
	}
	
	/**
	 * Obtain the key associated with this <code>GButton</code>.
	 * @return associated key
	 */
	public String getKeyAssociated() {
		return keyAssociated;
	}
	
	public Color getFontHighlightColor() {
		return fontColor[ANIMATION_ROLLOVER];
	}
	
	@Override
	public boolean hasListeners(){
		return true;
	}	

	@Override
	public void notifyListener(InputAction inputAction) {
		if (inputAction.isActive() && isEnabled()){
		}
	}

	@Override
	public void notifyListener(InputMouseAction inputMouseAction){
		if (isEnabled()){				
			// Movement switches between rollover and default. containsMouse is refreshed by
			// baseUpdate in update.
			if( inputMouseAction.isMovement() ){
				if (containsMouse){
					animationIndex = ANIMATION_ROLLOVER;
				}else{
					animationIndex = ANIMATION_DEFAULT;
				}
				
			}else if (containsMouse){
				// A press over the button sets the pressed state, which lasts until the next
				// movement event.
				animationIndex = ANIMATION_PRESSED;	
				// buttonNotify decides from isActive whether the press or the release fires the
				// listeners. Each listener gets this button's name.
				if (buttonNotify.isNotify(inputMouseAction.isActive())){
					Iterator<ButtonListener> iter = buttonListeners.iterator();
					while (iter.hasNext()){
						iter.next().notifyButtonListener(getName());
					}
				}
				// Consumed only when the pointer is over this button; otherwise other components
				// can still take the action.
				inputMouseAction.consumed();
			}
		}
		
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
		setInvalid();
	}
	
	public void setCenter(boolean center) {
		this.center = center;
	}
	
	/**
	 *{@inheritDoc}<br> 
	 *<p>
	 * Setting to <code>false</code> switches this <code>GButton</code> to its disabled animation and stops it reacting to the mouse.
	 * Setting to <code>true</code> returns it from the disabled animation to the default one.
	 */
	@Override
	public void setEnabled(boolean b){
		super.setEnabled(b);
		// Enabling resets only the disabled state; rollover or pressed states are kept.
		if (b && animationIndex == ANIMATION_DIABLED) { 
			animationIndex = ANIMATION_DEFAULT;
		}else if (!b) {
			animationIndex = ANIMATION_DIABLED;
		}
	}
	
	/**
	 * Associate a key with this <code>GButton</code>.
	 * @param keyAssociated
	 */
	public void setKeyAssociated(String keyAssociated) {
		this.keyAssociated = keyAssociated;
	}
	
	@Override
	protected void spriteCollison(Sprite collideSprite) {
		
		
	}
	
	@Override
	public void update(long elapseTime) {
		baseUpdate();
		// The animation advances only for buttons without text.
		if (gText == null && animations[animationIndex] != null){
			animations[animationIndex].update(elapseTime);
		}
	}
	
	/**
	 * The size starts from the text, then grows to at least the background and default animation
	 * sizes in each dimension. E.g. text 30x12 with a 40x20 animation gives 40x20.
	 */
	@Override
	public void validate(Graphics2D graphics) {
		if (gText != null){
		gText.validate(graphics);
		setSize(gText.getSize());
		}
		if (backgroundAnimation != null){
			if (size == null){
				setSize(new SpriteSize(backgroundAnimation.getWidth(),backgroundAnimation.getHeight()));
			}else{
				int width = (size.getWidth() < backgroundAnimation.getWidth()) ? backgroundAnimation.getWidth(): size.getWidth();
				int height = (size.getHeight() < backgroundAnimation.getHeight()) ? backgroundAnimation.getHeight(): size.getHeight();
				setSize(new SpriteSize(width,height, size.getDepth()));
			}
		}
		if (animations[ANIMATION_DEFAULT] != null){
			if (size == null){
				setSize(new SpriteSize(animations[ANIMATION_DEFAULT].getWidth(),animations[ANIMATION_DEFAULT].getHeight()));
			}else{
				int width = (size.getWidth() < animations[ANIMATION_DEFAULT].getWidth()) ? animations[ANIMATION_DEFAULT].getWidth(): size.getWidth();
				int height = (size.getHeight() < animations[ANIMATION_DEFAULT].getHeight()) ? animations[ANIMATION_DEFAULT].getHeight(): size.getHeight();
				setSize(new SpriteSize(width,height, size.getDepth()));
			}
		}
		// When centering, the margin is half the size difference, e.g. height 20 and text 12 give
		// 10 - 6 = 4. A larger existing margin is kept.
		if (center && gText != null){
			if (gText.getSize().getHeight() <  size.getHeight()){
				int y = size.getHeight() / 2 - gText.getSize().getHeight() / 2;
				gText.setYMargin(y < gText.getYMargin() ? gText.getYMargin() : y);
			}
			if (gText.getSize().getWidth() <  size.getWidth()){
				int x = size.getWidth() / 2 - gText.getSize().getWidth() / 2;
				gText.setXMargin(x < gText.getXMargin() ? gText.getXMargin() : x);
			}
		}
		invalid = false;
	}
		
	/**
	 * Animations and text are copied so the copy animates on its own. The default font color lives
	 * in the GText, so fontColor[ANIMATION_DEFAULT] is skipped.
	 */
	protected void copyButtonBase(GButton that) {
		if (animations[ANIMATION_DEFAULT] != null){that.animations[ANIMATION_DEFAULT] = animations[ANIMATION_DEFAULT].copy();}
		if (animations[ANIMATION_ROLLOVER] != null){that.animations[ANIMATION_ROLLOVER] = animations[ANIMATION_ROLLOVER].copy();}
		if (animations[ANIMATION_PRESSED] != null){that.animations[ANIMATION_PRESSED] = animations[ANIMATION_PRESSED].copy();}
		if (animations[ANIMATION_DIABLED] != null){that.animations[ANIMATION_DIABLED] = animations[ANIMATION_DIABLED].copy();}
		if (gText != null){that.gText = gText.copy();}
		that.fontColor[ANIMATION_ROLLOVER] = fontColor[ANIMATION_ROLLOVER];
		that.fontColor[ANIMATION_PRESSED] = fontColor[ANIMATION_PRESSED];
		that.fontColor[ANIMATION_DIABLED] = fontColor[ANIMATION_DIABLED];
		// Forces the copy to measure itself again on its first draw.
		that.invalid = true;
	}
	
}
