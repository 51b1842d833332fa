package org.drarevex.game.input;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.drarevex.game.utils.GameLog;

/**
 * The InputMonitor is the source that provides the InputActions to our
 * Actions.
 * 
 * Available event sources include: 
 * 1. Keyboard Input
 * 2. Mouse Button Input
 * 3. Mouse Motion Input
 *
 * In order to use the InputMonitor with a particular source component we
 * provide the source as an argument to getInstance (only if we define a source
 * will events be started from that particular source).
 * 
 * Then future calls to getInstance will return that particular InputMonitor.
 *
 * how to use:
 *  InputMonitor.getInstance(this);
 */
public class InputMonitor
{
    /**
     * One instance per program. Both getInstance methods return it once created, whichever source
     * was asked for.
     */
    private static InputMonitor inputMonitorInstance;
    /**
     * The Actions that events are dispatched into. setActions swaps it, and removeActions puts
     * globalActions back.
     */
    private Actions actions;
    /**
     * Stays this constructor-made monitor until setActions replaces it with the new Actions' own.
     * removeActions does not switch it back.
     */
    private KeyPollMonitor keyPollMonitor;
    /**
     * when source isn't provided, this is the monitor that will
     * be used
     */
    private static Monitor monitor;
    /** if null, global events are used instead*/
    private static ComponentMonitor componentMonitor = null;
    /** amount of key codes */
    private static final int NUM_KEY_CODES = 600;
    /** number of mouse codes */
    private static final int NUM_MOUSE_CODES = 6;
    /** reference to full key array, except for ANY_KEY */
    private static InputAction[] keySingleActions = new InputAction[NUM_KEY_CODES];
    /** reference to ANY_KEY InputAction */
    private static InputAction anyKeyActions = new InputAction(Actions.ANY_KEY_ID, Action.Behavior.NORMAL);
    /** reference to full mouse array.*/
    private static InputMouseAction[] mouseActions = new InputMouseAction[NUM_MOUSE_CODES];
    /** default Actions, restored by removeActions */
    private static Actions globalActions;

    /**
     * Constructor
     * Sets up instance parameters for our Input
     * @see InputMonitor#globalActions, InputMonitor#keyPollMonitor, InputMonitor#actions
     */
    private InputMonitor()
    {
        // If registering with the Toolkit throws, monitor becomes null and actions, globalActions
        // and keyPollMonitor are never assigned. No events arrive then, and the instance methods
        // that use actions throw NullPointerException.
        try
        {
            monitor = new Monitor();
            // Both Actions wrap the same static arrays, so listeners added through the static
            // methods, actions or globalActions all land in the same slots. Only the poll monitors
            // differ.
            this.actions = new Actions(keySingleActions, anyKeyActions, mouseActions);
            globalActions = new Actions(keySingleActions, anyKeyActions, mouseActions);
            this.keyPollMonitor = new KeyPollMonitor();
        }
        catch (Throwable e)
        {
            monitor = null;
        }
    }

    /**
     * Constructor
     * @param component to set as source
     * @see InputMonitor#globalActions, InputMonitor#keyPollMonitor, InputMonitor#actions
     */
    private InputMonitor(Component component)
    {
        // With a source component no global AWT listener is registered. Events come only through
        // the component's own listeners.
        componentMonitor = new ComponentMonitor(component);
        this.actions = new Actions(keySingleActions, anyKeyActions, mouseActions);
        globalActions = new Actions(keySingleActions, anyKeyActions, mouseActions);
        this.keyPollMonitor = new KeyPollMonitor();
    }

    /**
     * This sets up the Global Monitor for our game to use but 
     * if we have previously used setSource to use a source component
     * for events, we will still use the same source.
     * @return 
     */
    public static InputMonitor getInstance()
    {
        // Builds the global-listener version only when no instance exists yet. An instance made
        // from a component is returned unchanged.
        if (inputMonitorInstance == null)
        {
            inputMonitorInstance = new InputMonitor();
        }
        return inputMonitorInstance;
    }

