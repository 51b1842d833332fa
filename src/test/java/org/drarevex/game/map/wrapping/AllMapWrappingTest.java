/*
 * Checks that an AllMapWrapping with bounds 0 to 288 across and 0 to 224 down brings a player
 * moving up and right back in at the opposite edges.
 */
package org.drarevex.game.map.wrapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.SimpleMovement;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.SpriteSize;
import org.junit.jupiter.api.Test;

class AllMapWrappingTest {

    @Test
    void playerLeavingOverTheRightAndTopEdgesComesBackAtTheLeftAndBottom() {
        TileMap map = new TileMap(new MapSize(10, 8, 1, 32, 32, 1));
        BaseActor player = new BaseActor(new SpriteSize(32, 32));
        player.setMovement(new SimpleMovement(new GameVector(0.1, -0.1)));
        map.setPlayer(player, new GameLocation(8, 0, 0));
        map.setWrapping(new AllMapWrapping(0, 288, 0, 224));

        // one pixel right and up each update: from 256,0 past y 0 at once and past x 288 after 33 updates
        for (int i = 0; i < 40; i++) {
            map.update(10);
        }
        // 256 + 40 = 296, less 288 gives 8; 0 - 40 = -40, plus 224 gives 184.
        assertEquals(8, player.getXLocation(), 1e-6);
        assertEquals(184, player.getYLocation(), 1e-6);
    }
}
