/*
 * A weighted link to a Node, optionally carrying the location keys of the tiles it crosses, with
 * lookups of a tile's position along that list. Links order by the target node's current distance
 * from start, so a priority queue of links yields the nearest node first.
 */
package org.drarevex.game.pathfinding;

import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

public class NodeLink implements Comparable<NodeLink>
{
	private int distance;
	private Node node;
	private List<String> path;
	/**
	 * Reused by getFirstPosition and getLocation, so each call overwrites the object the previous
	 * call returned.
	 */
	private GameLocation gameLocation = new GameLocation();

	public NodeLink(Node node, int distance, List<String> path)
	{
		this.node = node;
		this.distance = distance;
		this.path = path;
	}

	public int getDistance()
	{
		return distance;
	}

	public Node getNode()
	{
		return node;
	}	

	public List<String> getPath()
	{
		return path;
	}

	public boolean isOnPath(int x, int y)
	{
		if (path != null)
		{
			return (path.contains(LocationUtils.getLocationKey(x, y)));
		}else
		{
			// With no tile list, as for a start link built with a null path, only the node's own
			// tile counts, its coordinates truncated to int.
			return (int)node.getGameLocation().x == x && (int)node.getGameLocation().y == y;
		}
	}

	public int getDistanceOnPath(int x, int y)
	{
		String loc = LocationUtils.getLocationKey(x, y);
		for (int dis=0; dis<path.size(); dis++)
		{
			if (path.get(dis).equals(loc))
			{
				return dis;
			}
		}

		// A key that is not on the path also returns 0, the same as a match at the first tile.
		return 0;
	}

	public GameLocation getFirstPosition()
	{
		String nextLocation = path.get(0);
		int num = Integer.parseInt(nextLocation);
		this.gameLocation.x = LocationUtils.getXFromLocationKey(num);
		this.gameLocation.y = LocationUtils.getYFromLocationKey(num);

		return this.gameLocation;
	}

	public GameLocation getLocation(int index)
	{
		String nextLocation = path.get(index);
		int num = Integer.parseInt(nextLocation);
		this.gameLocation.x = LocationUtils.getXFromLocationKey(num);
		this.gameLocation.y = LocationUtils.getYFromLocationKey(num);

		return this.gameLocation;
	}

	@Override
	public int compareTo(NodeLink o)
	{
		// Uses the linked node's distance from start, not this link's distance, read at compare
		// time, so it must be set before the link is queued.
		return FastMath.sign(this.node.getDistanceFromStart() - o.getNode().getDistanceFromStart());
	}

}
