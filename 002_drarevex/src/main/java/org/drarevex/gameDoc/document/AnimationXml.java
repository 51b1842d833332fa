/*
 * Wraps one animation element of the game XML and parses its layout once, in the constructor. An
 * element without the "a" attribute is a simple animation: its cell list, its size and its start
 * and offset pairs are kept in fields. An element with that attribute is complex: its child "a"
 * elements name other animation ids, stored by their index. Id, class, file, duration, sound and
 * play times are read from the element again on every call.
 */
package org.drarevex.gameDoc.document;

import java.util.Iterator;

import org.dom4j.Element;

public class AnimationXml {
    public final static String ANIMATION_COMPLEX = "ac";
    public final static String CELLS = "c";
    public final static String DURATION = "d";
    public final static String SIZE = "s";
    public final static String START = "st";
    public final static String FILE = "f";
    public final static String SOUND = "sd";
    public final static String SOUND_PLAY_TIME = "spt";
    public final static String OFFSET = "o";
    public final static String INDEX = "i";
    
    private Element animationXml;
    private String cells;
    private int height;
    private int width;
    private int startX;
    private int startY;
    private int offsetX;
    private int offsetY;
    private boolean complex = false;
    private String[] animationIds;

    /**
     * version only chooses the parsing branch, and every value currently falls through to default.
     */
    public AnimationXml(Element animationXml, int version){
        this.animationXml = animationXml;
        String isComplex = animationXml.attributeValue("a");
        // The two shapes exclude each other. A complex animation keeps cells null and size, start
        // and offset at 0, while a simple one leaves animationIds null.
        if (isComplex == null){
            
       
            Element cellXml = animationXml.element(CELLS);
            cells = cellXml.getText();
            
            switch (version){
              default: {
                  String size = animationXml.attributeValue(SIZE);
                  // The size attribute gives height first and width second. The start and offset
                  // pairs come from the cells child, not from the animation element itself.
                  int[] sizes = GameXmlUtils.split(size);
                  height = sizes[0];
                  width = sizes[1];
                  String startXY = cellXml.attributeValue(START);
                  String offsetXY = cellXml.attributeValue(OFFSET);
                  int[] starts = GameXmlUtils.split(startXY);
                  startX = starts[0];
                  startY = starts[1];
                  int[] offsets = GameXmlUtils.split(offsetXY);
                  offsetX  = offsets[0];
                  offsetY = offsets[1];
                  break;
              }
            }
        } else{
            complex = true;
            // The array is sized by the number of child "a" elements, and each child's index
            // attribute chooses its slot. Children with indexes 2, 0, 1 end up in index order. An
            // index outside 0 to count-1 throws ArrayIndexOutOfBoundsException. A duplicate index
            // overwrites the earlier entry and leaves another slot null. A missing index attribute
            // throws NumberFormatException.
            int s = animationXml.elements("a").size();
            animationIds = new String[s];
            
            @SuppressWarnings("unchecked")
            Iterator<Element> iter = animationXml.elements("a").iterator();
            while (iter.hasNext()){
                Element el = iter.next();
                int ind = Integer.parseInt(el.attributeValue(INDEX));
                animationIds[ind] = el.getText();
            }
            
        }
        
}

    public String getId(){
        return animationXml.attributeValue("id");
    } // getId

    public String[] getAnimationIds(){
        return animationIds;
    } // getAnimationIds
   
    public String getClassName(){
        // Requires a class child; without one, element returns null and getText throws.
        return animationXml.element("class").getText();
    } // getClassName
    

    public int[] getCells(){
        return GameXmlUtils.split(cells);
    } // getCells
    

    /**
     * A missing or empty duration element gives 0, and a non-numeric one throws
     * NumberFormatException.
     */
    public int getDuration(){
        String str = animationXml.elementText(DURATION);
        if (str == null || str.length() == 0){
            return 0;
        }
        return Integer.parseInt(str);
    } // getDuration

    
    public String getFile(){
        return animationXml.element(FILE).getText();
    } // getFile
    
    
    public int getHeight(){
        return height;
    } // getHeight
    
    
    /**
     * Play times are longs separated by slashes, so "100/250" gives {100, 250}. A missing element
     * gives an empty array, never null. An element that is present but empty splits into one empty
     * string, and Long.valueOf throws on it.
     */
    public long[] getPlayTimes(){
        String playtimes = animationXml.elementText(SOUND_PLAY_TIME);
        if (playtimes != null){
            String[] plays = playtimes.split("/");
            long[] playsL = new long[plays.length];
            for (int i = 0; i < plays.length; i++){
                playsL[i] = Long.valueOf(plays[i]);
            }
            return playsL;
        }
        return new long[0];
    } // getPlayTimes


    public String getSoundId(){
        return animationXml.elementText(SOUND);
    } // getSoundId


    public int getXOffset(){
        return offsetX;
    } // getXOffset
    
    
    public int getXStart() {
        return startX;
    } // getXStart
    
    
    public int getYOffset(){
        return offsetY;
    } // getYOffset
    
    
    public int getYStart() {
        return startY;
    } // getYStart
    
    
    public int getWidth(){
        return width;
    } // getWidth
    
    
    public boolean isComplex() {
        return complex;
    } // isComplex
} // AnimationXml
