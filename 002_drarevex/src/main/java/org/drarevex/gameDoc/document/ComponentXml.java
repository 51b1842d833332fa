/*
 * Parses a GUI component element. The constructor caches the font child and the orientation, reads
 * the margin and size pairs only when a font exists, and then collects animation wrappers and
 * contained component ids. hasFont gates the font getters and font colours, and together with the
 * contained ids it gates the background colour. Numeric attribute getters return a default (0, or
 * 1 for font size) unless the value is plain digits. The animation and contains lists are null,
 * not empty, when their source is absent.
 */
package org.drarevex.gameDoc.document;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.component.GMenu;
import org.dom4j.Element;

public class ComponentXml {
    private Element componentXml;
    private Element fontXml;
    private int xMargin;
    private int yMargin;
    private int height;
    private int width;
    private String orientation;
    private boolean hasFont = false;
    /**
     * Stays null when there is no animations container; see setAnimations.
     */
    private List<SpriteAnimationXml> spriteAnimaXmls = null;
    /**
     * Stays null when there are no contains children; getBackgroundColor uses that null as
     * "contains nothing".
     */
    private List<String> containsIds = null;
    public final static String ANIMATIONS = "as";
    public final static String ANIMATION = "a";
    public final static String FONT = "ft";
    public final static String STYLE = "sty";
    public final static String FONT_SIZE = "sz";
    public final static String TEXT = "tx";
    public final static String COLOR = "c";
    public final static String BACKGROUND_COLOR = "bc";
    public final static String PARAGRAPH = "p";
    public final static String SIZE = "s";
    public final static String WIDTH = "w";
    public final static String MARGIN = "m";
    public final static String CONTAINS = "cn";
    public final static String JUSTIFY = "j";
    public final static String SPACING = "sp";
    public final static String INSET = "i";
    public final static String ORIENTATION = "o";
    
    public ComponentXml(Element componentXml){
        this.componentXml = componentXml;
        fontXml = componentXml.element(FONT);
        orientation = componentXml.attributeValue(ORIENTATION);
        
        // Margin and size are parsed only for components with a font. Without one, margins, height
        // and width stay 0 even if the attributes are present.
        if (fontXml != null){
            hasFont = true;
            String margin = componentXml.attributeValue(MARGIN);
            
            if (margin != null){
                // The first value is the x margin and the second is the y margin.
                int[] m = GameXmlUtils.split(margin);
                xMargin = m[0];
                yMargin = m[1];
            }
            
            String size = componentXml.attributeValue(SIZE);
            
            if (size != null){
                // The size pair gives height first and width second, as in AnimationXml.
                int[] s = GameXmlUtils.split(size);
                height = s[0];
                width = s[1];
            }
        }
        // These run last. getBackgroundColor depends on containsIds being filled by setContains.
        setAnimations();
        setContains();
    } // ComponentXml
    
    public List<SpriteAnimationXml> getAnimations(){
        return spriteAnimaXmls;
    } // getAnimations
    
    public Color getBackgroundColor(){
        // The background colour is read only for components with a font or with contained ids.
        // "10,20,30" gives Color(10,20,30), and any count other than three gives null.
        if (hasFont || containsIds != null){
            Element colorXml = componentXml.element(BACKGROUND_COLOR);
            if (colorXml != null){
                String colors = colorXml.getText();
                String[] idvlColors = StringUtils.split(colors, ",");
                
                if (idvlColors.length == 3){
                    int red = Integer.parseInt(idvlColors[0]);
                    int green = Integer.parseInt(idvlColors[1]);
                    int blue = Integer.parseInt(idvlColors[2]);
                    return new Color(red, green, blue);
                }
            }
        }
        
        return null;
    } // getBackgroundColor
    
    public  String getClassName(){
        return componentXml.elementText(DocumentAttributes.CLASS);
    } // getClassName
    
    public List<String> getContains(){
        return containsIds;
    } // getContains

    public String getFont(){
        if (hasFont){
            return (String)fontXml.getData();
        }
        return null;
    } // getFont
    
