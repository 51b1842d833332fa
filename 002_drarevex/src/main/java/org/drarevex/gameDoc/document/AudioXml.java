/*
 * A read-only view of an audio element: the id comes from its attribute, and the class and file
 * come from child elements on each call.
 */
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

public class AudioXml {
    public final static String FILE = "f";
    private Element audioXml;
    
    public AudioXml(Element audioXml){
        this.audioXml = audioXml;
    }
    
    public String getId(){
        return audioXml.attributeValue("id");
    }
    
    public String getClassName(){
        return audioXml.element("class").getText();
    }
    
    /**
     * Unlike elementText, this throws NullPointerException when the file child is absent.
     */
    public String getFile(){
        return audioXml.element(FILE).getText();
    }
}
