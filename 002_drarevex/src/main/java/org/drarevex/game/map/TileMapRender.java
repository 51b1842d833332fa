package org.drarevex.game.map;

import java.util.Collection;

import org.drarevex.game.sprites.Sprite;

/**
 * The {@link TileMapRender} is an encapsulation for
 * a TileMap to be rendered properly
 *
 */
public interface TileMapRender {

  /**
   * Sprites filed under tile row y of layer z, for drawing row by row.
   */
  public Collection<Sprite> getSprites(int z, int y);

}
