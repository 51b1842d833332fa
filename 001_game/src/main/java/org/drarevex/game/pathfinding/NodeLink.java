package org.drarevex.game.pathfinding;

import java.util.List;

import org.drarevex.game.map.GameLocation;
import org.drarevex.game.utils.FastMath;
import org.drarevex.game.utils.LocationUtils;

/**
 * This is a holder class used by a {@link Node} for storing its children and the
 * distance to the child. The distance is an integer value as movement in this
 * game world is based on tiles and not a cartasean enviornment.
 */
public class NodeLink implements Comparable<NodeLink>{
	private int distance;
	private Node node;
	private List<String> path;
	private GameLocation gameLocation = new GameLocation();
	
	/**
	 * The path list is kept as given, not copied. getDistance adds nothing to it once the link is
	 * made.
	 */
	public NodeLink(final Node node, final int distance, final List<String> path){
		this.node = node;
		this.distance = distance;
		this.path = path;
	}
	
	public int getDistance() {
		return distance;
	}
	public Node getNode(){
		return node;
	}
	
    public List<String> getPath() {
        return path;
    }
    
    /**
     * Checks the location provided against what is known to be on the path.
     * It also checks the location of the node.
     * @param x
     * @param y
     * @return True if a location is on the path or if it is the node.
     */
    public boolean isOnPath(int x, int y){
        // With no path, only the linked node's own location counts.
        if (path != null){
            return path.contains(LocationUtils.getLocationKey(x, y));
        }
        else {
            return ((int)node.getGameLocation().x == x && (int)node.getGameLocation().y == y);
        }
    }

    /**
     * Gets the distance of a location that is on the path. If not a it will return 0.
     * @param x
     * @param y
     * @return int of the distance in tiles from the node.
     */
    public int getDistanceOnPath(int x, int y){
        final String loc = LocationUtils.getLocationKey(x, y);
        // Index 0 is one step from the owning node. A missing location also returns 0, so the
        // result cannot tell "absent" from "first tile".
        for(int dis = 0; dis < path.size(); dis ++){
            if (path.get(dis).equals(loc)){
                return dis;
            }
        }
        return 0;
    }
	
	/**
	 * Returns the first {@link GameLocation} in the path. This should
	 * be the starting point of the path.
	 * @return
	 */
    public GameLocation getFirstPosition(){
        // Location keys must parse as decimal ints.
        final String nextLocation = path.get(0);
        final int num = Integer.parseInt(nextLocation);
        // The same GameLocation is overwritten on every call. Copy it before the next call if it
        // must be kept.
        gameLocation.x = LocationUtils.getXFromLocationKey(num);
        gameLocation.y = LocationUtils.getYFromLocationKey(num);
        
        return gameLocation;
    }
    
    /**
     * Locates the given position along the path. The path is stored as
     * {@link String} location keys, which are converted to the shared
     * {@link GameLocation} object and returned.
     * @param index Starts from 0 based on the path size.
     * @return {@link GameLocation}
     */
    public GameLocation getLocation(int index){
        final String nextLocation = path.get(index);
        final int num = Integer.parseInt(nextLocation);
        gameLocation.x = LocationUtils.getXFromLocationKey(num);
        gameLocation.y = LocationUtils.getYFromLocationKey(num);
        return gameLocation;
    }

    @Override
    public int compareTo(NodeLink other){
        // Links compare by the distance from start of the node they lead to, so the smaller
        // distance sorts first.
        return FastMath.signOfNumber(node.getDistanceFromStart() - other.getNode().getDistanceFromStart());
    }
}
