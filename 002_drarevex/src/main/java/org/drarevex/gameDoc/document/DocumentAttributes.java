/*
 * Shared XML names used across the document readers, such as the class child and the id attribute,
 * plus fixed string values such as the control labels; the class holds only constants.
 */
package org.drarevex.gameDoc.document;

public class DocumentAttributes {
    public final static String CLASS = "class";
    public final static String ABSOLUTE = "absolute";
    public final static String RELATIVE = "relative";
    public final static String FOLDER = "folder";
    public final static String ID = "id";
    public final static String MOTION_NAME = "name";
    /**
     * The player labels contain a space, so any comparison against them must use the exact text.
     */
    public final static String CTRL_NONE = "None";
    public final static String CTRL_PLAYER_1 = "Player 1";
    public final static String CTRL_PLAYER_2 = "Player 2";
    public final static String CTRL_PLAYER_3 = "Player 3";
    public final static String CTRL_PLAYER_4 = "Player 4";
    public final static String CTRL_AI = "AI";
}
