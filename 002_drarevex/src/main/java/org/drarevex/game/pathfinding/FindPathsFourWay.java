/*
 * Builds a graph over layer 0 of a tile grid, where null cells are walkable, and answers route
 * queries as lists of cell keys. The whole build happens in the constructor. getNodes marks each
 * empty cell with more than two empty neighbours as a junction node. findPaths then walks each
 * corridor out of every node until it meets another node or a dead end, storing a link and noting
 * which nodes reach each corridor cell. Queries hand node-to-node routing to PathFinding, and
 * convertToPathKeys expands the route into cells and clears search state on all nodes.
 */
package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.map.MapElement;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.utils.LocationUtils;

public class FindPathsFourWay {

	/** Whether a returned path ends at the target or continues along the target's path. */
	public enum TARGETING {
		STOP_AT_TARGET, STOP_AT_NODE
	};

	/**
	 * Junction nodes keyed by location key. Dead-end nodes made during the walks are linked to but
	 * never added here.
	 */
	private Map<String, Node> nodes = new HashMap<String, Node>();
	/**
	 * Maps each corridor cell to the nodes whose walks passed through it.
	 */
	private Map<String, PathPoint> paths = new HashMap<String, PathPoint>();
	private MapElement[][][] tiles;

	private int width = 0;
	private int height = 0;
	private PathFinding pathFinding;
	private TARGETING targeting;
	private List<Node> nearestNode = new ArrayList<Node>();

	public FindPathsFourWay(MapElement[][][] tiles, MapSize mapSize, PathFinding pathFinding) {
		this(tiles, pathFinding, TARGETING.STOP_AT_TARGET, 0, 0, mapSize.getWidth(), mapSize.getHeight());
	}

	public FindPathsFourWay(MapElement[][][] tiles, MapSize mapSize, PathFinding pathFinding, TARGETING targeting) {
		this(tiles, pathFinding, targeting, 0, 0, mapSize.getWidth(), mapSize.getHeight());
	}

	public FindPathsFourWay(MapElement[][][] tiles, PathFinding pathFinding, int startX, int startY, int endX, int endY) {
		this(tiles, pathFinding, TARGETING.STOP_AT_TARGET, startX, startY, endX, endY);
	}

	/**
	 * The build runs here, so the instance is ready for queries once constructed. It covers
	 * columns startX to endX-1 and rows startY to endY-1.
	 */
	public FindPathsFourWay(MapElement[][][] tiles, PathFinding pathFinding, TARGETING targeting, int startX, int startY, int endX, int endY) {
		this.tiles = tiles;
		this.height = endY;
		this.width = endX;
		this.pathFinding = pathFinding;
		this.targeting = targeting;
		findPaths(startX,startY,endX,endY);
	}

	/**
	 * On a node, returns just that node; on a corridor cell, returns the nodes whose walks passed
	 * through it.
	 */
	public List<Node> getNearestNodes(int x, int y) {
		String key = LocationUtils.getLocationKey(x, y);
		Node node = nodes.get(key);
		if (node != null) {
			nearestNode = new ArrayList<Node>();
			nearestNode.add(node);
			return nearestNode;
		}
		return paths.get(key).getNodes();

	}

	public Node getNode(int x, int y) {
		String loc = LocationUtils.getLocationKey(x, y);
		Node node = nodes.get(loc);
		return node;
	}

