/*
 * Lets callers read and replace a game state, assign a game map, and obtain an AWT component.
 */
package org.drarevex.game.state;

import java.awt.Component;

import org.drarevex.game.GameState;
import org.drarevex.game.map.GameMap;

public interface GameStatable{

    public GameState getGameState();
    
    public void setGameState(GameState gameState);
    
    public void setGameMap(GameMap gameMap);
    
    public Component getComponent();
}
