package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * GMenuPopout extends the GContainer class and is a basic Button-Menu
 * combination. GMenuPopout provides a horizontal expanding menu when its
 * controlling button is pressed.
 * 
 * @see org.drarevex.game.component.GMenu
 */
public class GMenuPopout extends GContainer implements ButtonListener
{
	/**
	 * Prefix for controller button names. notifyButtonListener tells the controller apart from
	 * menu items only by name, so a menu item must never carry a name built from this prefix.
	 */
	private static final String POP_BTN_NAME = "PopOut123456789";
	/**
	 * Shared by every GMenuPopout, so each controller gets its own suffix. The first instance gets
	 * "PopOut1234567891", the second ends in 2, and so on.
	 */
	private static int buttonID = 0;
	/**
	 * Names of the GButtons added to the menu. notifyButtonListener reacts only to these names and
	 * to controllerName.
	 */
	protected List<String> buttons = new ArrayList<String>();
	protected GButton btnController;
	protected String controllerName;
	protected GMenu menuPopOut;
	protected boolean menuShown = false;
	private boolean changeToSelected = false;
	private boolean closeOnSelect = false;
	private int menuOffset = 0;
	
	/**
	 * Constructs a new GMenuPopout. This constructor uses a default button
	 * implementation.
	 * 
	 * @param screenWidth the maximum screen width
	 * @param screenHeight the maximum screen height
	 *
	 * @see org.drarevex.game.component.GButton
	 */
	public GMenuPopout(int screenWidth, int screenHeight){
		super(screenWidth, screenHeight);
		// The menu must exist before setupButton runs and before any add call, since both use
		// menuPopOut.
		initMenuPopOut(screenWidth, screenHeight);
		this.btnController = new GButton("");
		setupButton();
	}
	
	/**
	 * Constructs a new GMenuPopout. This constructor accepts a GText as the
	 * controlling button. The text provided will be displayed when the menu
	 * is closed.
	 * 
	 * @param screenWidth the maximum screen width
	 * @param screenHeight the maximum screen height
	 * @param controllingButton the button that will activate this menu
	 * 
	 * @see org.drarevex.game.component.GButton
	 * @see org.drarevex.game.component.GText
	 */
	public GMenuPopout(int screenWidth, int screenHeight, GText controllingButton){
		super(screenWidth, screenHeight);
		initMenuPopOut(screenWidth, screenHeight);
		this.btnController = new GButton(controllingButton);
		setupButton();
	}
	
	/**
	 * Constructs a new GMenuPopout. This constructor accepts an Animation as
	 * the controlling button. The Animation provided will be displayed when the menu
	 * is closed.
	 * 
	 * @param screenWidth the maximum screen width
	 * @param screenHeight the maximum screen height
	 * @param animation the Animation to display
	 * 
	 * @see org.drarevex.game.component.GButton
	 */
	public GMenuPopout(int screenWidth, int screenHeight, Animation animation){
		super(screenWidth, screenHeight);
		initMenuPopOut(screenWidth, screenHeight);
		this.btnController = new GButton(animation);
		setupButton();
	}
	
	/**
	 * 
	 * @param screenWidth the maximum screen width
	 * @param screenHeight the maximum screen height
	 * @param animation the Animation to use when there is no mouse-over
	 * @param animationHighlight the Animation to use when there is a mouse-over
	 * event
	 */
	public GMenuPopout(int screenWidth, int screenHeight, Animation animation, Animation animationHighlight){
		super(screenWidth, screenHeight);
		initMenuPopOut(screenWidth, screenHeight);
		// copy rebuilds the controller from animation slots 0 and 1, so both slots are kept in
		// step here.
		this.btnController = new GButton(animation);
		//index 1 holds the highlight animation
		this.btnController.setAnimation(animationHighlight, 1);
		setupButton();
	}
	
