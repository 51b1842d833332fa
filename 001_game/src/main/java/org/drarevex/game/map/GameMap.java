package org.drarevex.game.map;

import java.awt.Graphics2D;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.game.Updateable;
import org.drarevex.game.background.Background;
import org.drarevex.game.background.ParallaxBackground;
import org.drarevex.game.background.ParallaxWrapBackground;
import org.drarevex.game.collision.CollisionMap;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.component.GContainer;
import org.drarevex.game.component.layout.Layout;
import org.drarevex.game.input.Actions;
import org.drarevex.game.input.InputListener;
import org.drarevex.game.input.InputMouseListener;
import org.drarevex.game.input.InputMonitor.Mouse;
import org.drarevex.game.map.elements.MapElement;
import org.drarevex.game.map.renderer.MapRenderer;
import org.drarevex.game.movement.Movement;
import org.drarevex.game.sprites.Actor;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.Sprite;

/**
 * The GameMap class is the base class for all types of maps. This includes maps
 * that use tiles, polygons, textures, rays or something else. Simply put this
 * class is the backend to holding the map items. A GameMap typically needs a
 * {@link MapRenderer} to actually draw the contents to screen so you normally won't
 * use this class directly unless you are making a new type of map.
 */
public abstract class GameMap implements Updateable {
    // background
    protected Background background;
    // map size
    protected MapSize mapSize;
    // updateable items
    protected Collection<Updateable> updateables = new ArrayList<Updateable>();
    // map's collision map
    protected CollisionMap collisionMap;
    // scene's global components
    protected List<GComponent> components = new ArrayList<GComponent>();
    // scene's layouts
    protected List<Layout> layouts = new ArrayList<Layout>();
    // scene's map renderer
    protected MapRenderer mapRenderer;
    // scene's current player
    protected Actor player;
    // scene paused
    protected boolean pause = false;
    // name of map
    private String name;
    // scene actions for current scene
    private Actions actions = new Actions();
    // components whose listeners are wired or unwired after the components are updated
    private List<Map.Entry<GComponent, QUEUE>> queuedComponents = new ArrayList<Map.Entry<GComponent, QUEUE>>();

    /**
     * What {@link #updateQueueComponent(GComponent, QUEUE)} does with a queued component.
     */
    public enum QUEUE {
        /** wire the component's listeners */
        ADD,
        /** unwire the component's listeners */
        REMOVE
    }

    /**
     * Default Constructor
     */
    public GameMap() {
        // The player starts as the empty actor from BaseActor rather than null, so setBackground
        // and other code that reads the player before setPlayer runs gets that actor.
        player = BaseActor.getEmptyActor();
    }

    /**
     * Adds a new {@link GComponent} to map.
     *
     * @param gComponent Component to add
     */
    public void addComponents(GComponent gComponent) {
        // The component is stored first, then its listeners and those of every nested child are
        // wired and each is enabled.
        components.add(gComponent);
        addListenersToComponent(gComponent);
    }

    /**
     * Adds a new Layout to map.
     *
     * @see org.drarevex.game.component.layout.Layout
     * @param layout Layout to add
     */
    public void addLayout(Layout layout) {
        layouts.add(layout);
        // Only the layout's components are wired here; the layout itself is kept so update and
        // getComponentByName reach it.
        Iterator<GComponent> iter = layout.getComponents().iterator();
        while (iter.hasNext()) {
            addListenersToComponent(iter.next());
        }
    }

    /**
     * Adds a section to the current map.
     *
     * @param section to add
     * @param location Starting location to add section to
     */
    public abstract void addSection(Section section, GameLocation location);

    /**
     * Add's a sprite to the current map. Note that
     * a sprite is not copied, the actual sprite is added.
     *
     * @param sprite
     * @param location
     */
    public abstract void addSprite(Sprite sprite, GameLocation location);

    /**
     * Adds a copy of the sprite to the current map. If just want to add the
     * sprite use {@link #addSprite(Sprite, GameLocation)}
     *
     * @param sprite the sprite to copy onto the map
     * @param location map location to place the sprite
     * @return copy of sprite placed on map
     */
    public abstract Sprite addSpriteCopy(Sprite sprite, GameLocation location);

    /**
     * Adds a tile to the overall map. This call is mapped to the layer that the tile is on.
     * The map itself will decide if the tile is actually put onto the map
     *
     * @param tile to add to map
     * @param location where the tile is being put. Careful in determining were its being put
     * @return tile
     */
    public abstract Decor addTile(Decor tile, GameLocation location);

