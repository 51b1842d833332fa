package org.drarevex.gamedesigner.file;

import java.util.Arrays;

import org.drarevex.gamedesigner.gameDocument.AudioFileFilter;

/**
 * Lets a file chooser show folders and image files (png, gif, jpg): the extension filter of
 * {@link AudioFileFilter} with these extensions.
 */
public class ImageFileFilter extends AudioFileFilter
{

   public ImageFileFilter()
   {
      // Both jpg and jpeg are listed, so files with either spelling show.
      super(Arrays.asList("png", "gif", "jpg", "jpeg"));
   }

   @Override
   public String getDescription()
   {
      return "Image Files";
   }
}