    /**
     * Returns the Input Monitor instance using the component as the source
     * @return InputMonitor instance
     */
    public static InputMonitor getInstance(Component component)
    {
        // A component given after a global instance exists switches it to that component. Once a
        // component source is set, later components are ignored.
        if (inputMonitorInstance == null)
        {
            inputMonitorInstance = new InputMonitor(component);
        }
        else if (componentMonitor == null)
        {
            inputMonitorInstance.setSource(component);
        }
        return inputMonitorInstance;
    }

    /**
     * Add an anyKeyListener to our list of listeners.  AnyKeyListeners
     * are notified when a key is activated or deactivated
     * @return true if listener was added
     */
    public static boolean addAnyKeyListener(InputListener listener)
    {
        // The static methods work on the shared static arrays, not on an Actions passed to
        // setActions.
        return anyKeyActions.add(listener);
    }

    /**
     * Adds a single key listener to be notified when the key corresponding to 
     * keyCode is aticated or deactivated.
     * @return true if listener was added
     */
    public static boolean addSingleKeyListener(InputListener listener, int keyCode)
    {
        // keyCode must be 0 to 599.
        if (keySingleActions[keyCode] == null)
        {
            keySingleActions[keyCode] = new InputAction(keyCode, Action.Behavior.NORMAL);
        }
        return keySingleActions[keyCode].add(listener);
    }

    /**
     * Adds a InputMouseListener for the corresponding InputMonitor.Mouse enum. You
     * MUST use an enum to specify the X and Y of the position the button was pressed.
     * 
     * The difference between InputAction and InputMouseAction is the former can 
     * only check if it is active or not but InputMouseAction stores x and y
     * @param listener to add
     * @param mouseEnum to add listener to
     * @return true if listener added successfully.
     */
    public static boolean addMouseButtonListener(InputMouseListener listener, Mouse mouseEnum)
    {
        if (mouseActions[mouseEnum.index()] == null)
        {
            mouseActions[mouseEnum.index()] = new InputMouseAction(mouseEnum, Action.Behavior.NORMAL);
        }
        return mouseActions[mouseEnum.index()].add(listener);
    }

    /**
     * Adds a mouse motion listener notified every time the mouse is moved.
     * @param listener to add
     * @return true if added successfully.
     */
    public static boolean addMouseMotionListener(InputMouseListener listener)
    {
        if (mouseActions[Mouse.MOVE_ANY.index()] == null)
        {
            mouseActions[Mouse.MOVE_ANY.index()] = new InputMouseAction(Mouse.MOVE_ANY, Action.Behavior.NORMAL);
        }
        return mouseActions[Mouse.MOVE_ANY.index()].add(listener);
    }

    /**
     * Removes the given listener from Any Key Events
     * @param listener to remove
     * @return true only if the listener was in the collection.
     */
    public static boolean removeAnyKeyListener(InputListener listener)
    {
        return anyKeyActions.remove(listener);
    }

    /**
     * Removes the given InputListener when a key is pressed.
     * @param listener to remove
     * @param keyCode of key
     * @return true only if the listener was in the collection.
     */
    public static boolean removeSingleKeyListener(InputListener listener, int keyCode)
    {
        // Throws NullPointerException when nothing was ever registered for keyCode.
        return keySingleActions[keyCode].remove(listener);
    }

    /**
     * Removes an InputMouseListener from the given Mouse.enum.index()
     * @param listener
     * @param mouseEnum
     * @return true if successful
     */
    public static boolean removeMouseButtonListener(InputMouseListener listener, Mouse mouseEnum)
    {
        return mouseActions[mouseEnum.index()].remove(listener);
    }

    /**
     * Removes an InputMouseListener from a specific mouse enum
     * @param listener
     * @param mouseEnum
     * @return true if successful
     */
    public static boolean removeMouseMotionListener(InputMouseListener listener, Mouse mouseEnum)
    {
        // Any slot can be named here, not only MOVE_ANY.
        return mouseActions[mouseEnum.index()].remove(listener);
    }

