package org.drarevex.gamedesigner.panels.helpers;

/**
 *  an interface describing how a creator class behaves.
 *  motions, animations, etc all have this behavior so we provide the methods here.
 */
public interface Creator {
    public void clearEdit();
    public void createType(String type);
    public void selectType(String type);
    public void setType(String type);
    /**
     * Create is only forwarded while this returns true and a type is chosen.
     */
    public boolean isComplete();
    
}
