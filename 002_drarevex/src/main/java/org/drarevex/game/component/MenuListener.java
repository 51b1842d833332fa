/*
 * Callback taking a name from a menu; MultiMenu treats it as a button name.
 */
package org.drarevex.game.component;

public interface MenuListener {
    public void notifyMenuListener(String name);
}
