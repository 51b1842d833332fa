/*
 * Draws an image stretched by whole-number factors and shifted so the enlarged image stays centred
 * on the original frame. Each setter recomputes the drawn size and offset for its own axis.
 * initialize supplies the frame size from the Animation; until then width and height are 0, so the
 * drawn size is 0.
 */
package org.drarevex.game.animation.imageFx;

import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;

/**
 * Scale the image a certain amount
 */
public class ScaleImage implements ImageEffect{

    private int height;
    private int width;
    private int xScale;
    private int yScale;
    private int xSize;
    private int ySize;
    private int xOffset;
    private int yOffset;

    public ScaleImage(int xScale, int yScale){
        this.xScale = xScale;
        this.yScale = yScale;
    }

    public void draw(Graphics2D g, Image i, int x, int y) {

        // Subtracting the offsets moves the stretched image up and left by half its growth,
        // keeping its centre where the unscaled frame's centre would be.
        g.drawImage(i, x-xOffset, y-yOffset, xSize, ySize, null);
    }

    public void initialize(Animation a) {
        this.setWidth(a.getWidth());
        this.setHeight(a.getHeight());
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getxScale() {
        return xScale;
    }

    public int getyScale() {
        return yScale;
    }

    public void setHeight(int height) {
        this.height = height;
        resizeHeight();
    }

    public void setWidth(int width) {
        this.width = width;
        resizeWidth();
    }

    public void setxScale(int xScale) {
        this.xScale = xScale;
        resizeWidth();
    }

    public void setyScale(int yScale) {
        this.yScale = yScale;
        resizeHeight();
    }

    private void resizeHeight(){
        ySize = height*yScale;
        // With height 20 and yScale 3, ySize is 60 and yOffset is (60 - 20) / 2 = 20. The image
        // then spans y - 20 to y + 40, overhanging the frame by 20 on each side.
        yOffset = (ySize-height)/2;
    }

    private void resizeWidth(){
        xSize = width*xScale;
        // A scale of 1 gives xSize equal to width and an offset of 0, so the image is drawn
        // unchanged.
        xOffset = (xSize-width)/2;
    }
}
