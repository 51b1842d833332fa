package org.drarevex.game.component;

/**
 * Orientation of a menu.
 */
public enum MenuOrientation {
    VERTICAL,
    HORIZONTAL;
}
