package org.drarevex.game.movement;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.map.MapSize;
import org.drarevex.game.pathfinding.FindPathsFourWay;
import org.drarevex.game.pathfinding.Node;
import org.drarevex.game.pathfinding.NodeLink;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

/*
 * Similar to the ToTile4Movement class (moves a sprite to a tile), this class
 * moves an actor along the paths between nodes. Each time a node is reached a
 * random link of that node is chosen, avoiding the tile it came from and any
 * taboo points when required.
 */
public class WanderToTile4Movement extends ToTile4Movement implements Movement
{
	private List<String> pathKeys = new ArrayList<String>();
	/* links whose path goes through a taboo point are avoided */
	private List<Point> tabooPoints = new ArrayList<Point>();
	private int index = 0;
	private FindPathsFourWay findPaths;
	private boolean hasPath = false;
	private FINDING_DIRECTION path_finding = FINDING_DIRECTION.ANY;
	private int lastXTile = -1;
	private int lastYTile = -1;
	private String name = "WanderToTile4Movement";

	public enum FINDING_DIRECTION {
		FORWARD(true), ANY(false);
		private final boolean forwardOnPath;

		FINDING_DIRECTION(boolean forwardOnPath) {
			this.forwardOnPath = forwardOnPath;
		}

		public boolean isForwardOnPath() {
			return forwardOnPath;
		}
	}

	public WanderToTile4Movement() {
		super();
	}

	public WanderToTile4Movement(MapSize mapSize, Actor parent, FindPathsFourWay findPaths) {
		super(mapSize, parent);
		this.findPaths = findPaths;
	}

	public WanderToTile4Movement(MapSize mapSize, Actor parent, FindPathsFourWay findPaths, FINDING_DIRECTION pathFinding) {
		super(mapSize, parent);
		this.findPaths = findPaths;
		this.path_finding = pathFinding;
	}

	/**
	 * Adds a place on the map when pathing this sprite will not go to this place.
	 * 
	 * @param xTile
	 * @param yTile
	 */
	public void addTaboo(int xTile, int yTile) {
		tabooPoints.add(new Point(xTile, yTile));
	}

	/**
	 * Adds a place on the map when pathing this sprite will not go to this place.
	 * 
	 * @param locationKey
	 */
	public void addTaboo(String locationKey) {
		int key = Integer.parseInt(locationKey);
		addTaboo(LocationUtils.getXFromLocationKey(key), LocationUtils.getYFromLocationKey(key));
	}

	/**
	 * Call the superclasses' implementation of this method, then set it so that
	 * a new path is chosen.
	 */
	@Override
	public void collideHorizontal()
	{
		super.collideHorizontal();
		/*
		 * If no longer moving to a tile then the current path might be blocked, 
		 * so set hasPath to false so a new path will be chosen.
		 */
		if (!movingToTile) {
			hasPath = false;
		}
	}

	/**
	 * Call the superclasses' implementation of this method, then set it so that
	 * a new path is chosen.
	 */
	@Override
	public void collideVertical()
	{
		super.collideVertical();
		/*
		 * If no longer moving to a tile then the current path might be blocked, 
		 * so set hasPath to false so a new path will be chosen.
		 */
		if (!movingToTile) {
			hasPath = false;
		}
	}

