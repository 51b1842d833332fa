package org.drarevex.game;

/**
 * A named, resettable state advanced by the timer. Its name starts empty rather than null.
 */
public abstract class GameState implements Updateable
{
   private String name = "";
   /** The canvas that runs this state. **/
   protected BaseGameCanvas gameCanvas;


   /**
    * this method can be called to activate and launch this level
    */
   public abstract void activateState();


   @Override
   public String getName()
   {
      return name;
   }


   /**
    * this method is called when there is a need to reset the state.
    */
   public abstract void reset();


   public void setName(String name)
   {
      this.name = name;
   }


   /**
    * Set the canvas that runs this state; called when the canvas switches to it.
    * @param gameCanvas the canvas.
    */
   public void setGameCanvas(BaseGameCanvas gameCanvas)
   {
      // Kept so the state can reach the canvas that runs it.
      this.gameCanvas = gameCanvas;
   }
}
