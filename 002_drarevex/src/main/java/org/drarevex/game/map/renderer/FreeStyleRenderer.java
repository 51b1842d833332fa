package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.sprites.Sprite;

/**
 * Renders a map by passing all Sprites to the graphics method to be drawn. Uses
 * a single background to represent graphics related drawings found in the
 * TileMaps. The TileMaps MapElements are not used in this renderer.
 *
 */
public class FreeStyleRenderer extends BaseMapRenderer {

    public FreeStyleRenderer(GameMap map) {
        super(map);
    }

    @Override
    public void draw(Graphics2D graphics) {

        // Here we just draw the entire background.
        renderBackground(graphics, 0, 0, mapSize.getWidth(), mapSize.getHeight());

        // Draw the player if there is one.
        if (map.getPlayer() != null) {
            // Only this renderer allows a missing player. The background covers the full map size
            // at zero offset, and the player is drawn before the sprites, so sprites cover it.
            map.getPlayer().draw(graphics, 0, 0);
        }

        // Draw all the Sprites.
        final Iterator<Sprite> iterSprites = map.getSprites().iterator();
        while (iterSprites.hasNext()) {
            final Sprite sprite = iterSprites.next();
            // Zero offsets mean sprite coordinates are used directly as screen coordinates.
            sprite.draw(graphics, 0, 0);
        }

        // Draw any additional components we are using like HUDs.
        renderGameComponents(graphics);
    }
}
