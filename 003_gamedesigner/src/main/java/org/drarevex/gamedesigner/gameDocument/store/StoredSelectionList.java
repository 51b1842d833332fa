/*
 * A Swing list panel that shows Stored objects either by id or by icon and tracks the selected
 * one. The constructor lays out the inherited components, and refreshList adds each Stored from a
 * map to the list. The inner CellRenderer draws each cell, and for the selected cell it also
 * updates the selected-name label and the current Stored.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

/**
 * Acts as a parent window for a list of Stored objects that are 
 * selectable.  These use child windows to edit the selected objects.
 */
public class StoredSelectionList extends StoredList {

  public StoredSelectionList(GameDesignDocument gameDocument, TYPE key, SelectedFeatures selectedFeatures) {

    super(key, selectedFeatures, gameDocument);

    // Layout errors are logged and not rethrown, so the panel is still constructed if
    // initComponents fails.
    try {
      initComponents();
    } catch (Exception ex) {
      GameLog.log(getClass(), ex);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }

  @Override
  protected void refreshList(Map storeds) {
    if (!storeds.isEmpty()) {
      // Each value is cast to Stored and added in the map's key iteration order.
      Iterator<String> iter = storeds.keySet().iterator();
      while (iter.hasNext()) {
        Stored stored = (Stored) storeds.get(iter.next());
        addStoredToList(stored);

      }
    }
  }
  
  /**
   * Returns the ListCellRenderer used by this StoredList object
   * @return ListCellRenderer
   */
  @Override
  protected ListCellRenderer getCellRenderer(){
    // A new renderer is returned per call, and the JList reuses that one instance to paint all its
    // cells.
    return new CellRenderer();
  }

  private void initComponents() throws Exception {
    int height = super.initParentComponents();

    GuiDesign gd = GuiDesign.getInstance();

    // Width is fixed at 145 pixels, while height comes from initParentComponents.
    setMinimumSize(new java.awt.Dimension(145, height));
    setPreferredSize(new java.awt.Dimension(145, height));
    add(super.scrPane, gd.buildGBConstraints(0, 3, 2, 1, 1.0, 1.0));

  }

  /**
   * Inner class the renderers
   */
  class CellRenderer extends JLabel implements ListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
      Stored stored = (Stored) value;

      if (key.isUseName()) {
        setText(stored.getId());
      } else {
        setText("");
        setIcon(stored.getIcon());
      }


      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());

        // --- there is probably a better place to do this
        StoredSelectionList.this.getJLabelStoredSelected().setText(stored.getId());
        // This runs whenever the selected cell is painted, so each repaint also refreshes the
        // label and the current Stored.
        StoredSelectionList.this.setCurrentStored(stored);
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      // JLabel is transparent by default, so opacity must be set for the background colours to
      // show.
      setOpaque(true);

      return this;
    }
  }
}
