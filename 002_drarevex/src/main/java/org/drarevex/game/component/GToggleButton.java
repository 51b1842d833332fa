package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.input.InputMouseAction;

/**
 * A button that stays pressed after a click. In this class animationIndex 0 is normal, 1 is hover
 * and 2 is toggled.
 */
public class GToggleButton extends GButton{


    protected boolean toggled = false;
    private List<GToggleButton> linkedButtons = new ArrayList<GToggleButton>();
    private boolean clickUnToggles = true;


    public GToggleButton(){
        this("");
    }

    public GToggleButton(String text) {
        //make a default Game Text
        this(new GText(text,new Font(Font.SANS_SERIF,0,10),Color.BLACK));
    }

    /**
     * 
     * @param animation the initial animation (unselected)
     */
    public GToggleButton(Animation animation) {
        super(animation);
    }

    /**
     * 
     * @param text
     * @param font
     * @param fontColor
     * @param fontHighlightColor the color of the button when pressed or mouseover.
     */
    public GToggleButton(String text, Font font, Color fontColor,Color fontHighlightColor) {
        this(new GText(text, font, fontColor),fontHighlightColor);
    }

    /**
     * Construct a button that uses text.
     * @param gText gText component.
     */
    public GToggleButton(GText gText){
        super(gText);
    }

    /**
     * 
     * @param gText
     * @param fontHighlightColor the color of the button when pressed or mouseover.
     */
    public GToggleButton(GText gText,Color fontHighlightColor){
        super(gText, fontHighlightColor);
    }

    /**
     * 
     * @param gText
     * @param fontHighlightColor the color of the button when pressed or mouseover.
     * @param toggledColor the color of the text while the button is toggled.
     */
    public GToggleButton(GText gText,Color fontHighlightColor,Color toggledColor){
        this(gText, fontHighlightColor);
        // The toggled text color is registered under ANIMATION_PRESSED.
        addFontColor(ANIMATION_PRESSED, toggledColor);
    }

    /**
     * if this button is toggle all other liked buttons to false
     * @param button
     */
    public void addLinkToggleButton(GToggleButton button){
        // The link is one-way: toggling this button clears the linked buttons, not the reverse.
        // Link each button to the others to get a radio group.
        this.linkedButtons.add(button);
    }


    @Override
    public GToggleButton copy(){
        // Only the toggled state is copied here. Linked buttons and clickUnToggles start from
        // their defaults.
        GToggleButton that = new GToggleButton();
        copyBase(that);
        copyGButtonBase(that);
        that.toggled = this.toggled;
        return that;
    }
    

    public boolean isToggled() {
        return toggled;
    }
    
    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        if(isEnabled()){
            if(inputMouseAction.isMovement()){
                //don't change state if toggled
                if(!toggled){
                    //see if the mouse coords are within this component's bounds
                    if(this.getBounds().contains(inputMouseAction.getXPosition(),inputMouseAction.getYPosition())){
                        animationIndex = 1;
                        // Hover is consumed only inside the bounds, so components behind can still
                        // see movement elsewhere.
                        inputMouseAction.consumed();
                    } else {
                        animationIndex = 0;
                    }
                }
            } else{
                //see if the button was pressed within this sprites bounds
                if(this.getBounds().contains(inputMouseAction.getXPosition(),inputMouseAction.getYPosition())){
                    // Only active actions change the toggle state. Inactive actions inside the
                    // bounds can still reach the listeners below.
                    if(inputMouseAction.isActive()){
                        //toggle the button based on it's current state and if the 'clickUnToggles'
                        if(toggled && clickUnToggles){
                            toggled = false;
                            animationIndex = 1;
                            inputMouseAction.consumed();
                        } else {
                            toggled = true;
                            animationIndex = 2;
                            //toggle all linked buttons to false
                            Iterator<GToggleButton> it = linkedButtons.iterator();
                            while(it.hasNext()){
                              // setToggled does not notify the linked buttons' listeners.
                              it.next().setToggled(false);
                            }
                            inputMouseAction.consumed();
                        }
                    }
                    // Whether listeners hear about the action depends only on buttonNotify, not on
                    // which toggle branch ran.
                    if(buttonNotify.isNotify(inputMouseAction.isActive())){
                        Iterator<ButtonListener> iter = buttonListeners.iterator();
                        while(iter.hasNext()){
                            iter.next().notifyButtonListener(getName());
                        }
                        inputMouseAction.consumed();
                    }
                }
            }
        }
    }

    public void setClickUnToggles(boolean clickUnToggles) {
        this.clickUnToggles = clickUnToggles;
    }

    /**
     * Sets the GToggleButton enable state, and reset all internal 'state' variables
     * to their default values.
     * @param b true for enable, false for disable.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Any call, including enabling, clears toggled and restores clickUnToggles. animationIndex
        // is not reset here.
        toggled = false;
        //reset the toggle unclick to true
        clickUnToggles = true;
    }

    public void setToggled(boolean newToggled) {
        if(newToggled){
            //set the state
            animationIndex = 2;
            //check to see if a pressed animation is set
            if(getAnimation() == null){
                // With no animation the index falls back to 0, but the button still counts as
                // toggled.
                animationIndex = 0;
            }
            toggled = true;
        } else {
            animationIndex = 0;
            toggled = false;
        }
    }

}
