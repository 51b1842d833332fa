package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.elements.Tiles;
import org.drarevex.game.utils.LocationUtils;

/**
 * Detects all junctions in the tile set, then follows the open paths between
 * them to record the distance each node has from its neighbours. These nodes
 * are used to break up the entire tile map into small, easy to use blocks.
 */
public class FindPathsFourWay {
    /**
     * STOP_AT_TARGET cuts the key list off at the target tile. STOP_AT_NODE keeps the whole last
     * link, up to the node at its far end.
     */
    public enum TARGETING{STOP_AT_TARGET, STOP_AT_NODE};
    private enum Direction {UP, DOWN, RIGHT, LEFT};
    /**
     * Holds only junctions, keyed by location key. Dead-end nodes made while walking corridors are
     * never put in this map.
     */
    private Map<String, Node> nodes = new HashMap<String, Node>();
    /**
     * Maps each walked tile, including the far node's tile, to the nodes whose walks crossed it. A
     * corridor between two junctions lists both ends; a dead-end corridor lists only its junction.
     */
    private Map<String, PathPoint> paths = new HashMap<String, PathPoint>();
    private Tiles tiles;
    private int width = 0;
    private int height = 0;
    private PathFinding pathFinding;
    private TARGETING targeting;
    /** Used by the getNearestNodes() when a node is found at the target's location. */
    private List<Node> nearestNode = new ArrayList<Node>();

    /**
     * Creates the path nodes from the provided tiles
     * @param tiles
     * @param mapSize
     * @param pathFinding
     */
    public FindPathsFourWay(Tiles tiles, MapSize mapSize, PathFinding pathFinding){
        this(tiles, pathFinding, TARGETING.STOP_AT_TARGET, 0, 0, mapSize.getWidth(), mapSize.getHeight());
    }

    /**
     * Creates the path nodes from the provided tiles
     * @param tiles
     * @param mapSize
     * @param pathFinding
     * @param targeting
     */
    public FindPathsFourWay(Tiles tiles, MapSize mapSize, PathFinding pathFinding, TARGETING targeting){
        this(tiles, pathFinding, targeting,  0, 0, mapSize.getWidth(), mapSize.getHeight());
    }

    /**
     * Creates the path nodes from the provided tiles
     * @param tiles
     * @param pathFinding
     * @param startX The left most tile to generate paths
     * @param startY The top most tile to generate paths
     * @param endX The right most tile to generate paths
     * @param endY The bottom most tile to generate paths
     */
    public FindPathsFourWay(Tiles tiles, PathFinding pathFinding, int startX, int startY, int endX, int endY){
        this(tiles, pathFinding, TARGETING.STOP_AT_TARGET, startX, startY, endX, endY);
    }

    /**
     * Creates the path nodes from the provided tiles
     * @param tiles
     * @param pathFinding
     * @param targeting
     * @param startX The left most tile to generate paths
     * @param startY The top most tile to generate paths
     * @param endX The right most tile to generate paths
     * @param endY The bottom most tile to generate paths
     */
    public FindPathsFourWay(Tiles tiles, PathFinding pathFinding, TARGETING targeting, int startX, int startY, int endX, int endY){
        this.tiles = tiles;
        // Width and height take endX and endY, not the span. Bounds checks therefore treat 0 to
        // endX - 1 and 0 to endY - 1 as the map.
        this.height = endY;
        this.width = endX;
        this.pathFinding = pathFinding;
        this.targeting = targeting;
        // Runs last because walking reads tiles, width and height.
        findPaths(startX, startY, endX, endY);
    }

    /**
     * Based on the provided starting location, return the best nodes that
     * can be used. If the location provided is a node, then the node at
     * that exact location will be returned. Locations are looked up with
     * {@link LocationUtils#getLocationKey(int, int)}
     * @param x
     * @param y
     * @return
     */
    public List<Node> getNearestNodes(int x, int y){
        final String key = LocationUtils.getLocationKey(x, y);
        Node node = nodes.get(key);

        if (node != null){
            // A fresh list each call, so a list returned earlier is not changed by a later call.
            nearestNode = new ArrayList<Node>(); //TODO not thread safe. Need to create ThreadLocal<List<Node>>
            nearestNode.add(node);
            return nearestNode;
        }

        // A location that is neither a junction nor on a walked corridor has no entry, so get
        // returns null. Callers pass open, reachable tiles.
        return paths.get(key).getNodes();
    }

