package org.drarevex.game.movement.toTile;

/**
 * The TileMovementListener interface provides callback methods of classes that
 * leverage the ToTileXMovement classes to allow 'pausing' during movement, in
 * order to do time dependent actions. (ie waiting to shoot until arriving on
 * tile)
 *
 *
 */
public interface TileMovementListener {

    /**
     * event called when the movement class arrives at the tile
     *
     * @param xTile the current x tile the movement arrives at
     * @param yTile the current y tile the movement arrives at
     */
    public void tileReached(int xTile, int yTile);
}
