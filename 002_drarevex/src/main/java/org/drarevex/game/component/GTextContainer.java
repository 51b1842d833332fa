package org.drarevex.game.component;

import java.awt.Color;

import org.drarevex.game.animation.Animation;

public abstract class GTextContainer extends GComponent {

    protected GText gText;
    protected Animation baseAnimation;
    
    public abstract void addGText(GText gText);
    
    /**
     * Adds an animation for the given id.
     * @param animation 
     * @param animationId
     */
    public abstract void addAnimation(int animationId, Animation animation);
    
    public abstract void addFontColor(int animationId, Color color);
    
    public Animation getBaseAnimation(){
        return baseAnimation;
    }
    
    public GText getGText() {
        return gText;
    }

    /**
     * GText container's do not have listener behavior.
     * @return false.
     */
    public boolean hasListeners(){
        return false;
    }

}
