package org.drarevex.game.movement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.pathfinding.FindPathsFourWay;
import org.drarevex.game.pathfinding.Node;
import org.drarevex.game.pathfinding.NodeLink;
import org.drarevex.game.pathfinding.PathFindingUtils;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

/**
 * A managed tile movement which makes use of the pathfinding package to
 * navigate the path. Movement is four way only. No diagonals.
 * 
 * See {@link FindPathsFourWay}, {@link Node}, and {@link NodeLink} for
 * other required classes.
 */
public class PathFindingToTile4Movement extends ToTile4Movement implements Movement {
    
    public enum FINDING_DIRECTION {
        FORWARD_FORWARD (true, true), FORWARD_BACK (true, false),
        ANY_BACK (false, false), ANY_FORWARD (false, true);

        private final boolean forwardOnPath;
        private final boolean forwardOnTargetChange;

        private FINDING_DIRECTION(boolean forwardOnPath,
                boolean forwardOnTargetChange) {
            this.forwardOnPath = forwardOnPath;
            this.forwardOnTargetChange = forwardOnTargetChange;
        }

        public boolean isForwardOnPath() {
            return forwardOnPath;
        }

        public boolean isForwardOnTargetChange() {
            return forwardOnTargetChange;
        }        
    } 
    
    private List<String> pathKeys = new ArrayList<String>();
    private int index = 0;
    private FindPathsFourWay findPaths;
    private boolean hasPath = false;
    
    private FINDING_DIRECTION path_finding = FINDING_DIRECTION.ANY_BACK;
    private int lastXTile = -1;
    private int lastYTile = -1;    
    private String name = "PathFindingToTile4Movement";
    private Sprite target;
    private PathFindingUtils pathFindingUtils;
    private List<TileMovementListener> listeners =
            new ArrayList<TileMovementListener> ();
    
    public PathFindingToTile4Movement() {
        pathFindingUtils = new PathFindingUtils();
    }
    
    public PathFindingToTile4Movement(Actor actor, MapSize mapSize,
            FindPathsFourWay findPaths, Sprite target) {
        super(mapSize, actor);
        this.findPaths = findPaths;
        this.target = target;
        pathFindingUtils = new PathFindingUtils();
    }
    
    public PathFindingToTile4Movement(Actor actor, MapSize mapSize,
            FindPathsFourWay findPaths, Sprite target, FINDING_DIRECTION pathFinding) {
        super(mapSize, actor);
        this.findPaths = findPaths;
        this.target = target;
        this.path_finding = pathFinding;
        pathFindingUtils = new PathFindingUtils();
    }
    
    public void addTileMovementListener(TileMovementListener listener) {
        listeners.add(listener);
    }
    
    @Override
    public void collideHorizontal() {
        super.collideHorizontal();
        if (!movingToTile) {
            hasPath = false;
        }
    }

    @Override
    public void collideVertical() {
        super.collideVertical();
        if (!movingToTile) {
            hasPath = false;
        }
    }
    
    @Override
    public Movement copy(Actor actor) {
        PathFindingToTile4Movement newMovement = new PathFindingToTile4Movement();
        newMovement = (PathFindingToTile4Movement) copyBase(newMovement);
        newMovement.parent = actor;
        Iterator <String> iter = pathKeys.iterator();
        while (iter.hasNext()) {
            newMovement.pathKeys.add(iter.next());
        }
        newMovement.findPaths = this.findPaths;
        newMovement.index = this.index;
        newMovement.hasPath = this.hasPath;
        newMovement.path_finding = this.path_finding;
        newMovement.target = this.target;
        return newMovement;
    }
    
    @Override
    public String getName() { return this.name; }
    
    /**
     * use the target sprite location to determine if the tile they are
     * currently on is the target tile.
     * @return true if the tile they are currently on is the target tile.
     */
    public boolean isTargetReached() {
        GameLocation targetLoc = target.getLocation();
        int checkTargetX = mapSize.getXTileFromPixels(
                (int) targetLoc.getX());
        int checkTargetY = mapSize.getYTileFromPixels(
                (int) targetLoc.getY());
        return (currentXTile == checkTargetX && currentYTile == checkTargetY);
    }
    
    @Override
    public void reset() {
        super.reset();
        hasPath = false;
        index = 0;
        pathKeys.clear();
    }
    
    /**
     * If changing layers the x,y tiles need to be reset
     * to whatever the FindPathsFourWay is needed for that new layer otherwise
     * it may reference a previous layers tiles to reach the destination which
     * aren't part of the current layer.
     * @param xTile
     * @param yTile
     */
    public void resetLocation(int xTile, int yTile) {
        this.currentXTile = xTile;
        this.currentYTile = yTile;
    }
    
