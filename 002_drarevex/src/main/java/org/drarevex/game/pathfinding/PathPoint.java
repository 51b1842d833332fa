package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A location on a path between nodes, found by {@link FindPathsFourWay}. It
 * holds the nodes whose paths run through the location, so a location that is
 * not a node can be traced back to the nodes at the ends of its path.
 */
public class PathPoint {

	private String locationKey;
	private List<Node> nodes = new ArrayList<Node>();

	/**
	 * Creates a path point for a location.
	 *
	 * @param locationKey the location key, see
	 * {@link org.drarevex.game.utils.LocationUtils#getLocationKey(int, int)}
	 */
	public PathPoint(String locationKey) {
		this.locationKey = locationKey;
	}

	/**
	 * Adds a node whose path runs through this location.
	 *
	 * @param node the node at one end of the path
	 */
	public void addNode(Node node) {
		// Duplicates are kept, so a node added twice appears twice.
		nodes.add(node);
	}

	/**
	 * @return the nodes whose paths run through this location, in the order they were added.
	 */
	public List<Node> getNodes() {
		// This returns the list itself, so changes made by the caller change this point.
		return nodes;
	}
}
