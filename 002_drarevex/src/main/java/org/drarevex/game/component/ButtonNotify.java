package org.drarevex.game.component;

/**
 * A ButtonNotify
 * <p>
 * Indicates what type of action for the button. Whether the button will
 * perform an action on the Mouse Pressed event, Mouse Released event or any.
 */
public class ButtonNotify {

    /**
     * Indicates the button should perform an event when the Mouse Button is Pressed
     */
    public static ButtonNotify ON_CLICK = new ButtonNotify(true, false);
    /**
     * Indicates the button should perform an event when the Mouse Button is Released
     */
    public static ButtonNotify ON_RELEASE = new ButtonNotify(false, true);
    /**
     * Indicates the button should perform an event when the Mouse Button is Pressed or Released
     */
    public static ButtonNotify BOTH = new ButtonNotify(true, true);
    /**
     * The constructor is private, so the three constants above are the only instances.
     */
    private boolean onClick = false;
    private boolean onRelease = false;

    /**
     * Create a new ButtonNotify
     * 
     * @param onClick true is Button presses, false Button not pressed
     * @param onRelease true is Button released, false Button not released.
     */
    private ButtonNotify(boolean onClick, boolean onRelease) {
        this.onClick = onClick;

        this.onRelease = onRelease;
    }

    /**
     * Given a particular state of Mouse Pressed/Released see if Button should notify its listeners
     * 
     * @param actionActive true if the mouse button is pressed, false if released
     * @return true if the listeners should be notified
     */
    public boolean isNotify(boolean actionActive) {
        // actionActive is true for a press and false for a release. BOTH answers true to either
        // one, so listeners hear a single click twice.
        if (actionActive && onClick) {
            return true;
        } else if (!actionActive && onRelease) {
            return true;
        }

        return false;
    }
}
