package org.drarevex.gamedesigner.gameDocument;

import org.drarevex.gamedesigner.utils.NameValue;

/**
 * Component Type.
 */
public class ComponentType extends NameValue
{

   /**
    * All flags start false and the level starts at 0 until a setter is called.
    */
   private boolean animation = false;
   private int level = 0;
   private boolean shortText = false;
   private boolean container = false;
   

   
   /**
    * Constructor
    * 
    * @param name 
    * @param value 
    */
   public ComponentType(String name, Object value)
   {
      super(name, value);

   }

   /** 
    * Gets the level of the component type.
    * 
    * @return 
    */
   public int getLevel()
   {
      return level;
   }

   /** 
    * Gets the animation flag.
    * 
    * @return 
    */
   public boolean isAnimation()
   {
      return animation;
   }
   
   public boolean isContainer()
   {
      return container;
   }


   /** 
    * Gets the short text
    * 
    * @return Short Text
    */
   public boolean isShortText()
   {
      return shortText;
   }

   /** 
    * Sets the animation flag
    * 
    * @param animation 
    */
   public void setAnimation(boolean animation)
   {
      this.animation = animation;
   }

   /** 
    * Sets the component level.
    * 
    * @param level 
    */
   public void setLevel(int level)
   {
      this.level = level;
   }

   /** 
    * Sets the style of the component.
    * 
    * @param style 
    */
   public void setStyle(String style)
   {
      // shortText is recomputed on every call, but container is never cleared once set. Calling
      // setStyle("contain") and then setStyle("short") leaves both true.
      shortText = ("short".equals(style));
      if ("contain".equals(style)) {
         container = true;
      }
              
   }
}
