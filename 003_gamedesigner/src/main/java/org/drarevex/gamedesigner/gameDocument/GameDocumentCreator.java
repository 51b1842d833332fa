/*
 * Turns a GameDesignDocument into the game XML. createGameXMLDocument writes a Game root with a
 * ver attribute, the name, the description and one ft element per font. It then calls the store
 * methods in a fixed order: audios, sounds, animations, motions, sprites, components, backgrounds,
 * sections, maps. Each store method reads the designDocument field and adds its container element
 * only when its collection is non-empty, then has every stored item append itself, passing the
 * document version. A GameSetupException from sections or maps stops the build, and no document is
 * returned.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class GameDocumentCreator
{
    /**
     * Source for every store method; createGameXMLDocument replaces it, so the store methods write
     * the document passed to that call.
     */
    private GameDesignDocument designDocument;
    
    private boolean useShortHand = true;
    
    public GameDocumentCreator( GameDesignDocument designDocument )
    {
        this.designDocument = designDocument;
    }
    
    public void setUseShortHand( boolean shortHand )
    {
        this.useShortHand = shortHand;
    }
    
    public Document createGameXMLDocument( GameDesignDocument gameDocument ) throws GameSetupException
    {
        Document document = DocumentHelper.createDocument();
        // Must come before the store calls below, which read this field rather than the parameter.
        this.designDocument = gameDocument;
        Element root = document.addElement( "Game" );
        root.addAttribute( "ver", Integer.toString( gameDocument.getVersion() ) );
        root.addElement( "gn" ).addText( gameDocument.getGameName() );
        root.addElement( "gd" ).addText( gameDocument.getGameDescription() );
        List<String> fonts = gameDocument.getFonts();
        Iterator<String> iter = fonts.iterator();
        while( iter.hasNext() )
        {
            // Fonts become repeated ft siblings directly under the root, in list order.
            root.addElement( "ft" ).addText( iter.next() );
        }
        // The order of these calls sets the order of the sections in the output.
        storeAudios( root );
        storeSounds( root );
        storeAnimations( root );
        storeMotions( root );
        storeSprites( root );
        storeComponents( root );
        storeBackgrounds( root );
        storeSections( root );
        storeMaps( root );
        return document;
    }
    
    private void storeAudios( Element root )
    {
        // An empty collection writes no audios element at all rather than an empty one; the other
        // store methods follow the same rule.
        if( !designDocument.getAudios().isEmpty() )
        {
            Element audios = root.addElement( "audios" );
            Iterator<StoredAudio> iter = designDocument.getAudios().values().iterator();
            while( iter.hasNext() )
            {
                StoredAudio stored = iter.next();               
                // Each audio is given the absolute audio folder path before it writes itself.
                stored.setAudioFolder( designDocument.getAudioFolder().getAbsolutePath() );
                stored.addElement( audios, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeSounds( Element root )
    {        
        if( !designDocument.getSounds().isEmpty() )
        {
            Element sounds = root.addElement( "sounds" );
            Iterator<StoredSound> iter = designDocument.getSounds().values().iterator();
            while( iter.hasNext() )
            {
                StoredSound stored = iter.next();                
                stored.addElement( sounds, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeAnimations( Element root )
    {
        if( !designDocument.getAnimations().isEmpty() )
        {
            Element animations = root.addElement( "animations" );
            List<StoredAnimation> complex = new ArrayList<StoredAnimation>();
            Iterator<StoredAnimation> iter = designDocument.getAnimations().values().iterator();
            while( iter.hasNext() )
            {
                StoredAnimation stored = iter.next();
                // Items with an animation are written first, each given the absolute image folder.
                // The rest are collected and appended after the loop, so in the output every item
                // with an animation comes before every item without one.
                if( stored.getAnimation() != null )
                {
                    stored.setImageFolder( designDocument.getImageFolder().getAbsolutePath() );
                    stored.addElement( animations, designDocument.getVersion() );
                }
                else
                {
                    complex.add( stored );
                }
            }
            if( complex.size() > 0 )
            {
                Iterator<StoredAnimation> iter1 = complex.iterator();
                while( iter1.hasNext() )
                {
                    StoredAnimation stored = iter1.next();                    
                    stored.addElement( animations, designDocument.getVersion() );
                }
            }
        }        
    }
    
    private void storeMotions( Element root )
    {
        if( !designDocument.getMotions().isEmpty() )
        {
            Element motions = root.addElement( "motions" );
            Iterator<StoredMotion> iter = designDocument.getMotions().values().iterator();
            while( iter.hasNext() )
            {
                StoredMotion stored = iter.next();                
                stored.addElement( motions, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeSprites( Element root )
    {
        if( !designDocument.getSprites().isEmpty() )
        {
            Element pieces = root.addElement( "sprites" );
            Iterator<StoredSprite> iter = designDocument.getSprites().values().iterator();
            while( iter.hasNext() )
            {
                StoredSprite stored = iter.next();                
                stored.addElement( pieces, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeBackgrounds( Element root )
    {
        if( !designDocument.getBackgrounds().isEmpty() )
        {
            Element backgrounds = root.addElement( "backgrounds" );
            Iterator<StoredBackground> iter = designDocument.getBackgrounds().values().iterator();
            while( iter.hasNext() )
            {
                StoredBackground stored = iter.next();                
                stored.addElement( backgrounds, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeComponents( Element root )
    {
        if( !designDocument.getComponents().isEmpty() )
        {
            Element components = root.addElement( "components" );
            Iterator<StoredComponent> iter = designDocument.getComponents().values().iterator();
            while( iter.hasNext() )
            {
                StoredComponent stored = iter.next();                
                stored.addElement( components, designDocument.getVersion() );          
            }
        }        
    }
    
    /**
     * addElement here and in storeMaps may throw GameSetupException; it propagates out of
     * createGameXMLDocument, and the partly built tree is not returned.
     */
    private void storeSections( Element root ) throws GameSetupException
    {
        if( !designDocument.getSections().isEmpty() )
        {
            Element sections = root.addElement( "sections" );
            Iterator<StoredSection> iter = designDocument.getSections().values().iterator();
            while( iter.hasNext() )
            {
                StoredSection stored = iter.next();                
                stored.addElement( sections, designDocument.getVersion() );
            }
        }        
    }
    
    private void storeMaps( Element root ) throws GameSetupException
    {
        if( !designDocument.getMaps().isEmpty() )
        {
            Element maps = root.addElement( "maps" );
            Iterator<StoredMap> iter = designDocument.getMaps().values().iterator();
            while( iter.hasNext() )
            {
                StoredMap stored = iter.next();                
                stored.addElement( maps, designDocument.getVersion() );
            }
        }        
    }

}
