package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.file.ImageFileFilter;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;

/**
 * A class containing methods to help load images and create simple animations.
 */
public class ImageLoader {

    private GameDesignDocument gameDocument;
    private JFileChooser chooser;
    private String fileLocation;
    private Component parent;
    private StoredComboList storedCombo;

    public ImageLoader(GameDesignDocument gameDocument, Component parent, StoredComboList storedCombo) {
        this.gameDocument = gameDocument;
        this.parent = parent;
        this.storedCombo = storedCombo;
    }

    /**
     * Copies an image file that currently exists somewhere in the filesystem to the project folder.
     *
     * When copied, the imageFile will be updated to point to the new file and the fileLocation
     * will be set to the new file name.
     * @param loadedImage the image loaded by the user
     * @return the image file inside the project folder, or null if it could not be determined.
     */
    public File copyImageFileToProject(LoadedImage loadedImage) {
        File newFile = null;
        try {
            File imageFile = loadedImage.getImageFile();
            // the design open now: the stored list follows File > New and Load, the loader is kept
            File imageFolder = storedCombo.getGameDocument().getImageFolder();
            //only copy if the source file is not in the images folder
            if (!imageFile.getParent().equals(imageFolder.getAbsolutePath())) {
                String name = imageFile.getName();
                newFile = new File(imageFolder, name);
                FileUtility.copyFile(imageFile, newFile);
                // The location becomes the bare file name, not a path.
                loadedImage.setFileLocation(newFile.getName());
                loadedImage.setImageFile(newFile);
            } else {
                // Already in the image folder: nothing is copied and the LoadedImage is left as it
                // was.
                newFile = imageFile;
            }
        } catch (IOException ex) {
            GameLog.log(this.getClass(), ex);
        }
        return newFile;
    }

    /**
     * Opens a JFileChooser to let the user pick the loaded image.
     * The LoadedImage object will be updated with the loaded File information.
     * @return the loaded image
     */
    public LoadedImage loadLoadedImage() {
        // the design open now: the stored list follows File > New and Load, the loader is kept
        GameDesignDocument currentDocument = storedCombo.getGameDocument();
        // A different design is open, so switch to it and point an existing chooser at its folder.
        // A new chooser below starts there anyway.
        if (currentDocument != gameDocument) {
            gameDocument = currentDocument;
            if (chooser != null) {
                chooser.setCurrentDirectory(new File(gameDocument.getFolderName()));
            }
        }
        // Starts with the design folder as its location until a file is chosen.
        LoadedImage loadedImage = new LoadedImage(gameDocument.getFolderName());
        fileLocation = gameDocument.getImageFolder().getAbsolutePath();
        if (chooser == null) {
            chooser = new JFileChooser(gameDocument.getFolderName());
        }
        ImageFileFilter filter = new ImageFileFilter();
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(parent);

        // On cancel the image has neither file nor icon; callers test getImageFile for null.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = chooser.getSelectedFile();
                fileLocation = imageFile.getParent();
                loadedImage.setImageFile(imageFile);
                loadedImage.setImageIcon(new ImageIcon(imageFile.toURI().toURL()));
            } catch (MalformedURLException ex) {
                GameLog.log(this.getClass(), ex);
            }

        }
        return loadedImage;
    }
    /**
     * Creates and stores a new static animation from the entire image.
     * @param loadedImage the image to use for the animation
     * @return the stored animation
     */
    public StoredAnimation createStaticAnimation(LoadedImage loadedImage){
        AdjustableLoopedAnimation animation = new AdjustableLoopedAnimation(loadedImage.getImage(), 0L);
        ImageCell cell = animation.getCell();
        cell.setFileLocation(loadedImage.getImageFile().getAbsolutePath());
        // One cell, index 0, covering the whole image: a 64x32 image gives a single 64x32 cell.
        cell.setCells(new int[] {0});
        cell.setCellHeight(loadedImage.getImage().getHeight(null));
        cell.setCellWidth(loadedImage.getImage().getWidth(null));
        // The file name becomes the stored id; the class name string selects the runtime animation
        // type.
        StoredAnimation stored = new StoredAnimation(loadedImage.getImageFile().getName(), "org.drarevex.game.animation.StaticAnimation", animation);
        stored.setHeight(animation.getHeight());
        stored.setWidth(animation.getWidth());
        // Added to the stored list shared with the owning panel, which must then be refreshed.
        storedCombo.addNewStored(stored);
        return stored;
    }

}
