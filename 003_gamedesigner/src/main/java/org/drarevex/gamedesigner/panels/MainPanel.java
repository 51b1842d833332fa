/*
 * Swing form that shows and edits the top-level settings of a GameDesignDocument: game name,
 * description, file path, version, pretty-print flag and signing keys. The constructor and
 * setGameDocument copy document values into the widgets. Each widget's focus-lost or change
 * listener writes its value back into whichever document the panel holds at that moment. Text
 * edits reach the document only when a field loses focus, so a value typed but never left is not
 * stored. An inactive document leaves every input disabled.
 */
package org.drarevex.gamedesigner.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

public class MainPanel extends JPanel {

    /**
     * Created at field initialization, while the other inputs are built in initComponents;
     * disableAll and enableAll need every one of them to exist.
     */
    private JTextArea txtDescription = new JTextArea();
    private JCheckBox chbDigitalSignature;
    private JCheckBox chbPrettyPrint;
    private GameDesignDocument designDocument;
    private StatusUpdater statusUpdater;
    private JTextField txtGameName;
    private JTextField txtPrivateKey;
    private JTextField txtPublicKey;
    private JLabel lblFileName;
    /**
     * Raw JComboBox whose model holds only the string "3"; its selection is turned into an int
     * with NumberUtils.toInt.
     */
    private JComboBox cbxVersion;

    public MainPanel(GameDesignDocument designDocument, StatusUpdater updater) {
        this.designDocument = designDocument;
        this.statusUpdater = updater;

        setEnabled(designDocument.isActive());

        try {
            // The combo box must exist before initComponents, which sizes it, registers its
            // listener and lays it out.
            ComboBoxModel cbxVers = new DefaultComboBoxModel(new String[]{"3"});
            cbxVersion = new JComboBox<>(cbxVers);
            initComponents();
        } catch (Exception exception) {
            GameLog.log(this.getClass(), exception);
        }

        // Runs after initComponents because disableAll touches the widgets that method creates.
        if (!designDocument.isActive()) {
            disableAll();
        }
    }

    public void txtPrivateKey_focusLost() {
        designDocument.setPrivateKey(txtPrivateKey.getText());
    }

    public void txtPublicKey_focusLost() {
        designDocument.setPublicKey(txtPublicKey.getText());
    }

    public GameDesignDocument getGameDocument() {
        return designDocument;
    }

    /**
     * Rebinds the panel to doc and refreshes every widget from it. The field is assigned first, so
     * any listener fired by the setSelected calls below writes into the new document, not the old
     * one.
     */
    public void setGameDocument(GameDesignDocument doc) {

        this.designDocument = doc;
        if (doc.isActive()) {
            if (doc.isPrettyPrint()) {
                chbPrettyPrint.setSelected(true);
            } else {
                chbPrettyPrint.setSelected(false);
            }

            if (doc.getFileName() != null) {
                lblFileName.setText(doc.getFileName().getAbsolutePath());
            } else {
                lblFileName.setText("");
            }

            enableAll();
            txtGameName.setText(doc.getGameName());
            txtDescription.setText(doc.getGameDescription());
            // The version is matched as a string against the combo's items; for example, version 3
            // selects "3".
            cbxVersion.setSelectedItem(Integer.toString(doc.getVersion()));

            // A private key that is null, empty or only whitespace counts as unsigned; the public
            // key alone does not decide the checkbox.
            if (StringUtils.isNotBlank(doc.getPrivateKey())) {
                chbDigitalSignature.setSelected(true);
                txtPublicKey.setText(doc.getPublicKey());
                txtPrivateKey.setText(doc.getPrivateKey());
            } else {
                // If the box was checked, unchecking it fires chbDigitalSignature_change, which
                // also blanks both keys on the new document.
                chbDigitalSignature.setSelected(false);
                // These two calls override the enabling done by enableAll above.
                this.txtPublicKey.setEnabled(false);
                this.txtPrivateKey.setEnabled(false);

            }
        } else {
            disableAll();

        }
    }

    /**
     * The file-name label is not touched here, so it keeps its last text.
     */
    private void disableAll() {
        txtGameName.setEnabled(false);
        txtDescription.setEnabled(false);
        chbPrettyPrint.setEnabled(false);
        chbDigitalSignature.setEnabled(false);
        txtPublicKey.setEnabled(false);
        txtPrivateKey.setEnabled(false);
        cbxVersion.setEnabled(false);
    }

    private void enableAll() {
        txtGameName.setEnabled(true);
        txtDescription.setEnabled(true);
        chbPrettyPrint.setEnabled(true);
        chbDigitalSignature.setEnabled(true);
        txtPublicKey.setEnabled(true);
        txtPrivateKey.setEnabled(true);
        cbxVersion.setEnabled(true);
    }

