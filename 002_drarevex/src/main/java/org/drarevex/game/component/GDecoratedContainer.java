/*
 * Wraps another GContainer and passes child lookup, removal, validation and drawing on to it, so
 * the wrapped container keeps its own children and layout. The wrapped container comes from the
 * constructor and can be swapped later through add. Before drawing, the draw path checks this
 * wrapper's invalid flag and, if it is set, validates the wrapped container first.
 */
package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;

public class GDecoratedContainer extends GContainer {

    private Image topImage;
    private Image bottomImage;
    private Image rightImage;
    private Image leftImage;
    private int topRange = 0;
    private int bottomRange = 0;
    private int rightRange = 0;
    private int leftRange = 0;
    /**
     * Receives the delegated calls; it is set by either constructor or replaced by add, and is not
     * checked for null.
     */
    private GContainer internalContainer;

    public GDecoratedContainer(int screenWidth, int screenHeight, GContainer gameContainer) {
        super(screenWidth, screenHeight);
        internalContainer = gameContainer;
    }

    public GDecoratedContainer(int screenWidth, int screenHeight, InputMonitor.Mouse mouseAction, GContainer gameContainer) {
        super(screenWidth, screenHeight, mouseAction);
        internalContainer = gameContainer;
    }

    @Override
    public void add(GComponent gComponent) {
        // Only a container can become the wrapped target; anything else raises GameException and
        // leaves the current target in place.
        if (!(gComponent instanceof GContainer)) {
            throw new GameException("Component does not extends GContainer");
        }
        // add replaces the wrapped container rather than appending a child, so at most one
        // container is held at a time.
        internalContainer = (GContainer) gComponent;
    }

    @Override
    public GComponent copy() {
        return null;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) {
        // Validation runs before the wrapped container draws, so its layout reflects any pending
        // changes.
        if (invalid) {
            validate(graphics);
            setLocations();
        }
        internalContainer.draw(graphics, xOffset, yOffset);
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
    }

    @Override
    public List getChildren() {
        // This wrapper holds no children of its own; it reports whatever the wrapped container
        // reports.
        return internalContainer.getChildren();
    }

    @Override
    public GComponent getComponentByName(String componentName) {
        return internalContainer.getComponentByName(componentName);
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(GComponent gameComponent) {
        internalContainer.remove(gameComponent);
    }

    @Override
    public void setMonitored(boolean active) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(long elapseTime) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void validate(Graphics2D graphics) {
        internalContainer.validate(graphics);
    }

    private void setLocations() {
    }
}
