/*
 * Callback run after a static animation is added to the stored list.
 */
package org.drarevex.gamedesigner.panels.helpers;

public interface StaticAnimationCreatorListener {
    public void updateAnimationList();
}
