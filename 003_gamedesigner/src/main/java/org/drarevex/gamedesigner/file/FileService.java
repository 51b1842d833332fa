/*
 * Shows an open-file dialog, stores the chosen file as a name/path pair as the current file in the
 * shared GameDesignProperties, then rebuilds a "Recent Files" menu from the properties' recent
 * list. Each menu item's listener looks up its entry in that same list by display name. Items
 * exist only after updateRecentFiles has run, so the list is already set whenever a listener
 * fires.
 */
package org.drarevex.gamedesigner.file;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.utils.NameValue;

public class FileService {
   private JFileChooser jFileChooser = new JFileChooser();
   private GameDesignProperties designProperties;
   
   /**
    * Created once and handed out by getjMenuRecent; each refresh clears and refills its items, so
    * the menu object placed in a menu bar stays the same.
    */
   private JMenu jMenuRecent = new JMenu();

   
   private Component parent;
   /**
    * Reference saved at the last refresh; the item listeners search this list, not a new one read
    * from the properties.
    */
   private ArrayList<NameValue> recentFiles;
   
   

   public FileService(Component parent, GameDesignProperties designProperties) {
      super();
      this.parent = parent;
      this.designProperties = designProperties;
      jMenuRecent.setText("Recent Files");
   }

   
   
   
   public JMenu getjMenuRecent() {
      return jMenuRecent;
   }

   private void loadFileChooser() {
      File returnFile;
      String filename;
      String currentName;
      NameValue currentFile;
      
      int returnVal = jFileChooser.showOpenDialog(parent);
      // Cancel or error leaves the current file and the menu unchanged.
      if(returnVal == JFileChooser.APPROVE_OPTION){
         returnFile = jFileChooser.getSelectedFile();
         filename = returnFile.getAbsolutePath();
         // Only the last extension is dropped for the display name: "level1.map.xml" becomes
         // "level1.map", and a name with no dot is kept whole.
         currentName = StringUtils.substringBeforeLast(returnFile.getName(), ".");
         currentFile = new NameValue(currentName, filename);
         designProperties.setCurrentFile(currentFile);
         updateRecentFiles();
      }
   }
   
   private void updateRecentFiles() {
      JMenuItem menuItem;

      recentFiles = designProperties.getRecentFiles();
      if (!recentFiles.isEmpty()) {
         // Clearing before adding stops repeated refreshes from stacking duplicate items.
         jMenuRecent.removeAll();

         // add the list to the menu
         Iterator iter = recentFiles.iterator();
         while (iter.hasNext()) {
            NameValue file = (NameValue) iter.next();
            menuItem = new JMenuItem(file.getName());
            menuItem.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  jMenuFile_LoadRecentFile(e);
               }
            });
            jMenuRecent.add(menuItem);
         }
      }
      else {
         jMenuRecent.removeAll();
         // Placeholder with no listener, so choosing it does nothing.
         menuItem = new JMenuItem("(Empty)");
         jMenuRecent.add(menuItem);
      }
   }
   
   private void jMenuFile_LoadRecentFile(ActionEvent e) {
      JMenuItem jMenuItem = (JMenuItem) e.getSource();
      String fileName = jMenuItem.getText();
      NameValue recentFile;
      Iterator iter = recentFiles.iterator();
      boolean found = false;

      recentFile = null;

      // find the recent file in the list
      while (iter.hasNext()) {
         recentFile = (NameValue) iter.next();
         // The first entry whose name equals the item text wins, so two recent files with the same
         // display name both resolve to the earlier one.
         if (fileName.equals(recentFile.getName())) {
            found = true;
            break;
         }
      }

      if (found) {
         new File((String) recentFile.getValue());
      }
   }
   
}
