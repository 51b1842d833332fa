/*
 * A sound made of one or more audio entries plus optional name and value data, written to XML as
 * an "sd" element. The constructor seeds the audio list with one entry, and addStoredAudio appends
 * more. addAdditionalData records extra values, which addElement writes as children of an "add"
 * element, each named after its key.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class StoredSound extends Stored {
  private List<StoredAudio> audios = new ArrayList<>();
  private Map<String, String> additionalAttributes = new HashMap<>();

  public StoredSound(String id, String type, StoredAudio audio) {
    super(id, type);
    this.audios.add(audio);
  }

  @Override
  public void addElement(Element element, int version) {
    Element sound = element.addElement("sd");
    addIdClass(sound);
    Element audiosEl = sound.addElement("sdaus");
    // Writes one "sdau" element per audio, in list order, each holding the audio id.
    for (int i = 0; i < getAudios().size(); i++) {
      StoredAudio stored = getAudios().get(i);
      Element audio = audiosEl.addElement("sdau");
      audio.setText(stored.getId());
    }
    

    // The "add" element is written only when there is extra data, and each map key becomes an
    // element name.
    if(!additionalAttributes.isEmpty()){
      Element addition = sound.addElement("add");
      Iterator<Map.Entry<String, String>> iter = additionalAttributes.entrySet().iterator();
      while(iter.hasNext()){
         Map.Entry<String, String> additional = iter.next();
        addition.addElement(additional.getKey()).addText(additional.getValue());
      }
    }
  }

  public void addStoredAudio(StoredAudio audio) {
     audios.add(audio);
   }
  
   public void addAdditionalData(String name, String value){
      // Reusing a name replaces its earlier value.
      additionalAttributes.put(name, value);
   }

  public List<StoredAudio> getAudios() {
    return audios;
  }

  public Map<String, String> getAdditionalAttributes() {
    return additionalAttributes;
  }
  
  @Override
  public STORED_TYPE getStoredType() {
    return STORED_TYPE.SOUND;
  }

  @Override
  public Stored clone() {
    // --- copy the sounds
    Iterator<StoredAudio> iter = audios.iterator();
    // The constructor always adds one audio, so the first next() has an entry. That first audio is
    // cloned and passed in as the constructor's required argument.
    StoredSound newStored = new StoredSound(getId(), getType(), (StoredAudio) iter.next().clone());
    newStored.copyOriginal(this);

    // --- copy any other audios
    while (iter.hasNext()) {
      StoredAudio storedAudio = iter.next();
      newStored.addStoredAudio(storedAudio);
    }

    // --- copy any additional attributes
    Iterator<Map.Entry<String, String>> iter2 = additionalAttributes.entrySet().iterator();
    while (iter2.hasNext()) {
      Map.Entry<String, String> additional = iter2.next();
      newStored.additionalAttributes.put(additional.getKey(), additional.getValue());
    }

    return newStored;
  }
}