    @SuppressWarnings("unchecked")
    public List<ComponentColorXml> getFontColors(){
        List<ComponentColorXml> colorXmls =  new ArrayList<ComponentColorXml>();
        
        if (hasFont){
            List<Element> colorList = componentXml.elements(COLOR);
            Iterator<Element> iter = colorList.iterator();
            while (iter.hasNext()){
              colorXmls.add(new ComponentColorXml(iter.next()));  
            }
        }
        return colorXmls;
    } // getFontColors
    
    /**
     * NumberUtils.isDigits is false for null, for empty text and for signed text, so "-2" falls
     * back to 1. A digit string too long for an int makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getFontSize(){
        if (hasFont){
            String size = fontXml.attributeValue(FONT_SIZE);
            if (NumberUtils.isDigits(size)){
            return Integer.valueOf(size);
            }
        }
            return 1;
    } // getFontSize
    
    public int getFontStyle(){
        if (hasFont){
            String style = fontXml.attributeValue(STYLE);
            if (NumberUtils.isDigits(style)){
                return Integer.valueOf(style);
            }
        }
        return 0;
    } // getFontStyle
    
    public int getHeight(){
        return height;
    } // getHeight
    
    public String getId(){
        return componentXml.attributeValue(DocumentAttributes.ID);
    } // getId
    
    /**
     * Blank or whitespace-only values are returned as null.
     */
    public String getJustify(){
        String justify = componentXml.attributeValue(JUSTIFY);
        if (StringUtils.isNotBlank(justify)){
            return justify;
        }
        return null;
    } // getJustify
    
    /**
     * A missing or non-digit inset gives 0.
     */
    public int getMenuInset(){
        String s =  componentXml.attributeValue(INSET);
        
        if (s != null){
            if (NumberUtils.isDigits(s)){
                return Integer.parseInt(s);
            }
        }
        return 0;
    } // getMenuInset
    
    /**
     * Only the exact text "H" selects horizontal. A missing value, "h" or anything else gives
     * vertical.
     */
    public GMenu.MenuOrientation getMenuOrientation(){
       if ("H".equals(orientation)) {
           return GMenu.MenuOrientation.HORIZONTAL;
       }
        return GMenu.MenuOrientation.VERTICAL;
    } // getMenuOrientation
    
    /**
     * Reads the width attribute, not the size pair, and defaults to 0. It does not depend on a
     * font.
     */
    public int getParagraphWidth() {
        String prgWidth = componentXml.attributeValue(WIDTH);
        if (NumberUtils.isDigits(prgWidth)) {
            return Integer.valueOf(prgWidth);
        }
        return 0;
    } // getParagraphWidth
    
    public int getSpacing(){
        String s =  componentXml.attributeValue(SPACING);
        
        if (s != null){
            if (NumberUtils.isDigits(s)){
                return Integer.parseInt(s);
            }
        }
        return 0;
    } // getSpacing
    
    public String getText(){
        Element textXml = componentXml.element(TEXT);
        if (textXml != null) {
            return (String)textXml.getData();
        }
        return null;
    } // getText
    
    public int getWidth(){
        return width;
    } // getWidth

    public int getxMargin() {
        return xMargin;
    } // getxMargin
    
    public int getyMargin() {
        return yMargin;
    } // getyMargin
    
    /**
     * Boolean.valueOf is true only for "true" in any case; a missing or other value gives false.
     */
    public boolean isParagraph(){
        return Boolean.valueOf(componentXml.attributeValue(PARAGRAPH));
    } // isParagraph
    
    
    @SuppressWarnings("unchecked")
    private void setAnimations(){
        Element animations = componentXml.element(ANIMATIONS);
       
        if (animations == null){
            return;
        }
        
        spriteAnimaXmls =  new ArrayList<SpriteAnimationXml>();
        
        Iterator<Element> iter = animations.elements(ANIMATION).iterator();
        
        while (iter.hasNext()){
            Element animationXml = iter.next();
            spriteAnimaXmls.add(new SpriteAnimationXml(animationXml));
        }
    }// setAnimations
    
    
    @SuppressWarnings("unchecked")
    private void setContains(){
        List<Element> list = componentXml.elements(CONTAINS);
        
        if ((list == null) || (list.isEmpty())){
            return;
        }
        
        containsIds = new ArrayList<String>();
        Iterator<Element> it = list.iterator();
        
        while (it.hasNext()){
           Element contains = it.next();
           containsIds.add(contains.getText());
        }
        
    } // setContains
}
