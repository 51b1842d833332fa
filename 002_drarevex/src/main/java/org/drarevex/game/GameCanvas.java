package org.drarevex.game;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.drarevex.game.graphics.GameGFX;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.map.GameMap;

/**
 * GameCanvas
 */
public class GameCanvas extends Canvas implements Runnable
{
	protected GameMap gameMap;
	private Thread animator;
	private volatile boolean gameOver = false;
	private volatile boolean isPaused = false;
	private GameTimer gameTimer;
	private GameGFX gameGFX;

	public GameCanvas(final int width, final int height)
	{
		// On Windows this starts the sleeping thread before the game loop begins sleeping between
		// frames.
		windowsFPSFix();
		InputMonitor.getInstance(this);

		// Frames are drawn by the game loop, so AWT repaint requests are ignored.
		setIgnoreRepaint(true);

		setBackground(Color.white);
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
		setVisible(true);

		gameGFX = new GameGFX(this);

		gameTimer = new GameTimer()
		{
			@Override
			public void update(long deltaTime)
			{
				gameUpdate(deltaTime);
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
		requestFocus();
		readyForTermination();

	}

	public GameCanvas(GameMap gameMap)
	{
		// Default screen size is 500 by 400.
		this(gameMap, 500, 400);
	}

	public GameCanvas(GameMap gameMap, int width, int height)
	{
		this(width, height);
		this.gameMap = gameMap;
		// The map gets the screen size, the input actions and the key poll monitor before the loop
		// can update it.
		gameMap.setScreenSize(width, height);
		InputMonitor.getInstance().setActions(gameMap.getActions());
		gameMap.addUpdateable((InputMonitor.getInstance()
		        .getKeyPollMonitor()));
	}

	public void addNotify()
	{
		super.addNotify(); // creates the peer
		// The buffer strategy needs the peer, so it must come after super.addNotify(). The loop
		// only starts once the canvas is displayable.
		createBufferStrategy(2);
		startGame(); // start the thread
	}

	public void stopGame()
	// called by the user to stop execution
	{
		gameTimer.setRunning(false);
	}

	public void run()
	{
		gameTimer.run();
		// Once the loop ends, through stopGame or a quit key, the whole JVM exits.
		System.exit(0);
	}

	public void pauseGame()
	{
		isPaused = true;
	}

	public void resumeGame()
	{
		isPaused = false;
	}

	public GameTimer getGameTimer()
	{
		return gameTimer;
	}

	public void setGameMap(GameMap gameMap)
	{
		this.gameMap = gameMap;
		// Uses the current component size rather than the size given at construction.
		gameMap.setScreenSize(getWidth(), getHeight());
		InputMonitor.getInstance().setActions(gameMap.getActions());
		gameMap.addUpdateable((InputMonitor.getInstance()
		        .getKeyPollMonitor()));
	}

	/**
	 * Draw the current frame to an image buffer Called before paintScreen()
	 */
	private void gameRender()
	{
		gameGFX.updateBuffer();
		// clear the background
		gameGFX.gfx().setColor(Color.BLACK);
		gameGFX.gfx().fillRect(0, 0, getWidth(), getHeight());

		// draw game elements
		if(gameMap != null)
			gameMap.draw(gameGFX.gfx());
		if(gameOver)
			gameOverMessge();
	}

	/**
	 * Invoked by the game timer's update()
	 * 
	 * this method can be used to update game state
	 */
	private void gameUpdate(long elapse)
	{
		// A null map or a pause skips updates, but frames are still rendered.
		if(!isPaused && !gameOver && gameMap != null)
		{
			gameMap.update(elapse);
		}
	}

	/**
	 * Invoked by gameRender()
	 */
	private void gameOverMessge()
	{
		gameGFX.gfx().drawString("", 0, 0);
	}

	private void paintScreen()
	{
		gameGFX.paintScreen();
	}

	private void readyForTermination()
	{
		addKeyListener(new KeyAdapter()
		{
			// listen for esc, q, end, ctrl-c (ctrl-c/escape to quit)
			public void keyPressed(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				if((keyCode == KeyEvent.VK_ESCAPE) || (keyCode == KeyEvent.VK_Q)
				        || (keyCode == KeyEvent.VK_END)
				        || (keyCode == KeyEvent.VK_C && e.isControlDown()))
				{
					gameTimer.setRunning(false);
				}
			}
		});
	}

	private void startGame()
	// initialise and start the thread
	{
		// Avoids starting a second loop thread while the timer is running.
		if(animator == null || !gameTimer.isRunning())
		{
			animator = new Thread(this);
			animator.start();
		}
	}

	/**
	 * On Windows, starts a daemon thread that sleeps forever so the JVM keeps
	 * using the high resolution timer while the game sleeps between frames.
	 */
	private void windowsFPSFix()
	{
		if(System.getProperty("os.name").startsWith("Win"))
		{
			new Thread()
			{
				{
					setDaemon(true);
					start();
				}

				public void run()
				{
					// The outer loop restarts the sleep after any exception, so the thread never
					// finishes. It is a daemon, so it does not keep the JVM alive.
					for(;;)
					{
						try
						{
							for(;;)
							{
								Thread.sleep(Long.MAX_VALUE);
							}
						}
						catch(Exception e)
						{
							/* No action - keep trying */
						}
					}
				}
			};
		}
	}

}