    /**
     * If changing layers the x,y tiles need to be reset
     * to whatever the FindPathsFourWay is needed for that new layer otherwise
     * it may reference a previous layers tiles to reach the destination which
     * aren't part of the current layer.
     * @param xTile
     * @param yTile
     * @param lastXTile
     * @param lastYTile
     */
    public void resetLocation(int xTile, int yTile, int lastXTile, int lastYTile) {
        this.currentXTile = xTile;
        this.currentYTile = yTile;
        this.lastXTile = lastXTile;
        this.lastYTile = lastYTile;
    }
    
    public void setFindPaths(FindPathsFourWay findPaths, Sprite target) {
        this.findPaths = findPaths;
        this.target = target;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setTarget(Sprite sprite) {
        if (sprite != null) {
            if (!this.target.equals(sprite)) {
                this.target = sprite;
                if (this.isMovingToTile()) {
                    if (path_finding.isForwardOnTargetChange()) {
                        setTargetForward();
                    }
                    else {
                        setTargetBack();
                    }
                }
            }
        }
    }
    
    @Override
    public void update(long elapseTime) {
        
        if (running) {
            if (!hasPath) {
                getPath();
            }
            if (index <= pathKeys.size()) {
                super.update(elapseTime);
            }
            else {
                gameVector.setSpeedXY(0);
            }
        }
    }
    
    @Override
    protected void markTileReached() {
        lastXTile = currentXTile;
        lastYTile = currentYTile;
        
        if (findPaths.isAtNode(targetXTile, targetYTile)) {
            // at a node the path is rebuilt towards the target
            retrievePathKeys(targetXTile, targetYTile);
        }
        else {
            index++;
        }
        Iterator <TileMovementListener> iter = listeners.iterator();
        while (iter.hasNext()) iter.next().tileReached(targetXTile, targetYTile);
    }

    @Override
    protected GameVector.DIRECTION getDirection() {
        if (index < pathKeys.size()) {
            int locationKey = Integer.parseInt(pathKeys.get(index));
            int x = LocationUtils.getXFromLocationKey(locationKey);
            int y = LocationUtils.getYFromLocationKey(locationKey);
            return GameVector.getDirection4Enum(currentXTile, currentYTile, x, y);
        }
        // end of the path: stop, and drop the path so a new one is fetched
        // if the target has moved.
        GameLocation targetLoc = target.getLocation();
        GameLocation parentLoc = parent.getLocation();
        if (targetLoc.equals(parentLoc)) {
            gameVector.setSpeedXY(0);
            hasPath = false;
            // a case where the next direction is not necessary.
            return GameVector.DIRECTION.NULL;
        }
        gameVector.setSpeedXY(0);
        hasPath = false;
        return GameVector.DIRECTION.NULL;
    }
    
    private void extendPathToNodeNotOnNode(List<String> path,
            String firstNodeKey, String lastNodeKey) {
        Iterator <String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            // determine if the current location is in the path before or
            // after the last location.
            if (firstNodeKey.equals(pathKey)) {
                // current location first: reverse the steps.
                for (int j = i - 2; j > -1; j--)
                    pathKeys.add(path.get(j));
                break;                
            }
            else if (lastNodeKey.equals(pathKey)) {
                // last location first: continue forward.
                for (int j = i + 3; j < path.size(); j++)
                    pathKeys.add(path.get(j));
                break;                
            }
            i++;
        }
    }    

