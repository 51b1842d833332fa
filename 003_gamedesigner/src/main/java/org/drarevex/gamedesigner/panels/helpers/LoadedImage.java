package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * Holds information about a loaded image.
 * The Dimension and ImageIcon are populated when the image is loaded.
 * The file name is populated when the file is copied to the project.
 */
public class LoadedImage {

    private ImageIcon imageIcon;
    private Dimension imageDimension;
    private File imageFile;
    private String fileLocation;

    public LoadedImage(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getFileLocation() {
        return fileLocation;
    }
   
    /**
     * Requires setImageIcon first; before that imageIcon is null.
     */
    public Image getImage() {
        return imageIcon.getImage();
    }

    public Dimension getImageDimension() {
        return imageDimension;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setImageIcon(ImageIcon imageIcon) {
        this.imageIcon = imageIcon;
        // Padded 5 pixels each way: a 100x40 icon gives 105x45.
        imageDimension = new Dimension(imageIcon.getIconWidth() + 5, imageIcon.getIconHeight() + 5);
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }
}
