/*
 * Builds default window widgets and fills ImageBorder instances from a corner image and a side
 * image. setupImagesAnimations must run before setLeftRight or setTopBottom, since those read the
 * side images it stores and replace the animations of the edge Decors it creates. All rotating,
 * cutting and joining of images goes through one shared ImageFactory.
 */
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;

class ComponentFactory {
	static final String CLOSE_BUTTON_NAME = "org.drarevex.game.component.GWindow.GButton.closeButton";
	static final Font DEFAULT_FONT = new Font("SansSerif",Font.PLAIN,10);
	
	private static ImageFactory imageFactory = ImageFactory.getInstance();
	
	static GButton buildDefaultCloseButton(){
		return buildDefaultCloseButton(DEFAULT_FONT);
	}
	
	static GButton buildDefaultCloseButton(int height){
		// The height is used as the font point size, so the button's text grows with it.
		Font font = new Font("SansSerif",Font.PLAIN,height);
		return  buildDefaultCloseButton(font);
	}
	
	static GLabel buildDefaultHeading(String text){
		GText gt = new GText(text, DEFAULT_FONT, Color.WHITE,Color.RED);
		GLabel label = new GLabel(gt);
		return label;
	}
	
	static void setupImagesAnimations(ImageBorder border,Image cornerImage,Image sideImage){
		
		// Every Decor, corners and sides alike, gets this size, taken from the unrotated corner
		// image.
		SpriteSize cornerSize = new SpriteSize(cornerImage.getWidth(null),cornerImage.getHeight(null));
		Animation cornerTL = new StaticAnimation(cornerImage);
		// Copies of the top-left corner rotated by 90, 180 and 270 degrees serve the top-right,
		// bottom-right and bottom-left corners.
		Animation cornerTR = new StaticAnimation(imageFactory.getRotatedImage(cornerImage, 90.0));
		Animation cornerBR = new StaticAnimation(imageFactory.getRotatedImage(cornerImage, 180.0));
		Animation cornerBL = new StaticAnimation(imageFactory.getRotatedImage(cornerImage, 270.0));
		
		border.setEdge(WindowEdges.TOP_LEFT.index(), getDecor (cornerTL,cornerSize,"TopLeft"));
		border.setEdge(WindowEdges.TOP_RIGHT.index(), getDecor(cornerTR,cornerSize,"TopRight"));
		border.setEdge(WindowEdges.BOTTOM_LEFT.index(), getDecor(cornerBL,cornerSize,"BottomLeft"));
		border.setEdge(WindowEdges.BOTTOM_RIGHT.index(), getDecor(cornerBR,cornerSize,"BottomRight"));
		// Side Decors start with no animation; setLeftRight and setTopBottom later attach strips
		// sized to the window.
		border.setEdge(WindowEdges.TOP.index(), getDecor(null,cornerSize,"Top"));
		border.setEdge(WindowEdges.LEFT.index(), getDecor(null,cornerSize,"Left"));
		border.setEdge(WindowEdges.RIGHT.index(), getDecor(null,cornerSize,"Right"));
		border.setEdge(WindowEdges.BOTTOM.index(), getDecor(null,cornerSize,"Bottom"));
		
		// The top keeps the side image as given and the other sides get rotated copies, so the
		// strip's thickness on every edge comes from the side image's height.
		border.setSide(WindowEdges.TOP.index(),sideImage);
		border.setSide(WindowEdges.RIGHT.index(),imageFactory.getRotatedImage(sideImage, 90.0));
		border.setSide(WindowEdges.BOTTOM.index(),imageFactory.getRotatedImage(sideImage, 180.0));
		border.setSide(WindowEdges.LEFT.index(),imageFactory.getRotatedImage(sideImage, 270.0));
	
		// All four insets equal the side image height, so an 8-pixel-high side image gives
		// Insets(8,8,8,8).
		int i = sideImage.getHeight(null);
		border.setInsets(new Insets(i,i,i,i));
		
	}

	private static Decor getDecor(Animation animation, SpriteSize cornerSize, String name) {
		Decor d = new Decor(animation, cornerSize);
		d.setName(name);
		return d;
	
	}

