package org.drarevex.game.images;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageFactoryTest {

    @TempDir
    File folder;

    /** Asserts a 4 x 4 cell whose only marked pixel has the color at x, y. */
    private static void assertMark(Image cell, Color color, int x, int y) {
        // Converted so getRGB can read the pixels of any Image the factory returns.
        BufferedImage image = ImageFX.toBufferedImage(cell);
        assertEquals(4, image.getWidth());
        assertEquals(4, image.getHeight());
        assertEquals(color.getRGB(), image.getRGB(x, y));
        // The pixel mirroring the mark must stay white, so a flip that moved the mark, or a cell
        // cut from the wrong place, fails here.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(3 - x, 3 - y));
    }

    @Test
    void loadedSheetIsCutIntoItsCellsInOrderAndFlipped() throws IOException {
        // two 4 x 4 cells side by side, white, each marked at its top left pixel
        BufferedImage sheet = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                sheet.setRGB(x, y, Color.WHITE.getRGB());
            }
        }
        sheet.setRGB(0, 0, Color.RED.getRGB());
        sheet.setRGB(4, 0, Color.BLUE.getRGB());
        File file = new File(folder, "imageFactoryTestSheet.png");
        // Written out and read back so loadImage is run on a real PNG file, not on the image in
        // memory.
        ImageIO.write(sheet, "png", file);
        ImageFactory factory = ImageFactory.getInstance();
        BufferedImage loaded = factory.loadImage(file);
        Measurements cell = new Measurements(4, 4);

        // Two 4 x 4 cells taken left to right: cell 0 from x 0, cell 1 from x 4.
        Image[] cells = factory.getCellsFromImage(loaded, cell, 2, ImageFX.Flipped.NONE);
        assertMark(cells[0], Color.RED, 0, 0);
        assertMark(cells[1], Color.BLUE, 0, 0);
        // VERTICAL mirrors left and right, HORIZONTAL top and bottom
        assertMark(factory.getCellsFromImage(loaded, cell, 2, ImageFX.Flipped.VERTICAL)[1], Color.BLUE, 3, 0);
        assertMark(factory.getCellsFromImage(loaded, cell, 2, ImageFX.Flipped.HORIZONTAL)[0], Color.RED, 0, 3);
        // the cells a saved animation names, in its order
        Image[] named = factory.getCellsFromImage(loaded, new Measurements(4, 4, 0, 0), new int[]{1, 0},
                ImageFX.Flipped.NONE, null);
        // The index order 1, 0 puts the blue cell first.
        assertMark(named[0], Color.BLUE, 0, 0);
        assertMark(named[1], Color.RED, 0, 0);
    }
}