    /**
     * Returns an inputAction for the keyCode.  If one doesn't
     * already exist, a new one will be created for the given key code.
     * @param keyCode to get InputAction of
     * @param name of action
     * @return InputAction
     */
    public static InputAction getInputActionForKey(int keyCode, String name)
    {
        // name is not used. The action is created with NORMAL behavior if the slot is empty.
        InputAction inputAction = keySingleActions[keyCode];
        if (inputAction == null)
        {
            inputAction = new InputAction(keyCode, Action.Behavior.NORMAL);
            keySingleActions[keyCode] = inputAction;
        }
        return inputAction;
    }

    /**
     * Gets the InputAction desired.  If it doesn't exist it is created.
     * @param mouseEnum to search for
     * @return InputMouseAction
     */
    public static InputMouseAction getInputMouseActionForCode(Mouse mouseEnum)
    {
        InputMouseAction inputMouseAction = mouseActions[mouseEnum.index()];
        if (inputMouseAction == null)
        {
            inputMouseAction = new InputMouseAction(mouseEnum, Action.Behavior.NORMAL);
            mouseActions[mouseEnum.index()] = inputMouseAction;
        }

        return inputMouseAction;
    }

    /**
     * Resets all actions to be in an inactive state
     */
    public void resetAllInputActions()
    {
        this.actions.resetAllInputActions();
    }
        
    
    /**
     * Setter for setting the Actions that this Source will respond
     * to
     * @param actions to set
     */
    public void setActions(Actions actions)
    {
        // The key poll monitor follows the new Actions, so KEY events feed its KeyPollMonitor from
        // now on.
        this.actions = actions;
        keyPollMonitor = actions.getKeyPollMonitor();
    }

    /**
     * Sets the source of this InputMonitor
     * we must initialize what source this component is, this
     *  can be called anytime, but its pretty much a one time use and
     * then you just keep using the source the first component listens to.
     * @param component to set as source
     * @see InputMonitor
     */
    public void setSource(Component component)
    {
        // Attaching to the component first and then dropping the global listener means each event
        // is handled by one path only. A second call attaches another ComponentMonitor; the
        // earlier component keeps its listeners.
        componentMonitor = new ComponentMonitor(component);
        if (monitor != null)
        {
            // One removal takes off all four mask registrations made in the Monitor constructor.
            Toolkit.getDefaultToolkit().removeAWTEventListener(monitor);
        }
        monitor = null;
    }

    /**
     * Processes key events.  Here the Actions take the KeyEvent and
     * convert it into some form of events that the Actions will use
     * to notify the InputListeners
     * @param event to process
     * @see InputListener
     */
    private void processKeyEvent(KeyEvent event)
    {
        try
        {
            // The any-key action is notified before the single-key action. Since activate() does
            // nothing while ACTIVE, a second key pressed during a hold does not notify any-key
            // listeners.
            if (KeyEvent.KEY_PRESSED == event.getID())
            {
                // We know that getAnyKeyActions wraps actions and only requires
                // the keyCode for the InputAction (thus no need to null check)
                this.getAnyKeyAction().setCharValue(event.getKeyChar());
                this.getAnyKeyAction().activate();
                // Key codes of 600 and up, and keys with no action, are skipped without creating
                // one.
                InputAction inputAction = this.actions.getKeySingleAction(event.getKeyCode());
                if (inputAction != null)
                {
                    inputAction.activate();
                }
            }
            // KEY_TYPED matches neither branch and does nothing here; it only reaches the key
            // cache.
            if (KeyEvent.KEY_RELEASED == event.getID())
            {
                // We know that getAnyKeyActions wraps actions and only requires
                // the keyCode for the InputAction (thus no need to null check)
                this.getAnyKeyAction().setCharValue(event.getKeyChar());
                // Releasing any key deactivates the any-key action, even while another key is
                // still held.
                this.getAnyKeyAction().deactivate();
                InputAction inputAction = this.actions.getKeySingleAction(event.getKeyCode());
                // Null Check because we don't want to create a new action every 
                // time and instead rely on the ones we initialized when we began.
                if (inputAction != null)
                {
                    inputAction.deactivate();
                }
            }
        }
        catch (Exception e)
        {
            // An exception from a listener ends this event here and is logged, so later listeners
            // miss it but dispatch goes on.
            GameLog.log(this.getClass(), e);
        }
    }

