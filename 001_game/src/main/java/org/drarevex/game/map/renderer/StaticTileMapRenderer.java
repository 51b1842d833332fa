package org.drarevex.game.map.renderer;

import java.awt.Graphics2D;
import java.util.Iterator;

import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.TileMapRender;
import org.drarevex.game.map.elements.LinkedMapElement;
import org.drarevex.game.sprites.Sprite;

/**
 * Renders the StaticTileMap. The whole map is drawn from the top left corner
 * of the screen without scrolling; the player is drawn in the row and layer
 * it stands on.
 * 
 **/
public class StaticTileMapRenderer extends TileMapRenderer {

	/**
	 * Creates a StaticTileMapRenderer and sets the map to game map
	 * 
	 * @param map
	 */
	public StaticTileMapRenderer(GameMap map) {
		super(map);
	}

	/**
	 * Paint order decides overlap: background first, then for each layer its tiles and then its
	 * sprites row by row, so higher layers cover lower ones and later rows cover earlier rows.
	 * Game components are drawn last, above everything.
	 */
	@Override
	public void draw(Graphics2D graphics) {

		this.renderBackground(graphics, 0, 0, this.screenWidth,
				this.screenHeight);
		int playerY = this.mapSize
				.getYTileFromPixels(this.map.getPlayer().getYLocation());
		int playerZ = this.map.getPlayer().getLocation().getLayer();
		for (int z = 0; z < this.map.getMapSize().getDepth(); z++) {
			// Each layer's tiles form a linked chain starting at tile (0, 0); that tile must exist
			// and be a LinkedMapElement.
			LinkedMapElement lme = (LinkedMapElement) this.map.getTile(0, 0, z);
			// render all tiles for this layer
			do {
				// check to see if there is a decoration -- if so render it
				if (lme.getDecor() != null && !lme.isPlaceHolder()) {
					lme.getDecor().draw(graphics, 0, 0);
				}
				lme = lme.getNext();
			} while (lme != null);
			// render sprites and the player row by row, after the tiles
			for (int y = 0; y < this.map.getMapSize().getHeight(); y++) {
				// render all sprites for this layer
				Iterator<Sprite> i = ((TileMapRender) this.map).getSprites(z,
						y).iterator();
				while (i.hasNext()) {
					Sprite sprite = i.next();
					sprite.draw(graphics, 0, 0);
				}
				// now see if we need to render the players
				if (y == playerY && z == playerZ) {
					this.map.getPlayer().draw(graphics, 0, 0);
				}
			}

		}

		// render all gameMapComponents
		this.renderGameComponents(graphics);

	}

	@Override
	public int getEdgeBottom() {
		return this.mapSize.getHeight();
	}

	@Override
	public int getEdgeLeft() {
		return 0;
	}

	@Override
	public int getEdgeRight() {
		return this.mapSize.getWidth();
	}

	@Override
	public int getEdgeTop() {
		return 0;
	}

}
