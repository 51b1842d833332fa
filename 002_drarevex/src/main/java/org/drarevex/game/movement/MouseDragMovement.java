/*
 * Lets the user drag an actor with the mouse. A button action decides on press whether the pointer
 * lies inside the bounds and records the pointer's offset from the location. A motion action then
 * writes the pointer's travel, less that offset, into the game vector. update turns that into a
 * one-frame movement and clears the vector. Pointer events and the update loop share the vector,
 * offsets, grabbed flag and bounds. Slots 0 and 1 of the six-slot action array must both be filled
 * before any notification arrives.
 */
package org.drarevex.game.movement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.SpriteSize;

/**
 * A class to move objects around the screen based on mouse clicks and drags.
 */
public class MouseDragMovement implements MouseMovement {
    
    public static final int BUTTON_ACTION = 0;
    public static final int MOTION_ACTION = 1;
    /**
     * Pointer position minus the truncated location at press time, kept so the grabbed point stays
     * under the cursor; reset to zero on release.
     */
    protected int xOffSet = 0;
    protected int yOffSet = 0;
    private GameVector gameVector = new GameVector();
    private GameLocation gameLocation;
    /**
     * Slot indexes run 0 to 5; any other index in addInputMouseAction throws
     * ArrayIndexOutOfBoundsException.
     */
    private InputMouseAction[] inputMouseActions = new InputMouseAction [6];
    private double currentXMovement = 0;
    private double currentYMovement = 0;
    private boolean grabbed = false;
    private Rectangle2D bounds;
    private SpriteSize size;
    private double speed = 0;
    private String name = "MouseDragMovement";
    private boolean running = true;
    
    public MouseDragMovement(GameLocation gameLocation, SpriteSize size,
            InputMouseAction mouseClick, InputMouseAction mouseMove) {
        this.gameLocation = gameLocation;
        bounds = new Rectangle2D.Double(gameLocation.x, gameLocation.y,
                size.getWidth(), size.getHeight());
        this.size = size;
        addInputMouseAction(mouseClick, BUTTON_ACTION);
        addInputMouseAction(mouseMove, MOTION_ACTION);
    }

    /**
     * Leaves location, bounds and size null; only copy uses it, and copy fills them in.
     */
    protected MouseDragMovement() {}
    
    @Override
    public void addInputMouseAction(InputMouseAction inputMouseAction, int action) {
        // The action gets this movement before the slot is stored; a second call with the same
        // slot overwrites the slot but leaves the earlier action holding this movement.
        inputMouseAction.add(this);
        this.inputMouseActions[action] = inputMouseAction;
    }

    @Override
    public void collideHorizontal() { }

    @Override
    public void collideVertical() { }

    @Override
    public void collideLayer() { }
    
    @Override
    public MouseDragMovement copy(Actor actor) {
        MouseDragMovement newMovement = new MouseDragMovement();
        newMovement.gameVector = this.gameVector.copy();
        // The copy tracks the given actor's location, while bounds are cloned from this one and
        // are not moved to it; grabbed, running and name keep their defaults.
        newMovement.gameLocation = actor.getLocation();
        newMovement.inputMouseActions[BUTTON_ACTION] =
                this.inputMouseActions[BUTTON_ACTION];
        // The same action objects are shared, and each one gets the copy added, so one mouse event
        // reaches every copy.
        newMovement.inputMouseActions[BUTTON_ACTION].add(newMovement);
        newMovement.inputMouseActions[MOTION_ACTION] =
                this.inputMouseActions[MOTION_ACTION];
        newMovement.inputMouseActions[MOTION_ACTION].add(newMovement);
        // the remaining slots are optional and may be empty
        newMovement.inputMouseActions[2] =
                this.inputMouseActions[2];
        if (newMovement.inputMouseActions[2] != null)
            newMovement.inputMouseActions[2].add(newMovement);
        newMovement.inputMouseActions[3] =
                this.inputMouseActions[3];
        if (newMovement.inputMouseActions[3] != null)
            newMovement.inputMouseActions[3].add(newMovement);
        newMovement.inputMouseActions[4] =
                this.inputMouseActions[4];
        if (newMovement.inputMouseActions[4] != null)
            newMovement.inputMouseActions[4].add(newMovement);
        newMovement.inputMouseActions[5] =
                this.inputMouseActions[5];
        if (newMovement.inputMouseActions[5] != null)
            newMovement.inputMouseActions[5].add(newMovement);
        newMovement.currentXMovement = this.currentXMovement;
        newMovement.currentYMovement = this.currentYMovement;
        newMovement.bounds = (Rectangle2D)this.bounds.clone();
        newMovement.size = this.size.copy();
        newMovement.xOffSet = xOffSet;
        newMovement.yOffSet = yOffSet;
        newMovement.speed = this.speed;
        return  newMovement;
    }
    
