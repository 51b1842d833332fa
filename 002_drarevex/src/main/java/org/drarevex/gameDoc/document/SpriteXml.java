/*
 * Wraps one sprite element. The constructor stores the type attribute and splits the sz attribute
 * into height and width. Animations, motions, id and class are read from the element on each call.
 * isDecor and isActor classify the sprite by its class name or its type.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Element;

public class SpriteXml{
    public static final String SPRITE_TYPE = "t";
    public static final String SIZE = "sz";
    public static final String MOTIONS = "ms";
    public static final String MOTION = "m";
    public static final String ANIMATIONS = "as";
    public static final String ANIMATION = "a";
    public static final String WIDTH = "w";
    private Element spriteXml;
    private String type;
    private int height;
    private int width;
    
    public SpriteXml(Element spriteXml, int version){
        this.spriteXml = spriteXml;
        // Stored for isDecor and isActor; getType re-reads the same attribute instead.
        type = spriteXml.attributeValue(SPRITE_TYPE);
        
        switch (version){
        default:
            String size = spriteXml.attributeValue(SIZE);
            // Splits at the first slash: "32/48" gives height 32 and width 48. Non-numeric parts
            // become 0 through NumberUtils, but a missing sz, or one without a slash, throws.
            int iSize = size.indexOf("/");
            height = NumberUtils.toInt(size.substring(0, iSize));
            width = NumberUtils.toInt(size.substring(iSize+1));
            
        }

    }
    
    public List<SpriteAnimationXml> getAnimations(){
        @SuppressWarnings("unchecked") 
        List<SpriteAnimationXml> spriteAnimaXmls = new ArrayList<SpriteAnimationXml>();
        // The as child must exist, or the iteration throws; each call builds a new list.
        Element animations = spriteXml.element(ANIMATIONS);
        Iterator<Element> iter = animations.elements(ANIMATION).iterator();
        while(iter.hasNext()){
            Element animationXml = iter.next();
            spriteAnimaXmls.add(new SpriteAnimationXml(animationXml));
        }
        return spriteAnimaXmls;
    }

    public String getClassName(){
        return spriteXml.elementText("class");
    }

    public int getHeight(){
        return height;
    }

    public String getId(){
        return spriteXml.attributeValue("id");
    }

    
    public String getType(){
        return spriteXml.attributeValue(SPRITE_TYPE);
    }
    
    public List<SpriteMotionXml> getMotions(){
        @SuppressWarnings("unchecked")
        List<SpriteMotionXml> spriteMotionXmls = new ArrayList<SpriteMotionXml>();
        Element motions = spriteXml.element(MOTIONS);
        // The ms child must exist in the same way; each m element becomes one SpriteMotionXml, in
        // document order.
        Iterator<Element> iter = motions.elements(MOTION).iterator();
        while(iter.hasNext()){
            spriteMotionXmls.add(new SpriteMotionXml(iter.next()));
        }
        return spriteMotionXmls;
    }
    
    public int getWidth(){
        return width;
    }
    
    public boolean isDecor(){
        // True for the exact Decor class, for type "Decor", or for any class name that contains
        // the Decor class name. If the class element is absent and the type is not "Decor", the
        // contains test is called on null.
        return "org.drarevex.game.sprites.Decor".equals(getClassName()) ||
                "Decor".equals(type) ||
                getClassName().contains("org.drarevex.game.sprites.Decor");
    }

    public boolean isActor(){
        // Matches only the exact Actor class name or type "Actor". With no substring test, a
        // missing class name simply gives false here.
        return "org.drarevex.game.sprites.Actor".equals(getClassName()) ||
                "Actor".equals(type);
    }

}
