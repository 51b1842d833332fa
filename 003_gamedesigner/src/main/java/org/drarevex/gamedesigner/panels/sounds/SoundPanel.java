/*
 * Edits one sound: a creation panel supplies the id and sound model, an audio list holds the
 * audios picked from the document's audio selection list, and rows of name/value pairs add extra
 * attributes. Picking an audio in the selection list reaches selected, which hands it to the audio
 * list as the candidate its Add Selected button appends. createType builds a StoredSound from
 * these parts and passes it to the parent as an update when setEditSound put the panel in update
 * mode, or as a new sound otherwise. resetPanel returns every part to the empty create state.
 */
package org.drarevex.gamedesigner.panels.sounds;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.utils.NameValue;

public class SoundPanel extends JPanel implements Creator, SelectedFeatures {

  private GuiDesign gd = GuiDesign.getInstance();
  /**
   * True from setEditSound until resetPanel; it makes createType call updateSound instead of
   * storeSound.
   */
  private boolean update = false;
  private JButton btnAddAdditional;
  private StoredSelectionList audioSelectionList;
  private CreationPanel creationPanel;
  private StoredSound currentSound;
  private MainSoundsPanel parent;
  private String selectedSoundType;
  private SoundsAudioList soundsAudioList;
  /**
   * Grid of attribute rows under the Name/Value headers at row 0.
   */
  private JPanel additionalPanels = new JPanel(new GridBagLayout());
  /**
   * Each combo box keys the text field on the same row; the map size also gives the grid row of
   * the next row added.
   */
  private Map<JComboBox, JTextField> additions = new HashMap<JComboBox, JTextField>();

  public SoundPanel(MainSoundsPanel parent) {
    this.parent = parent;
    // This panel is passed in as the SelectedFeatures target, which is how selected receives the
    // picked audio.
    audioSelectionList = new StoredSelectionList(parent.getGameDocument(), StoredList.TYPE.AUDIO, this);
    soundsAudioList = new SoundsAudioList(parent.getGameDocument());
    // A failure while building the components is only logged, so the constructor still returns and
    // some fields may be left null.
    try {
      initComponents();
    } catch (Exception ex) {
      GameLog.log(this.getClass(), ex);
    }
  }

  @Override
  public void clearEdit() {
    resetPanel();
  }

  @Override
  public void createType(String selectedType) {
    // Nothing is stored while the audio list is empty, because the StoredSound constructor takes
    // the first audio.
    if (soundsAudioList.isAudioAdded()) {

      GameDesignProperties designProperties = GameDesignProperties.getInstance();
      // The chosen type is mapped back to its name under the "sound models" property before it is
      // stored.
      String soundType = designProperties.getNameForValue("sound models", selectedType);

      Iterator<StoredAudio> iter = soundsAudioList.getAudios().iterator();

      // The first audio goes to the constructor and the loop appends the rest, keeping the list's
      // order.
      StoredSound stored = new StoredSound(creationPanel.getId(), soundType, iter.next());

      while (iter.hasNext()) {
        stored.addStoredAudio(iter.next());
      }

      if (!additions.isEmpty()) {

        Iterator<Map.Entry<JComboBox, JTextField>> entryIter = additions.entrySet().iterator();

        while (entryIter.hasNext()) {
          Map.Entry<JComboBox, JTextField> entry = entryIter.next();

          JComboBox cbx = entry.getKey();
          JTextField txt = entry.getValue();

          // skip rows left on the blank first entry or without a value
          if ((cbx.getSelectedIndex() != 0) && StringUtils.isNotBlank(txt.getText())) {

            // Rows are read in HashMap order, not grid order; each row that passes the check is
            // added once, so two rows with the same name are both passed on.
            stored.addAdditionalData((String) entry.getKey().getSelectedItem(),
                entry.getValue().getText());
          }
        }
      }

      // In update mode the creation panel is switched back to create mode after the parent
      // receives the changed sound.
      if (update) {
        parent.updateSound(stored);
        creationPanel.changeToCreate();
      } else {
        parent.storeSound(stored);
      }

      // The parent is asked to reset its panels after either path.
      parent.resetPanels();

    }
  }

  /**
   * Resets first, then disables the inputs that resetPanel has just re-enabled.
   */
  public void disableAll() {
    resetPanel();
    creationPanel.setEnabled(false);
    btnAddAdditional.setEnabled(false);
    soundsAudioList.setEnabled(false);
    audioSelectionList.setEnabled(false);
  }

  @Override
  public boolean isComplete() {
    return true;
  }

  public void refreshList(GameDesignDocument gameDocument) {
    audioSelectionList.setGameDocument(gameDocument);
  }

  /**
   * Puts the panel back in create mode and enables the attribute button and audio list only while
   * the document is active.
   */
  public void resetPanel() {
    creationPanel.resetPanel();
    creationPanel.setEnableType(true);
    currentSound = null;
    update = false;
    soundsAudioList.refreshList(null);
    // Only rows held in the map are removed, so the header labels at row 0 stay in place.
    for (Map.Entry<JComboBox, JTextField> entry : additions.entrySet()) {
      additionalPanels.remove(entry.getKey());
      additionalPanels.remove(entry.getValue());
    }
    additions.clear();
    audioSelectionList.clearSelection();
    audioSelectionList.setEnabled(true);
    if (parent.getGameDocument().isActive()) {
      btnAddAdditional.setEnabled(true);
      soundsAudioList.setEnabled(true);
    } else {
      btnAddAdditional.setEnabled(false);
      soundsAudioList.setEnabled(false);
    }
  }

