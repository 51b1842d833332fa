/*
 * Builds game maps by reflection. createGenericGameMap looks up the class's public constructor
 * that takes a MapSize, calls it with the size, and then sets the map name. createTileMap makes
 * the same call with the class fixed to TileMap. Every reflective failure is rethrown as an
 * unchecked GameException that carries the original exception as its cause.
 */
package org.drarevex.gameDoc.factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.map.TileMap;

public class MapFactory {

    /**
     * mapClass needs a public constructor whose only parameter type is exactly MapSize, and its
     * instances must be GameMaps, or the cast fails with ClassCastException.
     */
    public GameMap createGenericGameMap(Class mapClass, MapSize size, String mapName) {
        GameMap map = null;

        Class[] parameterTypes = {MapSize.class};
        Object[] args = {size};

        try {
            Constructor constructor = mapClass.getConstructor(parameterTypes);
            map = (GameMap) constructor.newInstance(args);
            // The name is set only after construction, so the constructor runs without it.
            map.setName(mapName);
            return map;
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get constructor " + mapClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The GameMap class does not have the correct constructor.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of " + mapClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The GameMap class does not have the correct constructor.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not accessable in " + mapClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of " + mapClass.getName(), ex);
        }
    }
    
    public TileMap createTileMap(MapSize size, String mapName) {
        return (TileMap) createGenericGameMap(TileMap.class, size, mapName);
    }
    
}
