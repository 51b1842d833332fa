package org.drarevex.game.movement.toTile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.movement.GameVector;
import org.drarevex.game.movement.Movement;
import org.drarevex.game.movement.GameVector.DIRECTION;
import org.drarevex.game.pathfinding.FindPathsFourWay;
import org.drarevex.game.pathfinding.Node;
import org.drarevex.game.pathfinding.NodeLink;
import org.drarevex.game.pathfinding.PathFindingUtils;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

/**
 * The PathFindingToTile4Movement provides PathFinding movement for an actor. It
 * returns the next tile to move to that is one the shortcut to the target.
 * PathFindingToTile4Movement is using outer nodes as intermediate targets, and is not
 * recalculating the entire path each map move when following a moving target.
 * ForwardOnTargetChange -> when on an outer node. When one of the nearest nodes to the current location
 * is the target, the next target should be the node previous to the target on the current shortest
 * paths list. When not on an outer node the current target should continue as the intermediate
 * node. This way the entire path from the current position does not need to be recalculated.
 * ForwardOnCurrentLocation -> when on an outer node, the next hit should be closest node. So
 * update the list to that node, as the next intermediate target, but keep following the
 * current path. When not on an outer node. The check should return the closest node.
 *
 */
public class PathFindingToTile4Movement extends ToTile4Movement implements Movement {

    /**
     * Defines the path direction on the initial path and on target change
     */
    public static enum FINDING_DIRECTION {

        /**
         * path is forward, on changed target go to outer node closest to
         * current location
         */
        FORWARD_FORWARD(true, true),
        /**
         * path is forward, on changed target go to the node previous to the
         * target
         */
        FORWARD_BACK(true, false),
        /**
         * path is segmented by unattended paths, on target change go to node
         * previous to the target
         */
        ANY_BACK(false, false),
        /**
         * path is segmented by unattended paths, on current location go to node
         * closest to the new target
         */
        ANY_FORWARD(false, true);
        private final boolean forwardOnPath;
        private final boolean forwardOnTargetChange;

        FINDING_DIRECTION(boolean forwardOnPath, boolean forwardOnTargetChange) {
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
    private List<String> pathKeys = new ArrayList<>();
    private int index = 0;
    private FindPathsFourWay findPaths;
    private boolean hasPath = false;
    private FINDING_DIRECTION path_finding = FINDING_DIRECTION.ANY_BACK;
    private int lastXTile = -1;
    private int lastYTile = -1;
    private Sprite target;
    private PathFindingUtils pathFindingUtils;
    private List<TileMovementListener> listeners = new ArrayList<>();

    public PathFindingToTile4Movement() {
        super();
        name = "PathFindingToTile4Movement";
        pathFindingUtils = new PathFindingUtils();
    }

    public PathFindingToTile4Movement(Actor actor, MapSize mapSize, FindPathsFourWay findPaths, Sprite target) {
        super(mapSize, actor);
        name = "PathFindingToTile4Movement";
        this.findPaths = findPaths;
        this.target = target;
        pathFindingUtils = new PathFindingUtils();
    }

    public PathFindingToTile4Movement(Actor actor, MapSize mapSize, FindPathsFourWay findPaths, Sprite target,
                                      FINDING_DIRECTION pathFinding) {
        super(mapSize, actor);
        name = "PathFindingToTile4Movement";
        this.findPaths = findPaths;
        this.target = target;
        this.path_finding = pathFinding;
        pathFindingUtils = new PathFindingUtils();
    }

    /**
     * Add an instance of TileMovementListener to be notified of tile movement
     * events.
     */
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
        Iterator<String> iter = pathKeys.iterator();
        while (iter.hasNext()) {
            newMovement.pathKeys.add(iter.next());
        }
        newMovement.findPaths = findPaths;
        newMovement.index = index;
        newMovement.hasPath = hasPath;
        newMovement.path_finding = path_finding;
        newMovement.target = target;

        return newMovement;
    }

