/*
 * GameTimer calls this each loop pass with elapsed game time in whole seconds.
 */
package org.drarevex.game.gametimer;

public interface TimeListener {
	void updateTimeInGame(long gameTime);
}
