/*
 * Maps single-character strings to glyph images and draws text by placing glyphs left to right.
 * Each glyph advances x by its own width. Characters with no glyph use the default image, and they
 * are skipped entirely when that default is null.
 */
package org.drarevex.game.images;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageFonts {
	private Map<String,Image> fontMap = new HashMap<String,Image>();
	private Image defaultCharacter = null;
	
	public ImageFonts() {}
	
	/**
	 * Pairs characters and images in iteration order and stops at the end of the shorter
	 * collection. A repeated character keeps its last image.
	 */
	public ImageFonts(Collection<String> characters, Collection<Image> images, Image defaultImage) {
		Iterator<String> iter = characters.iterator();
		Iterator<Image> iter2 = images.iterator();
		
		while (iter.hasNext() && iter2.hasNext())
		{
			fontMap.put(iter.next(), iter2.next());
		}
		this.defaultCharacter = defaultImage;
	}
	
	public void setDefaultCharacter(Image defaultImage) {
		defaultCharacter = defaultImage;
	}
	
	public void addCharacter(String character, Image characterImage) {
		fontMap.put(character, characterImage);
	}
	
	public void drawString(String str, int x, int y, Graphics2D g2d) {
		for (int i=0; i < str.length(); i++) {
			Image image = this.getImageForCharacter(str.substring(i, i+1));
			if (image == null)
				continue;
			g2d.drawImage(image, x, y, null);
			x+=image.getWidth(null);
		}
	}
	
	public Image getImageForCharacter(String character) {
		// Only the first character is looked up. An empty string has no entry unless one was added
		// under "".
		if (character.length() > 1)
			character = character.substring(0,1);
				
		Image image = fontMap.get(character);
		if (image == null)
			return defaultCharacter;
		else
			return image;
	}
}