    private void extendPathToNodeOnNode(List<String> path,
            String firstNodeKey, String lastNodeKey) {
        Iterator <String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            // determine if the first key is in the path before or
            // after the last key.
            if (firstNodeKey.equals(pathKey)) {
                // first key first: reverse the steps.
                for (int j = i - 1; j > -1; j--)
                    pathKeys.add(path.get(j));
                break;                
            }
            else if (lastNodeKey.equals(pathKey)) {
                // last key first: continue forward.
                for (int j = i + 2; j < path.size(); j++)
                    pathKeys.add(path.get(j));
                break;                
            }
            i++;
        }
    }    
    
    private void retrievePathKeys(int x, int y) {
        if (findPaths.isAtNode(x, y)) {
            int xTarget = mapSize.getXTileFromPixels((int)target.getXLocation());
            int yTarget = mapSize.getYTileFromPixels((int)target.getYLocation());
            retrievePathKeysFromNode(x, y, xTarget, yTarget);
        }
        else {
            // traveling between nodes.
            List<Node> nearest = findPaths.getNearestNodes(x, y);
            int xTarget = mapSize.getXTileFromPixels((int)target.getXLocation());
            int yTarget = mapSize.getYTileFromPixels((int)target.getYLocation());
            NodeLink nodeLink = findPaths.getNodeLinkIfOnSamePath(x, y, 
                    xTarget, yTarget);
            if (nodeLink != null) {
                // target is on the same link
                if (path_finding.isForwardOnPath()) {
                    pathKeys = pathFindingUtils.getPathFromNodeLink(nodeLink, 
                            x, y, xTarget, yTarget);
                    
                    String lastKey = LocationUtils.getLocationKey(lastXTile, lastYTile);
                    if (pathKeys.contains(lastKey)) {
                    }
                }
                else {
                    pathKeys = pathFindingUtils.getPathFromNodeLink(nodeLink, 
                            currentXTile, currentYTile, xTarget, yTarget);
                }
            }
            else {
                // which node do we use?
                String current = LocationUtils.getLocationKey(x, y);
                String last = LocationUtils.getLocationKey(lastXTile, lastYTile);
                pathKeys = new ArrayList<String>();
                if (path_finding.isForwardOnPath()) {
                    // path back to node
                    List<String> path = pathFindingUtils.buildPathNodeToNode(
                            nearest.get(0), currentXTile, currentYTile);
                    setPathKeysBackToNode(path, current, last);
                }
                else {
                    setClosestPathToNode(nearest, xTarget, yTarget, current, last);
                }
                // then forward to target from last node
                List<String> tempKeys = pathKeys;
                
                int nodeTile = Integer.parseInt(pathKeys.get(pathKeys.size() - 1));
                int ntx = LocationUtils.getXFromLocationKey(nodeTile);
                int nty = LocationUtils.getYFromLocationKey(nodeTile);
                retrievePathKeysFromNode(ntx, nty, xTarget, yTarget);
                if (tempKeys.size() > 1) {
                    int i = tempKeys.size() - 2;
                    if (tempKeys.get(i).equals(pathKeys.get(0))) {
                        for (int j = 0; j < tempKeys.size(); j++)
                            pathKeys.remove(0);
                    }
                    else
                        pathKeys.addAll(0, tempKeys);
                }
                else if (tempKeys.size() == 1) {
                    if (current.equals(pathKeys.get(0))) {
                        pathKeys.remove(0);
                    }
                    else
                        pathKeys.addAll(0, tempKeys);
                }
                else
                    pathKeys.addAll(0, tempKeys);
            }
        }
        index = 0;
        hasPath = !pathKeys.isEmpty();
    }
    
    private void retrievePathKeysFromNode(int x, int y, int targetX,
            int targetY) {
        if (path_finding.isForwardOnPath()) {
            pathKeys = findPaths.getPathKeysToTarget(x, y,
                    targetX, targetY, lastXTile, lastYTile);
        }
        else {
            pathKeys = findPaths.getPathKeysToTarget(x, y,
                    targetX, targetY);
        }
    }
    
    private void getPath() {
        GameLocation targetLoc = target.getLocation();
        GameLocation parentLoc = parent.getLocation();
        if (!targetLoc.equals(parentLoc)) {
            int x = mapSize.getXTileFromPixels(
                (int) parent.getLocation().x);
            int y = mapSize.getYTileFromPixels(
                (int) parent.getLocation().y);
            retrievePathKeys(x, y);
        }
    }
    
    private void setClosestPathToNode(List <Node> nearest, int targetX, int targetY,
            String current, String last) {
        // get the closest node.
        Node node1 = nearest.get(0);
        double n1 = FastMath.getDistanceBetweenPoints(node1.getGameLocation().x,
                node1.getGameLocation().y, targetX, targetY);
        if (nearest.size() > 1) {
            Node node2 = nearest.get(1);
            double n2 = FastMath.getDistanceBetweenPoints(node2.getGameLocation().x,
                    node2.getGameLocation().y, targetX, targetY);
            if (n1 < n2)
                setClosestPathToNode(node1, current, currentXTile, currentYTile);
            else
                setClosestPathToNode(node2, current, currentXTile, currentYTile);
        }
        else {
            setClosestPathToNode(node1, current, currentXTile, currentYTile);
        }                    
    }
    
    private void setClosestPathToNode(Node node, String start, int startX,
            int startY) {
        NodeLink link = node.getConnectionFromLocation(startX, startY);
        List <String> path = link.getPath();
        boolean create = false;
        // start at the back of the path then do not start adding till we hit
        // start.
        for (int i = path.size() - 1; i > -1; i--) {
            if (create)
                pathKeys.add(path.get(i));
            if (start.equals(path.get(i)))
                create = true;
        }
        pathKeys.add(node.getLocationKey());
    }
    
    private void setPathKeysBackToNode(List<String> path,
            String firstNodeKey, String lastNodeKey) {
        Iterator <String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            // determine if the current location is in the path before or
            // after the last location.
            if (firstNodeKey.equals(pathKey)) {
                // current location first: follow the rest of the path.
                for (int j = i + 1; j < path.size(); j++)
                    pathKeys.add(path.get(j));
                break;                
            }
            else if (lastNodeKey.equals(pathKey)) {
                // last location first: reverse the steps.
                for (int j = i; j > -1; j--)
                    pathKeys.add(path.get(j));
                break;                
            }
            i++;
        }
    }
    
    private void setTargetBack() {
        // swap the target tile with the current tile and reverse direction
        pathKeys = new ArrayList<String>();
        int tx = targetXTile;
        int ty = targetYTile;
        targetXTile = currentXTile;
        targetYTile = currentYTile;
        currentXTile = tx;
        currentYTile = ty;
        targetX = mapSize.getXPixelFromTile(targetXTile);
        targetY = mapSize.getYPixelFromTile(targetYTile);
        String current = LocationUtils.getLocationKey(currentXTile, currentYTile);
        String targetLoc = LocationUtils.getLocationKey(targetXTile, targetYTile);
        if (270.0f == gameVector.getDirection()) {
            gameVector.setDirection(90.0f);
            // path to the current target
            if (findPaths.isAtNode(targetXTile, targetYTile)) {
                pathKeys.add(targetLoc);
            }
            else {
                List <Node> nearest = findPaths.getNearestNodes(
                        targetXTile, targetYTile);
                // easiest to build a path to a node
                List <String> path = pathFindingUtils.buildPathNodeToNode(
                        nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        }
        else if (180.0f == gameVector.getDirection()) {
            gameVector.setDirection(0.0f);
            // path to the current target
            if (findPaths.isAtNode(targetXTile, targetYTile)) {
                pathKeys.add(targetLoc);
            }
            else {
                List <Node> nearest = findPaths.getNearestNodes(
                        targetXTile, targetYTile);
                // easiest to build a path to a node
                List <String> path = pathFindingUtils.buildPathNodeToNode(
                        nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        }
        else if (90.0f == gameVector.getDirection()) {
            gameVector.setDirection(270.0f);
            // path to the current target
            if (findPaths.isAtNode(targetXTile, targetYTile)) {
                pathKeys.add(targetLoc);
            }
            else {
                List <Node> nearest = findPaths.getNearestNodes(
                        targetXTile, targetYTile);
                // easiest to build a path to a node
                List <String> path = pathFindingUtils.buildPathNodeToNode(
                        nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        }
        else {
            gameVector.setDirection(180.0f);
            // path to the current target
            if (findPaths.isAtNode(targetXTile, targetYTile)) {
                pathKeys.add(targetLoc);
            }
            else {
                List <Node> nearest = findPaths.getNearestNodes(
                        targetXTile, targetYTile);
                // easiest to build a path to a node
                List <String> path = pathFindingUtils.buildPathNodeToNode(
                        nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        }
        index = 0;
        hasPath = !pathKeys.isEmpty();
    }
    
    private void setTargetForward() {
        String current = LocationUtils.getLocationKey(currentXTile, currentYTile);
        if (findPaths.isAtNode(currentXTile, currentYTile)) {
            String first = LocationUtils.getLocationKey(targetXTile, targetYTile);
            // build a path from a node, then cut off the first part of the path.
            Node nearest = findPaths.getNearestNodes(targetXTile, targetYTile).get(0);
            List <String> path = pathFindingUtils.buildPathNodeToNode(
                    nearest, targetXTile, targetYTile);
            extendPathToNodeOnNode(path, first, current);
        }
        else {
            String last = LocationUtils.getLocationKey(lastXTile, lastYTile);
            // build a path from a node, then cut off the first part of the path.
            Node nearest = findPaths.getNearestNodes(lastXTile, lastYTile).get(0);
            List <String> path = pathFindingUtils.buildPathNodeToNode(
                    nearest, currentXTile, currentYTile);
            extendPathToNodeNotOnNode(path, current, last);
        }
    }
}