    /**
     * Returns the node at the specified location
     * @param x
     * @param y
     * @return null if no node resides at the specified location.
     */
    public Node getNode(int x, int y){
        final String loc = LocationUtils.getLocationKey(x, y);
        final Node node = nodes.get(loc);
        return node;
    }

    /**
     * Checks whether a {@link NodeLink} is a on the same path between the two
     * provided locations.
     * @param firstX
     * @param firstY
     * @param secondX
     * @param secondY
     * @return The NodeLink whose path contains both provided locations, or
     * null if there is none.
     */
    public NodeLink getNodeLinkIfOnSamePath(int firstX, int firstY, int secondX, int secondY){
        final String firstKey = LocationUtils.getLocationKey(firstX, firstY);
        final Node checkNode = nodes.get(firstKey);

        if (checkNode != null){
            final Iterator<NodeLink> iter = checkNode.getConnections().iterator();
            while(iter.hasNext()){
                final NodeLink link = iter.next();
                if (link.isOnPath(secondX, secondY)){
                    return link;
                }
            }

            return null;
        }
        else {
            // A corridor tile lists at most two nodes, one per end. Index 1 exists only when both
            // ends were junctions.
            final List<Node> checkNodes = paths.get(firstKey).getNodes();
            NodeLink nodeLink = checkNodes.get(0).getConnectionFromLocation(firstX, firstY);
            if (nodeLink.isOnPath(secondX, secondY)){
                return nodeLink;
            }
            else if (checkNodes.size() > 1) {
                nodeLink = checkNodes.get(1).getConnectionFromLocation(firstX, firstY);
                if (nodeLink.isOnPath(secondX, secondY)){
                    return nodeLink;
                }
            }
        }

        return null;
    }

    public Map<String, Node> getNodes() {
        return nodes;
    }

    /**
     * Returns a list of path keys that are to be used from the start to the target.
     * @param startX
     * @param startY
     * @param targetX
     * @param targetY
     * @return List<String> of location keys along the path
     */
    public List<String> getPathKeysToTarget(int startX, int startY, int targetX, int targetY) {
        final String start = LocationUtils.getLocationKey(startX, startY);
        // The target is set before any getPath call so the search works toward this target.
        pathFinding.updateTargetLocation(targetX, targetY);
        // Null unless the start is a junction.
        final Node startNode = getNodes().get(start);
        final Node targetNode = this.getNode(targetX, targetY);
        if (targetNode == null){
            final List<Node> nearestPaths = getPathTargetNotAtNode(targetX, targetY, startNode);
            return convertToPathKeys(nearestPaths, targetX, targetY, targeting);
        }
        else {
            return convertToPathKeys(pathFinding.getPath(startNode, targetNode).getNodes(),
                    targetX, targetY, targeting);
        }
    }

