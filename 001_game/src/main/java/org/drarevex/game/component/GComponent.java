package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMouseListener;
import org.drarevex.game.input.KeyPolling;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.input.MousePolling;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.BoundingBox;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * 
* This class is the base class for all GUI (Graphical User Interface) related classes. The purpose 
* is to attach objects such as a Mouse or Key action to decorate and modify their visual representation.
* 
*/
public abstract class GComponent extends Sprite implements InputMouseListener {
	/**
	 * Shared by all instances and only ever increased, so default names run C0, C1, and so on in
	 * order of creation.
	 */
	protected static int id = 0;
	protected List<Mouse> mouseActions = new ArrayList<Mouse>();
	protected GContainer parent;
	protected int xOffSet = 0;
	protected int yOffSet = 0;
	protected boolean invalid = true;
	private boolean enabled = true;
	protected KeyPolling keyPolling;
	protected boolean requestKeyPolling = false;
	protected MousePolling mousePolling;
	protected boolean containsMouse = false;
	
	/**
	 * Create a GComponent with a the <code>boundingBox</code> and <code>location</code> objects initialized and set the name to <code>C[id]</code>
	 * Where [id] is a object count.
	 */
	public GComponent(){
		size = new SpriteSize();
		location = new GameLocation();
		setName("C" + id++);
		boundingBox = new BoundingBox(0, 0, 0, 0);
	}

	/**
	 * Constructor for creating a GComponent object with a the <code>boundingBox</code> and <code>location</code> objects initialized and set the name to <code>C[id]</code>
	 * Where [id] is a object count. In addtion the given mouse action is added to the mouseActions list.
	 * @param mouseAction Mouse action to listen for
	 */
	public GComponent(Mouse mouseAction){
		this();
		mouseActions.add(mouseAction);
	}

	/**
	 * Add a Mouse button or action to define what happens when this button is pressed
	 * @param mouseAction Mouse object to association with this GComponent
	 */
	public void addMouseAction(Mouse mouseAction){
		mouseActions.add(mouseAction);
	}
	
	public abstract GComponent copy();
	
	public List<Mouse> getMouseActions() {
		return mouseActions;
	}

	/**
	 * Obtain the parent <code>GComponent</code> this one is added to.
	 * @return GContainer which ever was added to or null for nothing added
	 */
	public GContainer getParent() {
		return parent;
	}

	/**
	 * Adds up the locations along the parent chain. E.g. a parent at x 10 and a child at x 5 give
	 * 15.
	 */
	public double getXLocation(){
		if (parent != null){
			return parent.getXLocation() + location.getX();
		}else{
			return location.getX();
		}	
	}
	
	public double getYLocation(){
		if (parent != null){
			return parent.getYLocation() + location.getY();
		}else{
			return location.getY();
		}	
	}

	/**
	 * Determine whether this GComponent is enable on disable
	 * @return <code>true</code> indicates it functionality is current allowed such has animation changes. <code>false</code> indicates that it is disabled
	 * from any action.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**Used to be notified of mouse actions*/
	public void notifyListener(InputMouseAction inputMouseAction) {
		
	}
	
	/** Use to determine whether this <code>GComponent</code> needs key polling
	 * @return <code>true</code> if key polling is required otherwise <code>false</code>*/
	public boolean requestKeyPolling(){
		return requestKeyPolling;
	}

	/**Set whether this <code>GComponent</code> is enable of disable*/
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * invalidate control that the get validated on next draw call
	 */
	public void setInvalid(){
		invalid  = true;
	}

	/**
	 * Set the <code>keyPolling</code> for this <code>GComponent</code>.
	 */
	public void setKeyPolling(KeyPolling polling) {
		this.keyPolling = polling;
		
	}

	/**{@inheritDoc}<br>
	 * <br>
	 * Provide a function to set the <code>MousePolling</code> object to be associated with this <code>GComponent</code>
	 */
	public void setMousePolling(MousePolling mousePolling) {
		this.mousePolling = mousePolling;
	}

	/**
	 * Set the parent <code>GContainer</code> for this <code>GComponent</code> that is being nested within.
	 * @param parent value to be set as the parent container
	 */
	public void setParent(GContainer parent) {
		this.parent = parent;
		invalid = true;
	}
	
	/**
	 * Use to validate this <code>GComponent</code> before it is drawn
	 * @param graphics <code>Graphics2D</code> object to determine font metrics
	 */
	public abstract void validate(Graphics2D graphics);
	
	@Override
	public abstract void update(long elapseTime);

	/**
	 * Basis update functionality for <code>GComponent</code> classes, updates the mouse to see if this <code>GComponent's</code> bounds
	 * contains the Mouse curson
	 */
	protected void baseUpdate() {
		containsMouse = getBounds().contains(mousePolling.getXLocation(), mousePolling.getYLocation());
	}

	/**
	 * This method is used to copy common state in a <code>GComponent</code> that needs to be passed down to all <code>GComponent</code>
	 * @param component created object that needs base <code>GCompent</code> class member data copied to it.
	 */
	protected GComponent copyBase(GComponent component) {
		component.size = size.copy();
		component.location = location.copy();
		component.setName(getName());
		component.xOffSet = xOffSet;
		component.yOffSet = yOffSet;
		component.invalid = invalid;
		component.enabled = enabled;
		return component;
	}

	
}
