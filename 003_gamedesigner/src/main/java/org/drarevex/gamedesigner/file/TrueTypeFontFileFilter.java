package org.drarevex.gamedesigner.file;

import java.util.Arrays;

import org.drarevex.gamedesigner.gameDocument.AudioFileFilter;

/**
 * Lets a file chooser show folders and TrueType font files (.ttf): the extension filter of
 * {@link AudioFileFilter} with these extensions.
 */
public class TrueTypeFontFileFilter extends AudioFileFilter
{

   public TrueTypeFontFileFilter()
   {
      // The extension is given in lower case and without the dot.
      super(Arrays.asList("ttf"));
   }

   @Override
   public String getDescription()
   {
      return "TrueType Font Files (*.ttf)";
   }
}
