/*
 * Hosts a game canvas in a Swing window. Attaching a canvas sets the game timer's period from the
 * display refresh rate, then adds the canvas and shows the frame. As an input listener, it
 * requests no action ids and ends the process on any notification.
 */
package org.drarevex.game;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JFrame;

import org.drarevex.game.input.InputAction;
import org.drarevex.game.input.InputListener;

/**
 * Frame that hosts a <code>GameCanvas</code> and exits the application
 * when it is notified of an input action.
 * 
 */
public class GameFrame extends JFrame implements InputListener
{
   private GameCanvas canvas;
   private int width;
   private int height;


   /**
    * Builds no content, so setGameCanvas must be called before the frame shows a game.
    */
   public GameFrame(int width, int height) throws HeadlessException
   {
      this.height = height;
      this.width = width;
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
   }


   public GameFrame(int width, int height, GameCanvas canvas)
         throws HeadlessException
   {
      this.height = height;
      this.width = width;
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.canvas = canvas;
      internalCreatePanel();
   }


   @Override
   public void addInputAction(InputAction inputAction)
   {}


   @Override
   public int[] getInputActionIds()
   {
      return new int[] {};
   }


   @Override
   public void notifyListener(InputAction inputAction)
   {
      System.exit(0);
   }


   public void setGameCanvas(GameCanvas canvas)
   {
      this.canvas = canvas;
      internalCreatePanel();
   }


   private void internalCreatePanel()
   {
      // A reported rate of 0 leaves the period unchanged. A 60 Hz rate gives 1000/60 = 16 ms, and
      // because period is static it applies to every timer.
      int refresh =
            this.getGraphicsConfiguration().getDevice().getDisplayMode()
                  .getRefreshRate();
      canvas.getGameTimer().setRefreshRate(refresh);
      canvas.setVisible(true);
      setMinimumSize(new Dimension(canvas.getWidth(), canvas.getHeight()));
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(canvas, BorderLayout.CENTER);
      // Showing the frame makes the canvas displayable, which runs its addNotify and starts the
      // game thread.
      setVisible(true);
      pack();
   }
}
