/*
 * Holds the ordered audios chosen for one sound, built on StoredList with the audio type. Add
 * Selected appends the audio last passed to setCurrentSelected while the count stays below max,
 * and Delete removes the entry last painted as selected. The cell renderer records that entry
 * through setCurrentStored while it paints, which is what Delete later reads. getAudios copies the
 * entries out in list order for the sound being built.
 */
package org.drarevex.gamedesigner.panels.sounds;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang3.SystemUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredFileName;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;

public class SoundsAudioList extends StoredList {

  private StoredAudio currentAudio;
  private Integer max;
  private JButton btnAddSelected;
  private JButton btnDelete;

  public SoundsAudioList(GameDesignDocument gameDocument) {
    super(StoredList.TYPE.AUDIO, null, gameDocument);
    try {
      initComponents();
    } catch (Exception ex) {
      GameLog.log(this.getClass(), ex);
    }
  }

  public void addStoredAudio(StoredAudio stored) {
    addStoredToList(stored);
  }

  /**
   * Builds a new list on each call, so adding to or removing from it leaves the displayed entries
   * unchanged.
   */
  public List<StoredAudio> getAudios() {
    List<StoredAudio> audios = new ArrayList<StoredAudio>();

    int size = getNumberOfStored();

    for (int i = 0; i < size; i++) {
      audios.add((StoredAudio) getStoredAt(i));
    }

    return audios;
  }

  /**
   * The sound panel uses this to refuse to build a sound with no audio.
   */
  public boolean isAudioAdded() {
    if (getNumberOfStored() == 0) {
      return false;
    }
    return true;
  }

  /**
   * Both buttons follow the list's enabled state.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    btnAddSelected.setEnabled(enabled);
    btnDelete.setEnabled(enabled);
  }

  public void setCurrentSelected(StoredAudio storedAudio) {
    currentAudio = storedAudio;
  }

  /**
   * A null max means no limit in btnAddSelected_actionPerformed.
   */
  public void setMax(Integer max) {
    this.max = max;
  }

  public void setStoredSound(StoredSound stored) {

    Iterator<StoredAudio> iter = stored.getAudios().iterator();

    while (iter.hasNext()) {
      StoredAudio storedAudio = iter.next();
      addStoredToList(storedAudio);
    }
  }

  protected void initComponents() throws Exception {

    int height = super.initParentComponents() + 100;

    GuiDesign gd = GuiDesign.getInstance();

    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.setMinimumSize(new Dimension(145, height));
    this.setPreferredSize(new Dimension(145, height));

    btnAddSelected = gd.buildButton("Add Selected", 80);

    btnAddSelected.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        btnAddSelected_actionPerformed(e);
      }
    });

    btnDelete = gd.buildButton("Delete", 55);

    btnDelete.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        btnDelete_actionPerformed(e);
      }
    });

    // The buttons take rows 2 and 3; the inherited scroll pane at row 4 takes all spare space.
    this.add(btnAddSelected, gd.buildGBConstraints(0, 2, 2, 1));
    this.add(btnDelete, gd.buildGBConstraints(0, 3, 1, 1));
    this.add(scrPane, gd.buildGBConstraints(0, 4, 2, 1, 1.0, 1.0));

  }

  @Override
  protected void refreshList(Map storeds) {
    clearList();
  }

  @Override
  protected ListCellRenderer getCellRenderer() {
    return new CellRenderer();
  }

  private void btnAddSelected_actionPerformed(ActionEvent e) {
    // no more audios than the sound model allows
    if ((max == null) || (getNumberOfStored() < max)) {
      // Example: with max 3 and three entries, 3 < 3 fails and the click adds nothing.
      addStoredToList(currentAudio);
    }
  }

  private void btnDelete_actionPerformed(ActionEvent e) {
    // getCurrentStored is the entry the renderer last painted as selected.
    if (getCurrentStored() != null) {
      removeStored(getCurrentStored());
    }
  }

  private void removeStored(Stored stored) {
    removedStoredFromList(stored);
    // The selected-name label is cleared so it no longer shows the removed entry.
    getJLabelStoredSelected().setText("");
  }

  /**
   * Besides drawing cells, painting a selected cell updates the owning list's selection state.
   */
  class CellRenderer extends JLabel implements ListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      Stored stored = (Stored) value;

      // Shows the id as text when names are used, otherwise the icon with empty text.
      if (key.isUseName()) {
        this.setText(stored.getId());
      } else {
        this.setText("");
        this.setIcon(stored.getIcon());
      }

      if (isSelected) {
        this.setBackground(list.getSelectionBackground());
        this.setForeground(list.getSelectionForeground());

        // Painting a selected cell copies its id into the selection label and makes it the current
        // stored entry that Delete acts on.
        getJLabelStoredSelected().setText(stored.getId());

        if (stored.getStoredType().isDisplayAsName()) {
          StoredFileName storedFN = (StoredFileName) stored;
          String file = storedFN.getFileName();
          int cut = file.lastIndexOf(SystemUtils.FILE_SEPARATOR);
          if (cut > 0) {
            file = file.substring(cut + 1);
          }
        }

        setCurrentStored(stored);

      } else {
        this.setBackground(list.getBackground());
        this.setForeground(list.getForeground());
      }
      this.setEnabled(list.isEnabled());

      this.setFont(list.getFont());

      // Opaque so the background colours set above are actually drawn.
      this.setOpaque(true);

      return this;

    }
  }
}
