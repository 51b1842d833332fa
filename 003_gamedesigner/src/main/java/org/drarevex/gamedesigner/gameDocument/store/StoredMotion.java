/*
 * Pairs one animation with each movement direction of a motion and writes that pairing to XML.
 * Animations are registered by name through addStoredAnimation. addElement walks the directions
 * list in order and looks each direction's value up in that map to emit an "ma" element holding
 * the direction value and the animation id. getHeight and getWidth report the largest animation
 * size, and clone copies the directions and clones every animation.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Element;

public class StoredMotion extends Stored {

  private HashMap<String, StoredAnimation> storedAnimations = new HashMap<>();
  private ArrayList<NameValue> directions;

  public StoredMotion(String id, String type) {
    super(id, type);
  }

  @Override
  public void addElement(Element element, int version) {
    Element motion = element.addElement("m");
    addIdClass(motion);
    Element animations = motion.addElement("mas");
    // Each direction value needs an animation registered under the same name; isComplete checks
    // only that the counts match.
    for (int i = 0; i < getDirections().size(); i++) {
      NameValue direction = getDirections().get(i);
      StoredAnimation storedAnimation = getAnimation((String) direction.getValue());
      Element animation = animations.addElement("ma");
      animation.addAttribute("id", (String) direction.getValue());
      animation.addText(storedAnimation.getId());
    }
  }

  public void addStoredAnimation(String motionName, StoredAnimation storedAnimation) {
    this.storedAnimations.put(motionName, storedAnimation);
    setIcons(storedAnimation);
  }
  
  @Override
  public Stored clone() {
    StoredMotion newStored = new StoredMotion(getId(), getType());
    newStored.copyOriginal(this);
    
    // ArrayList.clone is shallow, so the new list shares the same NameValue objects.
    newStored.setDirections((ArrayList<NameValue>) directions.clone());
    
    for (String key : storedAnimations.keySet()) {
      StoredAnimation newAnimation = (StoredAnimation) storedAnimations.get(key).clone();
      newStored.addStoredAnimation(key, newAnimation);
    }

    return newStored;
  }

  public StoredAnimation getAnimation(String motionName) {
    return storedAnimations.get(motionName);
  }

  public ArrayList<NameValue> getDirections() {
    return directions;
  }

  /**
   * Returns the tallest animation's height, or 0 with no animations; heights 16 and 24 give 24.
   */
  public int getHeight() {
    Iterator<StoredAnimation> iter = this.storedAnimations.values().iterator();
    int h;
    int total = 0;
    while (iter.hasNext()) {
      h = iter.next().getHeight();
      if( h > total){
        total =h;
      }
    }
    return total;
  }

  @Override
  public STORED_TYPE getStoredType() {
    return STORED_TYPE.MOTION;
  }

  public int getWidth() {
    Iterator<StoredAnimation> iter = this.storedAnimations.values().iterator();
    int w;
    int total = 0;
    while (iter.hasNext()) {
      w = iter.next().getWidth();
      if( w > total){
        total = w;
      }
    }
    return total;
  }

  /**
   * True when the counts match, e.g. 4 directions and 4 animations, whatever the names are.
   */
  public boolean isComplete() {
    return directions.size() == storedAnimations.size();
  }

  public void setDirections(ArrayList<NameValue> directions) {
    this.directions = directions;
  }
}