    /**
     * Adds a tile to the overall map. This call is mapped to the layer that the tile is on.
     * The map itself will decide if the tile is actually put onto the map
     *
     * @param tile to add to map
     * @param location where the tile is being put. Careful in determining were its being put
     * @param animating
     * @param front if true tile is added to front of layer. Otherwise its added to back of layer
     * @return tile
     */
    public abstract Decor addTile(Decor tile, GameLocation location, boolean animating, boolean front);

    /**
     * Adds an object to the map that can be updated.
     *
     * @param updateable Object to add
     */
    public synchronized void addUpdateable(Updateable updateable) {
        // Synchronized on the map like update, so another thread cannot change the collection
        // while update iterates it. The lock is reentrant, so a call made from inside an
        // updateable's own update still changes the list while ArrayList.forEach is walking it,
        // and forEach throws ConcurrentModificationException.
        updateables.add(updateable);

    }

    /**
     * Draws the map onto the graphics object. How the map is drawn depends on
     * what is set in terms of {@link MapRenderer}
     *
     * @see MapRenderer
     * @param g graphics to draw map onto
     */
    public synchronized void draw(Graphics2D g) {
        // setMapRenderer must have been called first, since there is no null check here; holding
        // the map lock keeps a draw from interleaving with update.
        mapRenderer.draw(g);
    }

    /**
     * Gets a list of all assigned actions for current scene.
     *
     * @return list of assigned actions
     */
    public Actions getActions() {
        return actions;
    }

    /**
     * Gets the background for this map.
     *
     * @return background assigned to map
     */
    public Background getBackground() {
        return background;
    }

    /**
     * Returns a list of all globally assigned components
     *
     * @return list of components assigned to the scene
     */
    public Collection<GComponent> getComponents() {
        return components;
    }