    /**
     * Builds every input, wires its listener to the matching handler and places it on a grid.
     * Labels go in column 0 and inputs from column 1, with one setting per row from 0 to 8.
     */
    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());

        JLabel lblMain = gd.buildHeading("Main");
        JLabel lblGameName = gd.buildLabel("Game Name", 70);
        JLabel lblDescription = gd.buildLabel("Description", 70);
        JLabel lblFileLocation = gd.buildLabel("File Name", 70);
        JLabel lblVersion = gd.buildLabel("Version", 70);
        JLabel lblPrivateKey = gd.buildLabel("Private Key", 70);
        JLabel lblPublicKey = gd.buildLabel("Public Key", 70);
        txtGameName = gd.buildTextInputField(120);
        txtGameName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtGameName_focusLost();
            }
        });

        txtDescription.setBorder(BorderFactory.createLineBorder(Color.black));
        txtDescription.setPreferredSize(new Dimension(300, 55));
        txtDescription.setLineWrap(true);
        txtDescription.setRows(3);
        txtDescription.setTabSize(4);
        txtDescription.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtDescription_focusLost();
            }
        });

        lblFileName = gd.buildLabelOutput("", 400);
        cbxVersion.setPreferredSize(new Dimension(40, 20));
        cbxVersion.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                cbxVersion_focusLost();
            }
        });

        chbPrettyPrint = new JCheckBox("Pretty print out put");

        // A ChangeListener also fires on rollover and press, not only on selection; the handler
        // just copies the current selection each time.
        chbPrettyPrint.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                chbPrettyPrint_change();
            }
        });

        chbDigitalSignature = new JCheckBox("Digital Signature");
        chbDigitalSignature.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                chbDigitalSignature_change();
            }
        });

        txtPrivateKey = gd.buildTextInputField(200);
        txtPrivateKey.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtPrivateKey_focusLost();
            }
        });

        txtPublicKey = gd.buildTextInputField(200);
        txtPublicKey.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtPublicKey_focusLost();
            }
        });

        this.add(lblMain, gd.buildGBConstraints(0, 0, 1, 1));

        this.add(lblGameName, gd.buildGBConstraints(0, 1, 1, 1));
        this.add(txtGameName, gd.buildGBConstraints(1, 1, 2, 1));

        this.add(lblDescription, gd.buildGBConstraints(0, 2, 1, 1));
        this.add(txtDescription, gd.buildGBConstraints(1, 2, 2, 1));

        this.add(lblFileLocation, gd.buildGBConstraints(0, 3, 1, 1));
        this.add(lblFileName, gd.buildGBConstraints(1, 3, 2, 1, 1.0, 0.0));

        this.add(lblVersion, gd.buildGBConstraints(0, 4, 1, 1));
        this.add(cbxVersion, gd.buildGBConstraints(1, 4, 1, 1));
        this.add(chbPrettyPrint, gd.buildGBConstraints(1, 5, 1, 1));

        this.add(chbDigitalSignature, gd.buildGBConstraints(1, 6, 1, 1));

        this.add(lblPrivateKey, gd.buildGBConstraints(0, 7, 1, 1));
        this.add(txtPrivateKey, gd.buildGBConstraints(1, 7, 1, 1));

        this.add(lblPublicKey, gd.buildGBConstraints(0, 8, 1, 1));
        this.add(txtPublicKey, gd.buildGBConstraints(1, 8, 1, 1, 0.0, 1.0));

    }

    /**
     * An item that does not parse as a number becomes 0 rather than throwing.
     */
    private void cbxVersion_focusLost() {
        designDocument.setVersion(NumberUtils.toInt((String) cbxVersion.getSelectedItem()));
    }

    /**
     * Unchecking wipes both keys in the fields and in the document. Checking only re-enables the
     * fields and writes nothing to the document.
     */
    private void chbDigitalSignature_change() {
        if (chbDigitalSignature.isSelected()) {
            txtPrivateKey.setEnabled(true);
            txtPublicKey.setEnabled(true);
        } else {
            txtPrivateKey.setEnabled(false);
            txtPublicKey.setEnabled(false);
            txtPrivateKey.setText("");
            txtPublicKey.setText("");
            designDocument.setPrivateKey("");
            designDocument.setPublicKey("");
        }
    }

    private void chbPrettyPrint_change() {
        designDocument.setPrettyPrint(chbPrettyPrint.isSelected());
    }

    private void txtDescription_focusLost() {
        designDocument.setGameDescription(txtDescription.getText());
    }

    private void txtGameName_focusLost() {
        designDocument.setGameName(txtGameName.getText());
    }

}