    /**
     * Processes the mouse event.  This means that we check the event
     * and if relavant to our listeners then the Input Manager will 
     * notify those listeners that have registered for that event.
     * @param event to process
     */
    private void processMouseEvent(MouseEvent event)
    {
        try
        {
            // CLICKED, ENTERED and EXITED events also arrive here but match neither branch.
            if (MouseEvent.MOUSE_PRESSED == event.getID())
            {
                // The lookup also stores the event's x and y in the action before activate, so
                // listeners read where the button went down.
                InputMouseAction inputAction = this.getMouseButtonAction(event);
                if (inputAction != null)
                {
                    inputAction.activate();
                }
            }
            if (MouseEvent.MOUSE_RELEASED == event.getID())
            {
                InputMouseAction inputAction = this.getMouseButtonAction(event);
                if (inputAction != null)
                {
                    inputAction.deactivate();
                }
            }
        }
        catch (Exception e)
        {
            GameLog.log(this.getClass(), e);
        }
    }

    /**
     * Processes the mouse motion event.  In this case the coordinates are 
     * used to determine where to notify the listeners.
     * @param event to process
     */
    private void processMouseMotionEvent(MouseEvent event)
    {
        try
        {
            // The poll monitor is updated even when no MOVE_ANY action exists.
            this.actions.getMousePollMonitor().processMouseMoveEvent(event);
            InputMouseAction inputAction = this.actions.getMouseAction(Mouse.MOVE_ANY.index());
            if (inputAction != null)
            {
                // The position is set before activate so listeners read the new coordinates.
                inputAction.setXPosition(event.getX());
                inputAction.setYPosition(event.getY());
                inputAction.activate();
            }
        }
        catch (Exception e)
        {
            GameLog.log(this.getClass(), e);
        }
    }

    /**
     * Processes the mouse wheel event
     * @param event to process
     */
    private void processMouseWheelEvent(MouseWheelEvent event)
    {
        try
        {
            // In AWT a negative rotation means the wheel turned up, away from the user. A rotation
            // of 0 takes the WHEEL_DOWN branch with amount 0.
            if (event.getWheelRotation() < 0)
            {
                // WHEEL_UP
                InputMouseAction inputAction = this.actions.getMouseAction(Mouse.WHEEL_UP.index());
                if (inputAction != null)
                {
                    // A wheel has no release, so the action is activated with the notch count and
                    // deactivated at once. For example, a rotation of -3 gives activate(3) on
                    // WHEEL_UP.
                    inputAction.activate(Math.abs(event.getWheelRotation()));
                    inputAction.deactivate();
                }
            }
            else
            {
                // WHEEL DOWN
                InputMouseAction inputAction = this.actions.getMouseAction(Mouse.WHEEL_DOWN.index());
                if (inputAction != null)
                {
                    inputAction.activate(Math.abs(event.getWheelRotation()));
                    inputAction.deactivate();
                }
            }
        }
        catch (Exception e)
        {
            GameLog.log(this.getClass(), e);
        }
    }

    /**
     * Null check to make sure that we have a "normal" Actions Object
     * to work with.
     * @return anyKeyAction of Actions used, or the shared anyKeyActions if 
     * we are working with null 
     */
    private InputAction getAnyKeyAction()
    {
        // actions is null only when construction failed. Key events then fall back to the shared
        // static any-key action.
        if (this.actions == null)
        {
            return anyKeyActions;
        }
        else
        {
            return this.actions.getAnyKeyActions();
        }
    }