    /**
     * Gets a component by name.
     *
     * @param name Name of component
     * @return null if none is found
     */
    public GComponent getComponentByName(String name) {
        // Search order is top-level components first, descending into containers depth-first, then
        // layouts in insertion order; the first match wins. The name must be non-null, since
        // name.equals is called on it.
        for (GComponent gc : components) {
            if (name.equals(gc.getName())) {
                return gc;
            } else {
                if (gc instanceof GContainer) {
                    GComponent child = ((GContainer) gc).getComponentByName(name);
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        if (!layouts.isEmpty()) {
            for (Layout layout : layouts) {
                GComponent comp = layout.getComponentByName(name);
                if (comp != null) {
                    return comp;
                }
            }
        }
        return null;
    }

    /**
     * Gets a list of all assigned {@link Layout} objects
     *
     * @return list of assigned layouts
     */
    public List<Layout> getLayouts() {
        return layouts;
    }

    /**
     * Gets the map size
     *
     * @return map size
     */
    public MapSize getMapSize() {
        return mapSize;
    }

    /**
     * The name of the map.
     *
     * @return map name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Gets the current player affecting this map
     *
     * @return player that has the current focus on the map
     */
    public Actor getPlayer() {
        return player;
    }

    /**
     * Gets list of all assigned sprites
     *
     * @return
     */
    public abstract Collection<Sprite> getSprites();

    /**
     * Gets tile at specified location.
     *
     * @param x
     * @param y
     * @param layer
     * @return null if there is no tile at location specified
     */
    public abstract MapElement getTile(int x, int y, int layer);

    /**
     * Removes component from the global assigned components
     *
     * @see #getComponents()
     * @param component Component to remove
     * @return true if it was removed
     */
    public boolean removeComponent(GComponent component) {
        // Children and listeners are unwired only when the component was actually in the list;
        // removing an unknown component changes nothing.
        boolean removed = components.remove(component);
        if (removed) {
            if (component instanceof GContainer) {
                removeChildren((GContainer) component);
            }
            removeListeners(component);
        }
        return removed;
    }

    /**
     * Removes assigned layout.
     *
     * @param layout
     * @return true if it was removed
     */
    public boolean removeLayout(Layout layout) {
        // Every component of the removed layout, and every nested child, is unwired and disabled.
        boolean removed = layouts.remove(layout);
        if (removed) {
            Iterator<GComponent> iter = layout.getComponents().iterator();
            while (iter.hasNext()) {
                GComponent component = iter.next();
                if (component instanceof GContainer) {
                    removeChildren((GContainer) component);
                }
                removeListeners(component);

            }
        }

        return removed;
    }

    /**
     * Removes sprite from map
     *
     * @param sprite
     * @return true if sprite was on map
     */
    public abstract boolean removeSprite(Sprite sprite);

    /**
     * Removes a tile at the specified location
     *
     * @param location location where tile is being removed
     *
     * @return the removed tile
     */
    public abstract Decor removeTile(GameLocation location);

    /**
     * Sets the background causing the background to be initialized to the size of this map.
     *
     * @param background
     */
    public void setBackground(Background background) {
        // The background must be non-null. It receives the current mapSize, so set the map size
        // first; a later setMapSize does not reach the background.
        this.background = background;
        background.setMapSize(mapSize);
        // This passes the current player field, which may still be the empty actor if setPlayer
        // has not run yet.
        handPlayerToBackground(player);
    }

    /**
     * Hands the player on to a parallax background, which moves with it.
     */
    private void handPlayerToBackground(Actor player) {
        // Only the two parallax types follow the player; any other background is left alone.
        if (background instanceof ParallaxBackground) {
            ((ParallaxBackground) background).setControllingSprite(player);
        } else if (background instanceof ParallaxWrapBackground) {
            ((ParallaxWrapBackground) background).setControllingActor(player);
        }
    }

    /**
     * Sets the collision map for the current map. Note that a collision map is not
     * required. Thus this object could and probably will be null for many maps.
     *
     * @param collisionMap to set
     */
    public abstract void setCollisionMap(CollisionMap collisionMap);

    /**
     * Sets {@link MapRenderer} for current map
     *
     * @param mapRenderer
     */
    public void setMapRenderer(MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
    }

    /**
     * Sets the map size
     *
     * @param mapSize
     */
    public void setMapSize(MapSize mapSize) {
        this.mapSize = mapSize;
    }

    /**
     * Sets the name of the map
     *
     * @param name Name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the player on a perspective or position on the map.
     * Typically the perspective is a layer and the position is the starting location
     * the player should be set at.
     *
     * @param player to place on map
     * @param location where the player is to be placed
     */
    public abstract void setPlayer(Actor player, GameLocation location);

    /**
     * Sets the current screen size and passes it to the
     * {@link MapRenderer} object.
     *
     * @param width of screen
     * @param height of screen
     */
    public void setScreenSize(int width, int height) {
        // The renderer must already be set; the background is optional and skipped when null.
        mapRenderer.setScreenSize(width, height);
        if (background != null) {
            background.setScreenSize(width, height);
        }
    }

    /**
     * Queues a component, such as the menu a {@link org.drarevex.game.component.MultiMenu}
     * flips to, so that its listeners (and its children's) are wired ({@link QUEUE#ADD})
     * or unwired ({@link QUEUE#REMOVE}) once the components have been updated.
     * The component is not added to or removed from the map's components.
     *
     * @param component Component to queue
     * @param queue what to do with the component
     */
    public synchronized void updateQueueComponent(GComponent component, QUEUE queue) {
        // Applied at the end of the next update call, in queue order. This lets a component ask
        // for the change from inside its own update without changing the wiring while the
        // components are being updated. If a component is queued ADD and then REMOVE, it ends up
        // unwired.
        queuedComponents.add(new AbstractMap.SimpleEntry<GComponent, QUEUE>(component, queue));
    }

    /**
     * Updates the contents of the map.
     *
     * @param elapseTime Elapsed time since its last call.
     */
    @Override
    public synchronized void update(long elapseTime) {
        // Pausing stops only the updateables and the background. Components, layouts and the
        // queued wiring still run, so menus keep working while paused.
        if (pause == false) {
            // update all elements
            updateables.forEach(updateable -> {
                updateable.update(elapseTime);
            });

            if (background != null) {
                background.update(elapseTime);
            }
        }
        // update components
        components.forEach((comp) -> {
            comp.update(elapseTime);
        });

        // update layouts
        layouts.forEach((layout) -> {
            layout.update(elapseTime);
        });

        // wire or unwire the queued components
        for (Map.Entry<GComponent, QUEUE> queued : queuedComponents) {
            if (queued.getValue() == QUEUE.ADD) {
                addListenersToComponent(queued.getKey());
            } else {
                if (queued.getKey() instanceof GContainer) {
                    removeChildren((GContainer) queued.getKey());
                }
                removeListeners(queued.getKey());
            }
        }
        // Cleared so that each queued entry is applied only once.
        queuedComponents.clear();
        // reset the mouse poll
        actions.getMousePollMonitor().reset();
    }

    /**
     * Sets up the player so that key actions are wired to controls
     */
    protected void setupPlayer(Actor player) {
        // The background gets the actor passed in here, which need not be the player field.
        handPlayerToBackground(player);
        // if the player is a key listener then we add it
        if (player instanceof InputListener) {
            InputListener inputListener = (InputListener) player;
            // The actor itself is wired once for every action id it reports.
            addKeyListener(inputListener);
        }
        // wire the movement if it is a key listener
        Movement movement = player.getMovement();
        // The movement is wired separately, so one actor can end up with both its own listeners
        // and its movement's listeners. A null movement fails both instanceof checks and wires
        // nothing.
        if (movement instanceof InputListener) {
            InputListener inputListener = (InputListener) movement;
            addKeyListener(inputListener);
        }
        // wire the movement if it is a mouse listener
        if (movement instanceof InputMouseListener) {
            InputMouseListener mouseListener = (InputMouseListener) movement;
            addMouseListener(mouseListener);
        }
    }

    /**
     * The listener is registered once per id in getInputActionIds; the array is fetched again on
     * every pass.
     */
    protected void addKeyListener(InputListener inputKeyListener) {
        for (int i = 0; i < inputKeyListener.getInputActionIds().length; i++) {
            int keyId = inputKeyListener.getInputActionIds()[i];
            actions.wireInputKeyListener(keyId, inputKeyListener);
        }
    }

    /**
     * Player-side mouse wiring, which goes through wireInputMouseListener.
     */
    protected void addMouseListener(InputMouseListener inputMouseListener) {
        inputMouseListener.getMouseActions().stream().forEach((mouse) -> {
            actions.wireInputMouseListener(mouse, inputMouseListener);
        });

    }

    /**
     * Component-side mouse wiring, which goes through wireInputComponentMouseListener; addListener
     * uses this for every GUI component.
     */
    protected void addComponentMouseListener(InputMouseListener inputMouseListener) {
        inputMouseListener.getMouseActions().stream().forEach((mouse) -> {
            actions.wireInputComponentMouseListener(mouse, inputMouseListener);
        });

    }

    /**
     * Adds listeners appropriately to a single component
     *
     * @param gComponent
     */
    private void addListener(GComponent gComponent) {
        // Every component gets mouse wiring and mouse polling. Key polling is given only when the
        // component requests it, and the component is enabled last.
        addComponentMouseListener(gComponent);
        gComponent.setMousePolling(actions.getMousePollMonitor());
        if (gComponent.requestKeyPolling()) {
            gComponent.setKeyPolling(actions.getKeyPollMonitor());
        }
        gComponent.setEnabled(true);
    }

    /**
     * Adds listeners to a component
     *
     * @param gComponent
     */
    private void addListenersToComponent(GComponent gComponent) {
        // Children are wired before the container itself; the recursion goes as deep as the
        // nesting.
        if (gComponent instanceof GContainer) {
            GContainer childContainer = (GContainer) gComponent;
            addListenersToChildren(childContainer);
        }
        addListener(gComponent);
    }

    /**
     * Adds listeners appropriately to a container's children
     *
     * @param gContainer
     */
    private void addListenersToChildren(GContainer gContainer) {
        Iterator<? extends GComponent> iter = gContainer.getChildren().iterator();
        while (iter.hasNext()) {
            GComponent childComponent = iter.next();
            if (childComponent instanceof GContainer) {
                GContainer childContainer = (GContainer) childComponent;
                addListenersToChildren(childContainer);
            }
            addListener(childComponent);
        }
    }

    /**
     * Mirrors addListenersToChildren: nested children are handled first, then each child is
     * unwired and disabled.
     */
    private void removeChildren(GContainer gContainer) {
        Iterator<? extends GComponent> iter = gContainer.getChildren().iterator();
        while (iter.hasNext()) {
            GComponent childComponent = iter.next();
            if (childComponent instanceof GContainer) {
                removeChildren((GContainer) childComponent);
            }
            removeListeners(childComponent);
        }
    }

    /**
     * Only the mouse actions are unwired here; after that the component is disabled.
     */
    private void removeListeners(GComponent gComponent) {
        Iterator<Mouse> iter = gComponent.getMouseActions().iterator();
        while (iter.hasNext()) {
            Mouse mouseAction = iter.next();
            actions.unwireInputMouseListener(mouseAction, gComponent);
        }
        gComponent.setEnabled(false);
    }
}