	/**
	 * Determines if two points are on the same path.
	 * @param firstX
	 * @param firstY
	 * @param secondX
	 * @param secondY
	 * @return
	 * the NodeLink the the two points are on, or null if not on the same path;
	 */
	public NodeLink getNodeLinkIfOnSamePath(int firstX, int firstY, int secondX, int secondY) {
		// When the first point is a node, any of its links whose cells include the second point is
		// returned.
		String firstKey = LocationUtils.getLocationKey(firstX, firstY);
		Node checkNode = nodes.get(firstKey);
		if (checkNode != null) {
			Iterator<NodeLink> iter = checkNode.getConnections().iterator();
			while (iter.hasNext()) {
				NodeLink link = iter.next();
				if (link.isOnPath(secondX, secondY))
					return link;
			}
			return null;
		} else{
			// Off a node, the first point lies on a corridor. The links from up to two of the
			// nodes recorded for it that cover that point are tested against the second point.
			List<Node> checkNodes = paths.get(firstKey).getNodes();
			NodeLink nodeLink = checkNodes.get(0).getConnectionFromLocation(firstX, firstY);
			if (nodeLink.isOnPath(secondX, secondY))
				return nodeLink;
			if (checkNodes.size() > 1) {
				nodeLink = checkNodes.get(1).getConnectionFromLocation(firstX, firstY);
				if (nodeLink.isOnPath(secondX, secondY))
					return nodeLink;
			}
		}
		return null;
	}

	public Map<String, Node> getNodes() {
		return nodes;
	}

	public List<String> getPathKeysToTarget(int startX, int startY, int targetX, int targetY) {
		String start = LocationUtils.getLocationKey(startX, startY);
		// The target is handed to pathFinding before any route is requested.
		pathFinding.updateTargetLocation(targetX, targetY);

		Node startNode = getNodes().get(start);

		Node targetNode = getNode(targetX, targetY);

		if (targetNode == null) {

			// For a target on a corridor, routes to whichever end node is cheapest overall, then
			// extends along the corridor.
			List<Node> nearestPaths = getPathTargetNotAtNode(targetX, targetY, startNode);
			return convertToPathKeys(nearestPaths, targetX, targetY, targeting);
		}

		// if target node exists just use it
		return convertToPathKeys(pathFinding.getPath(startNode, targetNode).getNodes(), targetX, targetY, targeting);
	}

	public List<String> getPathKeysToTarget(int startX, int startY, int targetX, int targetY, int excludeX, int excludeY) {
		String start = LocationUtils.getLocationKey(startX, startY);
		String exclude = LocationUtils.getLocationKey(excludeX, excludeY);
		pathFinding.updateTargetLocation(targetX, targetY);

		Node startNode = getNodes().get(start);

		Node targetNode = getNode(targetX, targetY);

		if (targetNode == null) {
			// find the nearest node to the target whose path from start avoids the excluded location
			List<Node> nearestPaths = null;
			List<Node> nearest = getNearestNodes(targetX, targetY);
			Iterator<Node> iter = nearest.iterator();
			int dis = Integer.MAX_VALUE;
			while (iter.hasNext()) {
				Node node = iter.next();
				NodeLink pathToNode = node.getConnectionFromLocation(startX, startY);
				// A candidate is skipped when its corridor cells that cover the start contain the
				// excluded cell.
				if (pathToNode != null)
					if (pathToNode.getPath().contains(exclude))
						continue;
				NodeLink nodeLink = node.getConnectionFromLocation(targetX, targetY);
				// The cost is the cells from the candidate to the target along its corridor plus
				// the candidate's distance from start as set by the search.
				int nxDis = nodeLink.getDistanceOnPath(targetX, targetY);

				Path path = pathFinding.getPath(startNode, node, excludeX, excludeY);
				List<Node> nxPath = path.getNodes();
				int last = nxPath.size() - 1;
				nxDis += nxPath.get(last).getDistanceFromStart();
				if (nxDis < dis) {
					dis = nxDis;
					nearestPaths = nxPath;
				}
			}

			// When every candidate was skipped, the query is retried without the exclusion.
			if (nearestPaths == null) {
				return getPathKeysToTarget(startX, startY, targetX, targetY);
			}
			return convertToPathKeys(nearestPaths, targetX, targetY, targeting);
		}

		return convertToPathKeys(pathFinding.getPath(startNode, targetNode, excludeX, excludeY).getNodes(), targetX, targetY, targeting);
	}

	public TARGETING getTargeting() {
		return targeting;
	}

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
	 * Returns 1 if the location has no map element, otherwise 0.
	 */
	private int checkSpace(int x, int y) {
		MapElement check = tiles[0][x][y];
		if (check == null)
			return 1;

		return 0;
	}

