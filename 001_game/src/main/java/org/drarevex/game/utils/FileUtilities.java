package org.drarevex.game.utils;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for loading game resources from the classpath.
 */
public class FileUtilities {

    /**
     * Loads a TrueType font from a classpath resource.
     *
     * @param fileName resource name, relative to the classpath root.
     * @return the font, at size 1.
     * @throws GameSetupException if the resource is missing or is not a TrueType font.
     */
    public Font loadTTFontFromResource(String fileName) throws GameSetupException {
        // The leading slash resolves from the classpath root, not this class's package; the stream
        // is closed on every path.
        try (InputStream is = getClass().getResourceAsStream("/" + fileName)) {
            if (is == null) {
                // getResourceAsStream returns null rather than throwing for a missing resource.
                throw new GameSetupException("Font resource not found: " + fileName);
            }
            return Font.createFont(Font.TRUETYPE_FONT, is);
        } catch (IOException | FontFormatException ex) {
            GameLog.log(getClass(), ex);
            // Only the message is passed on; the cause is logged just before.
            throw new GameSetupException("Unable to load font " + fileName + ": " + ex.getMessage());
        }
    }
}
