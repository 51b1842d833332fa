/*
 * Builds AWT display modes from fixed screen sizes and colour depths, checks them against the
 * modes the default screen device reports, and switches a JFrame into and out of exclusive
 * full-screen mode. The constructor binds the frame and the default screen device. It also copies
 * the device's current refresh rate into a static field, which the two-argument getDisplayMode
 * then uses. Candidate lists from getCommonDisplayModes or getPerferredCompatibleMode are tested
 * with isDisplayModeCompatible against a device mode list that is cached on first use.
 * setFullScreen must run before anything draws through the frame's buffer strategy, and
 * restoreScreen undoes it.
 */
package org.drarevex.game.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.drarevex.game.images.ImageFactory;

public class DisplayManager {

    public static final int COLOR_DEPTH_8 = 8;
    public static final int COLOR_DEPTH_16 = 16;
    public static final int COLOR_DEPTH_32 = 32;

    public static enum ScreenSize {

        SCREEN_320x240, SCREEN_400x300, SCREEN_640x480, SCREEN_800x600, SCREEN_1024x768, SCREEN_1152x864, SCREEN_1280x1024
    }
    /**
     * Shared by every instance and by the static helpers. It starts at 60 and is overwritten by
     * each constructor call, so the last DisplayManager built decides the rate that the
     * two-argument getDisplayMode uses.
     */
    private static int refreshRate = 60;

    public static DisplayMode getDisplayMode(DisplayManager.ScreenSize size, int colorDepth) {
        return getDisplayMode(size, colorDepth, refreshRate);
    }

    /**
     * Maps the enum to its pixel size; for example, SCREEN_800x600 with depth 32 and rate 60 gives
     * 800x600, 32 bits, 60 Hz. Every constant has a case, so the result is non-null for a non-null
     * size, while a null size throws NullPointerException from the switch.
     */
    public static DisplayMode getDisplayMode(DisplayManager.ScreenSize size, int colorDepth, int refreshRate) {
        DisplayMode displayMode = null;
        switch (size) {
            case SCREEN_320x240:
                displayMode = new DisplayMode(320, 240, colorDepth, refreshRate);
                break;
            case SCREEN_400x300:
                displayMode = new DisplayMode(400, 300, colorDepth, refreshRate);
                break;
            case SCREEN_640x480:
                displayMode = new DisplayMode(640, 480, colorDepth, refreshRate);
                break;
            case SCREEN_800x600:
                displayMode = new DisplayMode(800, 600, colorDepth, refreshRate);
                break;
            case SCREEN_1024x768:
                displayMode = new DisplayMode(1024, 768, colorDepth, refreshRate);
                break;
            case SCREEN_1152x864:
                displayMode = new DisplayMode(1152, 864, colorDepth, refreshRate);
                break;
            case SCREEN_1280x1024:
                displayMode = new DisplayMode(1280, 1024, colorDepth, refreshRate);
                break;
        }
        return displayMode;
    }

