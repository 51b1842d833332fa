/*
 * Hands out a Graphics2D for the next frame and then puts the finished frame on screen. The target
 * is chosen by the constructor: a full-screen window's buffer strategy, a Canvas's buffer
 * strategy, or a VolatileImage copied onto a JPanel. Each frame needs updateBuffer, then gfx() for
 * drawing, then paintScreen. Full-screen use also needs setFullScreen to supply the device first.
 */
package org.drarevex.game.graphics;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferStrategy;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;

/**
 * Provides easy access to graphics resources.
 *
 *
 */
public class GameGFX {

    /**
     * Panel mode only: a back buffer sized to the panel at the moment it is first created.
     */
    public VolatileImage dbImage;
    /**
     * Graphics fetched by updateBuffer; gfx() prefers it over dbImage.
     */
    protected Graphics2D gScr;
    private Graphics2D graphicFX;
    private boolean fullScreen = false;
    private boolean useBufferStrategy = false;
    private Frame gfxFrame;
    private JPanel gfxPanel;
    private Canvas gfxCanvas;
    private GraphicsDevice graphicsDevice;

    /**
     * Turns on full-screen mode; updateBuffer and paintScreen then read the window from
     * graphicsDevice, which only setFullScreen provides.
     */
    public GameGFX(Frame frame) {
        this.gfxFrame = frame;
        fullScreen = true;
    }

    public GameGFX(JPanel panel) {
        this.gfxPanel = panel;
    }

    public GameGFX(Canvas canvas) {
        this.gfxCanvas = canvas;
        useBufferStrategy = true;
    }

    protected GameGFX() {
    }

    /*
     * Returns the graphics resource.
     */
    public Graphics2D gfx() {
        // graphicFX keeps whatever this returns, and paintScreen disposes it in both
        // buffer-strategy paths, so gfx() must be called after each updateBuffer for the current
        // draw graphics to be the one disposed.
        if (gScr != null) {
            graphicFX = gScr;
        } else {
            if (dbImage == null) {
                // Reached in panel mode when updateBuffer has not yet created the back buffer.
                throw new NullPointerException("Graphic Content not Initialized.");
            }
            if (graphicFX == null) {
                graphicFX = (Graphics2D) dbImage.getGraphics();
            }
        }
        return graphicFX;
    }

    /*
     * draws the image in screen. for swing components the buffer image
     * is drawn directly onto the panel
     *
     */
    public void paintScreen() {
        try {
            if (fullScreen) {
                graphicFX.dispose();

                Window window = graphicsDevice.getFullScreenWindow();
                if (window != null) {
                    BufferStrategy strat = window.getBufferStrategy();
                    // A page whose contents were lost is skipped rather than shown; sync then
                    // flushes the toolkit's pending drawing.
                    if (!strat.contentsLost()) {
                        strat.show();
                    }
                    Toolkit.getDefaultToolkit().sync();
                }
            } else {
                if (useBufferStrategy) {
                    graphicFX.dispose();
                    BufferStrategy strat = gfxCanvas.getBufferStrategy();
                    if (!strat.contentsLost()) {
                        strat.show();
                    }
                    Toolkit.getDefaultToolkit().sync();
                } else {
                    // The panel path copies the whole back buffer at 0,0 and does not dispose
                    // graphicFX, so the image's graphics are reused on the next frame.
                    Graphics g = gfxPanel.getGraphics();
                    if ((g != null) && (dbImage != null)) {
                        g.drawImage(dbImage, 0, 0, null);
                    }
                    Toolkit.getDefaultToolkit().sync();
                    g.dispose();
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a missing buffer strategy or device, is printed and that frame
            // is not shown.
            System.out.println("Graphics context error: " + ex);
        }
    }

    /*
    *  set full screen mode usage.
    * @param graphicsDevice
    */
    public void setFullScreen(GraphicsDevice graphicsDevice) {
        fullScreen = true;
        this.graphicsDevice = graphicsDevice;
    }

    /*
     * fetches the graphics context to draw the next frame on. for swing
     * components the buffer image is created on first use
     *
     */
    public void updateBuffer() {
        if (fullScreen) {
            Window w = graphicsDevice.getFullScreenWindow();
            if (w != null) {
                BufferStrategy strat = w.getBufferStrategy();
                // A new draw graphics is taken every frame; when no full-screen window is set,
                // gScr keeps its previous value.
                gScr = (Graphics2D) strat.getDrawGraphics();
            }
        } else {
            if (useBufferStrategy) {
                BufferStrategy bf = gfxCanvas.getBufferStrategy();
                gScr = (Graphics2D) bf.getDrawGraphics();
            } else {
                if (dbImage == null) {
                    // Created once at the panel's current size. The component returns null while
                    // it is not displayable, and a later resize does not rebuild the buffer.
                    dbImage = gfxPanel.createVolatileImage(gfxPanel.getWidth(), gfxPanel.getHeight());
                    if (dbImage == null) {
                        throw new NullPointerException("Double buffer image is null.");
                    }
                    gScr = (Graphics2D) dbImage.getGraphics();
                }
            }
        }
    }

    public GraphicsConfiguration getGraphicsConfiguration() {
        // Only valid after setFullScreen has set the device.
        return graphicsDevice.getDefaultConfiguration();
    }
}
