package org.drarevex.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.drarevex.game.graphics.GameGFX;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.map.GameMap;
import org.drarevex.game.state.NullState;

/**
 * ManualGameCanvas manages the game loop for games with keyboard stepping control.
 */
public class ManualGameCanvas extends BaseGameCanvas implements Runnable
{
    /** Thread managing animation. **/
    private Thread animator;
    /** GameOver flag **/
    private volatile boolean gameOver = false;
    /** Game Paused Flag **/
    private volatile boolean isPaused = false;
    /** Game Timer Handler. **/
    private ManualGameTimer gameTimer;
    /** The GameGFX object handling most of the Graphics. **/
    private GameGFX gameGFX;
    /** Key ID used to single step **/
    private int stepKeyID;
    /** Key ID used to perform a 10 steps. **/
    private int tenStepKeyID;

    /**
     * Constructor for a Manual Game Canvas.
     * @param width width of the Game Canvas.
     * @param height height of the Game Canvas.
     * @param stepKeyID key id used to single step.
     * @param tenStepKeyID key id used for perform a 10 steps.
     */
    public ManualGameCanvas(int width, int height, int stepKeyID,int tenStepKeyID )
    {
        super();
        //fixes low fps on windows.
        windowsFPSFix();

        // Registers the canvas with the InputMonitor before setGameMap, which reads
        // InputMonitor.getInstance() again.
        InputMonitor.getInstance(this);

        // AWT repaint events are ignored; all drawing goes through the timer's render and paint
        // calls.
        setIgnoreRepaint(true);
        setBackground(Color.white);

        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        setVisible(true);
        this.stepKeyID = stepKeyID;
        this.tenStepKeyID = tenStepKeyID;
        gameGFX = new GameGFX(this);
        // The anonymous timer routes the loop's update, render and paint calls to this canvas's
        // private methods.
        gameTimer = new ManualGameTimer( stepKeyID, tenStepKeyID){

            @Override
            public void update(long elapseTime)
            {
                gameUpdate(elapseTime);
            }

            @Override
            public void render()
            {
                gameRender();
            }

            @Override
            public void paint()
            {
                paintScreen();
            }

        };

        setFocusable(true);
        // Focus is needed so key presses reach both the quit listener and the step keys.
        requestFocus();
        readyForTermination();

        // Starts in a NullState so gameUpdate can call currentState.update without a null check.
        this.currentState = new NullState();
    }
    /**
     * Constructor for a ManualGameCanvas
     * @param gameMap the game's map
     * @param stepKeyID the key id used to single step
     * @param tenStepKeyID the key id used to perform 10 single steps.
     */
    public ManualGameCanvas(GameMap gameMap, int stepKeyID,int tenStepKeyID)
    {
        // Default canvas size is 500 by 400.
        this(gameMap, 500, 400,stepKeyID,tenStepKeyID);
    }


    /**
     * Constructor for a ManualGameCanvas.
     * @param gameMap GameMap for the canvas.
     * @param width width of the ManualGameCanvas
     * @param height height of the ManualGameCanvas
     * @param stepKeyID the key id used to single step
     * @param step10KeyID the key id used to perform 10 single steps.
     */
    public ManualGameCanvas(GameMap gameMap, int width, int height,int stepKeyID,int step10KeyID)
    {
        this(width,height,stepKeyID,step10KeyID);

        // Runs after the delegating constructor, so the size and gameTimer it uses are already
        // set.
        setGameMap(gameMap);
    }

    @Override
    public void addNotify() //called after canvas is valid.
    {
        super.addNotify();
        // A buffer strategy needs a peer, which exists only once addNotify has run; two buffers
        // give double buffering. The loop starts only after the buffers exist.
        createBufferStrategy(2);
        startGame();

    }

    /** If the animation thread is running, stop it. */
    public void stopGame()
    {
        gameTimer.setRunning(false);
    }

    /**
     * Run is the main methodology for running the game. Run will call the update
     * method in intervals and render the graphics.
     */
    @Override
    public void run()
    {
        gameTimer.run();
        // When the loop stops, through a quit key or stopGame, the whole JVM exits.
        System.exit(0);
    }

    /** Pause the game. **/
    public void pauseGame()
    {
        this.isPaused = true;
    }