    /**
     * Returns list of path keys that are to be used from the start to the target.
     * @param startX
     * @param startY
     * @param targetX
     * @param targetY
     * @param excludeX This is a location to be excluded while computing the path.
     * @param excludeY This is a location to be excluded while computing the path.
     * @return List<String> of location keys along the path
     */
    public List<String> getPathKeysToTarget(int startX, int startY, int targetX, int targetY, int excludeX, int excludeY) {
        final String start = LocationUtils.getLocationKey(startX, startY);
        final String exclude = LocationUtils.getLocationKey(excludeX, excludeY);
        pathFinding.updateTargetLocation(targetX, targetY);
        final Node startNode = getNodes().get(start);
        final Node targetNode = this.getNode(targetX, targetY);
        if (targetNode == null){

            List<Node> nearestPaths = null;

            final List<Node> nearest = getNearestNodes(targetX, targetY);
            Iterator<Node> iter = nearest.iterator();
            int dis = Integer.MAX_VALUE;
            while(iter.hasNext()){
                final Node node = iter.next();
                final NodeLink pathToNode = node.getConnectionFromLocation(startX, startY);
                // Skip a candidate whose own corridor to the start runs through the excluded tile.
                if (pathToNode != null){
                    if (pathToNode.getPath().contains(exclude)){
                        continue;
                    }
                }

                final NodeLink nodeLink = node.getConnectionFromLocation(targetX, targetY);
                // The index on the link. Both candidate ends measure it the same way, so comparing
                // them stays fair.
                int nxDis = nodeLink.getDistanceOnPath(targetX, targetY);

                final Path path = pathFinding.getPath(startNode, node, excludeX, excludeY);
                final List<Node> nxPath = path.getNodes();

                // This is the distance from the last node to the target
                final int last = nxPath.size() - 1;
                // For example, a target at index 1 from node A with A 10 from the start scores 11.
                // At index 2 from node B with B 8 from the start it scores 10, so B wins.
                nxDis += nxPath.get(last).getDistanceFromStart();
                // Strict less-than keeps the earlier candidate on a tie.
                if (nxDis < dis){
                    dis = nxDis;
                    nearestPaths = nxPath;
                }
            }

            // If not path has been found than it means that an node could not be reached by
            // the starting node because the excluded node blocked the path that leads to the
            // start. In this case the exclude node is removed from the check.
            if (nearestPaths == null){
                return getPathKeysToTarget(startX, startY, targetX, targetY);
            }

            return convertToPathKeys(nearestPaths, targetX, targetY, targeting);
        }
        else {
            return convertToPathKeys(pathFinding.getPath(startNode, targetNode, excludeX, excludeY).getNodes(), targetX, targetY, targeting);
        }
    }

    public TARGETING getTargeting() {
        return targeting;
    }

    /**
     * Checks the existence of a node at the specified location.
     * @param x
     * @param y
     * @return True if a node is at the specified location
     */
    public boolean isAtNode(int x, int y) {
        return nodes.containsKey(LocationUtils.getLocationKey(x, y));
    }

    public void setPathFinding(PathFinding pathFinding) {
        this.pathFinding = pathFinding;
    }

    public void setTargeting(TARGETING targeting) {
        this.targeting = targeting;
    }

    /**
     * Check whether an open space is open. This looks at only the 0 layer to determine
     * whether space is open for movement or not.
     * @param x
     * @param y
     * @return 1 if the location is open, otherwise 0
     */
    private int checkSpace(int x, int y){
        final MapElement check = getTile(x, y);
        // Returning 1 for open lets getNodes add the results up as a count of open neighbours.
        if (check == null){
            return 1;
        }
        return 0;
    }

    /**
     * Gets the tile on the 0 layer, see {@link Tiles#getTile(int, int, int)}.
     * @param x
     * @param y
     * @return null if no decor is placed at the location, so it is open
     */
    private MapElement getTile(int x, int y){
        final MapElement element = tiles.getTile(0, x, y);
        // Open means no decor on layer 0. The element itself is dereferenced, so tiles must return
        // one for every in-range location.
        if (element.getDecor() == null){
            return null;
        }
        return element;
    }

    /**
     * Finds all of the paths from the north, south, east, and west. Looks for paths on the 0 map
     * layer.
     */
    private void findPaths(int startX, int startY, int endX, int endY){
        // Junctions must all exist before walking, because a walk stops only when it reaches a key
        // in nodes.
        getNodes(startX, startY, endX, endY);

        final Iterator<Node> iter = nodes.values().iterator();
        while(iter.hasNext()) {
            final Node node = iter.next();
            final int x = (int)node.getGameLocation().getX();
            final int y = (int)node.getGameLocation().getY();

            // up
            if (y - 1 >= 0) {
                // A fresh list per direction, so each link keeps its own path.
                getDistance(x, y - 1, 0, Direction.UP, node, new ArrayList<String>());
            }

            // down
            if (y + 1 < height){
                getDistance(x, y + 1, 0, Direction.DOWN, node, new ArrayList<String>());
            }

            // left
            if (x - 1 >= 0){
                getDistance(x - 1, y, 0, Direction.LEFT, node, new ArrayList<String>());
            }

            // right
            if (x + 1 < width) {
                getDistance(x + 1, y, 0, Direction.RIGHT, node, new ArrayList<String>());
            }
        }
    }