  @Override
  public void selectType(String newType) {
    // No action when no type has been seeded yet or the type is unchanged; otherwise the audio
    // list is emptied so the new model's maximum applies from zero.
    if ((selectedSoundType == null) || selectedSoundType.equals(newType)) {
      //do nothing
    } else {

      selectedSoundType = newType;
      soundsAudioList.clearList();
      Map map = (Map) GameDesignProperties.getInstance().getProperty("sound models");
      NameValue nameValue = (NameValue) map.get(selectedSoundType);
      // A model name missing from the map gives a null NameValue, and getValue then throws a
      // NullPointerException.
      soundsAudioList.setMax((Integer) nameValue.getValue());
    }
  }

  @Override
  public void selected(Stored stored) {
    // The cast relies on the selection list being built with TYPE.AUDIO.
    soundsAudioList.setCurrentSelected((StoredAudio) stored);
  }

  /**
   * Loads a stored sound into the form; audios and attribute rows are appended to whatever the
   * panel already holds, so it should be reset first.
   */
  public void setEditSound(StoredSound stored) {
    update = true;
    creationPanel.changeToUpdate();
    currentSound = stored;
    creationPanel.updateId(stored.getId());
    creationPanel.setSelectedType(stored.getDisplayType());
    Iterator<StoredAudio> it = stored.getAudios().iterator();
    while (it.hasNext()) {
      StoredAudio stAudio = it.next();
      soundsAudioList.addStoredAudio(stAudio);
    }

    Iterator<Map.Entry<String, String>> iter = stored.getAdditionalAttributes().entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry<String, String> entry = iter.next();
      JComboBox cbxName = initSoundAdditionsCbx();
      JTextField txtValue = gd.buildTextInputField(60);
      cbxName.setSelectedItem(entry.getKey());
      txtValue.setText(entry.getValue());
      addAdditionalPanel(cbxName, txtValue);
    }

  }

  public void setGameDocument(GameDesignDocument gameDocument) {
    audioSelectionList.setGameDocument(gameDocument);
  }

  @Override
  public void setType(String newType) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Adds one empty row and revalidates both containers so the grid lays out the new components.
   */
  private void addAdditional() {
    JComboBox cbxName = initSoundAdditionsCbx();
    JTextField txtValue = gd.buildTextInputField(60);
    addAdditionalPanel(cbxName, txtValue);

    additionalPanels.revalidate();
    revalidate();
  }

  private void addAdditionalPanel(JComboBox cbxName, JTextField txtValue) {
    additions.put(cbxName, txtValue);
    // The row index is the map size after the put, so the first row lands at 1 under the headers,
    // the second at 2, and numbering restarts at 1 after resetPanel clears the map.
    additionalPanels.add(cbxName, gd.buildGBConstraints(0, additions.size(), 1, 1));
    additionalPanels.add(txtValue, gd.buildGBConstraints(1, additions.size(), 1, 1));
  }

  private JComboBox initSoundAdditionsCbx() {
    GameDesignProperties designProperties = GameDesignProperties.getInstance();
    // The "sound additions" property is expected to be a List of attribute names.
    List list = (List) designProperties.getProperty("sound additions");
    DefaultComboBoxModel boxModel = new DefaultComboBoxModel(list.toArray());
    JComboBox cbxName = new JComboBox(boxModel);
    cbxName.setMinimumSize(new Dimension(120, 21));
    cbxName.setPreferredSize(new Dimension(120, 21));
    // The blank entry goes in at index 0 after the model is built, making it the entry createType
    // treats as unset.
    boxModel.insertElementAt("  ", 0);
    return cbxName;
  }

  private void initComponents() throws Exception {
    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createLineBorder(Color.black));

    JLabel lblSound = gd.buildHeading("Sound");
    JLabel lblSelect = gd.buildLabel("Selection List", 80);

    // The creation panel must exist before initSoundCbx, which reads its selected type.
    creationPanel = new CreationPanel(this, "Sound", "sound models", false);
    initSoundCbx();

    btnAddAdditional = gd.buildButton("Add Additional Attributes", 150);
    btnAddAdditional.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        addAdditional();
      }
    });

    JLabel lblName = gd.buildGrayLabel("Name");
    JLabel lblValue = gd.buildGrayLabel("Value");

    additionalPanels.add(lblName, gd.buildGBConstraints(0, 0, 1, 1));
    additionalPanels.add(lblValue, gd.buildGBConstraints(1, 0, 1, 1));

    this.add(lblSound, gd.buildGBConstraints(0, 0, 1, 1));
    this.add(creationPanel, gd.buildGBConstraints(0, 1, 2, 1));

    this.add(soundsAudioList, gd.buildGBConstraints(0, 2, 1, 2));
    this.add(lblSelect, gd.buildGBConstraints(1, 2, 1, 1));
    this.add(audioSelectionList, gd.buildGBConstraints(1, 3, 1, 1));
    this.add(btnAddAdditional, gd.buildGBConstraints(0, 4, 2, 1));
    // Only the attribute grid gets weight 1.0, so spare space goes to it.
    this.add(additionalPanels, gd.buildGBConstraints(0, 5, 2, 1, 1.0, 1.0));

  }

  private void initAdditionalData() {
  }

  private void initSoundCbx() {
    // Seeds selectedSoundType so later selectType calls have a type to compare against.
    selectedSoundType = creationPanel.getSelectedType();
    Map map = (Map) GameDesignProperties.getInstance().getProperty("sound models");
    NameValue nameValue = (NameValue) map.get(selectedSoundType);
    soundsAudioList.setMax((Integer) nameValue.getValue());
    soundsAudioList.refreshList(null);
  }
}
