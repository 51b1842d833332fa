package org.drarevex.game.movement;

import java.awt.geom.Rectangle2D;

import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.SpriteSize;

/**
 * MouseDragMovement is used to allow a sprite to be moved along with the mouse. The sprite must
 * have the mouse pushed down to the move.
 */
public class MouseDragMovement extends BaseMouseMovement
{

    /** The Constant BUTTON_ACTION. */
    public static final int BUTTON_ACTION = 0;

    /** The Constant MOTION_ACTION. */
    public static final int MOTION_ACTION = 1;

    /** The bounds. */
    private Rectangle2D     bounds;

    /** The game location. */
    private GameLocation    gameLocation;

    /** The grabbed. */
    private boolean         grabbed       = false;

    /** The running. */
    private boolean         running       = true;

    /** The size. */
    private SpriteSize      size;

    /** The x off set. */
    protected int           xOffSet       = 0;

    /** The y off set. */
    protected int           yOffSet       = 0;

    /**
     * Creates a drag movement for a sprite at the given location and size, listening to the first
     * mouse button and any mouse motion.
     * 
     * @param gameLocation
     *            the game location
     * @param size
     *            the size
     * @param mouseClick
     *            the mouse click
     * @param mouseMove
     *            the mouse move
     */
    public MouseDragMovement(final GameLocation gameLocation, final SpriteSize size,
                             final InputMouseAction mouseClick, final InputMouseAction mouseMove)
    {
        // Sets the debug name before the fields below are filled.
        this();

        this.gameLocation = gameLocation;

        // Bounds start at the sprite's location and size and are the area a press must hit to grab
        // it.
        bounds = new Rectangle2D.Double(gameLocation.x, gameLocation.y, size.getWidth(), size.getHeight());
        this.size = size;
        // Registers interest in the first button for grabbing and any motion while dragging.
        addMouseAction(Mouse.BUTTON_1);
        addMouseAction(Mouse.MOVE_ANY);
    }

    /**
     * Instantiates a new mouse drag movement.
     */
    protected MouseDragMovement()
    {
        name = "MouseDragMovement";
    }

    @Override
    public void collideHorizontal()
    {

    }

    @Override
    public void collideVertical()
    {

    }

    @Override
    public void collideLayer()
    {

    }

    @Override
    public MouseDragMovement copy(final GameLocation parentLocation)
    {
        // The copy starts running and not grabbed, whatever this movement's state is.
        final MouseDragMovement newMovement = new MouseDragMovement();
        baseCopy(newMovement);
        // The copy moves the location passed in, not this movement's location.
        newMovement.gameLocation = parentLocation;
        // Bounds and size are copied so resizing one movement does not change the other.
        newMovement.bounds = (Rectangle2D) bounds.clone();
        newMovement.size = size.copy();
        newMovement.xOffSet = xOffSet;
        newMovement.yOffSet = yOffSet;
        newMovement.speed = speed;

        return newMovement;
    }

    /**
     * Gets the bounds.
     * 
     * @return the bounds
     */
    public Rectangle2D getBounds()
    {
        return bounds;
    }

    @Override
    public void notifyListener(final InputMouseAction inputMouseAction)
    {
        // Only the first button affects grabbing; other mouse actions are ignored.
        if (Mouse.BUTTON_1.equals(inputMouseAction.getMouseID()))
        {
            if (inputMouseAction.isActive())
            {
                // Grabs only if the press lands inside the bounds.
                grabbed = isInGrabArea(inputMouseAction.getXPosition(), inputMouseAction.getYPosition());
                // The offset keeps the cursor at the same spot on the sprite while dragging.
                // Example: sprite x 100 and press at 110 give offset 10; the cursor at 150 then
                // moves the sprite 150 - 100 - 10 = 40, to 140.
                xOffSet = inputMouseAction.getXPosition() - (int) gameLocation.x;
                yOffSet = inputMouseAction.getYPosition() - (int) gameLocation.y;
            }
            else
            {
                // Release drops the grab and clears the offsets.
                grabbed = false;
                xOffSet = 0;
                yOffSet = 0;
            }
        }

    }

    /**
     * Sets the new bounds for collision and mouse grabbing.
     * 
     * @param x
     *            the x startLocation point of the new bounds.
     * @param y
     *            the y startLocation point of the new bounds.
     * @param width
     *            the new bounds' width.
     * @param height
     *            the new bounds' height.
     */
    public void setBounds(final int x, final int y, final int width, final int height)
    {
        bounds = new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * Sets the game location of the sprite and moves the bounds to it.
     * 
     * @param gameLocation
     *            the new game location
     */
    public void setGameLocation(final GameLocation gameLocation)
    {
        this.gameLocation = gameLocation;
        setBounds((int) gameLocation.x, (int) gameLocation.y, size.getWidth(), size.getHeight());
    }

    /**
     * The sprite will only move by the mouse if the movement is set to running.
     * 
     * @param running
     *            set to true if the sprite should be able to move, false if not.
     */
    public void setRunning(final boolean running)
    {
        // While not running, update does nothing, and the vector speed is held at 0.
        this.running = running;
        if (running)
        {
            gameVector.updateSpeed(speed);
        }
        else
        {
            gameVector.updateSpeed(0);
        }
    }

    @Override
    public void update(final long elapseTimeMillis)
    {
        if (running)
        {
            if (grabbed)
            {
                // mousePolling must be set before a grabbed update. The step is the distance from
                // the sprite, plus offset, to the cursor.
                final double x = gameVector.getXMagnitude()
                        + (mousePolling.getXLocation() - gameLocation.x - xOffSet);
                final double y = gameVector.getYMagnitude()
                        + (mousePolling.getYLocation() - gameLocation.y - yOffSet);
                gameVector.setMagnitudes(x, y);
            }
            // The whole step is applied in one tick and is not scaled by elapsed time.
            currentXMovement = gameVector.getXMagnitude();
            currentYMovement = gameVector.getYMagnitude();

            // reset the vector to no direction so it does not keep moving after the mouse is
            // released
            gameVector.setMagnitudes(0, 0);
            // This movement moves the location itself; getXUpdate and getYUpdate still report the
            // same step.
            updateLocation(currentXMovement, currentYMovement);
        }
    }

    /**
     * Checks if is in grab area.
     * 
     * @param x
     *            X coordinate to test grabbing for.
     * @param y
     *            Y coordinate to test grabbing for.
     * @return true, if is in grab area
     */
    private boolean isInGrabArea(final int x, final int y)
    {
        // Rectangle2D.contains includes the left and top edges but not the right and bottom ones.
        return getBounds().contains(x, y);
    }

    /**
     * Moves the sprite's location by the given changes and updates the bounds.
     * 
     * @param xChange
     *            Change of the sprite's x location.
     * @param yChange
     *            Change of the sprite's y location.
     */
    private void updateLocation(final double xChange, final double yChange)
    {
        gameLocation.x += xChange;
        gameLocation.y += yChange;
        // Bounds are rebuilt from the truncated int location so grabbing follows the sprite.
        setBounds((int) gameLocation.x, (int) gameLocation.y, size.getWidth(), size.getHeight());
    }

}
