package org.drarevex.gamedesigner.file;

import java.util.Arrays;

import org.drarevex.gamedesigner.gameDocument.AudioFileFilter;

/**
 * Lets a file chooser show folders and design project files (.gdx): the extension filter of
 * {@link AudioFileFilter} with these extensions.
 */
public class GameDesignFilter extends AudioFileFilter
{

   public GameDesignFilter()
   {
      // The extension is given in lower case and without the dot.
      super(Arrays.asList("gdx"));
   }

   @Override
   public String getDescription()
   {
      return "Game Design Files (*.gdx)";
   }
}