    /**
     * Check to see if the target is on the current location.
     *
     * @return true when the target is on the current tile
     */
    public boolean isTargetReached() {
        GameLocation targetLoc = target.getLocation();
        int checkTargetX = mapSize.getXTileFromPixels((int) targetLoc.getX());
        int checkTargetY = mapSize.getYTileFromPixels((int) targetLoc.getY());
        if (currentXTile == checkTargetX && currentYTile == checkTargetY) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reset() {
        super.reset();
        hasPath = false;
        index = 0;
        pathKeys.clear();
    }

    /**
     * set the current tile number, leaving the last tile unchanged
     *
     * @param xTile the current location x tile
     * @param yTile the current location y tile
     */
    public void resetLocation(int xTile, int yTile) {
        currentXTile = xTile;
        currentYTile = yTile;
    }

    /**
     * Sets the location to the current with the previous location set
     * separately. This is ideal for when you are setting the actors location
     * after a transfer. The lastXTile and lastYTile are used to pathfind to the
     * next node.
     *
     * @param xTile the current location x tile
     * @param yTile the current location y tile
     * @param lastXTile the last location x tile
     * @param lastYTile the last location y tile
     */
    public void resetLocation(int xTile, int yTile, int lastXTile, int lastYTile) {
        currentXTile = xTile;
        currentYTile = yTile;
        this.lastXTile = lastXTile;
        this.lastYTile = lastYTile;
    }

    /**
     * Set the findPaths object and the target for this path finding movement
     */
    public void setFindPaths(FindPathsFourWay findPaths, Sprite target) {
        this.findPaths = findPaths;
        this.target = target;
    }

    /**
     * Changes the target sprite
     */
    public void setTarget(Sprite sprite) {
        if (sprite == null || target.equals(sprite)) {
            return;  //Only need to set the new target target if different
        }
        target = sprite;
        if (isMovingToTile()) {
            if (path_finding.isForwardOnTargetChange()) {
                setTargetForward();
            } else {
                setTargetBack();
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
            } else {
                gameVector.setDirection(gameVector.getDirection(), 0);
            }
        }

    }

    @Override
    protected void markTileReached() {
        lastXTile = currentXTile;
        lastYTile = currentYTile;
        if (findPaths.isAtNode(targetXTile, targetYTile)) {   //Is this tile a node on the path network
            retrievePathKeys(targetXTile, targetYTile);
        } else {
            index++;   //else continue on the current path
        }
        Iterator<TileMovementListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            iter.next().tileReached(targetXTile, targetYTile);   //notify any listeners the tile was reached
        }
    }

    @Override
    protected DIRECTION getDirectionEnum() {
        if (index < pathKeys.size()) {    //Is the current tile set actually a valid next tile key
            int locationKey = Integer.parseInt(pathKeys.get(index));
            int x = LocationUtils.getXFromLocationKey(locationKey);
            int y = LocationUtils.getYFromLocationKey(locationKey);
            return GameVector.getDirection4Enum(currentXTile, currentYTile, x, y);
        } else {
            GameLocation targetLoc = target.getLocation();
            GameLocation parentLoc = parent.getLocation();
            if (targetLoc.equals(parentLoc)) {
                gameVector.updateSpeed(0);
                hasPath = false;
                return DIRECTION.NULL;
            } else {
                gameVector.updateSpeed(0);
                hasPath = false;
                return DIRECTION.NULL;
            }
        }
    }

    /**
     * Adds the path between the start and end to the pathKeys
     *
     * @param path the path to take the keys from
     * @param first the key of the first location
     * @param last the key of the last location
     */
    private void extendPathToNodeNotOnNode(List<String> path, String first, String last) {
        Iterator<String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            if (first.equals(pathKey)) {
                for (int j = i - 2; j > -1; j--) {
                    pathKeys.add(path.get(j));
                }
                break;
            } else if (last.equals(pathKey)) {
                for (int j = i + 3; j < path.size(); j++) {
                    pathKeys.add(path.get(j));
                }
                break;
            }
            i++;
        }
    }

