/*
 * Moves an actor on a random wander over a pathfinding graph of nodes joined by tile paths, one
 * tile at a time in four directions. When the actor stands on a node, a random NodeLink of that
 * node is picked and its path keys become the route. getDirectionEnum steers toward the key at
 * index, and markTileReached either advances index or, on reaching another node, picks the next
 * link. Link choice can skip links that cross taboo tiles and, in FORWARD mode, links that lead
 * back over the tile just left. A collision that stops tile movement clears hasPath, so update
 * rebuilds the route from the actor's pixel location.
 */
package org.drarevex.game.movement.toTile;

import java.awt.Point;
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
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

public class WanderToTile4Movement extends ToTile4Movement implements Movement {

    /**
     * Controls link filtering in getRandomLink: FORWARD always rejects a link whose path holds the
     * last tile, while ANY filters only once at least one taboo point exists.
     */
    public enum FINDING_DIRECTION {

        FORWARD(true),
        ANY(false);

        private final boolean forwardOnPath;

        FINDING_DIRECTION(boolean forwardOnPath) {
            this.forwardOnPath = forwardOnPath;
        }

        public boolean isForwardOnPath() {
            return forwardOnPath;
        }
    }
    /**
     * Location keys of the current link's tiles, as decimal strings of the integer key that
     * LocationUtils decodes into x and y.
     */
    private List<String> pathKeys = new ArrayList<String>();
    private List<Point> tabooPoints = new ArrayList<Point>();
    /**
     * Position in pathKeys of the tile being headed for; reset to 0 whenever a new link is taken.
     */
    private int index = 0;
    private FindPathsFourWay findPaths;
    private boolean hasPath = false;
    private FINDING_DIRECTION path_finding = FINDING_DIRECTION.ANY;
    /**
     * Tile the actor stood on before the one just reached, or -1 until a tile is reached or
     * resetLocation sets it; links whose path holds it count as going backwards.
     */
    private int lastXTile = -1;
    private int lastYTile = -1;

    public WanderToTile4Movement() {
        name = "WanderToTile4Movement";
    }

    public WanderToTile4Movement(MapSize mapSize, Actor parent, FindPathsFourWay findPaths) {
        super(mapSize, parent);
        name = "WanderToTile4Movement";
        this.findPaths = findPaths;
    }

    public WanderToTile4Movement(MapSize mapSize, Actor parent, FindPathsFourWay findPaths, FINDING_DIRECTION pathFinding) {
        super(mapSize, parent);
        name = "WanderToTile4Movement";
        this.findPaths = findPaths;
        this.path_finding = pathFinding;
    }

    public void addTaboo(int xTile, int yTile) {
        tabooPoints.add(new Point(xTile, yTile));
    }

    public void addTaboo(String locationKey) {
        // Integer.parseInt throws NumberFormatException if the key is not a decimal integer.
        int key = Integer.parseInt(locationKey);
        addTaboo(LocationUtils.getXFromLocationKey(key), LocationUtils.getYFromLocationKey(key));
    }

    @Override
    public void collideHorizontal() {
        super.collideHorizontal();

        // Once the collision has stopped movement to the tile, the path is dropped so the next
        // update rebuilds it from where the actor really is.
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
        // The copy gets its own key list and new Point objects for each taboo, so adding to either
        // list later does not affect the other; findPaths is shared.
        WanderToTile4Movement newMovement = new WanderToTile4Movement();
        newMovement = (WanderToTile4Movement) copyBase(newMovement);
        newMovement.parent = actor;

        Iterator<String> iter = pathKeys.iterator();
        while (iter.hasNext()) {
            newMovement.pathKeys.add(iter.next());
        }
        Iterator<Point> iterTaboo = tabooPoints.iterator();
        while (iterTaboo.hasNext()) {
            newMovement.tabooPoints.add(new Point(iterTaboo.next()));
        }
        newMovement.findPaths = this.findPaths;
        newMovement.index = this.index;
        newMovement.hasPath = this.hasPath;
        newMovement.path_finding = this.path_finding;

        return newMovement;
    }

    /**
     * Only the tile position changes; pathKeys, index and hasPath stay as they were.
     */
    public void resetLocation(int xTile, int yTile) {
        currentXTile = xTile;
        currentYTile = yTile;
    }

    /**
     * Also sets the remembered last tile, which steers FORWARD link choice at the next node.
     */
    public void resetLocation(int xTile, int yTile, int lastXTile, int lastYTile) {
        currentXTile = xTile;
        currentYTile = yTile;

        this.lastXTile = lastXTile;
        this.lastYTile = lastYTile;

    }

    public void setFindPaths(FindPathsFourWay findPaths, Sprite target) {
        this.findPaths = findPaths;
    }

    @Override
    public void update(long elapseTime) {
        if (running) {
            // Without a path, a new one is tried on every update; it stays empty until the actor's
            // tile is a node with a usable link.
            if (!hasPath) {
                getPath();
            }

            // keep moving along the path unless the index ran past its end
            if (index <= pathKeys.size()) {
                // When index equals the key count this still runs, and getDirectionEnum then
                // returns NULL and sets the speed to 0.
                super.update(elapseTime);
            } else {
                // if we have reached the target.        
                gameVector.updateSpeed(0);
            }
        }
    }