    /**
     * Gets the mouse button action working off the notion that you pushed
     * the button at a specific location
     * @param event
     * @return InputMouseAction relative to Mouse
     */
    private InputMouseAction getMouseButtonAction(MouseEvent event)
    {
        InputMouseAction mouseAction = null;
        // what button was pressed
        int mouseCode = this.getMouseButtonCode(event);

        // -1 covers buttons other than 1 to 3, including NOBUTTON on entered and exited events. No
        // action is returned for those.
        if (mouseCode != -1)
        {
            // get the mouse action for the given button ID
            mouseAction = this.actions.getMouseAction(mouseCode);
            // if we found it 
            if (mouseAction != null)
            {
                // set the position
                mouseAction.setXPosition(event.getX());
                mouseAction.setYPosition(event.getY());
            }
        }
        return mouseAction;
    }

    /**
     * Returns the int code for the event
     * @param event
     * @return int code of event button
     */
    private int getMouseButtonCode(MouseEvent event)
    {
        switch (event.getButton())
        {
            case MouseEvent.BUTTON1:
                return Mouse.BUTTON_1.index();

            case MouseEvent.BUTTON2:
                return Mouse.BUTTON_2.index();

            case MouseEvent.BUTTON3:
                return Mouse.BUTTON_3.index();
        }
        return -1;
    }

    /**
     * Determines the mouse to alter
     * from codes and then alters the mouse amount by amount
     * on whether it is up or down
     * @param codeNeg negative
     * @param codePos positive
     * @param amount negative or positive amount
     */
    private void mouseHelper(int codeNeg, int codePos, int amount)
    {
        // The sign of amount picks the code: a negative amount uses codeNeg, and 0 or positive
        // uses codePos. The magnitude is passed to activate.
        InputMouseAction inputAction;
        if (amount < 0)
        {
            inputAction = this.actions.getMouseAction(codeNeg);
        }
        else
        {
            inputAction = this.actions.getMouseAction(codePos);
        }

        if (inputAction != null)
        {
            inputAction.activate(Math.abs(amount));
            inputAction.deactivate();
        }
    }

    /**
     * Clears the map of the given inputAction
     * @param inputAction to clear map of
     * @see Actions
     */
    public void clearMap(InputAction inputAction)
    {
        // Removal is by identity in every key slot of the current actions.
        this.actions.clearAction(inputAction);
    }

    /**
     * Clears a single key from the full keyset
     * @param keyCode corresponding to the Action you want to remove
     * @see Actions
     */
    public void clearSingleKey(int keyCode)
    {
        this.actions.clearSingleKey(keyCode);
    }

    /**
     * Gets the KeyPollMonitor
     * @return 
     * @see KeyPollMonitor
     */
    public KeyPollMonitor getKeyPollMonitor()
    {
        return this.keyPollMonitor;
    }

    /**
     * Sets the given InputMouseAction to the given mouse button
     * @param inputAction action to map
     * @param mouseEnum index to to put the action in.
     * @see Actions
     */
    public void mapToMouse(InputMouseAction inputAction, Mouse mouseEnum)
    {
        this.actions.mapToMouse(inputAction, mouseEnum);
    }

    /**
     * Multiple button listeners are not supported; this does nothing.
     * @param inputListener ignored
     */
    public void registerKeyMultiListener(InputListener inputListener)
    {
    }

    /**
     * Multiple button listeners are not supported; this does nothing.
     * @param inputListener ignored
     */
    public void removeKeyMultiListener(InputListener inputListener)
    {
    }

    /**
     * Sets actions to global
     * @see Actions
     */
    public void removeActions()
    {
        // globalActions wraps the same static arrays, so listener registrations are unchanged.
        // Only its own poll monitors come back.
        this.actions = globalActions;
    }