    /** Resume the game. **/
    public void resumeGame()
    {
        this.isPaused = false;
    }

    @Override
    public GameTimer getGameTimer()
    {
        return gameTimer;
    }

    @Override
    public void setGameMap(GameMap gameMap)
    {
        this.gameMap = gameMap;
        // The map receives the canvas's size at this moment; a later resize is not passed on.
        gameMap.setScreenSize(this.getWidth(), this.getHeight());
        InputMonitor.getInstance().setActions(gameMap.getActions());
        gameMap.addUpdateable(InputMonitor.getInstance().getKeyPollMonitor());

        // The timer listens for both step keys and for any key, so every key press reaches its
        // notifyListener.
        gameMap.getActions().addSingleKeyListener(gameTimer,stepKeyID);
        gameMap.getActions().addSingleKeyListener(gameTimer,tenStepKeyID);
        gameMap.getActions().addAnyKeyListener(gameTimer);
    }

    /**
     * Set whether the game should update the game directly after a key input is
     * detected.
     * @param updateOnKey true update on key input, else false.
     */
    public void setUpdateOnKey( boolean updateOnKey){
        this.gameTimer.setUpdateOnKey(updateOnKey);
    }


    /**
     * gameRender draws all of the objects held on the game Map.
     */
    private void gameRender()
    {
        gameGFX.updateBuffer();

        gameGFX.gfx().setColor(Color.BLACK);
        gameGFX.gfx().fillRect(0, 0, this.getWidth(), this.getHeight());

        if (gameMap != null)
        {
            gameMap.draw(gameGFX.gfx());
        }
        if (gameOver)
        {
            gameOverMessge();
        }
        // The frame counter is drawn last, so it sits on top of the map.
        gameTimer.drawLabel(gameGFX.gfx(), 20, 20);

    }

    /**
     * Method to run the gameMap update method and the current state update.
     * @param elapseTime elapse time since last game update.
     */
    private void gameUpdate(long elapseTime)
    {
        // Pausing or game over stops only the map; currentState still updates on every tick.
        if (!isPaused && !gameOver && gameMap != null)
        {
            gameMap.update(elapseTime);
        }
        currentState.update(elapseTime);
        
    }

    private void gameOverMessge()
    {
       gameGFX.gfx().drawString("", 0, 0);
    }

    /**
     * Paint the current buffer to the screen.
     */
    private void paintScreen()
    {
      gameGFX.paintScreen();
    }


    /** Ready the thread for proper Cleanup and exit.**/
    private void readyForTermination()
    {
        addKeyListener(new KeyAdapter()
        {

            @Override
            public void keyPressed(KeyEvent e)
            {
                // Escape, Q, End or Ctrl+C stop the loop, after which run() exits the JVM.
                int keyCode = e.getKeyCode();
                //listen to escape, q, end, ^c for a stop or quit.
                if ((keyCode == KeyEvent.VK_ESCAPE) || (keyCode == KeyEvent.VK_Q) ||
                        (keyCode == KeyEvent.VK_END) ||
                        ((keyCode == KeyEvent.VK_C) && e.isControlDown()))
                {
                   gameTimer.setRunning(false);
                }
            }
        });

    }

    private void startGame()
    {
        // A new thread starts only if none exists or the timer is not running, so a repeated
        // addNotify does not start a second loop while one runs.
        if (animator == null || !gameTimer.isRunning())
        {
            animator = new Thread(this);
           animator.start();
        }

    }

    /** Windows FPS fix **/
    private void windowsFPSFix()
    {
        // On Windows, a thread that sleeps for a very long time makes the JVM raise the system
        // timer resolution, so the loop's 1 ms sleeps stay close to 1 ms.
        if (System.getProperty("os.name").startsWith("Win"))
        {
            // start a daemon thread that sleeps indefinitely
            new Thread()
            {
                {
                    // Daemon, so this thread never keeps the JVM alive; setDaemon has to come
                    // before start.
                    setDaemon(true);
                    start();
                }

                @Override
                public void run()
                {
                    while (true)
                    {
                        try
                        {
                            Thread.sleep(Long.MAX_VALUE);
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            };
        }
    }
}
