package org.drarevex.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.drarevex.game.graphics.GameGFX;
import org.drarevex.game.map.GameMap;

/**
 * Full-screen frame that runs its own loop. The map must not be null, because update and draw use
 * it without a check.
 */
public abstract class OldStyleGameFrame extends JFrame implements Runnable
{
	protected GameMap gameMap;
	private Thread animator;
	private volatile boolean gameOver = false;
	private volatile boolean isPaused = false;
	private GameTimer gameTimer;
	private GameGFX gameGFX;
	
	public OldStyleGameFrame(final GameMap gameMap, final String frameName, final int width, 
	        								final int height, final String iconFile, final boolean center)
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.gameMap = gameMap;
		if(iconFile != null)
			this.setIconImage(Toolkit.getDefaultToolkit().createImage(iconFile));
		// The size must be set before centering, since centerFrame reads getSize().
		this.setSize(new Dimension(width, height));
		this.setTitle(frameName);
		// center our frame on the screen
		if(center)
			centerFrame();
		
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
		
		setFont(new Font("Dialog", Font.PLAIN, 24));
		setBackground(Color.BLUE);
		setForeground(Color.WHITE);
		
		// Order matters: the frame is made visible, then becomes the full-screen window, and only
		// then is its buffer strategy created and handed to GameGFX.
		this.setVisible(true);
		// the frame's GameGFX draws through the full screen window of its device
		GraphicsDevice device = getGraphicsConfiguration().getDevice();
		device.setFullScreenWindow(this);
		createBufferStrategy(2);
		gameGFX.setFullScreen(device);
		// The loop thread starts inside this constructor, before any subclass constructor body
		// runs.
		startGame();
	}

	public OldStyleGameFrame(final GameMap gameMap, final String frameName, final int width, final int height, final String iconFile)
	{
		this(gameMap, frameName, width, height, iconFile, true);
	}
	
	public OldStyleGameFrame(final GameMap gameMap, final String frameName, final int width, final int height)
	{
		this(gameMap, frameName, width, height, null, true);
	}
	
	public void stopGame()									
	// called by the user to stop execution
	{
		gameTimer.setRunning(false);
	}

	public void run()
	{
		gameTimer.run();
		System.exit(0);
	}

	public void pauseGame()									
	{ isPaused = true; }

	public void resumeGame() 									
	{ isPaused = false; }

	public GameTimer getGameTimer()
	{
	   return gameTimer;
	}
	
	public void draw(Graphics2D g2d)
	{
		Dimension size = this.getSize();
		// Recreate the off-screen image when it is missing or the frame size has changed.
		if (gameGFX.dbImage == null || gameGFX.dbImage.getWidth(this) != size.width || gameGFX.dbImage.getHeight(this) != size.height) 
		{
			gameGFX.dbImage = createVolatileImage(size.width, size.height);
			if (gameGFX.dbImage == null) {
	         throw new NullPointerException("Double buffer image is null.");
	      }
	   }
		// clear the background
		gameGFX.gfx().setColor(Color.white);
		gameGFX.gfx().fillRect(0, 0, getWidth(), getHeight());
		gameMap.draw(gameGFX.gfx());
		g2d.drawImage(gameGFX.dbImage, 0, 0, null);
	}
	
	protected void processWindowEvent(WindowEvent e)             
	{
		super.processWindowEvent(e);
		// Closing the window stops the loop and exits without waiting for it.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			setVisible(false);
			stopGame();
			System.exit(0);
		}
	}
	
	private void paintScreen()
	{
	    gameGFX.paintScreen();
	}
   
	private void centerFrame()												
	// set the JFrame to the center of the screen
	throws HeadlessException  
   {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      // make sure the frame is not bigger than the screen
      if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
      // The frame size is clamped to the screen so the offset never goes negative. For example, a
      // 1920x1080 screen and an 800x600 frame give (560, 240).
      this.setLocation((screenSize.width - frameSize.width)/2,(screenSize.height - frameSize.height)/2);
   }
  
   private void gameUpdate(long elapse)
	// invoked by the game timer's update()
	// this method can be used to update game state
	{	
		// A pause or game over stops updates only; frames are still drawn.
		if (!isPaused && !gameOver)
		{ 
			gameMap.update(elapse);
		}
	}

	private void gameOverMessge()
	// invoked by gameRender()
	{
		gameGFX.gfx().drawString("", 0, 0);
	}
   
	private void gameRender()						
	// Draw the current frame to an image buffer
	// Called before paintScreen()
	{
		gameGFX.updateBuffer();		
		// clear the background
		gameGFX.gfx().setColor(Color.white);
		gameGFX.gfx().fillRect(0, 0, getWidth(), getHeight());
				
		// draw game elements
		gameMap.draw(gameGFX.gfx());
		if (gameOver)
			gameOverMessge();
	}

	private void startGame()									
	// initialise and start the thread 
	{
		if ((animator == null) || !gameTimer.isRunning())
		{ 
			animator = new Thread(this);
			animator.start();
		}
	} // end of startGame()

}