    /**
     * This monitors our KeyEvents and MouseEvents to 
     * determine when they happen and how to respond to them.
     */
    private class Monitor implements AWTEventListener
    {

        public Monitor()
        {
            Toolkit kit = Toolkit.getDefaultToolkit();
            // Each mask is a separate registration of the same listener. setSource removes them
            // all with one call.
            kit.addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
            kit.addAWTEventListener(this, AWTEvent.MOUSE_MOTION_EVENT_MASK);
            kit.addAWTEventListener(this, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
            kit.addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

        }

        @Override
		public void eventDispatched(AWTEvent event)
        {
            // A Toolkit listener sees events for every component in the program, not just one
            // window.
            try
            {
                // what type of DispatchedEvent is it?
                if (event instanceof MouseEvent)
                {
                    // what action did we get?
                    switch (event.getID())
                    {
                        // All button-type ids go to processMouseEvent, which acts only on pressed
                        // and released.
                        case MouseEvent.MOUSE_CLICKED:
                        case MouseEvent.MOUSE_PRESSED:
                        case MouseEvent.MOUSE_RELEASED:
                        case MouseEvent.MOUSE_EXITED:
                        case MouseEvent.MOUSE_ENTERED:
                            InputMonitor.this.processMouseEvent((MouseEvent) event);

                            break;
                        // Drags count as motion, so MOVE_ANY and mouse polling also follow the
                        // pointer while a button is held.
                        case MouseEvent.MOUSE_DRAGGED:
                        case MouseEvent.MOUSE_MOVED:
                            InputMonitor.this.processMouseMotionEvent((MouseEvent) event);
                            break;
                        case MouseEvent.MOUSE_WHEEL:
                            // In AWT, MOUSE_WHEEL events are always MouseWheelEvent, so this cast
                            // holds.
                            InputMonitor.this.processMouseWheelEvent((MouseWheelEvent) event);
                            break;
                    }
                }
                // its a key event:
                else if (event instanceof KeyEvent)
                {
                    // Key polling is updated before the listeners are notified.
                    if (KeyEvent.KEY_PRESSED == event.getID())
                    {
                        InputMonitor.this.keyPollMonitor.processKeyPressed((KeyEvent) event);
                    }
                    if (KeyEvent.KEY_RELEASED == event.getID())
                    {
                        InputMonitor.this.keyPollMonitor.processKeyReleased((KeyEvent) event);
                    }
                    if (KeyEvent.KEY_TYPED == event.getID())
                    {
                        InputMonitor.this.keyPollMonitor.updateKeyCache(((KeyEvent) event).getKeyChar());
                    }
                    // pass it onto normal process for gathering notify's.
                    InputMonitor.this.processKeyEvent((KeyEvent) event);
                }
            }
            catch (Exception e)
            {
                GameLog.log(this.getClass(), e);
            }
        }
    }

    /**
     * If a source was provided for the Actions, then the monitor
     * is tied directly to the source.
     * @see processKeyEvent and processMouseEvent
     */
    private class ComponentMonitor implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
    {
        private Component component;

        /**
         * Only constructor.  The component supplied is what we will use as the source
         * @param component that is direct source of our events
         */
        public ComponentMonitor(Component component)
        {
            // Key events reach a component listener only while that component has keyboard focus.
            this.component = component;
            this.component.addKeyListener(this);
            this.component.addMouseListener(this);
            this.component.addMouseMotionListener(this);
            this.component.addMouseWheelListener(this);
        }

        /**
         * Process keyboard press
         * @param event to process
         */
        @Override
        public void keyPressed(KeyEvent event)
        {
            // make sure we update the keyPollMonitor
            InputMonitor.this.keyPollMonitor.processKeyPressed(event);
            // pass it onto normal process for gathering notify's.
            InputMonitor.this.processKeyEvent(event);
        }

        /**
         * Process the key release
         * @param event to process
         */
        @Override
        public void keyReleased(KeyEvent event)
        {
            // make sure we update the keyPollMonitor
            InputMonitor.this.keyPollMonitor.processKeyReleased(event);
            // pass it onto normal process for gathering notify's.
            InputMonitor.this.processKeyEvent(event);
        }

