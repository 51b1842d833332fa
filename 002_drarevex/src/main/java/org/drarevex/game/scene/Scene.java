/*
 * Scene with an empty constructor and an update hook that does nothing.
 */
package org.drarevex.game.scene;

public class Scene {

    public Scene()
    {
    }

    public void update()
    {
        
    }
}
