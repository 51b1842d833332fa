package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * This extends pathfinding and provides an optimal path algorithm that will return the 
 * optimal path for a set of nodes to get into a goal node.
 *
 */
public class PathFindingAStar implements PathFinding
{
	/**
	 * This may be null. In that case connections are visited in the order the node returns them.
	 */
	private NodeLinkComparator linkComparator;
	private PathFindingUtils pathFindingUtils;

	/**
	 * Constructor for initializing the pathfinding without a comparator.
	 */
	public PathFindingAStar()
	{
		this.pathFindingUtils = new PathFindingUtils();
	}

	/**
	 * Constructor for initializing the pathfinding with a comparator. This allows the prioritization of nodes
	 * that we want to prioritize toward the goal
	 * 
	 * @param linkComparator - the comparator that can be used to order the links of a node
	 */
	public PathFindingAStar(NodeLinkComparator linkComparator)
	{
		this.linkComparator = linkComparator;
		this.pathFindingUtils = new PathFindingUtils();
	}

	/**
	 * @see PathFinding
	 */
	@Override
	public Path getPath(Node startNode, Node goalNode)
	{
		List<Node> closedList = new ArrayList<Node>();
		// Links are ordered by their node's distance from start, so the cheapest known node is
		// expanded next.
		Queue<NodeLink> openList = new PriorityQueue<NodeLink>();
		NodeLink link = new NodeLink(startNode, 0, null);
		openList.add(link);

		while (!openList.isEmpty())
		{
			Node currentNode = openList.remove().getNode();
			// The goal is matched by identity, so it must be the same Node instance.
			if (currentNode == goalNode)
			{
				return pathFindingUtils.constructPath(currentNode, new ArrayList<Node>());
			}
			List<NodeLink> connections = getConnections(currentNode);
			for (int i = 0; i < connections.size(); i++)
			{
				NodeLink connectNodeLink = connections.get(i);
				Node connectNode = connectNodeLink.getNode();
				checkNodes(connectNode, currentNode, closedList, openList, connectNodeLink);
			}
			// A node is closed only after all of its links have been checked.
			closedList.add(currentNode);
		}
		return null; // no path was found
	}

	/**
	 * @see PathFinding
	 */
	@Override
	public Path getPath(Node startNode, Node goalNode, int excludeX, int excludeY)
	{
		List<Node> closedList = new ArrayList<Node>();
		Queue<NodeLink> openList = new PriorityQueue<NodeLink>();
		NodeLink link = new NodeLink(startNode, 0, null);
		openList.add(link);

		while (!openList.isEmpty())
		{
			NodeLink currentNodeLink = openList.remove();
			Node currentNode = currentNodeLink.getNode();
			if (currentNode == goalNode)
			{
				return pathFindingUtils.constructPath(currentNode, new ArrayList<Node>());
			}
			List<NodeLink> connections = getConnections(currentNode);
			for (int i = 0; i < connections.size(); i++)
			{
				NodeLink connectNodeLink = connections.get(i);
				Node connectNode = connectNodeLink.getNode();
				// if we want to ignore this link, skip it without checking it
				if (connectNodeLink.isOnPath(excludeX, excludeY))
				{
					continue;
				}else
				{	// if a new shortest path was found, update distance for this abstractNode
					checkNodes(connectNode, currentNode, closedList, openList, connectNodeLink);
				}
			}
			closedList.add(currentNode);
		}
		return null; // no path was found
	}
	
	/**
	 * @see PathFinding
	 */
	@Override
	public void updateTargetLocation(int x, int y)
	{
		if (linkComparator != null)
		{
			this.linkComparator.setTargetLocation(x, y);
		}
	}

	/**
	 * Get a sorted list of connections for the specified node.  By sorting the list of connections, we can
	 * determine which connections will end up prioritized based upon other factors such as the target location.
	 * 
	 * @param currentNode - the node whose connections are returned
	 * @return the connections of the node, sorted if a comparator is set
	 */
	private List<NodeLink> getConnections(Node currentNode)
	{
		List<NodeLink> connections = currentNode.getConnections();
		if (linkComparator != null)
		{
			// This sorts the list returned by getConnections in place, so the node's connection
			// order changes.
			Collections.sort(connections, linkComparator);
		}
		return connections;
	}

	/**
	 * This checks the node against the open and closed lists to determine the next node that we should move to
	 * 
	 * @param connectNode - the next node to check if we should look at to find the path
	 * @param currentNode - the current node that we are checking
	 * @param closedList - the closed list
	 * @param openList - the open list
	 * @param connectNodeLink - the connect node
	 */
	private void checkNodes(Node connectNode, Node currentNode, List<Node> closedList, Queue<NodeLink> openList, NodeLink connectNodeLink)
	{
		NodeLink openLink = findOpenLink(openList, connectNode);
		boolean isOpen = openLink != null;
		boolean isClosed = closedList.contains(connectNode);
		int distanceFromStart = currentNode.getDistanceFromStart() + connectNodeLink.getDistance();
		// if abstractNode has not been added to open or closed list yet or the cost from start
		// is less than previously calculated for this abstractNode
		if (!isOpen && !isClosed || distanceFromStart < connectNode.getDistanceFromStart())
		{
			// take the queued entry out before its priority changes
			if (isOpen)
			{
				// The entry is removed before its distance changes because PriorityQueue does not
				// reorder entries when they are mutated. Left in place, it would sit at a stale
				// position.
				openList.remove(openLink);
			}

			// update abstractNode properties
			connectNode.setPathParent(currentNode);
			connectNode.setDistanceFromStart(distanceFromStart);

			if (isClosed)
			{
				// A closed node reached by a shorter route is reopened so its neighbours get
				// rechecked.
				closedList.remove(connectNode);
			}

			// The link object from the node's connection list is queued, not a new one.
			openList.add(connectNodeLink);
		}
	}

	/**
	 * Find the link in the open list that leads to the specified node.
	 * 
	 * @param openList - the open list
	 * @param node - the node to look for
	 * @return the queued link for the node, or null if the node is not open
	 */
	private NodeLink findOpenLink(Queue<NodeLink> openList, Node node)
	{
		// This is a linear scan of the queue with the node matched by identity, so each check
		// costs the size of the open list.
		for (NodeLink queuedLink : openList)
		{
			if (queuedLink.getNode() == node)
			{
				return queuedLink;
			}
		}
		return null;
	}

}
