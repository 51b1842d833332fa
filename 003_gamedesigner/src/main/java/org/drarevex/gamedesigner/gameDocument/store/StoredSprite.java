/*
 * A sprite built either from named animations or from named motions, with its size and drawing
 * offsets, written to XML as an "s" element. addStoredAnimation and addStoredMotion fill the two
 * maps and seed the sprite's icons. addElement writes the animations when any exist and the
 * motions otherwise, so a sprite holding both saves only its animations. clone rebuilds a copy by
 * re-adding cloned animations and motions, then copies height and width.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class StoredSprite extends Stored {

  private HashMap<String, StoredAnimation> storedAnimations = new HashMap<>();
  private HashMap<String, StoredMotion> storedMotions = new HashMap<>();
  private String animationMotionType;
  private int height;
  private int xOffset;
  private int yOffset;
  private int width;

  
  public StoredSprite(String id, String type){
    super(id, type);
  }
 
  @Override
  public void addElement(Element element, int version){
    Element piece = element.addElement("s");
    addIdClass(piece);
    switch (version) {
      default:
        // Size is height, then a slash, then width; height 32 and width 16 give "32/16".
        String size = Integer.toString(getHeight()) + "/" + Integer.toString(getWidth());
        piece.addAttribute("sz", size);
        if(this.isAnimation()){
        
          Element animations = piece.addElement("as");
          // Entries come from a HashMap, so the order of child elements is not fixed.
          Iterator<Map.Entry<String, StoredAnimation>> iterator = this.getAllStoredAnimations().entrySet().iterator();

          while(iterator.hasNext()){
            Element animation = animations.addElement("a");
            Map.Entry<String, StoredAnimation> entry = iterator.next();
            animation.addAttribute("id", entry.getKey());
            animation.addText(entry.getValue().getId());
          }
        }
      else{   
        Element motions = piece.addElement("ms");
        Iterator<Map.Entry<String, StoredMotion>> iterator = this.getAllStoredMotions().entrySet().iterator();
        
        while(iterator.hasNext()){
          Element motion = motions.addElement("m");
          Map.Entry<String, StoredMotion> entry = iterator.next();
          motion.addAttribute("id", entry.getKey());
          motion.addText(entry.getValue().getId());
        }
      }
        break;
    }
  }

  
  public void addStoredAnimation(String pieceName, StoredAnimation storedAnimation){
    this.storedAnimations.put(pieceName, storedAnimation);
    // Each animation added overwrites the offsets, so the last one added decides them.
    xOffset = storedAnimation.getxOffset();
    yOffset = storedAnimation.getyOffset();
    // Icons and the image are filled only while still null, so the first animation that supplies
    // each one keeps it.
    if(getSmallIcon() == null){
      this.setSmallIcon(storedAnimation.getSmallIcon());
    }
    if(getIcon() == null){
      this.setIcon(storedAnimation.getIcon());
    }
    if(getActualImage() == null){
      this.setActualImage(storedAnimation.getActualImage());
    }
  }

  public void addStoredMotion(String pieceName, StoredMotion storedMotion){
    this.storedMotions.put(pieceName, storedMotion);
    setIcons(storedMotion);
  }

  @Override
  public Stored clone() {
    StoredSprite newStored = new StoredSprite(getId(), getType());
    
    newStored.copyOriginal(this);
    newStored.setAnimationMotionType(animationMotionType);
    
    // The copy's offsets are not copied directly. They come from whichever cloned animation
    // addStoredAnimation receives last.
    for(String key : storedAnimations.keySet()){
      StoredAnimation newAnimation = (StoredAnimation) storedAnimations.get(key).clone();
      newStored.addStoredAnimation(key, newAnimation);
    }
    
    for(String key : storedMotions.keySet()){
      StoredMotion newMotion = (StoredMotion) storedMotions.get(key).clone();
      newStored.addStoredMotion(key, newMotion);
    }
    
    newStored.setHeight(height);
    newStored.setWidth(width);
    
    return newStored;
  }

  public HashMap<String, StoredAnimation> getAllStoredAnimations(){
    return this.storedAnimations;
  }
  
  public HashMap<String, StoredMotion> getAllStoredMotions(){
    return this.storedMotions;
  }

  public String getAnimationMotionType(){
    return this.animationMotionType;
  }
  
  public int getHeight() {
    return this.height;
  }
  
  public StoredAnimation getStoredAnimation(String pieceName) {
    return this.storedAnimations.get(pieceName);
  }

  public StoredMotion getStoredMotion(String pieceName) {
    return this.storedMotions.get(pieceName);
  }

  @Override
  public STORED_TYPE getStoredType() {
    return STORED_TYPE.SPRITE;
  }

  public int getWidth() {
    return this.width;
  }
   
  /**
   * True once any animation is present, which makes addElement take the animation branch.
   */
  public boolean isAnimation(){
    return !storedAnimations.isEmpty();
  }
  
  public boolean isComplete() {
    // A sprite whose type is the Actor class needs at least one motion, and any other type needs
    // at least one animation.
    if("org.drarevex.game.sprites.Actor".equals(getType())){
      return storedMotions.size() > 0;
    }
    else{
      return storedAnimations.size() > 0;
    }
  }

  public void setAnimationMotionType(String animationMotionType) {
    this.animationMotionType = animationMotionType;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getxOffset() {
    return xOffset;
  }

  public int getyOffset() {
    return yOffset;
  }
}