    /**
     * Recursively follows the open path from the provided location until
     * another node or a dead end is reached, then links it to the current node.
     * @param x
     * @param y
     * @param distance
     * @param direction
     * @param currentNode
     * @param pathList
     */
    private void getDistance(final int x, final int y,
            int distance, final Direction direction,
            final Node currentNode, final List<String> pathList){

        // A blocked first tile produces no link in that direction.
        if (getTile(x, y) == null) {
            // Distance grows once per key added, so a link's distance equals its path size. Two
            // adjacent junctions get distance 1 and a one-key path.
            distance++;

            final String newLocation = LocationUtils.getLocationKey(x, y);
            pathList.add(newLocation);

            Node check = nodes.get(newLocation);
            if (check != null){
                // Each corridor is walked from both ends, so each junction gets its own link, with
                // the path ordered away from it.
                currentNode.addNode(check, distance, pathList);
                final Iterator<String> iter = pathList.iterator();
                while(iter.hasNext()) {
                    final String loc = iter.next();
                    PathPoint pathPoint = paths.get(loc);
                    if (pathPoint == null) {
                        pathPoint = new PathPoint(loc);
                    }
                    pathPoint.addNode(currentNode);
                    paths.put(loc, pathPoint);
                }
                return;
            }

            // Check above
            if (y > 0 && direction != Direction.DOWN) {
                final MapElement element = getTile(x, y - 1);
                if (element == null) {
                    // Recursion depth grows by one frame per corridor tile.
                    getDistance(x, y - 1, distance, Direction.UP, currentNode, pathList);
                    return;
                }
            }

            // Check below
            if (y < (height - 1) && direction != Direction.UP) {
                final MapElement element = getTile(x, y + 1);
                if (element == null) {
                    getDistance(x, y + 1, distance, Direction.DOWN, currentNode, pathList);
                    return;
                }
            }

            // Check left
            if (x > 0 && direction != Direction.RIGHT) {
                final MapElement element = getTile(x - 1, y);
                if (element == null) {
                    getDistance(x - 1, y, distance, Direction.LEFT, currentNode, pathList);
                    return;
                }
            }

            // Check Right
            if (x < (width - 1) && direction != Direction.LEFT) {
                final MapElement element = getTile(x + 1, y);
                if (element == null) {
                    getDistance(x + 1, y, distance, Direction.RIGHT, currentNode, pathList);
                    return;
                }
            }

            // A node was not found and the only open space is from where it came.
            // The last known location will be used as a node for this new path and
            // a dead end path will be added.
            final int locKey = Integer.parseInt(pathList.get(pathList.size() - 1));
            check = new NodeFourWay(LocationUtils.getXFromLocationKey(locKey), LocationUtils.getYFromLocationKey(locKey));
            currentNode.addNode(check, distance, pathList);
            Iterator<String> iter = pathList.iterator();
            while(iter.hasNext()) {
                final String loc = iter.next();
                PathPoint pathPoint = paths.get(loc);
                if (pathPoint == null) {
                    pathPoint = new PathPoint(loc);
                }
                pathPoint.addNode(currentNode);
                paths.put(loc, pathPoint);
            }
        }
    }

