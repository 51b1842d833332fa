package org.drarevex.game.gametimer;

/**
 * Objects should implement this interface if they'd like to make use of the
 * game timer callbacks. All three methods should be completed.
 * 
 * 
 */
public interface GameTimerAware {
  /**
   * This is the method that runs during the loop. The parameter
   * <code>time</code> represents the number of milliseconds elapsed since the
   * previous update. During this method you should also add code to draw
   * graphics into the back buffer.
   * 
   * @param time The amount of time elapsed since the previous update.
   */
  public void update(long time);

  /**
   * This method is run immediately after <code>update</code>. You should add
   * code to render graphics and to prep the screen.
   */
  public void render();

  /**
   * This method is where the screnn should be painted to - here you should map
   * the internal data to the screen. Implementers should copy the back buffer
   * to the front buffer.
   */
  public void paint();

}