	/**
	 * Tiles the stored left and right side images vertically to exactly the given height, cutting
	 * the last tile short when the height is not a whole multiple.
	 */
	static void setLeftRight(ImageBorder border, int height) {
		Image origLeft = border.getSide(WindowEdges.LEFT.index());
		Image origRight = border.getSide(WindowEdges.RIGHT.index());
		
		int imgHeight = origLeft.getHeight(null);
		int fullHeight = 0;
		List<Image>  imagesLeft = new ArrayList<>();
		List<Image>  imagesRight = new  ArrayList<>();
		// With a 10-pixel tile and height 25: two whole tiles reach 20, the third would reach 30,
		// so a 5-pixel cut (25 - 20) is added and fullHeight is pinned to 25, ending the loop.
		while (fullHeight != height){
			fullHeight += imgHeight;
			if (fullHeight > height){
				int newHeight = height - (fullHeight - imgHeight);
				Image partLeft = imageFactory.getCutImage(origLeft,0,0,origLeft.getWidth(null),newHeight);
				Image partRight = imageFactory.getCutImage(origRight,0,0,origRight.getWidth(null),newHeight);
				fullHeight = height;
				imagesLeft.add(partLeft);
				imagesRight.add(partRight);
			}else{
				imagesLeft.add(origLeft);
				imagesRight.add(origRight);
			}
		}
		// The flag is false for these vertical strips and true in setTopBottom for the horizontal
		// ones.
		Image newLeft = imageFactory.getJoinImage(false, imagesLeft);
		Image newRight =imageFactory.getJoinImage(false, imagesRight); 
		Animation left = new StaticAnimation(newLeft);
		Animation right = new StaticAnimation(newRight);
		// The joined strips replace the animations of the left and right Decors set up by
		// setupImagesAnimations.
		border.getEdge(WindowEdges.LEFT.index()).setAnimation(left);
		border.getEdge(WindowEdges.RIGHT.index()).setAnimation(right);
		
	}

	/**
	 * Same tiling as setLeftRight but along the width, cutting the last top and bottom tiles to
	 * the remaining width.
	 */
	static void setTopBottom(ImageBorder border, int width) {
		Image origTop = border.getSide(WindowEdges.TOP.index());
		Image origBottom = border.getSide(WindowEdges.BOTTOM.index());
		
		int imgWidth = origTop.getWidth(null);
		int fullWidth = 0;
		List<Image>  imagesTop = new ArrayList<>();
		List<Image>  imagesBottom = new  ArrayList<>();
		while (fullWidth != width){
			fullWidth += imgWidth;
			if (fullWidth > width){
				int newWidth = width - (fullWidth - imgWidth);
				Image partTop = imageFactory.getCutImage(origTop,0,0,newWidth,origTop.getHeight(null));
				Image partBottom = imageFactory.getCutImage(origBottom,0,0,newWidth,origBottom.getHeight(null));
				fullWidth = width;
				imagesTop.add(partTop);
				imagesBottom.add(partBottom);
			}else{
				imagesTop.add(origTop);
				imagesBottom.add(origBottom);
			}
		}
		Image newTop = imageFactory.getJoinImage(true, imagesTop);
		Image newBottom =imageFactory.getJoinImage(true, imagesBottom); 
		Animation top = new StaticAnimation(newTop);
		Animation bottom = new StaticAnimation(newBottom);
		border.getEdge(WindowEdges.TOP.index()).setAnimation(top);
		border.getEdge(WindowEdges.BOTTOM.index()).setAnimation(bottom);
		
		
		
	}

	/**
	 * Used by both non-private builders: white " X " text with red as the second GText color,
	 * named CLOSE_BUTTON_NAME.
	 */
	private static GButton buildDefaultCloseButton(Font font) {
		GText gt = new GText(" X ", font, Color.WHITE,Color.RED);
		GButton closeButton = new GButton(gt);
		closeButton.setName(CLOSE_BUTTON_NAME);
		return closeButton;
	}

	
}
