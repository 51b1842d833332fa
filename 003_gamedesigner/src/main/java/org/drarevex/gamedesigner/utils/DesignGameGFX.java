/*
 * Extends GameGFX so the designer can set a panel's own Graphics2D as the screen target.
 */
package org.drarevex.gamedesigner.utils;

import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.drarevex.game.graphics.GameGFX;

public class DesignGameGFX extends GameGFX {
    
    public DesignGameGFX(JPanel panel) {
        super(panel);
    }
    
    public void setgScr(Graphics2D gScr) {
        this.gScr = gScr;
    }
    
}
