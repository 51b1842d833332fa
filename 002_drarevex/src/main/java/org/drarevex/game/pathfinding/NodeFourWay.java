/*
 * A pathfinding graph vertex at a grid cell that holds links to other nodes in the order they were
 * added. The distance-from-start and parent fields are scratch state that a search writes and
 * clear resets, so the same nodes can serve repeated searches.
 */
package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.utils.LocationUtils;

public class NodeFourWay implements Node {

	/**
	 * Each link is built from the far node, the walk distance and the cell keys along the way.
	 */
	private List<NodeLink> connects = new ArrayList<NodeLink>();
	private GameLocation gameLocation;
	private Node parentNode;
	private int distanceFromStart = 0;
	private String locationKey;

	public NodeFourWay(int xLocation, int yLocation) {
		gameLocation = new GameLocation(xLocation, yLocation);
		locationKey = LocationUtils.getLocationKey(xLocation, yLocation);
	}

	@Override
	public void addNode(Node node, int distance, List<String> path) {
		connects.add(new NodeLink(node, distance, path));
	}

	@Override
	public void clear() {
		distanceFromStart = 0;
		parentNode = null;
	}

	@Override
	public List<NodeLink> getConnections() {
		return connects;
	}

	@Override
	public NodeLink getConnectionFromLocation(int x, int y) {
		Iterator<NodeLink> iter = connects.iterator();
		while (iter.hasNext()) {
			NodeLink nodeLink = iter.next();
			if (nodeLink.isOnPath(x, y))
				return nodeLink;
		}
		return null;
	}

	@Override
	public int getDistanceFromStart() {
		return distanceFromStart;
	}

	@Override
	public GameLocation getGameLocation() {
		return gameLocation;
	}

	@Override
	public String getLocationKey() {
		return locationKey;
	}

	@Override
	public Node getPathParent() {
		return parentNode;
	}

	@Override
	public void setDistanceFromStart(int distanceFromStart) {
		this.distanceFromStart = distanceFromStart;
	}

	@Override
	public void setPathParent(Node node) {
		parentNode = node;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder(gameLocation.toString());
		str.append(" Parent: ").append(parentNode).append(connects);
		return str.toString();
	}
}
