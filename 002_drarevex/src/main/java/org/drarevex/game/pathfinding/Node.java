package org.drarevex.game.pathfinding;

import java.util.List;

import org.drarevex.game.map.GameLocation;

/**
 * A junction or dead end of the path graph. Links are one-way: addNode records a link only on this
 * node.
 */
public interface Node {

    /**
     * Adds a NodeLink between this and the other Node. The distance
     * is the distance of the two Nodes, and the path the string keys
     * for the path between the two Nodes.
     */
    public void addNode(Node node, int distance, List<String> path);

    public void clear();

    public List<NodeLink> getConnections();

    /**
     * Returns the connection of this Node whose path contains the location.
     * @param x
     * @param y
     * @return
     * The NodeLink on whose path the given coordinate lies, or null.
     */
    public NodeLink getConnectionFromLocation(int x, int y);

    /**
     * distanceFromStart and the path parent are per-search state, reset by clear().
     */
    public int getDistanceFromStart();
    public GameLocation getGameLocation();

    public String getLocationKey();

    public Node getPathParent();

    public void setDistanceFromStart(int distanceFromStart);

    public void setPathParent(Node node);
}
