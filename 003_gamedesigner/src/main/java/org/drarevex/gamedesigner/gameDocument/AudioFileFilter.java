/*
 * Limits a Swing file chooser to directories plus files whose extension is in the supplied list,
 * shown as "Audio Files".
 */
package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.drarevex.gamedesigner.file.FileUtility;

public class AudioFileFilter extends FileFilter
{

   private List<String> files = new ArrayList<>();

   /**
    * The list is kept by reference, so later changes to the caller's list change what is accepted.
    */
   public AudioFileFilter(List<String> files)
   {
      this.files = files;
   }

   @Override
   public boolean accept(File f)
   {
      // Directories pass so the user can browse into folders.
      if (f.isDirectory())
      {
         return true;
      }

      String extension = FileUtility.getExtension(f);
      if (extension != null)
      {
         // List.contains uses equals, so the case must match a list entry exactly.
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
      return "Audio Files";
   }
}
