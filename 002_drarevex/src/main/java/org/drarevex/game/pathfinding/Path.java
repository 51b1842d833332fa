package org.drarevex.game.pathfinding;

import java.util.List;

/**
 * This represents a path that consisting of a series of nodes and a total distance.
 */
public class Path implements Comparable<Path>
{
	/**
	 * The list is kept as passed in, not copied.
	 */
	private List<Node> nodes;
	private int distance;

	/**
	 * Create a path object with the specified list of nodes and the distance
	 * @param nodes - a lits of nodes that make up the path
	 * @param distance - <code>int</code> - how long this path is
	 */
	public Path(List<Node> nodes, int distance)
	{
		this.nodes = nodes;
		this.distance = distance;
	}

	/**
	 * Get the distance of this path
	 * 
	 * @return <code>int</code> - the distance of the path
	 */
	public int getDistance()
	{
		return this.distance;
	}

	/**
	 * Get the list of nodes that form this path
	 * 
	 * @return <code>List[Node]</code> - the nodes of the path
	 */
	public List<Node> getNodes()
	{
		return this.nodes;
	}

	@Override
	public int compareTo(Path o)
	{
		// When distances are equal, the path with fewer nodes sorts first. Only the sign is
		// returned, so results are -1, 0 or 1.
		int v = this.distance - o.getDistance();
		if (v == 0) v = this.nodes.size() - o.nodes.size();
		return v > 0 ? 1 : v < 0 ? -1 : 0;
	}

}
