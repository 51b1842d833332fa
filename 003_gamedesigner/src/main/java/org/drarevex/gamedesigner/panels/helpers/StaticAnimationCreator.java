/*
 * Turns an image the user picks into a static animation. A click opens a file chooser through
 * ImageLoader, copies the image into the project image folder and stores a StoredAnimation in the
 * shared animation list. It then asks the listener to refresh its animation list. The ImageLoader
 * is made on the first click and kept, and it reads the open document from the stored list on each
 * load.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;

public class StaticAnimationCreator extends JPanel {

    private JButton btnNewStatic;
    private LoadedImage loadedImage;
    private ImageLoader imageLoader;
    private GameDesignDocument gameDocument;
    private JPanel parent;
    private StoredComboList animationStoredList;
    private StaticAnimationCreatorListener listener;

    public StaticAnimationCreator(GameDesignDocument gameDocument, JPanel parent, StoredComboList animationStoredList, StaticAnimationCreatorListener listener) {
        this.gameDocument = gameDocument;
        this.parent = parent;
        this.animationStoredList = animationStoredList;
        this.listener = listener;
        try {
            initComponents();
        } catch (Exception exception) {
            GameLog.log(this.getClass(), exception);
        }
    }

    /**
     * Re-enables the button and clears the loaded image.
     */
    public void resetPanel() {
        // Only the button and the cached image are reset; the loader and the document stay.
        btnNewStatic.setEnabled(true);
        loadedImage = null;
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
    }

    private void btnNewStatic_actionPerformed(ActionEvent e) {
        // A later setGameDocument does not reach a loader that already exists; that loader follows
        // the document held by the stored list instead.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(gameDocument, parent, animationStoredList);
        }
        loadedImage = imageLoader.loadLoadedImage();
        // nothing was chosen in the file dialog
        if (loadedImage.getImageFile() == null) {
            return;
        }
        // The copy points loadedImage at the project file, so the animation built next records the
        // project path.
        imageLoader.copyImageFileToProject(loadedImage);
        imageLoader.createStaticAnimation(loadedImage);
        listener.updateAnimationList();

    }

    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());

        btnNewStatic = gd.buildButton("New Static", 70);
        btnNewStatic.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                StaticAnimationCreator.this.btnNewStatic_actionPerformed(e);
            }
        });
        btnNewStatic.setToolTipText("Creates a StaticAnimation from the entire image.");

        this.add(btnNewStatic, gd.buildGBConstraints(0, 0, 1, 1));


    }
}