    /**
     * Adds the path between the start and end to the pathKeys
     *
     * @param path the path to take the keys from
     * @param first the key of the first location
     * @param last the key of the last location
     */
    private void extendPathToNodeOnNode(List<String> path, String first, String last) {
        Iterator<String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            if (first.equals(pathKey)) {
                for (int j = i - 1; j > -1; j--) {
                    pathKeys.add(path.get(j));
                }
                break;
            } else if (last.equals(pathKey)) {
                for (int j = i + 2; j < path.size(); j++) {
                    pathKeys.add(path.get(j));
                }
                break;
            }
            i++;
        }
    }

    private void retrievePathKeys(int x, int y) {
        if (findPaths.isAtNode(x, y)) {   //Is this tile a node on the path network
            int xTarget = mapSize.getXTileFromPixels((int) target.getXLocation());
            int yTarget = mapSize.getYTileFromPixels((int) target.getYLocation());
            retrievePathKeysFromNode(x, y, xTarget, yTarget);
        } else {   //Its not a node so grab the nearest nodes and pick the best one
            List<Node> nearest = findPaths.getNearestNodes(x, y);
            int xTarget = mapSize.getXTileFromPixels((int) target.getXLocation());
            int yTarget = mapSize.getYTileFromPixels((int) target.getYLocation());
            NodeLink nodeLink = findPaths.getNodeLinkIfOnSamePath(x, y, xTarget, yTarget);
            if (nodeLink != null) {
                if (path_finding.isForwardOnPath()) {
                    pathKeys = pathFindingUtils.getPathFromNodeLink(nodeLink, x, y, xTarget, yTarget);
                    String lastKey = LocationUtils.getLocationKey(lastXTile, lastYTile);
                    if (pathKeys.contains(lastKey)) {
                    }
                } else {
                    pathKeys = pathFindingUtils.getPathFromNodeLink(nodeLink, currentXTile, currentYTile, xTarget, yTarget);
                }
            } else {   //if there is no node connection get one
                String current = LocationUtils.getLocationKey(x, y);
                String last = LocationUtils.getLocationKey(lastXTile, lastYTile);
                pathKeys = new ArrayList<>();
                if (path_finding.isForwardOnPath()) {
                    List<String> path = pathFindingUtils.buildPathNodeToNode(nearest.get(0), currentXTile, currentYTile);
                    setPathKeysBackToNode(path, current, last);   // Find the previous node that has a current path and back up to it
                } else {
                    setClosestPathToNode(nearest, xTarget, yTarget, current, last);
                }
                List<String> tempKeys = pathKeys;
                int nodeTile = Integer.parseInt(pathKeys.get(pathKeys.size() - 1));
                int ntx = LocationUtils.getXFromLocationKey(nodeTile);
                int nty = LocationUtils.getYFromLocationKey(nodeTile);
                retrievePathKeysFromNode(ntx, nty, xTarget, yTarget);
                if (tempKeys.size() > 1) {
                    int i = tempKeys.size() - 2;
                    if (tempKeys.get(i).equals(pathKeys.get(0))) {
                        for (int j = 0; j < tempKeys.size(); j++) {
                            pathKeys.remove(0);
                        }
                    } else {
                        pathKeys.addAll(0, tempKeys);
                    }
                } else if (tempKeys.size() == 1) {
                    if (current.equals(pathKeys.get(0))) {
                        pathKeys.remove(0);
                    } else {
                        pathKeys.addAll(0, tempKeys);
                    }
                } else {
                    pathKeys.addAll(0, tempKeys);
                }
            }
        }
        index = 0;
        hasPath = !pathKeys.isEmpty();
    }

    private void retrievePathKeysFromNode(int x, int y, int targetX, int targetY) {
        if (path_finding.isForwardOnPath()) {
            pathKeys = findPaths.getPathKeysToTarget(x, y, targetX, targetY, lastXTile, lastYTile);
        } else {
            pathKeys = findPaths.getPathKeysToTarget(x, y, targetX, targetY);
        }
    }

    private void getPath() {
        GameLocation targetLoc = target.getLocation();
        GameLocation parentLoc = parent.getLocation();
        if (!targetLoc.equals(parentLoc)) {   //calculate the path
            int x = mapSize.getXTileFromPixels((int) parent.getLocation().x);
            int y = mapSize.getYTileFromPixels((int) parent.getLocation().y);
            retrievePathKeys(x, y);
        }
    }

    /**
     * Sets the path to whichever of the first two nearest nodes is closer to
     * the target.
     *
     * @param nearest the nearest nodes
     * @param targetX the target x tile
     * @param targetY the target y tile
     * @param current the key of the current location
     * @param last the key of the last location
     */
    private void setClosestPathToNode(List<Node> nearest, int targetX, int targetY, String current, String last) {
        Node node1 = nearest.get(0);
        double n1 = FastMath.getDistanceBetweenPoints(node1.getGameLocation().x, node1.getGameLocation().y,
                targetX, targetY);      //distance from the first nearest node to the target
        if (nearest.size() > 1) {
            Node node2 = nearest.get(1);
            double n2 = FastMath.getDistanceBetweenPoints(node2.getGameLocation().x, node2.getGameLocation().y,
                    targetX, targetY);
            if (n1 < n2) {
                setClosestPathToNode(node1, current, currentXTile, currentYTile);
            } else {
                setClosestPathToNode(node2, current, currentXTile, currentYTile);
            }
        } else {
            setClosestPathToNode(node1, current, currentXTile, currentYTile);
        }
    }

    /**
     * Creates a path from the start location to the provided node.
     * This is to be used only when the current location is not recognized on
     * any of the paths in the map.
     *
     * @param node the node to move to
     * @param start the key of the start location
     * @param startX the start x tile
     * @param startY the start y tile
     */
    private void setClosestPathToNode(Node node, String start, int startX, int startY) {
        NodeLink link = node.getConnectionFromLocation(startX, startY);
        List<String> path = link.getPath();
        boolean create = false;
        for (int i = path.size() - 1; i > -1; i--) {      //walk the link path backwards, collecting the keys after the start
            if (create) {
                pathKeys.add(path.get(i));
            }
            if (start.equals(path.get(i))) {
                create = true;
            }
        }
        pathKeys.add(node.getLocationKey());
    }

    /**
     * Adds the sublist path that is between the first and last locations on a
     * list of points in reverse order. This method should only be called when
     * the first and last params are contained in the path params
     *
     * @param path the path to take the keys from
     * @param first the key of the first location
     * @param last the key of the last location
     */
    private void setPathKeysBackToNode(List<String> path, String first, String last) {
        Iterator<String> iter = path.iterator();
        int i = 0;
        while (iter.hasNext()) {
            String pathKey = iter.next();
            if (first.equals(pathKey)) {
                for (int j = i + 1; j < path.size(); j++) {
                    pathKeys.add(path.get(j));
                }
                break;
            } else if (last.equals(pathKey)) {
                for (int j = i; j > -1; j--) {
                    pathKeys.add(path.get(j));
                }
                break;
            }
            i++;
        }
    }

    /**
     * Turns the movement back towards the previous tile and sets the path keys
     * from there.
     */
    private void setTargetBack() {
        pathKeys = new ArrayList<>();
        int tx = targetXTile;
        int ty = targetYTile;
        targetXTile = currentXTile;
        targetYTile = currentYTile;
        currentXTile = tx;
        currentYTile = ty;
        targetX = mapSize.getXPixelFromTile(targetXTile);
        targetY = mapSize.getYPixelFromTile(targetYTile);
        String current = LocationUtils.getLocationKey(currentXTile, currentYTile);          //Creates a key from the locations
        String targetLoc = LocationUtils.getLocationKey(targetXTile, targetYTile);          //Creates a key from the locations
        if (270f == gameVector.getDirection()) {
            gameVector.setDirection(90, gameVector.getSpeedXY());
            if (findPaths.isAtNode(targetXTile, targetYTile)) {   //Is this tile a node on the path network
                //set to prevouis tile
                pathKeys.add(targetLoc);
            } else {   //Its not a node so grab the nearest nodes and pick the best one
                List<Node> nearest = findPaths.getNearestNodes(targetXTile, targetYTile);
                List<String> path = pathFindingUtils.buildPathNodeToNode(nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        } else if (180f == gameVector.getDirection()) {
            gameVector.setDirection(0, gameVector.getSpeedXY());
            if (findPaths.isAtNode(targetXTile, targetYTile)) {   //Is this tile a node on the path network
                //set to prevouis tile
                pathKeys.add(targetLoc);
            } else {   //Its not a node so grab the nearest nodes and pick the best one
                List<Node> nearest = findPaths.getNearestNodes(targetXTile, targetYTile);
                List<String> path = pathFindingUtils.buildPathNodeToNode(nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        } else if (90f == gameVector.getDirection()) {
            gameVector.setDirection(270, gameVector.getSpeedXY());
            if (findPaths.isAtNode(targetXTile, targetYTile)) {   //Is this tile a node on the path network
                //set to prevouis tile
                pathKeys.add(targetLoc);
            } else {   //Its not a node so grab the nearest nodes and pick the best one
                List<Node> nearest = findPaths.getNearestNodes(targetXTile, targetYTile);
                List<String> path = pathFindingUtils.buildPathNodeToNode(nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        } else {
            gameVector.setDirection(180f, gameVector.getSpeedXY());
            if (findPaths.isAtNode(targetXTile, targetYTile)) {   //Is this tile a node on the path network
                //set to prevouis tile
                pathKeys.add(targetLoc);
            } else {   //Its not a node so grab the nearest nodes and pick the best one
                List<Node> nearest = findPaths.getNearestNodes(targetXTile, targetYTile);
                List<String> path = pathFindingUtils.buildPathNodeToNode(nearest.get(0), targetXTile, targetYTile);
                setPathKeysBackToNode(path, current, targetLoc);
            }
        }
        index = 0;
        hasPath = !pathKeys.isEmpty();
    }

    /**
     * updates the paths keys from a forward directional motion.
     */
    private void setTargetForward() {
        String current = LocationUtils.getLocationKey(currentXTile, currentYTile);
        if (findPaths.isAtNode(currentXTile, currentYTile)) {
            String first = LocationUtils.getLocationKey(targetXTile, targetYTile);
            Node nearest = findPaths.getNearestNodes(targetXTile, targetYTile).get(0);
            List<String> path = pathFindingUtils.buildPathNodeToNode(nearest, targetXTile, targetYTile);
            extendPathToNodeOnNode(path, first, current);
        } else {
            String last = LocationUtils.getLocationKey(lastXTile, lastYTile);
            Node nearest = findPaths.getNearestNodes(lastXTile, lastYTile).get(0);
            List<String> path = pathFindingUtils.buildPathNodeToNode(nearest, currentXTile, currentYTile);
            extendPathToNodeNotOnNode(path, current, last);
        }
    }
}
