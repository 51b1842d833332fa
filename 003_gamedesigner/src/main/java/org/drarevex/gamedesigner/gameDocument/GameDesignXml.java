/*
 * Reads a game design XML description and turns each of its sections into lookup tables for the
 * designer. A constructor parses the source once through createReader and keeps only the root
 * element. Each getter then walks one named child section and builds a fresh collection on every
 * call, so results share no state with each other. Most getters key a HashMap by getKey, the text
 * after the last dot, so a later entry with the same short name replaces an earlier one and
 * document order is not kept. The getters expect their section element to be present under the
 * root.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class GameDesignXml 
{
    private static final String ANIMATIONS = "Animations";
    private static final String AUDIO_FILES = "AudioFiles";
    private static final String BACKGROUNDS = "Backgrounds";
    private static final String COMPONENTS = "Components";
    private static final String COMPLEX_ANIMATIONS = "ComplexAnimations";
    private static final String COMPLEX_BACKGROUNDS = "ComplexBackgrounds";
    private static final String DIRECTIONS = "Directions";
    private static final String MAPS = "Maps";
    private static final String MOTIONS = "Motions";
    private static final String SOUNDS = "Sounds";
    private static final String SOUND_ADDITIONS = "SoundAddition";
    private static final String SPRITES = "Sprites";
    
    /**
     * Root element of the parsed design document; set once by a constructor and only read
     * afterwards.
     */
    private Element gameDesignXml;

    public GameDesignXml( File documentFile ) throws DocumentException
    {
        SAXReader reader = createReader();
        Document document = reader.read( documentFile );
        gameDesignXml = document.getRootElement();
    }

    public GameDesignXml( InputStream documentFile ) throws DocumentException
    {
        SAXReader reader = createReader();
        Document document = reader.read( documentFile );
        gameDesignXml = document.getRootElement();
    }
    
    public GameDesignXml( URL url ) throws DocumentException
    {
        SAXReader reader = createReader();
        Document document = reader.read( url );
        gameDesignXml = document.getRootElement();        
    }
    
    /**
     * Maps each child of Animations to a NameValue built from its text and its duration attribute,
     * keyed by the short name; duration stays a string and is null when the attribute is absent.
     */
    public Map<String, NameValue> getAnimations()
    {
        Element animations = gameDesignXml.element( ANIMATIONS );
        Map<String, NameValue> animationStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = animations.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String duration = element.attributeValue( "duration" );
            String type = element.getText();
            NameValue animation = new NameValue( type, duration );
            animationStrings.put( getKey( type ), animation );
        }
        return animationStrings;
    }
    
    /**
     * Builds a BackgroundType for each child of Backgrounds; when the child has value elements,
     * hasValues is set and each value becomes a BackgroundValueType from its text and val
     * attribute.
     */
    public Map<String, BackgroundType> getBackgroundTypes()
    {
        Element backgrounds = gameDesignXml.element( BACKGROUNDS );
        Map<String, BackgroundType> backgroundStrings = new HashMap<String, BackgroundType>();
        Iterator<Element> iter = backgrounds.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String type = element.getText();
            BackgroundType background = new BackgroundType( getKey( type ), type );
            List values = element.elements( "value" );  
            if( !values.isEmpty() )
            {
                background.setHasValues( true );
                Iterator iter1 = values.iterator();
                while( iter1.hasNext() )
                {
                    Element elValue = (Element)iter1.next();
                    String val = elValue.attributeValue( "val" );
                    BackgroundValueType bgValue = new BackgroundValueType( elValue.getText(), val );
                    String add = elValue.attributeValue( "add" );
                    // Only the exact string "1" calls setValue; "true" or " 1" leave the value
                    // untouched.
                    if( StringUtils.isNotBlank( add ) && "1".equals( add ) )
                    {
                        bgValue.setValue( true );
                    }
                    background.addValue( bgValue );
                }
            }
            backgroundStrings.put( getKey( type ), background );
        }
        return backgroundStrings;
        
    }

    /**
     * Same walk as getAnimations, but over the ComplexAnimations section.
     */
    public Map<String, NameValue> getComplexAnimations()
    {
        Element animations = gameDesignXml.element( COMPLEX_ANIMATIONS );
        Map<String, NameValue> animationStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = animations.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String duration = element.attributeValue( "duration" );
            String type = element.getText();
            NameValue animation = new NameValue( type, duration );
            animationStrings.put( getKey( type ), animation );
        }
        return animationStrings;
    }

    /**
     * Children of ComplexBackgrounds carry only text, so each NameValue is built from the short
     * key and the full text; for example, "bg.Sky" is stored under "Sky" with "Sky" and "bg.Sky".
     */
    public Map<String, NameValue> getComplexBackgroundTypes()
    {
        Element backgrounds = gameDesignXml.element( COMPLEX_BACKGROUNDS );
        Map<String, NameValue> backgroundStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = backgrounds.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String type = element.getText();
            NameValue map = new NameValue( getKey( type ), type );
            backgroundStrings.put( getKey( type ), map );
        }
        return backgroundStrings;
    }

    public Map<String, ComponentType> getComponenetTypes()
    {
        Element components = gameDesignXml.element( COMPONENTS );
        Map<String, ComponentType> componentStrings = new HashMap<String, ComponentType>();
        Iterator<Element> iter = components.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String type = element.getText();
            ComponentType compType = new ComponentType( getKey( type ), type );
            // Boolean.valueOf yields true only for "true" in any case, so a missing animation
            // attribute gives false.
            compType.setAnimation( Boolean.valueOf( element.attributeValue( "animation" ) ) );
            // The level attribute must hold a decimal integer; a missing or non-numeric value
            // makes Integer.valueOf throw NumberFormatException, which ends the whole read.
            compType.setLevel( Integer.valueOf( element.attributeValue( "level" ) ) );
            String style = element.attributeValue( "style" );
            compType.setStyle( style );
            componentStrings.put( getKey( type ), compType );
        }
        return componentStrings;
    }

    /**
     * Parsing of each map child is handed to DesignMapXml, and the key is the name it reports
     * rather than getKey of the text.
     */
    public Map<String, DesignMapXml> getMapTypes()
    {
        Element maps = gameDesignXml.element( MAPS );
        Map<String, DesignMapXml> mapsStrings = new HashMap<String, DesignMapXml>();
        Iterator<Element> iter = maps.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            DesignMapXml mapXml = new DesignMapXml( element );
            String key = mapXml.getName();
            mapsStrings.put( key, mapXml );
        }
        return mapsStrings;
    }
    
    public Map<String, NameValue> getMotionTypes()
    {
        Element motions = gameDesignXml.element( MOTIONS );
        Map<String, NameValue> motionStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = motions.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            List<NameValue> directions = new ArrayList<NameValue>();
            // The motion text is trimmed first, so surrounding whitespace stays out of both the
            // stored name and the key.
            String type = element.getText().trim();
            // Each motion must contain a Directions element; its children become NameValue pairs
            // through getNameValue, kept in document order.
            Element directs = element.element( DIRECTIONS );
            Iterator iter1 = directs.elementIterator();
            while( iter1.hasNext() )
            {
                Element dir = (Element)iter1.next();
                NameValue direction = getNameValue( dir );
                directions.add( direction );
            }
            NameValue motion = new NameValue( type, directions );
            motionStrings.put( getKey( type ), motion );
        }
        return motionStrings;
    }

    public Map<String, NameValue> getSoundTypes()
    {
        Element sounds = gameDesignXml.element( SOUNDS );
        Map<String, NameValue> soundStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = sounds.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            String type = element.getText();
            String maxStr = element.attributeValue( "max" );
            Integer max = null;
            // max is optional: a blank or absent attribute leaves it null, while a non-numeric one
            // throws NumberFormatException.
            if( StringUtils.isNotBlank( maxStr ) )
            {
                max = Integer.valueOf( maxStr );                
            }
            NameValue sound = new NameValue( type, max );
            soundStrings.put( getKey( type ), sound );
        }
        return soundStrings;
    }

    /**
     * Reads SoundAddition elements that sit directly under the root rather than inside a container
     * section. Returns their name attributes in document order, or an empty list when there are
     * none.
     */
    public List<String> getSoundAdditions()
    {
        List<Element> soundAdds = gameDesignXml.elements( SOUND_ADDITIONS );
        List<String> soundStrings = new ArrayList<String>();
        Iterator<Element> iter = soundAdds.iterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            soundStrings.add( element.attributeValue( "name" ) );
        }
        return soundStrings;
    }
    
    public Map<String, NameValue> getSpriteTypes()
    {
        Element sprites = gameDesignXml.element( SPRITES );
        Map<String, NameValue> spriteStrings = new HashMap<String, NameValue>();
        Iterator<Element> iter = sprites.elementIterator();
        while( iter.hasNext() )
        {
            Element element = iter.next();
            // getTextTrim also collapses inner whitespace, so the key comes from normalized text.
            String type = element.getTextTrim();
            Element elementType = element.element( "type" );
            // The nested type element supplies the first NameValue argument and the sprite's own
            // text the second, the reverse of the order used by most other getters.
            String useType = (String)elementType.getData();
            NameValue sprite = new NameValue( useType, type );
            spriteStrings.put( getKey( type ), sprite );
        }
        return spriteStrings;
    }

    /**
     * Splits the AudioFiles text on commas into a new modifiable list. StringUtils.split drops
     * empty tokens but does not trim, so "wav,,ogg" gives "wav" and "ogg", while "wav, ogg" gives
     * "wav" and " ogg".
     */
    public List<String> getSupportedAudio()
    {
        String audio = gameDesignXml.element( AUDIO_FILES ).getText();
        String[] audios = StringUtils.split( audio, "," );
        List<String> files = new ArrayList<String>();
        files.addAll( Arrays.asList( audios ) );
        return files;
    }
    
    /**
     * Returns the text after the last dot, trimmed. For "a.b.Walk ", lastIndexOf is 3, cut is 4
     * and the result is "Walk". With no dot, lastIndexOf returns -1, cut is 0 and the whole text
     * is trimmed.
     */
    private String getKey( String type )
    {
        int cut = type.lastIndexOf( "." ) + 1;
        return type.substring( cut ).trim();
    }

	/**
	 * Pairs an element's name attribute with its data, cast to String.
	 */
	private NameValue getNameValue( Element element )
	{
		String name = element.attributeValue( "name" );
		String value = (String) element.getData();
		NameValue nameValue = new NameValue( name, value );
		return nameValue;
	}

    // Resolves every external entity to empty content so no outside resources are loaded
    private static SAXReader createReader()
    {
        SAXReader reader = new SAXReader();
        reader.setEntityResolver( ( publicId, systemId ) -> new InputSource( new StringReader( "" ) ) );
        return reader;
    }

}
