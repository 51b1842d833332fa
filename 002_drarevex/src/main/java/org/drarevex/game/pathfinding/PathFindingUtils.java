package org.drarevex.game.pathfinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.LocationUtils;

/**
 * These are common utility methods use for finding the path for a node
 *
 */
public class PathFindingUtils
{
	private int internalCounter = 0;
	
	/**
	 * Build a path to the specified pathX/pathY based on the node passed in
	 * 
	 * @param node - the node to create the path from
	 * @param pathX - the x of the position where we want the path to
	 * @param pathY - the y of the position where we want the path to
	 * @return A list of strings of location keys that will get to the specified point
	 */
	public List<String> buildPathNodeToNode(Node node, int pathX, int pathY)
	{
		// The node must have a connection at pathX/pathY. The result starts with the node's own
		// key, followed by the link's keys.
		NodeLink link = node.getConnectionFromLocation(pathX, pathY);
		// The keys are copied so that inserting the node key does not alter the link's own list.
		List<String> path = new ArrayList<String>(link.getPath());
		String key = node.getLocationKey();
		path.add(0, key);
		return path;
	}
	
	/**
	 * This builds a path by following the path parents back from the node passed in
	 * 
	 * @param node - the node to build the path toward
	 * @param pathList - then list of points that creates a path to a node
	 * @return {@link Path} - the nodes of the path and the distance of its last node from the start
	 */
	public Path constructPath(Node node, List<Node> pathList)
	{
		pathList = doConstructPath(node, pathList);
		// The last entry is always the node passed in, because parents are prepended, so the list
		// is never empty.
		Path path = new Path(pathList, pathList.get(pathList.size()-1).getDistanceFromStart());
		return path;
	}

	/**
	 * Returns a path for the entity that will allow it to get off the path if it is stuck on it and needs to find a way around obstacles.  The list can be 
	 * empty if there is no way to get to the specified end.
	 * 
	 * @param nodeLink - the link whose path is used
	 * @param startX - the starting x of where the entity is
	 * @param startY - the starting y of where the entity is
	 * @param endX - the ending x of where the entity is
	 * @param endY - the ending y of where the entity is
	 * @return <code>List[String]</code> of location keys
	 */
	public List<String> getPathFromNodeLink(NodeLink nodeLink, int startX, int startY, int endX, int endY)
	{
		// If the start key comes first, the keys after it are returned up to and including the end
		// key, or to the end of the path. Example: for [A,B,C,D] with start A and end C, the
		// result is [B,C]. If the end key comes first, keys are collected walking backward from
		// the one before start. The result is empty when neither key is found.
		String startKey = LocationUtils.getLocationKey(startX, startY);
		String endKey = LocationUtils.getLocationKey(endX, endY);
		
		List<String> path = new ArrayList<String>();
		List<String> linkPaths = nodeLink.getPath();
		Iterator<String> linkIter = linkPaths.iterator();
		String linkPath;
		int i = 0;
		while (linkIter.hasNext())
		{
			linkPath = linkIter.next();
			if (startKey.equals(linkPath))
			{
				for (int j = i+1; j < linkPaths.size(); j++)
				{
					path.add(linkPaths.get(j));
					if (endKey.equals(linkPaths.get(j)))
					{
						return path;
					}
				}
				return path;
			}
			else if (endKey.equals(linkPath))
			{
				boolean start = false;
				String pathKey;
				for (int j = linkPaths.size()-1; j > i; j--)
				{
					pathKey = linkPaths.get(j);
					if (startKey.equals(pathKey))
					{
						start = true;
						// The start key itself is stepped over, so the result begins with the next
						// tile toward the end.
						j--;
					}
					if (start)
					{
						path.add(linkPaths.get(j));
						if (endKey.equals(linkPaths.get(j)))
						{
							return path;
						}
					}
				}
				// After handling the end-first case, the scan stops whether or not anything was
				// collected.
				break;
			}
			i++;
		}
		return path;
	}
	
	/**
	 * This will construct a list of nodes for the specified path
	 * 
	 * @param node - the node of where we want to get the parent of
	 * @param pathList - the current list of nodes
	 * @return <code>List[Node]</code>
	 */
	private List<Node> doConstructPath(Node node, List<Node> pathList)
	{
		// The counter caps recursion at 1000 nodes, which bounds a cycle in parent links. Past the
		// cap, the list does not reach back to the start. It is reset as each call returns, so the
		// next construction starts from 0.
		internalCounter++;
		// Parents are prepended, so the finished list runs from the start toward the node.
		pathList.add(0, node);
		if (node.getPathParent() != null && internalCounter < 1000)
		{
			pathList = doConstructPath(node.getPathParent(), pathList);
		}
		internalCounter = 0;
		return pathList;
	}
}
