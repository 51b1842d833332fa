/*
 * Circles its owner around a fixed center at the radius it has when started, clockwise or
 * counter-clockwise. start() measures the radius, derives an angle step from speed over radius,
 * and sets the starting angle from the owner's bearing from the center. Each update advances the
 * angle and reports, as its movement, the gap between the owner's current position and the
 * matching point on the circle.
 */
package org.drarevex.game.movement.actions;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.utils.FastMath;

public class ScriptEllipseDestinationAction extends ScriptMovementAction {

    private GameLocation center;
    private DIRECTION direction;
    private double radius;
    private double angleSpeed;
    private double currentAngle;
    
    
    public enum DIRECTION {
        CLOCK_WISE, COUNTER_CLOCK_WISE
    }
    
    
    public ScriptEllipseDestinationAction(GameLocation center, DIRECTION direction){
        super();
        name="ScriptEllipseDestinationAction";
        this.center=center;
        this.direction=direction;
    }
    
    @Override
    public ScriptMovementAction copy() {
        return new ScriptEllipseDestinationAction(center,direction);
    }

    @Override
    public void update(long elapseTime) {
        // Nothing in this class sets done, so the action does not finish by itself.
        currentAngle+=angleSpeed*elapseTime;
        double newX = center.x+FastMath.cosLookup(currentAngle)*radius;
        actionXMovement = newX-parentLocation.x;
        double newY = center.y+FastMath.sinLookup(currentAngle)*radius;
        actionYMovement = newY-parentLocation.y;
    }

    @Override
    protected void start() {
        gameVector.updateSpeed(speed);
        radius=GameLocation.calculateDistance(parentLocation, center);
        // For example, speed 2 and radius 100 give atan(0.02), about 0.02 per unit of elapsed
        // time.
        angleSpeed=Math.atan(speed/radius);
        if (direction == DIRECTION.COUNTER_CLOCK_WISE){
            angleSpeed=-angleSpeed;
        }
        currentAngle = GameVector.getDirection(center.x, center.y, parentLocation)/Math.PI;
        
    }

    @Override
    protected void resetSub() {
        currentAngle = GameVector.getDirection(center.x, center.y, parentLocation)/Math.PI;
    }

}