    /**
     * Finds the junction nodes, open locations with more than two open
     * neighbours, in the provided area.
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    private void getNodes(final int startX, final int startY, final int endX, final int endY) {
        for(int y = startY; y < endY; y++) {
            for(int x = startX; x < endX; x++) {
                final MapElement element = getTile(x, y);
                if (element == null){
                    int spaces = 0;
                    // Counts open neighbours. Only tiles with three or four open sides become
                    // junctions; corridor and corner tiles have two.
                    if (y > 0) {
                        spaces += checkSpace(x, y - 1);
                    }
                    if (y < (endY - 1)) {
                        spaces += checkSpace(x, y + 1);
                    }
                    if (x > 0) {
                        spaces += checkSpace(x - 1, y);
                    }
                    if (x < (endX - 1)) {
                        spaces += checkSpace(x + 1, y);
                    }

                    // For example, a T crossing tile with open left, right and down scores 3 and
                    // becomes a node. A bend scores 2 and does not.
                    if (spaces > 2){
                        final Node node = new NodeFourWay(x, y);
                        nodes.put(LocationUtils.getLocationKey(x,y), node);
                    }
                }
            }
        }
    }

    /**
     * Create a simple list of path keys from the provided nodes.
     * @param path
     * @param targetX If the targeting type is STOP_AT_TARGET, this will be used for locating
     * the key on the last path detected.
     * @param targetY If the targeting type is STOP_AT_TARGET, this will be used for locating
     * the key on the last path detected.
     * @param targeting
     * @return List<String> of location keys along the path
     */
    private List<String> convertToPathKeys(final List<Node> path, final int targetX, final int targetY, final TARGETING targeting){
        List<String> pathKeys = new ArrayList<String>();
        Iterator<Node> iter = path.iterator();
        if (iter.hasNext()){
            Node previous = iter.next();
            while(iter.hasNext()){
                final Node current = iter.next();

                final int x = (int)current.getGameLocation().x;
                final int y = (int)current.getGameLocation().y;
                // Each link path ends on the next node's key, so appending gives a continuous
                // route. The start node's own key is not included.
                pathKeys.addAll(previous.getConnectionFromLocation(x,y).getPath());
                // Clears search state left on each node by the path search.
                current.setPathParent(null);
                previous = current;
            }

            final String targetKey = LocationUtils.getLocationKey(targetX, targetY);
            // Adds the stretch from the last node along the link that holds the target.
            final NodeLink lastLink = previous.getConnectionFromLocation(targetX, targetY);
            if (lastLink != null) {
                final List<String> lastPaths = previous.getConnectionFromLocation(targetX, targetY).getPath();
                if (TARGETING.STOP_AT_TARGET == targeting){
                    final Iterator<String> lastPath = lastPaths.iterator();
                    while(lastPath.hasNext()){
                        final String next = lastPath.next();
                        pathKeys.add(next);
                        // Break after adding, so the target key is included.
                        if (targetKey.equals(next)) {
                            break;
                        }
                    }
                }
                else {
                    pathKeys.addAll(lastPaths);
                }
            }
        }

        // Every junction is reset after each query, even when the path is empty. Dead-end nodes
        // are not in this map and are not reset here.
        iter = getNodes().values().iterator();
        while(iter.hasNext()){
            iter.next().clear();
        }

        return pathKeys;
    }

    /**
     * This is used when the target location for a path find request does
     * not begin at a node. The node links are considered while computing
     * the shortest path to the target. Once the shortest path to the target
     * is found the list of path connections is returned for use by a movement
     * controller.
     * @param targetX
     * @param targetY
     * @param startNode
     * @return
     */
    private List<Node> getPathTargetNotAtNode(int targetX, int targetY, Node startNode) {
        List<Node> nearestPaths = null;
        Iterator<Node> iter = getNearestNodes(targetX, targetY).iterator();
        int dis = Integer.MAX_VALUE;
        while(iter.hasNext()){
            final Node node = iter.next();
            final NodeLink nodeLink = node.getConnectionFromLocation(targetX, targetY);
            // Assumes the target lies on a link of each candidate. getNearestNodes only returns
            // nodes recorded for that tile.
            int nxDis = nodeLink.getDistanceOnPath(targetX, targetY);

            List<Node> nxPath = pathFinding.getPath(startNode, node).getNodes();
            // This is the distance from the last node to the target
            final int last = nxPath.size() - 1;
            // The last node's distance from the start is read after getPath, which sets it.
            nxDis += nxPath.get(last).getDistanceFromStart();
            if (nxDis < dis){
                dis = nxDis;
                nearestPaths = nxPath;
            }
        }
        return nearestPaths;
    }
}