	/**
	 * Adds a new GComponent to the menu of this GMenuPopout. If the argument,
	 * 'component', is a GButton then this GMenuPopout listens to it.
	 * 
	 * @param component the GComponent to add to this GMenuPopout
	 * 
	 */
	@Override
	public void add( GComponent component )
	{
		//components go into the pop-out menu, not into this container
		menuPopOut.add(component);
		// Keeps a newly added item's menu disabled while the menu is collapsed, so hidden items do
		// not answer the mouse.
		menuPopOut.setEnabled(menuShown);
		if(component instanceof GButton){
			((GButton)component).addListener(this);
			// Only GButtons are recorded. Other components are shown in the menu but can never
			// trigger a selection.
			buttons.add(component.getName());
		}
	}

	/**
	 * Add a new button listener to the controller button so that when it is 
	 * selected notifications will be received. 
	 * 
	 * @param listener the button listener that will receive notifications
	 * 
	 * @return true if the listener was added successfully. 
	 */
	public boolean addControllingButtonListener(ButtonListener listener)
	{
		return btnController.addListener(listener);
	}

	/**
	 * Adds the children of a GMenu to the GMenuPopout. They will be displayed when
	 * the GMenuPopout is expanded.
	 * 
	 * @param gMenu the GMenu to add to this class
	 * 
	 */
	public void addMenu( GMenu gMenu )
	{
		// Style is taken only from the first GMenu added while the pop-out is still empty. Later
		// menus contribute their children only.
		if(menuPopOut.getChildren().isEmpty()){
			menuPopOut.setBackgroundColor(gMenu.backgroundColor);
			menuPopOut.setMenuOrientation(gMenu.menuOrientation);
			menuPopOut.setMenuInset(gMenu.menuInset);
			menuPopOut.setSpacing(gMenu.spacing);
		}
		
		for(int i = 0; i < gMenu.getChildren().size(); i++){
			add(gMenu.getChildren().get(i));
		}
	}

	/**
	 * Returns a copy of this GMenuPopout.
	 */
	@Override
	public GComponent copy()
	{
		GMenuPopout that;
		// The controller is rebuilt from its GText when it has one, otherwise from animation slots
		// 0 and 1. The menu inset is not copied because validate recomputes it.
		if(btnController.getGText() != null){
			that = new GMenuPopout(screenWidth, screenHeight, btnController.getGText());
		}else{
			that = new GMenuPopout(screenWidth, screenHeight, btnController.getAnimation(0),
					btnController.getAnimation(1));
		}
		
		that.menuOffset = this.menuOffset;
		that.changeToSelected = this.changeToSelected;
		that.backgroundColor = this.backgroundColor;
		that.menuPopOut.setBackgroundColor(this.menuPopOut.backgroundColor);
		that.menuPopOut.setMenuOrientation(this.menuPopOut.menuOrientation);
		that.menuPopOut.setSpacing(this.menuPopOut.spacing);
		
		//copy every menu item
		Iterator<? extends GComponent> iter = this.menuPopOut.getChildren().iterator();
		while(iter.hasNext()){
			GComponent comp = iter.next();
			// Goes through add so the copy listens to the copied buttons and records their names.
			that.add(comp.copy());
		}
		
		return that;
	}

	/** 
	 * Used to draw the GMenuPopout to the screen.
	 */
	@Override
	public void draw( Graphics2D graphics, int xOffest, int yOffset)
	{
		// Validation places the menu relative to the button, so it must happen before either is
		// drawn.
		if(invalid){
			validate(graphics);
		}
		
		btnController.draw(graphics, xOffest, yOffset);
		
		// The button is always drawn; the menu only while expanded.
		if(menuShown){
			menuPopOut.draw(graphics, xOffest, yOffset);
		}
	}

	/**
	 * getChildren() returns a list of GContainers and GComponents.
	 * The GContainer will be the GMenu to popout and the GComponent will be the 
	 * controlling button.
	 */
	@Override
	public List<? extends GComponent> getChildren()
	{
		// A new list is built on each call, so changing it does not change this component.
		List<GComponent> list = new ArrayList<GComponent>();
		
		list.add(btnController);
		list.add(menuPopOut);
		
		return list;
	}

