/*
 * Writes and reads the designer's project file, which points at the design XML and holds its
 * settings. createDesignXMLDocument stores the design file's absolute path, the pretty-print flag
 * and the two key texts. getGameDocumentFile reads such a file back into a GameDesignDocument and
 * returns the design XML location.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class GameDesignerXMLManager
{
    private static final String GAME_DESIGNER = "GameDesigner";
    private static final String DESIGN_XML = "DesignXml";
    private static final String PRETTY_PRINT = "PrettyPrint";
    private static final String PRIVATE_KEY = "PrivateKey";
    private static final String PUBLIC_KEY = "PublicKey";
    private static final String USE_SHORT_HAND = "UseShortHand";

    public Document createDesignXMLDocument( GameDesignDocument designDocument )
    {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement( GAME_DESIGNER );
        root.addElement( DESIGN_XML ).addText( designDocument.getFileName().getAbsolutePath() );
        root.addElement( PRETTY_PRINT ).addText( Boolean.toString( designDocument.isPrettyPrint() ) );
        root.addElement( PRIVATE_KEY ).addText( designDocument.getPrivateKey());
        root.addElement( PUBLIC_KEY ).addText( designDocument.getPublicKey() );
        return document;
    }
    
    /**
     * Project folder and file are set before parsing, so they stay set even if the read throws
     * DocumentException.
     */
    public File getGameDocumentFile( File loadFile, GameDesignDocument designDocument ) throws DocumentException
    {
        designDocument.setProjectFolder( loadFile.getParentFile() );
        designDocument.setProjectFile( loadFile );
        SAXReader gdReader = new SAXReader();
        // Resolves every external entity to empty content so no outside resources are loaded
        gdReader.setEntityResolver( ( publicId, systemId ) -> new InputSource( new StringReader( "" ) ) );
        Document gdDocument = gdReader.read( loadFile );
        Element gdRoot = gdDocument.getRootElement();
        // DesignXml is required; the other three elements are optional and, when absent, leave the
        // document's current settings untouched.
        Element xmlElement = gdRoot.element( DESIGN_XML );
        String xmlPath = xmlElement.getText();
        Element xmlPretty = gdRoot.element( PRETTY_PRINT );
        if ( xmlPretty != null )
        {
            // Any text other than "true", ignoring case, sets pretty print to false.
            designDocument.setPrettyPrint( Boolean.valueOf( xmlPretty.getText() ) );
        }
        Element xmlPrivateKey = gdRoot.element( PRIVATE_KEY );
        if ( xmlPrivateKey != null )
        {
            designDocument.setPrivateKey( xmlPrivateKey.getText() );
        }
        Element xmlPublicKey = gdRoot.element( PUBLIC_KEY );
        if ( xmlPublicKey != null )
        {
            designDocument.setPublicKey( xmlPublicKey.getText() );
        }
        // The stored path is used as written, with no check that the file exists.
        File gameDocFile = new File( xmlPath );
        return gameDocFile;
    }

}
