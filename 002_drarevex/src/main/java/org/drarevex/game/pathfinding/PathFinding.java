package org.drarevex.game.pathfinding;

/**
 * This defines the basic methods that a pathfinding algorithm should implement
 *
 */
public interface PathFinding
{
	/**
	 * This makes a check based on the starting node to see if it can find a path to the goal node.  This will return <code>null</code> if no path exists.
	 * 
	 * @param startNode - the start node to find a path from
	 * @param goalNode - the goal node to find a path to
	 * @return {@link Path} - the path that is made up of a list of key nodes that are the connections.  If it returns <code>null</code>
	 * no path was found
	 */
	public Path getPath(Node startNode, Node goalNode);
	
	/**
	 * This will return a path while excluding a link for a specific path position.
	 * 
	 * @param startNode - the node to start the path from
	 * @param goalNode - the node to get a path to
	 * @param positionX - the x of the position
	 * @param positionY - the y of the position
	 * @return {@link Path} - the Path or null if no path was possible
	 */
	public Path getPath(Node startNode, Node goalNode, int positionX, int positionY);
	
	/**
	 * This is used to update where we are trying to get to.  This would be used to get all the nodes to prioritize searching for movement in this direction.  This wouldn't change
	 * the optimal path or the actual path used, but it would help if a path wanted to be favored in a certain direction.
	 * 
	 * @param x - the x of the location we want to get to
	 * @param y - the y of the location we want to get to
	 */
	public void updateTargetLocation(int x, int y);
}
