package org.drarevex.gamedesigner.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the designer.
 */
public class FileUtility {

   /**
    * Gets the extension of a file.
    * 
    * @param file the file
    * @return the extension in lower case without the dot, or null if the name has none
    */
   public static String getExtension(File file)
   {
      String name = file.getName();
      int i = name.lastIndexOf('.');
      // Here i > 0 rejects names starting with the dot, and the second test rejects names ending
      // with it. "map.GDX" gives "gdx", while ".gdx" and "map." give null.
      if (i > 0 && i < name.length() - 1)
      {
         return name.substring(i + 1).toLowerCase();
      }
      return null;
   }

   /**
    * Copies a file, replacing the destination.
    * 
    * @param source the file to copy
    * @param destination the copy
    * @throws IOException if the copy fails
    */
   public static void copyFile(File source, File destination) throws IOException
   {
      // REPLACE_EXISTING overwrites an existing destination. Without it, Files.copy fails when the
      // destination exists.
      Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }
}