	private void findPaths(int startX, int startY, int endX, int endY) {
		// All nodes must exist before any walk, since a walk stops at a cell already in nodes.
		getNodes(startX,startY,endX,endY);
		
		// setup paths for each node
		Iterator<Node> iter = nodes.values().iterator();
		while (iter.hasNext()) {
			Node node = iter.next();
			int x = (int) node.getGameLocation().getX();
			int y = (int) node.getGameLocation().getY();

			// Each direction gets its own new key list, so cells from one walk never end up in
			// another direction's link.
			if (y - 1 >= 0)
				getDistance(x, y - 1, 0, Direction.UP, node, new ArrayList<String>());
			if (y + 1 < height)
				getDistance(x, y + 1, 0, Direction.DOWN, node, new ArrayList<String>());
			if (x - 1 >= 0)
				getDistance(x - 1, y, 0, Direction.LEFT, node, new ArrayList<String>());
			if (x + 1 < width)
				getDistance(x + 1, y, 0, Direction.RIGHT, node, new ArrayList<String>());
			
		}
	}

	/**
	 * Follows open locations from a node until another node or a dead end is reached,
	 * linking the nodes and recording the path points in between.
	 */
	private void getDistance(int x, int y, int distance, Direction direction, Node currentNode, List<String> pathList) {
		// A blocked first cell ends the walk with no link. Each open cell adds one to the distance
		// and its key to the list, so the distance equals the list length.
		if (tiles[0][x][y] == null) {
			distance++;
			String newLocation = LocationUtils.getLocationKey(x, y);
			pathList.add(newLocation);
			Node check = nodes.get(newLocation);
			if (check != null) {
				// Reaching a junction links the origin to it and records the origin on every cell
				// of the walk, including that junction's own cell.
				currentNode.addNode(check, distance, pathList);
				Iterator<String> iter = pathList.iterator();
				while (iter.hasNext()) {
					String loc = iter.next();
					PathPoint pathPoint = paths.get(loc);
					if (pathPoint == null)
						pathPoint = new PathPoint(loc);
					pathPoint.addNode(currentNode);
					paths.put(loc, pathPoint);
				}
				return;
			}

			// The walk continues to the first open neighbour, tried in the order up, down, left,
			// right, skipping the way back.
			if (y > 0 && direction != Direction.DOWN) {
				MapElement element = tiles[0][x][y - 1];
				if (element == null) {
					getDistance(x, y - 1, distance, Direction.UP, currentNode, pathList);
					return;
				}
			}
			if (y < height - 1 && direction != Direction.UP) {
				MapElement element = tiles[0][x][y + 1];
				if (element == null) {
					getDistance(x, y + 1, distance, Direction.DOWN, currentNode, pathList);
					return;
				}
			}
			if (x > 0 && direction != Direction.RIGHT) {
				MapElement element = tiles[0][x - 1][y];
				if (element == null) {
					getDistance(x - 1, y, distance, Direction.LEFT, currentNode, pathList);
					return;
				}
			}
			if (x < width - 1 && direction != Direction.LEFT) {
				MapElement element = tiles[0][x + 1][y];
				if (element == null) {
					getDistance(x + 1, y, distance, Direction.RIGHT, currentNode, pathList);
					return;
				}
			}

			// dead end
			int locKey = Integer.parseInt(pathList.get(pathList.size() - 1));
			check = new NodeFourWay(LocationUtils.getXFromLocationKey(locKey), LocationUtils.getYFromLocationKey(locKey));
			currentNode.addNode(check, distance, pathList);
			Iterator<String> iter = pathList.iterator();
			while (iter.hasNext()) {
				String loc = iter.next();
				PathPoint pathPoint = paths.get(loc);
				if (pathPoint == null)
					pathPoint = new PathPoint(loc);
				pathPoint.addNode(currentNode);
				paths.put(loc, pathPoint);
			}
			return;

		}
	}

