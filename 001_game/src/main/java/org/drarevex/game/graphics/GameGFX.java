/*
 * Draws through a buffer strategy: updateBuffer takes a Graphics2D from the full-screen strategy
 * or the canvas's own strategy, callers draw through gfx(), and paintScreen disposes it and shows
 * the buffer. Full-screen mode stays on once setFullScreen is called, and before that the canvas
 * must already have a buffer strategy. Call updateBuffer before each paintScreen, since
 * paintScreen disposes graphicFX.
 */
package org.drarevex.game.graphics;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.image.BufferStrategy;
import java.awt.image.VolatileImage;

import org.drarevex.game.utils.GameLog;

public class GameGFX {

	protected VolatileImage dbImage;
	protected Graphics2D graphicFX;
	private boolean fullScreen = false;
	private Canvas gfxCanvas;
	private GraphicsDevice graphicsDevice;
	private BufferStrategy bufferStrategy;

	public GameGFX(Canvas canvas) {
		this.gfxCanvas = canvas;
	}

	protected GameGFX() {
	}

	public Graphics2D gfx() {
		return graphicFX;
	}

	/**
	 * This method is also called every frame. It disposes the current graphics
	 * context and shows the back buffer on the screen.
	 */
	public void paintScreen() {
		try {
			graphicFX.dispose();
			if (fullScreen) {
				// A frame whose buffer contents were lost is not shown; it is simply dropped.
				if (!bufferStrategy.contentsLost()) {
					bufferStrategy.show();
				}

				Toolkit.getDefaultToolkit().sync(); // Sync graphics used by
													// linux.
			} else {
				BufferStrategy strategy = gfxCanvas.getBufferStrategy();
				if (!strategy.contentsLost()) {
					strategy.show();
				}

				Toolkit.getDefaultToolkit().sync(); // Sync graphics used by
													// linux.
			}

		} catch (Exception ex) {
			GameLog.log(this.getClass(), "Graphics context error: ", ex);
		}
	}

	public void setFullScreen(GraphicsDevice graphicsDevice, BufferStrategy bufferStrategy) {
		fullScreen = true;
		this.graphicsDevice = graphicsDevice;
		this.bufferStrategy = bufferStrategy;
	}

	public void updateBuffer() {
		if (fullScreen) {
			graphicFX = (Graphics2D) bufferStrategy.getDrawGraphics();
		} else {
			BufferStrategy bf = gfxCanvas.getBufferStrategy();
			graphicFX = (Graphics2D) bf.getDrawGraphics();
		}

	}

	/**
	 * Needs setFullScreen first, because only that call sets graphicsDevice.
	 */
	public GraphicsConfiguration getGraphicsConfiguration() {
		return graphicsDevice.getDefaultConfiguration();
	}

}