        /**
         * Gets the typed key.  This provides us with characters while the
         * "pressed" and "released" commands provide us with virtual key codes.
         * Note that the pressed won't tell us what it is unless it is space
         * so you must use this.
         * @param event
         */
        @Override
        public void keyTyped(KeyEvent event)
        {
            // Only the key cache is updated. processKeyEvent ignores KEY_TYPED anyway, and the
            // global path matches this.
            InputMonitor.this.keyPollMonitor.updateKeyCache(event.getKeyChar());
        }

        /**
         * Process the mouse dragged event
         * @param event to process
         */
        @Override
        public void mouseDragged(MouseEvent event)
        {
            InputMonitor.this.processMouseMotionEvent(event);
        }

        /**
         * Process the mouse moved event
         * @param event to process
         */
        @Override
        public void mouseMoved(MouseEvent event)
        {
            InputMonitor.this.processMouseMotionEvent(event);
        }

        /**
         * Clicks are ignored; presses and releases are handled instead.
         * @param event to ignore
         */
        @Override
        public void mouseClicked(MouseEvent event)
        {
        }

        /**
         * Process the mouse entered event
         * @param event to process
         */
        @Override
        public void mouseEntered(MouseEvent event)
        {
            // TODO determine if we care
            InputMonitor.this.processMouseEvent(event);
        }

        /**
         * Process mouse exited event
         * @param event to process
         */
        @Override
        public void mouseExited(MouseEvent event)
        {
            // TODO determine if we care
            InputMonitor.this.processMouseEvent(event);
        }

        /**
         * Process the mouse press event
         * @param event to process
         */
        @Override
        public void mousePressed(MouseEvent event)
        {
            InputMonitor.this.processMouseEvent(event);
        }

        /**
         * Process the mouse release
         * @param event to process
         */
        @Override
        public void mouseReleased(MouseEvent event)
        {
            InputMonitor.this.processMouseEvent(event);
        }

        /**
         * process mouse wheel motion
         * @param event 
         */
        @Override
        public void mouseWheelMoved(MouseWheelEvent event)
        {
            InputMonitor.this.processMouseWheelEvent(event);
        }
    }

    /**
     * An enum that provides us with the index information for
     * the different buttons on the mouse.
     * also the mouse move event.
     */
    public enum Mouse
    {
        // ORDER COINCIDES WITH ENUM ID NUMBERS

        /**
         * The user moved the mouse one tick up
         * when Amount has the number of clicks 
         * performed.
         */
        WHEEL_UP("Wheel Up", 0),
        /**
         * The user moved the mouse one tick down
         * when Amount has the number of clicks 
         * performed.
         */
        WHEEL_DOWN("Wheel", 1),
        /** Mouse button 1 */
        BUTTON_1("Button 1", 2),
        /** Mouse button 2 */
        BUTTON_2("Button 2", 3),
        /** Mouse button 3 */
        BUTTON_3("Button 3", 4),
        /** Any mouse movement */
        MOVE_ANY("Any", 5);
        /**
         * Display text only; lookups use idx.
         */
        private final String name;
        /**
         * idx is the slot in the mouse action arrays and must stay within 0 to 5. Adding a value
         * means raising NUM_MOUSE_CODES in both Actions and InputMonitor.
         */
        private final int idx;

        /**
         * Private constructor so other classes cannot instantiate this
         * enum
         * @param name of the enum
         * @param index
         */
        private Mouse(String name, int index)
        {
            this.name = name;
            this.idx = index;
        }

        /**
         * Getter for name variable
         * @return String name with the desired enum name
         */
        public String getName()
        {
            return this.name;
        }

        /**
         * Getter for index for the desired enum
         * @return int containing index (location) for the desired enum.
         */
        public int index()
        {
            return this.idx;
        }
    }
}