    /**
     * Remembers the tile just left and either picks a new path when the target
     * tile is a node or advances to the next key of the current path.
     */
    @Override
    protected void markTileReached() {
        lastXTile = currentXTile;
        lastYTile = currentYTile;

        // Reaching a node ends the current link, so a fresh random link from that node replaces
        // pathKeys and index restarts at 0.
        if (findPaths.isAtNode(targetXTile, targetYTile)) {
            retrievePathKeys(targetXTile, targetYTile);
        } else {
            // move to next tile
            index++;
        }
    }

    /**
     * Gets the direction by looking at the index and retrieving the next tile
     * xy out of the pathKeys. If there are no more keys in the paths key
     * DIRECTION.NULL is returned.
     *
     * @return
     */
    @Override
    protected DIRECTION getDirectionEnum() {
        if (index < pathKeys.size()) {
            // Each key is parsed and split into tile x and y so the step direction can be taken
            // from the current tile toward it.
            int locationKey = Integer.parseInt(pathKeys.get(index));
            int x = LocationUtils.getXFromLocationKey(locationKey);
            int y = LocationUtils.getYFromLocationKey(locationKey);

            return GameVector.getDirection4Enum(currentXTile, currentYTile, x, y);
        } else {
            // no more
            gameVector.updateSpeed(0);
            return DIRECTION.NULL;
        }
    }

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

    /**
     * Scans the node's links in list order and returns the first that neither passes the last tile
     * nor crosses a taboo, or null when every link fails, which leaves the actor without a path.
     */
    private NodeLink getNextNonTaboo(Node node) {
        Iterator<NodeLink> it = node.getConnections().iterator();

        while (it.hasNext()) {
            NodeLink nLink = it.next();
            if (!nLink.isOnPath(lastXTile, lastYTile)) {
                if (!isTabooPoint(nLink)) {
                    return nLink;
                }
            }
        }

        return null;

    }

    /**
     * Converts the actor's pixel location to tile coordinates before looking for a node there.
     */
    private void getPath() {
        int x = mapSize.getXTileFromPixels((int) parent.getLocation().x);
        int y = mapSize.getYTileFromPixels((int) parent.getLocation().y);
        retrievePathKeys(x, y);
    }

    /**
     * True as soon as any taboo point lies on the link's path; with no taboo points it is false.
     */
    private boolean isTabooPoint(NodeLink nLink) {
        Iterator<Point> iter = tabooPoints.iterator();
        while (iter.hasNext()) {
            Point p = iter.next();
            if (nLink.isOnPath(p.x, p.y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * If the tile is not a node, pathKeys keeps its old contents, but index still drops to 0 and
     * hasPath follows whether those keys are empty.
     */
    private void retrievePathKeys(int x, int y) {
        if (findPaths.isAtNode(x, y)) {
            Node node = findPaths.getNode(x, y);
            retrievePathKeysFromNode(node);
        }
        index = 0;
        hasPath = !pathKeys.isEmpty();
    }

    private void retrievePathKeysFromNode(Node node) {
        // The connection count is the range for the random pick, so each link is equally likely at
        // first.
        int prob = node.getConnections().size();
        NodeLink link = getRandomLink(node, prob);
        if (link != null) {
            pathKeys = link.getPath();
        } else {
            pathKeys.clear();
        }
    }

    private void setClosestPathToNode(List<Node> nearest, int targetX, int targetY, String current, String last) {
        Node node1 = nearest.get(0);

        double n1 = FastMath.getDistanceBetweenPoints(node1.getGameLocation().x, node1.getGameLocation().y, targetX, targetY);
        if (nearest.size() > 1) {
            Node node2 = nearest.get(1);

            double n2 = FastMath.getDistanceBetweenPoints(node2.getGameLocation().x, node2.getGameLocation().y, targetX, targetY);
            if (n1 < n2) {
                setClosestPathToNode(node1, current, currentXTile, currentYTile);
            } else {
                setClosestPathToNode(node2, current, currentXTile, currentYTile);
            }
        } else {
            setClosestPathToNode(node1, current, currentXTile, currentYTile);
        }
    }

    private void setClosestPathToNode(Node node, String start, int startX, int startY) {
        NodeLink link = node.getConnectionFromLocation(startX, startY);
        List<String> path = link.getPath();
        boolean create = false;
        for (int i = path.size() - 1; i > -1; i--) {
            if (create) {
                pathKeys.add(path.get(i));
            }

            if (start.equals(path.get(i))) {
                create = true;

            }
        }
        pathKeys.add(node.getLocationKey());
    }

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
     * Expects the node to have at least one connection, since the random pick always reads an
     * element of the list.
     */
    private NodeLink getRandomLink(Node node, int prob) {
        // The random value is scaled and truncated to an index; with 3 links and Math.random()
        // giving 0.7, 0.7 * 3 = 2.1 picks link 2.
        NodeLink link = node.getConnections().get((int) (Math.random() * prob));
        // A rejected random pick does not retry at random; getNextNonTaboo takes the first
        // acceptable link in order, and in ANY mode it also excludes links back over the last
        // tile.
        if (path_finding.isForwardOnPath() || !tabooPoints.isEmpty()) {
            if (link.isOnPath(lastXTile, lastYTile)) {
                return getNextNonTaboo(node);
            } else if (isTabooPoint(link)) {
                return getNextNonTaboo(node);
            }
        }
        return link;
    }
}
