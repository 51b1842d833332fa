package org.drarevex.gamedesigner.file;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show folders and design project files (.gdx).
 */
public class GameDesignFilter extends FileFilter
{

   private List<String> files = Arrays.asList("gdx");

   @Override
   public boolean accept(File f)
   {
      if (f.isDirectory())
      {
         return true;
      }

      String extension = FileUtility.getExtension(f);
      if (extension != null)
      {
         if (files.contains(extension))
         {
            return true;
         }
         else
         {
            return false;
         }

      }
      return false;
   }

   @Override
   public String getDescription()
   {
      return "Game Design Files (*.gdx)";
   }
}