    public Rectangle2D getBounds() { return bounds; }

    @Override
    public GameVector getGameVector() { return gameVector; }
    
    @Override
    public InputMouseAction[] getInputMouseActions() { return inputMouseActions; } 

    /**
     * The mouse buttons and movements of the input mouse actions, so that the
     * map wires this movement to its own actions when its actor is the player.
     * @return the mouse ids of the input mouse actions.
     */
    @Override
    public List<Mouse> getMouseActions() {
        // Entries follow slot order and skip empty slots, so the list holds two to six ids.
        List<Mouse> mouseActions = new ArrayList<Mouse>();
        for (InputMouseAction inputMouseAction : inputMouseActions) {
            if (inputMouseAction != null) {
                mouseActions.add(inputMouseAction.getMouseID());
            }
        }
        return mouseActions;
    }

    @Override
    public String getName() { return this.name; }
    
    public double getSpeed() { return speed; }
    
    @Override
    public double getXUpdate() { return currentXMovement; }

    @Override
    public double getYUpdate() { return currentYMovement; }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        // On press, grabbed is true only if the press falls inside the bounds, but the offsets are
        // recorded either way. Example: location (100.7, 50), press at (110, 60) gives offsets
        // (10, 10), since the cast drops the fraction.
        if (inputMouseActions[BUTTON_ACTION].equals(inputMouseAction)) {
            if (inputMouseAction.isActive()) {
                grabbed = isInGrabArea(inputMouseAction.getXPosition(),
                        inputMouseAction.getYPosition());
                xOffSet = inputMouseAction.getXPosition() - (int)gameLocation.x;
                yOffSet = inputMouseAction.getYPosition() - (int)gameLocation.y;
            }
            else {
                grabbed = false;
                xOffSet = 0;
                yOffSet = 0;
            }
        }
        else if (inputMouseActions[MOTION_ACTION].equals(inputMouseAction) &&
                grabbed) {
            // Continuing the example with location (100, 50), a move to (130, 75) stores
            // magnitudes (20, 15). Each motion event overwrites rather than adds, so only the
            // latest pointer position counts.
            double x = (
                    (inputMouseAction.getXPosition() - gameLocation.x - xOffSet));
            gameVector.setXMagnitude(x);
            double y = (
                    (inputMouseAction.getYPosition() - gameLocation.y - yOffSet));
            gameVector.setYMagnitude(y);
        }
    }
    
    public void setBounds(int x, int y, int width, int height) {
        bounds = new Rectangle2D.Double(x, y, width, height);
    }
    
    public void setGameLocation(GameLocation gameLocation) {
        this.gameLocation = gameLocation;
        setBounds((int)gameLocation.x, (int)gameLocation.y, size.getWidth(),
                size.getHeight());
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setRunning(boolean running) {
        this.running = running;
        // Only the vector's speed and the per-frame values change; magnitudes already written by
        // motion events stay in the vector until update runs while running.
        if (running) {
            gameVector.setSpeedXY(speed);
        }
        else {
            gameVector.setSpeedXY(0);
            currentXMovement = 0;
            currentYMovement = 0;
        }
    }

    public void setSpeed(double speed) { this.speed = speed; }
    
    @Override
    public void update(long elapseTime) {
        if (running) {
            // Each magnitude is read once and then zeroed, so a drag moves the actor only in the
            // frame after a motion event, and getXUpdate/getYUpdate hold that value until the next
            // running update.
            currentXMovement = gameVector.getXMagnitude();
            gameVector.setXMagnitude(0);
            currentYMovement = gameVector.getYMagnitude();
            gameVector.setYMagnitude(0);
            // the actor moves by getXUpdate()/getYUpdate(): only the grab area follows
            setBounds((int)(gameLocation.x + currentXMovement), (int)(gameLocation.y + currentYMovement),
                    size.getWidth(), size.getHeight());
        }
        
    }
    
    private boolean isInGrabArea(int x, int y) {
        // Rectangle2D.contains counts the left and top edges as inside and the right and bottom
        // edges as outside.
        if (getBounds().contains(x, y)) {
            return true;
        }
        return false;
    }
    
    private void updateLocation(double xChange, double yChange) {
        gameLocation.x += xChange;
        gameLocation.y += yChange;
        setBounds((int)gameLocation.x, (int)gameLocation.y, size.getWidth(),
                size.getHeight());
    }
    

}
