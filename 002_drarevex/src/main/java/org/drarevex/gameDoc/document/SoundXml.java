/*
 * Wraps one sound element and exposes its id, its class name and the audio ids listed under sdaus.
 * Named values come from an optional add child, which is looked up once at construction.
 */
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class SoundXml{
    private Element soundXml;
    private Element additionalXml;

    public static final String AUDIOS = "sdaus";
    public static final String AUDIO = "sdau";
    public static final String ADDITIONAL = "add";
    public static final String CONTINUOUS = "continuous";

    public SoundXml(Element soundXml){
        this.soundXml = soundXml;
        additionalXml = soundXml.element(ADDITIONAL);
    }

    public String getId(){
        return soundXml.attributeValue("id");
    }

    public String getClassName(){
        return soundXml.element("class").getText();
    }

    public List<String> getAudioIds(){
        @SuppressWarnings("unchecked")
        List<String> audioIds = new ArrayList<String>();

        // The sdaus child must be present. Each sdau text becomes one id, in document order.
        Element aud = soundXml.element(AUDIOS);
        List audList = aud.elements(AUDIO);
        Iterator<Element> iter = audList.iterator();
        while(iter.hasNext()){
            audioIds.add(iter.next().getText());
        }
        return audioIds;
    }

    public String getAdditionalData(String name){
        // With no add child every lookup returns an empty string. With one, the requested child
        // must exist, or getText is called on null.
        if(additionalXml == null){
            return "";
        }
        return additionalXml.element(name).getText();
    }
}
