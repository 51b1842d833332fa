package org.drarevex.game.map.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.component.GComponent;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.MapSize;

/**
 * Basic definition for all TileMap related renderers.
 *
 */
public abstract class BaseMapRenderer implements MapRenderer {

    protected MapSize mapSize;
    protected GameMap map;
    /**
     * These stay 0 until setScreenSize or a subclass constructor assigns them.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;

    public BaseMapRenderer(GameMap map) {
        this.mapSize = map.getMapSize();
        this.map = map;
        // The map gets this renderer before any subclass constructor body has run, so subclass
        // fields are still unset at this point.
        map.setMapRenderer(this);
    }

    @Override
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }
    
    /**
     * Renders the background of the TileMap.
     *
     * @param graphics
     * @param xOffset
     * @param yOffset
     */
    protected void renderBackground(Graphics2D graphics, int xOffset, int yOffset, int width, int height) {
        if (map.getBackground() == null) {
            // With no background, the given area is filled black from the origin and the offsets
            // are ignored.
            graphics.setColor(Color.black);
            graphics.fillRect(0, 0, width, height);
        } else {
            map.getBackground().draw(graphics, xOffset, yOffset);
        }
    }
    
    /**
     * Renders the additional GComponenents that we may be using like HUDs 
     * @param graphics 
     */
    protected void renderGameComponents(Graphics2D graphics){
        // Draw any additional components we are using like HUDs.
        final Iterator<GComponent> ic = map.getComponents().iterator();
        while (ic.hasNext()) {
            // Components are drawn last and with zero offsets, so they sit above the map and never
            // scroll.
            ic.next().draw(graphics, 0, 0);
        }
    }
}
