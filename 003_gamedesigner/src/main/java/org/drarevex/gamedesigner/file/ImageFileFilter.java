package org.drarevex.gamedesigner.file;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show folders and image files (png, gif, jpg).
 */
public class ImageFileFilter extends FileFilter
{

   private List<String> files = Arrays.asList("png", "gif", "jpg", "jpeg");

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
      return "Image Files";
   }
}