	private void getNodes(int startX, int startY, int endX, int endY) {
		for (int y = startY; y < endY; y++) {
			for (int x = startX; x < endX; x++) {
				MapElement element = tiles[0][x][y];
				if (element == null) {
					int spaces = 0;
					if (y > 0) {
						spaces += checkSpace(x, y - 1);
					}
					if (y < endY - 1) {
						spaces += checkSpace(x, y + 1);
					}
					if (x > 0) {
						spaces += checkSpace(x - 1, y);
					}
					if (x < endX - 1) {
						spaces += checkSpace(x + 1, y);
					}

					// More than two open neighbours make a junction; a corridor cell has two and a
					// dead end one. Example: open above, left and right gives 3, so a node is
					// made.
					if (spaces > 2) {
						Node node = new NodeFourWay(x, y);
						nodes.put(LocationUtils.getLocationKey(x, y), node);
					}

				}
			}
		}
	}

	/**
	 * Takes the list of Nodes that define a path and converts them to a List of String integers
	 * the define the path.
	 * @param path
	 * -a List of Nodes the make up a path.
	 * @param targetX
	 * @param targetY
	 * @return
	 * List<> of String where each String is a serialized location/coordinate.
	 */
	private List<String> convertToPathKeys(List<Node> path, int targetX, int targetY, TARGETING targeting) {
		List<String> pathKeys = new ArrayList<String>();
		Iterator<Node> iter = path.iterator();
		if (iter.hasNext()) {
			Node previous = iter.next();
			while (iter.hasNext()) {
				Node current = iter.next();
				int x = (int) current.getGameLocation().x;
				int y = (int) current.getGameLocation().y;
				// Each leg adds, in walk order, the cell keys stored on the previous node's link
				// that covers the current node.
				pathKeys.addAll(previous.getConnectionFromLocation(x, y).getPath());			
				current.setPathParent(null);
				previous = current;
			}
			String targetKey = LocationUtils.getLocationKey(targetX, targetY);
			// On the last leg, STOP_AT_TARGET adds corridor keys up to and including the target,
			// so [a, b, T, c] adds a, b, T. STOP_AT_NODE adds the whole corridor to its far end.
			// If no link of the last node covers the target, nothing more is added.
			NodeLink lastLink = previous.getConnectionFromLocation(targetX, targetY);	
			if(lastLink != null){
				List<String> lastPaths = previous.getConnectionFromLocation(targetX, targetY).getPath();
				if(TARGETING.STOP_AT_TARGET == targeting)
				{
					Iterator<String> lastPath = lastPaths.iterator();
					while(lastPath.hasNext())
					{
						String next = lastPath.next();
						pathKeys.add(next);
						if (targetKey.equals(next))
							break;
					}
				}else{
					pathKeys.addAll(lastPaths);
				}				
			}			
		}
		
		// reset the search state of all nodes
		iter = getNodes().values().iterator();
		while (iter.hasNext()) {
			iter.next().clear();
		}

		return pathKeys;
	}

	/**
	 * Among the nodes linked to the target's corridor, picks the one with the least corridor
	 * distance to the target plus search distance from start. Example: ends 3 and 5 cells away
	 * with search distances 10 and 6 give 13 and 11, so the second route is returned.
	 */
	private List<Node> getPathTargetNotAtNode(int targetX, int targetY, Node startNode) {
		List<Node> nearestPaths = null;
		Iterator<Node> iter = getNearestNodes(targetX, targetY).iterator();
		int dis = Integer.MAX_VALUE;
		while (iter.hasNext()) {
			Node node = iter.next();
			NodeLink nodeLink = node.getConnectionFromLocation(targetX, targetY);
			int nxDis = nodeLink.getDistanceOnPath(targetX, targetY);
			List<Node> nxPath = pathFinding.getPath(startNode, node).getNodes();
			int last = nxPath.size() - 1;
			nxDis += nxPath.get(last).getDistanceFromStart();
			if (nxDis < dis) {
				dis = nxDis;
				nearestPaths = nxPath;
			}

		}
		return nearestPaths;
	}

	private enum Direction {
		UP, DOWN, RIGHT, LEFT
	}
}