    /**
     * A new TYPE_INT_ARGB image starts with every pixel fully transparent, so this 1x1 custom
     * cursor with its hotspot at the corner draws nothing.
     */
    public static void hideCursor(Component component) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image cursorImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Point cursorPt = new Point(0, 0);
        component.setCursor(tk.createCustomCursor(cursorImg, cursorPt, ""));
    }

    /**
     * true restores the platform default cursor; false installs the same invisible 1x1 cursor that
     * hideCursor uses.
     */
    public static void showCursor(boolean show, Component comp) {
        if (show) {
            comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            BufferedImage transparentCursor = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            comp.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(transparentCursor, new Point(0, 0), ""));
        }
    }

    private JFrame frame;
    private GraphicsDevice device;
    /**
     * Filled lazily by getCompatibleDisplayModes and kept for the life of the instance, so modes
     * the device gains or loses later are not seen.
     */
    private DisplayMode[] compatibleModes = null;

    public DisplayManager(JFrame frame) {
        this.frame = frame;
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        this.device = environment.getDefaultScreenDevice();
        ImageFactory.getInstance();
        DisplayMode mode = device.getDisplayMode();
        // A device that cannot report its rate gives DisplayMode.REFRESH_RATE_UNKNOWN here, and
        // modes built afterwards carry that value into the exact comparison in displayModesEquals.
        refreshRate = mode.getRefreshRate();
    }

    /*
     * check if specified display mode is valid for the current screen
     * @param checkMode 
     * @return 
     */
    public boolean isDisplayModeCompatible(DisplayMode checkMode) {

        DisplayMode[] validModes = getCompatibleDisplayModes();
        boolean isModeCompatible = false;

        // Linear scan that stops at the first device mode equal in width, height, bit depth and
        // refresh rate. A device mode listed with a different rate or depth does not match.
        for (int j = 0; j < validModes.length; j++) {
            if (displayModesEquals(checkMode, validModes[j])) {
                isModeCompatible = true;
                break;
            }
        }

        return isModeCompatible;

    }

    /*
     * leave full screen mode and dispose the full screen window
     */
    public void restoreScreen() {
        Window window = device.getFullScreenWindow();
        if (window != null) {
            window.dispose();
        }
        // Passing null leaves exclusive full-screen mode; the window is disposed first so its
        // native resources are released.
        device.setFullScreenWindow(null);
    }

    /*
     * list of the most common display modes
     * @return 
     */
    public DisplayMode[] getCommonDisplayModes() {

        // Fifteen modes: 800x600 first, then 640x480, 1024x768, 1152x864 and 1280x1024, each at
        // 32, 16 and 8 bits, all using the shared refresh rate. None of them is checked against
        // the device here.
        DisplayMode[] modes = {
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_8),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_8),
            getDisplayMode(ScreenSize.SCREEN_1024x768, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_1024x768, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_1024x768, COLOR_DEPTH_8),
            getDisplayMode(ScreenSize.SCREEN_1152x864, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_1152x864, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_1152x864, COLOR_DEPTH_8),
            getDisplayMode(ScreenSize.SCREEN_1280x1024, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_1280x1024, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_1280x1024, COLOR_DEPTH_8)
        };
        return modes;
    }

    /*
     * get all compatible screen modes
     * @return 
     */
    public DisplayMode[] getCompatibleDisplayModes() {
        if (compatibleModes == null) {
            compatibleModes = device.getDisplayModes();
        }
        return compatibleModes;
    }
    /*
     * get the current displaymode
     */

    public DisplayMode getCurrentDisplayMode() {
        return device.getDisplayMode();
    }

    public GraphicsDevice getGraphicsDevice() {
        return device;
    }

    /*
     * get perferred screen mode
     * @return 
     */
    public DisplayMode getPerferredCompatibleMode() {

        DisplayMode[] modes = {
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_800x600, COLOR_DEPTH_8),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_32),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_16),
            getDisplayMode(ScreenSize.SCREEN_640x480, COLOR_DEPTH_8)
        };

        DisplayMode foundMode = null;
        getCompatibleDisplayModes();

        // Candidates are tried in order, so 800x600 at 32 bits wins over every lower depth or
        // smaller size. If none of the six is supported the result is null, which setFullScreen
        // treats as keeping the current mode.
        for (int j = 0; j < modes.length; j++) {
            if (isDisplayModeCompatible(modes[j])) {
                foundMode = modes[j];
                break;
            }
        }

        return foundMode;


    }

    /*
     * enter full screen mode and changes the display mode if possible.
     * if unable to change dispaly mode then leaves it at the current resolution.
     * @param dm
     */
    public void setFullScreen(DisplayMode dm) {
        // Uses two buffers: one visible page and one back buffer.
        setFullScreen(dm, 2);
    }

    /*
     * enter full screen mode and changes the display mode if possible.
     * if unable to change dispaly mode then leaves it at the current resolution.
     * @param displayMode
     * @param numBuffers
     */
    public void setFullScreen(DisplayMode displayMode, int numBuffers) {
        // These frame settings come before setFullScreenWindow, because AWT refuses to change
        // decoration on a frame that is already displayable.
        frame.setUndecorated(true);
        frame.setIgnoreRepaint(true);
        frame.setResizable(false);
        device.setFullScreenWindow(frame);
        // A null mode, a device that cannot change modes, or a mode the device rejects with
        // IllegalArgumentException all leave the current resolution in place while the frame stays
        // full screen.
        if (displayMode != null && device.isDisplayChangeSupported()) {
            try {
                device.setDisplayMode(displayMode);
            } catch (IllegalArgumentException e) {
            }
        }
        // The buffer strategy is created only after the frame has become the full-screen window,
        // so it is built for the final mode; GameGFX later reads it back from the device's
        // full-screen window.
        frame.createBufferStrategy(numBuffers);
        Window w = getFullScreenWindow();
        w.setFont(new Font("Dialog", Font.PLAIN, 24));
        w.setBackground(Color.BLUE);
        w.setForeground(Color.WHITE);
    }

    /*
     * check if the two specified display modes are equal
     * @param mode1
     * @param mode2
     * @return 
     */

    private boolean displayModesEquals(DisplayMode mode1, DisplayMode mode2) {
        boolean areSame = false;
        // All four fields must match exactly, including the refresh rate.
        if ((mode1.getWidth() == mode2.getWidth() && mode1.getHeight() == mode2.getHeight())
                && mode1.getBitDepth() == mode2.getBitDepth()
                && mode1.getRefreshRate() == mode2.getRefreshRate()) {
            areSame = true;
        }
        return areSame;
    }

    private Window getFullScreenWindow() {
        // Installed on every call, before returning the device's current full-screen window, which
        // is null when none is set.
        NullRepaintManager.install();
        return device.getFullScreenWindow();
    }
}
