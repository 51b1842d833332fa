package org.drarevex.game;

/**
 * Something advanced each frame by the map, such as the key poll monitor.
 */
public interface Updateable
{

	public abstract String getName();

	/**
	 * Called when the game timer is updated.
	 * 
	 * @param deltaTime
	 * <br>The time between the last update of game time in milliseconds.
	 */
	public abstract void update(long deltaTime);

}