	@Override
	public Movement copy(Actor actor)
	{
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
		newMovement.index = index;
		newMovement.hasPath = hasPath;
		newMovement.path_finding = path_finding;
		return newMovement;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Sets where the current tile location of this movement is.
	 * 
	 * @param xTile
	 * @param yTile
	 */
	public void resetLocation(int xTile, int yTile)
	{
		this.currentXTile = xTile;
		this.currentYTile = yTile;
	}

	/**
	 * Sets the current location of this movement along with a last 
	 * tile location (this will be avoided).
	 * 
	 * @param xTile
	 * @param yTile
	 * @param lastXTile
	 * @param lastYTile
	 */
	public void resetLocation(int xTile, int yTile, int lastXTile, int lastYTile)
	{
		this.currentXTile = xTile;
		this.currentYTile = yTile;
		this.lastXTile = lastXTile;
		this.lastYTile = lastYTile;
	}

	public void setFindPaths(FindPathsFourWay findPaths, Sprite target) {
		this.findPaths = findPaths;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public void update(long elapseTime)
	{
		if (running)
		{
			if (!hasPath)
			{
				getPath();
			}
			if (index <= pathKeys.size())
			{
				super.update(elapseTime);
			} else {
				gameVector.setSpeedXY(0);
			}
		}
	}

	/* 
	 * Called by the super class when a tile location has been reached.
	 * This set the lastXTile and lastYTile for the this class.  If the
	 * target tile is a node a new path is chosen from it, otherwise the
	 * next key on the current path is used.
	 */
	@Override
	protected void markTileReached() {
		lastXTile = currentXTile;
		lastYTile = currentYTile;
		if (findPaths.isAtNode(targetXTile, targetYTile))
		{
			retrievePathKeys(targetXTile, targetYTile);
		}
		else
		{
			index++;
		}
	}

	/*
	 * Returns the direction towards the current path key, stopping the
	 * movement once the path has been used up.
	 */
	@Override
	protected GameVector.DIRECTION getDirection()
	{
		if (index < pathKeys.size()) {
			int locationKey = Integer.parseInt(pathKeys.get(index));
			int x = LocationUtils.getXFromLocationKey(locationKey);
			int y = LocationUtils.getYFromLocationKey(locationKey);
			return GameVector.getDirection4Enum(currentXTile, currentYTile, x, y);
		} 
		gameVector.setSpeedXY(0);
		return GameVector.DIRECTION.NULL;
	}

	/*
	 * Given a path (pathKeys), and two nodes on the path, extend the path such that 
	 * the first path node and the last path node is now one. Note: the first node 
	 * should come before the last node when passing to this method.
	 * This extension will not end on a node.
	 */
	private void extendPathToNodeNotOnNode(List<String> path, String first, String last) {
		Iterator<String> iter = path.iterator();
		int i = 0;
		while (iter.hasNext()) {
			String pathKey = iter.next();
			if (first.equals(pathKey)) {
				/* Include the first path and the next one */
				for (int j = i - 2; j > -1; j--) {
					pathKeys.add(path.get(j));
				}
				break;
			} else if (last.equals(pathKey)) {
				/* Include the last path, and the one before it */
				for (int j = i + 3; j < path.size(); j++) {
					pathKeys.add(path.get(j));
				}
				break;
			}
			i++;
		}
	}

	/*
	 * Given a path (pathKeys), and two nodes on the path, extend the path such that 
	 * the first path node and the last path node is now one. Note: the first node 
	 * should come before the last node when passing to this method.
	 * This extension will end on a node.
	 */
	private void extendPathToNodeOnNode(List<String> path, String first, String last) {
		Iterator<String> iter = path.iterator();
		int i = 0;
		while (iter.hasNext()) {
			String pathKey = iter.next();
			if (first.equals(pathKey)) {
				/* Include the first minus 1 */
				for (int j = i - 1; j > -1; j--) {
					pathKeys.add(path.get(j));
				}
				break;
			} else if (last.equals(pathKey)) {
				/* Include the last minus 2 */
				for (int j = i + 2; j < path.size(); j++) {
					pathKeys.add(path.get(j));
				}
				break;
			}
			i++;
		}
	}

	/*
	 * Given a node, find the links that is not from last location or a taboo point, 
	 * and return it. Returns null if none are found.
	 */
	private NodeLink getNextNonTaboo(Node node) {
		Iterator<NodeLink> it = node.getConnections().iterator();
		while (it.hasNext()) {
			NodeLink nLink = it.next();
			if (!nLink.isOnPath(lastXTile, lastYTile)
					&& !isTabooPoint(nLink)) {
				return nLink;
			}
		}
		return null;
	}

	/*
	 * Retrieves a path to a location based off it's current location
	 */
	private void getPath()
	{
		int x = mapSize.getXTileFromPixels((int)parent.getLocation().x);
		int y = mapSize.getYTileFromPixels((int)parent.getLocation().y);
		retrievePathKeys(x, y);
	}

	/*
	 * Determines if a link passes through a taboo point.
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

	/*
	 * Given a tile location information, set the pathKeys with the next node(s) in a path
	 */
	private void retrievePathKeys(int x, int y) {
		if (findPaths.isAtNode(x, y))
		{
			Node node = findPaths.getNode(x, y);
			retrievePathKeysFromNode(node);
		}
		index = 0;
		hasPath = pathKeys.isEmpty() ? false : true;
	}

	/*
	 * Given a node, a path is randomly chosen and stored in this class's pathKeys
	 */
	private void retrievePathKeysFromNode(Node node) {
		int prob = node.getConnections().size();
		NodeLink link = getRandomLink(node, prob);
		// will be null if path "only" had last or taboo path
		if (link != null) {
			pathKeys = link.getPath();
		} else {
			pathKeys.clear();
		}
	}

	/*
	 * Given a listing of nodes, set the path to whichever of the first two nodes is
	 * closer to the target. Any further nodes in this list are ignored.
	 */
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

	/*
	 * Set the pathKeys to the node, starting from the start keys location
	 */
	private void setClosestPathToNode(Node node, String start, int startX, int startY) {
		NodeLink link = node.getConnectionFromLocation(startX, startY);
		List<String> path = link.getPath();
		boolean create = false;
		for (int i=path.size()-1; i>-1; i--) {
			if (create) pathKeys.add(path.get(i));
			if (start.equals(path.get(i))) {
				create = true;
			}
		}
		pathKeys.add(node.getLocationKey());
	}

	/*
	 * Starting from the last path point. Move to the node that is on this path
	 */
	private void setPathKeysBackToNode(List<String> path, String first, String last) {
		Iterator<String> iter = path.iterator();
		int i = 0;
		while (iter.hasNext()) {
			String pathKey = iter.next();
			if (first.equals(pathKey)) {
				/* Want to go from first to last : current going towards last */
				for (int j = i + 1; j < path.size(); j++) {
					pathKeys.add(path.get(j));
				}
				break;
			} else if (last.equals(pathKey)) {
				/* Want to go from first to last : current going towards first */
				for (int j = i; j > -1; j--) {
					pathKeys.add(path.get(j));
				}
				break;
			}
			i++;
		}
	}

	/*
	 * Retrieves a random link of a node
	 */
	private NodeLink getRandomLink(Node node, int prob) {
		NodeLink link = node.getConnections().get((int) (Math.random() * prob));
		/* When path finding is "forward" or there are taboo points, a link back over the
		 * last tile or through a taboo point is replaced by the first link that avoids both */
		if (path_finding.isForwardOnPath() || !tabooPoints.isEmpty()) {
			if (link.isOnPath(lastXTile, lastYTile) || isTabooPoint(link)) {
				link = getNextNonTaboo(node);
			}
		}
		return link;
	}
}
