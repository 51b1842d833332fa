package org.drarevex.game.pathfinding;

import java.util.Comparator;

import org.drarevex.game.utils.FastMath;

/**
 * A comparator for ordering the various links for a node in a path.  This will allow marking certain nodes as being more indicative if 
 * we are trying to get to a certain location, such as always take nodes that get closer to the player as the priority.  This will allow
 * paths that may not be the shortest path, but that will get closer to the target before others.
 *
 */
public class NodeLinkComparator implements Comparator<NodeLink>
{
	private boolean yFirst = false;
	/**
	 * The target can be changed after construction, so every sort uses the most recent target.
	 */
	private int xT;
	private int yT;

	/**
	 * Create a comparator with the target X/Y that we want the nodes to get closer to
	 * 
	 * @param yFirst - whether the Y difference is compared before the X difference
	 * @param x - the x for the location to prioritize
	 * @param y - the y for the location to prioritize
	 */
	public NodeLinkComparator(boolean yFirst, int x, int y)
	{
		this.yFirst = yFirst;
		this.xT = x;
		this.yT = y;
	}	
	
	/**
	 * This allows for updating the location that we want the nodes to get closer to
	 * 
	 * @param x - the x of the location we want the nodes to get closer to
	 * @param y - the y of the location we want the nodes to get closer to
	 */
	public void setTargetLocation(int x, int y)
	{
		this.xT = x;
		this.yT = y;
	}

	/**
	 * Ordering is by absolute difference to the target on the primary axis, then on the other
	 * axis, with smaller differences first. Example: with a target x of 10, nodes at x 7 and x 14
	 * give 3 and 4, so the node at 7 sorts first. Coordinates are cast to int, so fractional parts
	 * are dropped before comparing.
	 */
	@Override
	public int compare(NodeLink o1, NodeLink o2)
	{
		// If the target is along the Y ends, we will check the differences of the Y values first
		if (yFirst)
		{
			int y1 = getYDifference((int)o1.getNode().getGameLocation().y);
			int y2 = getYDifference((int)o2.getNode().getGameLocation().y);
			if (y1 == y2)
			{
				int x1 = getXDifference((int)o1.getNode().getGameLocation().x);
				int x2 = getXDifference((int)o2.getNode().getGameLocation().x);
				if (x1 == x2) return 0;
				else return x1 < x2 ? -1 : 1;
			} else return y1 < y2 ? -1 : 1;
		}else
		{  // Otherwise, we will check the differences in the X value first
			int x1 = getXDifference((int)o1.getNode().getGameLocation().x);
			int x2 = getXDifference((int)o2.getNode().getGameLocation().x);
			if (x1 == x2)
			{
				int y1 = getYDifference((int)o1.getNode().getGameLocation().y);
				int y2 = getYDifference((int)o2.getNode().getGameLocation().y);
				if (y1 == y2) return 0;
				else return y1 < y2 ? -1 : 1;				
			} else return x1 < x2 ? -1 : 1;
		}
	}

	/**
	 * This returns the difference between the search node's Y and our target Y
	 * 
	 * @param y - the y of the search node
	 * @return - the difference between the search node's Y and the target Y
	 */
	private int getYDifference(int y)
	{
		// The difference is absolute, so nodes on either side of the target rank equally at equal
		// distance.
		return FastMath.abs(this.yT - y);
	}

	/**
	 * This returns the difference between the search node's X and our target X
	 * 
	 * @param x - the x of the search node
	 * @return - the difference between the search node's X and our target X
	 */
	private int getXDifference(int x)
	{
		return FastMath.abs(this.xT - x);
	}
}
