/*
 * Breadth-first search over Nodes that gives each node a parent and an accumulated distance the
 * first time it is reached, then follows parents back from the goal to build the Path. A FIFO
 * queue holds nodes waiting to be expanded and a closed list holds expanded ones. The second
 * search also skips any link whose first tile is the excluded position. Parents and distances are
 * stored on the nodes themselves, so they carry over between searches.
 */
package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.drarevex.game.utils.LocationUtils;

/**
 * This extends pathfinding and provides a breadth first algorithm that will return the shortest path for a set of nodes into a goal node.
 *
 *
 */
public class PathFindingBreathFirst implements PathFinding
{
	private PathFindingUtils pathFindingUtils = new PathFindingUtils();
	
	/**
	 * @see PathFinding
	 */
	@Override
	public Path getPath(Node startNode, Node goalNode)
	{
		List<Node> closedList = new ArrayList<Node>();
		Queue<Node> openList = new LinkedList<Node>();
		openList.add(startNode);
		// Clearing the start's parent ends the chain that constructPath walks; a parent left from
		// an earlier search would extend the path past the start.
		startNode.setPathParent(null);
		while (!openList.isEmpty())
		{
			Node node = openList.remove();
			if (node == goalNode)
			{ // path found
				return pathFindingUtils.constructPath(goalNode, new ArrayList<Node>());
			} else
			{
				closedList.add(node);
				Iterator<NodeLink> iter = node.getConnections().iterator();
				while (iter.hasNext())
				{
					NodeLink nodeLink = iter.next();
					Node connectNode = nodeLink.getNode();
					// A node is only linked on its first discovery, so the path has the fewest
					// links, not necessarily the smallest summed distance.
					if (!closedList.contains(connectNode) && !openList.contains(connectNode))
					{
						this.addToOpenList(node, nodeLink, connectNode, openList);
					}

				}
			}
		}
		return null; // no path was found
	}

	/**
	 * @see PathFinding
	 */
	@Override
	public Path getPath(Node startNode, Node goalNode, int positionX, int positionY)
	{
		String excludeTile = LocationUtils.getLocationKey(positionX, positionY);
		
		List<Node> closedList = new ArrayList<Node>();
		Queue<Node> openList = new LinkedList<Node>();
		openList.add(startNode);
		startNode.setPathParent(null);
		while (!openList.isEmpty())
		{
			Node node = openList.remove();
			if (node == goalNode)
			{ // path found
				return pathFindingUtils.constructPath(node, new ArrayList<Node>());
			} else
			{
				closedList.add(node);
				Iterator<NodeLink> iter = node.getConnections().iterator();
				while (iter.hasNext())
				{
					NodeLink nodeLink = iter.next();
					
					// Only the link's first tile is compared, so every link followed here needs a
					// non-empty path list.
					if (!excludeTile.equals(nodeLink.getPath().get(0)))
					{
						Node connectNode = nodeLink.getNode();
						if (!closedList.contains(connectNode) && !openList.contains(connectNode))
						{
							this.addToOpenList(node, nodeLink, connectNode, openList);
						}
					}
				}
			}
		}
		return null; // no path was found
	}

	/**
	 * @see PathFinding
	 */
	@Override
	public void updateTargetLocation(int x, int y)
	{	// does not use this
	}
	
	private void addToOpenList(Node node, NodeLink nodeLink, Node connectNode, Queue<Node> openList)
	{
		// For example, a parent at distance 3 reached through a link of distance 2 gives the
		// connected node a distance of 5.
		int distanceFromStart = node.getDistanceFromStart() + nodeLink.getDistance();
		connectNode.setPathParent(node);
		connectNode.setDistanceFromStart(distanceFromStart);
		openList.add(connectNode);
	}
}