	@Override
	public GComponent getComponentByName( String name )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the name of the controlling button for this GMenuPopout. 
	 */
	public String getControllingButtonName()
	{
		return btnController.getName();
	}
	
	/**
	 * If the menu is expanded the SpriteSize will be for the entire menu
	 * and the button. If the menu is collapsed the SpriteSize will be for
	 * only the controlling button.
	 */
	@Override
	public SpriteSize getSize()
	{
		// The reported size switches with menuShown, so layout done while the menu is open differs
		// from layout done while it is closed.
		if(menuShown){
			return super.getSize();
		}else{
			return btnController.getSize();
		}
	}

	/**
	 * Returns true if the menu is open, false otherwise.
	 */
	public boolean isMenuOpen()
	{
		return menuShown;
	}

	/**
	 * This method is used for internal purposes.
	 * This method is called when a GButton in this GMenu has been selected.
	 * This method is public only because this class implements the ButtonListener
	 * interface.
	 * 
	 * @param name is the name of the button that has been selected.
	 * @see org.drarevex.game.component.GButton
	 */
	@Override
	public void notifyButtonListener( String name )
	{
		// The controller is checked first. Each press toggles the menu and its enabled state
		// together.
		if(controllerName.equals(name)){
			menuShown = !menuShown;
			menuPopOut.setEnabled(menuShown);
		}else if(buttons.contains(name)){
			// Selections arriving while the menu is collapsed are ignored.
			if(menuShown){
				//check to see what options are enabled
				if(changeToSelected){
					//get the button used to change the controlling button
					GButton btn = (GButton)menuPopOut.getComponentByName(name);
					// The named component is cast to GButton; names in buttons come only from
					// GButtons passed to add. Text and animation slots 0 to 3 are all copied, so
					// the controller fully takes the selected button's look.
					btnController.setGText(btn.getGText());
					btnController.setAnimation(btn.getAnimation(0), 0);
					btnController.setAnimation(btn.getAnimation(3), 3);
					btnController.setAnimation(btn.getAnimation(2), 2);
					btnController.setAnimation(btn.getAnimation(1), 1);
				}
				
				// Closing happens after any appearance change, so both options can apply to one
				// selection.
				if(closeOnSelect){
					menuShown = false;
					menuPopOut.setEnabled(false);
				}
			}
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
	 * Not used
	 */
	@Override
	public void remove( GComponent gameComponent )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Sets the background color of this GMenuPopout. The provided color
	 * will also be set for the pop-out menu.
	 * 
	 * @param backgroundColor the Color to use for the component background.
	 * 
	 */
	@Override
	public void setBackgroundColor( Color backgroundColor )
	{
		super.setBackgroundColor(backgroundColor);
		menuPopOut.setBackgroundColor(backgroundColor);
	}

	/**
	 * If true, a button in the menu will get selected then the button used to
	 * control this GMenuPopout will change its appearance based upon the
	 * button selected.
	 * 
	 * @param changeToSelected if true when a menu option gets selected the
	 * controlling button will change its look to match the selected menu option.
	 * By default this value is false. 
	 */
	public void setChangeToSelected( boolean changeToSelected )
	{
		// Registers this popout again with every recorded menu button.
		this.changeToSelected = changeToSelected;
		Iterator<String> iter = buttons.iterator();
		while(iter.hasNext()){
			String name = iter.next();
			((GButton)menuPopOut.getComponentByName(name)).addListener(this);
		}
	}
	
	/**
	 * Sets the text of the controlling button to the text of the
	 * provided button.
	 * 
	 * @param button the button whose text to use
	 */
	public void setControllingButton(GButton button)
	{
		btnController.setGText(button.getGText());
	}

	/**
	 * Enables this component, and its pop-out menu only while the menu is
	 * shown, so that hidden menu items do not answer the mouse.
	 * 
	 * @param enabled true to allow the component keyboard/mouse actions
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The menu is enabled only when this component is enabled and the menu is shown. Disabling
		// this component therefore also disables an open menu.
		menuPopOut.setEnabled(enabled && menuShown);
	}

	/**
	 * Set the font high-light color of the controlling button.
	 * 
	 * @param highLightColor The new color to assign for the font when the button
	 * is in a highlighted mode.
	 */
	public void setHighLightColor(Color highLightColor)
	{
		btnController.setFontHighlightColor(highLightColor);
	}
	
	/**
	 * If true, once a GButton is pressed then the the menu will
	 * close.
	 * 
	 * @param closeOnSelect if true, once an option is selected the menu will close
	 */
	public void setCloseOnSelect(boolean closeOnSelect){
		this.closeOnSelect = closeOnSelect;
	}
	
	/**
	 * Set the location of this GMenuPopout. If this GComponent is within
	 * a GContainer the location is relative to the components position 
	 * within the parent GContainer
	 *
	 * @param location the GameLocation object which gives the x and y coordinates
	 * of where this GMenuPopout should be displayed on the screen
	 *
	 */
	@Override
	public void setLocation( GameLocation location )
	{
		super.setLocation(location);
		// The button shares the container's location; the menu is placed at that location in
		// validate.
		btnController.setLocation(location);
	}
	
	/**
	 * The value provide will set how many pixels between the right
	 * of the button and the left most point of the menu begins.
	 * 
	 * @param menuOffset the amount of pixels between the left most
	 * point of the open menu and the right edge of the controlling
	 * button.
	 */
	public void setMenuOffset(int menuOffset){
		this.menuOffset = menuOffset;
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
	 * Sets the size of this GMenuPopout and of its controlling button.
	 */
	@Override
	public void setSize( SpriteSize size )
	{
		super.setSize(size);
		// The button receives the same size object as the whole component.
		btnController.setSize(size);
	}

	/**
	 * Used to update the state of the GMenuPopout. Updates the controlling
	 * button and the pop-out menu.
	 */
	@Override
	public void update( long elapseTime )
	{
		btnController.update(elapseTime);
		menuPopOut.update(elapseTime);
	}

	/**
	 * Validate the controlling button and the pop-out menu, placing the menu
	 * to the right of the button and recalculating the size.
	 * 
	 * @param graphics reference to the Graphics2D object that is used to draw the 
	 * components
	 */
	@Override
	public void validate( Graphics2D graphics )
	{
		btnController.validate(graphics);
		
		// The menu is inset by the button width plus menuOffset, so its items start right of the
		// button. For example, a 40 px button with offset 5 gives an inset of 45.
		int popOutX = btnController.getWidth();
		this.menuPopOut.setMenuInset(popOutX+menuOffset);
		this.menuPopOut.setLocation(new GameLocation(location.x, location.y));
		this.menuPopOut.validate(graphics);
		// The total width is button + offset + menu width, and the height is the menu's height.
		// For example, 40 + 5 + 120 gives 165.
		invalid = false;
		
		//make the size the width of the button, spacing, and pop-out.
		super.getSize().setSize(btnController.getWidth()+menuOffset+menuPopOut.getSize().getWidth(), menuPopOut.getHeight(), 1);
	}
	
	/**
	 * Not used
	 */
	@Override
	protected void spriteCollison( Sprite collideSprite )
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	private void initMenuPopOut(int screenWidth, int screenHeight){
		this.menuPopOut = new GMenu(screenWidth, screenHeight, Alignment.LEFT);
		this.menuPopOut.setParent(this);
		//initial state for menu popout is disabled
		this.menuPopOut.setEnabled(false);
		//unrestricted horizontal alignment, give it the whole screen
		this.menuPopOut.setHorizontalAlignment(Alignment.NONE, screenWidth);
	}

	private void setupButton(){
		// Incremented before use, so the first suffix is 1, not 0.
		buttonID++;
		controllerName = POP_BTN_NAME+buttonID;
		this.btnController.setName(controllerName);
		this.btnController.addListener(this);
	}
}
