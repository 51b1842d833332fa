package org.drarevex.game.component;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.input.InputMouseAction;
import org.drarevex.game.sprites.Sprite;

/**
 * GDecoratedContainer contains the ability to add borders to the containers.
 * Add a container to this container to make decorating of that particular
 * container.
 */
public class GDecoratedContainer extends GContainer {
    
    private Image topImage;
    private Image bottomImage;
    private Image rightImage;
    private Image leftImage;
    /** Number of pixels thick of a side border. **/
    private int topRange = 0;
    /** Number of pixels thick of a side border. **/
    private int bottomRange = 0;
    /** Number of pixels thick of a side border. **/
    private int rightRange = 0;
    /** Number of pixels thick of a side border. **/
    private int leftRange = 0;
    /** the container to be decorated. **/
    private GContainer internalContainer;
    
    /**
     * Construct a GDecoratedContainer.
     * @param screenWidth container screen width.
     * @param screenHeight container screen height.
     * @param gameContainer container to be decorated.
     */
    
    public GDecoratedContainer(int screenWidth, int screenHeight, GContainer gameContainer){
        super(screenWidth,screenHeight);
        // Drawing, lookup, removal and validation are all delegated to internalContainer.
        internalContainer = gameContainer;
    }
    /**
     * Construct a GDecoratedContainer.
     * @param screenWidth container screen width.
     * @param screenHeight container screen height.
     * @param mouseAction listener for the mouse.
     * @param gameContainer container to be decorated.
     */    
    public GDecoratedContainer(int screenWidth, int screenHeight, InputMonitor.Mouse mouseAction, GContainer gameContainer) {
        super(screenWidth, screenHeight,mouseAction);
        internalContainer = gameContainer;
    }

    @Override
    public void add(GComponent gameComponent) 
    {
        // Adding replaces the decorated container instead of appending to it; anything that is not
        // a GContainer raises a GameException.
        if( ! (gameComponent instanceof GContainer)){
            throw new GameException("Component does not extends GContainer");
        }
        internalContainer = (GContainer)gameComponent;
    }

    @Override
    public GComponent copy() 
    {
        return null;
    }

    @Override
    public void draw(Graphics2D graphics, int xOffset, int yOffset) 
    {
        // Validation runs lazily on the first draw after invalid is set, and before the inner
        // container draws.
        if( invalid ){
            validate(graphics);
            this.setLocations();
        }
        // Offsets are passed to the inner container unchanged.
        this.internalContainer.draw(graphics, xOffset, yOffset);
    }

    @Override
    public List getChildren() {
        // Returns the inner container's children; this wrapper adds none of its own.
        return this.internalContainer.getChildren();
    }

    @Override
    public GComponent getComponentByName(String string) 
    {
        return this.internalContainer.getComponentByName(string);
    }

    @Override
    public void notifyListener(InputMouseAction inputMouseAction) 
    {
        // Mouse notification, setMonitored and update all throw UnsupportedOperationException, so
        // callers must not route these to a decorated container.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(GComponent gameComponent) {
        this.internalContainer.remove( gameComponent);
    }

    @Override
    protected void spriteCollison(Sprite collideSprite) {
        
    }

    @Override
    public void setMonitored(boolean bln) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(long elapseTime) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void validate(Graphics2D graphics) 
    {
        this.internalContainer.validate(graphics);
    }

    private void setLocations(){

    }
}
