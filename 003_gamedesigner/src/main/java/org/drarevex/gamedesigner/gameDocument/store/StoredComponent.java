package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Element;

/**
 * This is a cover class to wrap the xml that is stored in the Game XML Document
 * 
 * @see Stored
 * 
 * 
 */
public class StoredComponent extends Stored {

	// this is a list of animations, the indexes are referenced in the XML for the function the animation
	private StoredAnimation[] storedAnimations = new StoredAnimation[5];
	/**
	 * Both arrays have five slots, so indexes must be 0 to 4. Each index is written to the XML as
	 * the id attribute. Font colour slot 0 is the main colour used by setFontColor and
	 * getFontColor.
	 */
	private Colors[] fontColors = new Colors[5];
	/**
	 * The orientation defaults to "V" and is always written for containers.
	 */
	private String orientation = "V";
	private boolean paragraph = false;
	private String font;
	private String style;
	private String size;
	private String text;
	private String xMargin;
	private String yMargin;
	private String height;
	private String width;
	private String justify;
	private String spacing;
	private String inset;
	private String prghWidth;
	private boolean backgroundSet = false;
	private Colors backColors;

	/**
	 * Ids of the stored Components held by this container
	 */
	private List<String> components = new ArrayList<String>();

	public StoredComponent(String id, String type) {
		super(id, type);
	}

	/**
	 * The index must be 0 to 4. Slot 0 is the main font colour.
	 */
	public void addAdditionalColor(int index, int red, int green, int blue) {
		fontColors[index] = new Colors(red, green, blue);
	}

	/**
	 * The index must be 0 to 4. It names the animation's function in the XML, not a position in a
	 * list.
	 */
	public void addAnimation(int index, StoredAnimation storedAnimation) {
		storedAnimations[index] = storedAnimation;
	}

	/**
	 * Writes a "cp" element. Sub-elements are added only for the parts that are set: animations, a
	 * font block, a background and child components.
	 */
	@Override
	public void addElement(Element element, int version) {
		// add the component element
		Element componentXml = element.addElement("cp");
		// add id from the super class
		this.addIdClass(componentXml);

		// if there are animations
		if (isAnimationsNotNull()) {
			// add the animations sub-element
			Element animationsXml = componentXml.addElement("as");
			StoredAnimation storedAnimation;
			// step through the animations list
			// This is not an arbitrary list. The index indicates a specific animation function
			for (int i = 0; i < storedAnimations.length; i++) {
				// get the stored animation
				storedAnimation = storedAnimations[i];
				// if set
				if (storedAnimation != null) {
					// add the animation sub-element
					Element animationXml = animationsXml.addElement("a");
					// set the index
					animationXml.addAttribute("id", Integer.toString(i));
					// set the name (id, whatever you want to call this, same thing)
					animationXml.addText(storedAnimation.getId());
				}
			}
		}

		// if the font is set, add a font sub-element
		if (StringUtils.isNotBlank(font)) {
			this.addFontElement(componentXml);
		}

		// if the background has been set, add a background colors sub-element
		if (backgroundSet) {
			// The background is written as "r,g,b", for example "255,0,0", always with id 0. When
			// backgroundSet is true, backColors must be non-null.
			StringBuilder fontColor = new StringBuilder(255);
			Element colorXml = componentXml.addElement("bc");
			fontColor.append(backColors.colorRed).append(",");
			fontColor.append(backColors.colorGreen).append(",");
			fontColor.append(backColors.colorBlue);
			colorXml.setText(fontColor.toString());
			colorXml.addAttribute("id", Integer.toString(0));
		}

		// is this container
		if (!components.isEmpty()) {
			// Justify, spacing, inset and orientation are written only here, so they are lost for
			// a component with no children.
			this.addMenuElement(componentXml);
		}
	}

	public void addComponent(String componentId) {
		components.add(componentId);
	}

	public void clearAdditionalColor(int index) {
		fontColors[index] = null;
	}

	public void clearAnimations() {
		for (int i = 0; i < storedAnimations.length; i++) {
			storedAnimations[i] = null;
		}
	}

	public void clearComponents() {
		components.clear();
	}

	/**
	 * Animations and colours are copied into new objects. Child ids are copied into a new list, so
	 * changing the clone's children leaves this one unchanged.
	 */
	@Override
	public Stored clone() {
		StoredComponent newStored = new StoredComponent(getId(), getType());
		newStored.copyOriginal(this);

		for (int i = 0; i < storedAnimations.length; i++) {
			if (storedAnimations[i] != null) {
				StoredAnimation newAnimation = (StoredAnimation) storedAnimations[i].clone();
				newStored.addAnimation(i, newAnimation);
			}
		}
		newStored.setFont(font);

		for (int i = 0; i < fontColors.length; i++) {
			Colors colors = fontColors[i];
			if (colors != null) {
				newStored.fontColors[i] = new Colors(fontColors[i].colorRed, fontColors[i].colorGreen, fontColors[i].colorBlue);
			}
		}

		// copy the list of stored menu
		Iterator<String> iter = components.iterator();
		while (iter.hasNext()) {
			newStored.addComponent(iter.next());
		}
		newStored.setSize(size);
		newStored.setStyle(style);
		newStored.setText(text);
		newStored.setParagraph(paragraph);
		newStored.setPrghWidth(prghWidth);
		newStored.setxMargin(xMargin);
		newStored.setyMargin(yMargin);
		newStored.setHeight(height);
		newStored.setWidth(width);
		newStored.setJustify(justify);
		newStored.setSpacing(spacing);
		newStored.setInset(inset);
		newStored.setOrientation(orientation);
		newStored.backgroundSet = backgroundSet;
		if (backColors != null) {
			newStored.backColors = new Colors(backColors.colorRed, backColors.colorGreen, backColors.colorBlue);
		}
		return newStored;
	}

	/**
	 * This returns the live array, so changes to it alter this component.
	 */
	public Colors[] getAllFontColors() {
		return fontColors;
	}

	public StoredAnimation[] getAnimation() {
		return storedAnimations;
	}

	/**
	 * Returns null when no background has been set.
	 */
	public Color getBackgroundColor() {
		if (backgroundSet) {
			return new Color(backColors.colorRed, backColors.colorGreen, backColors.colorBlue);
		} else {
			return null;
		}
	}

	/**
	 * These are ids to other Stored Component in the list
	 * 
	 * @return The list of Stored Components
	 */
	public List<String> getComponents() {
		return components;
	}

	public String getFont() {
		return this.font;
	}

	public Color getFontColor() {
		Color fontColor = Color.BLACK;
		// The result is black unless a font is set and colour slot 0 exists. This matches the XML,
		// where colours are written only together with a font.
		if (StringUtils.isNotBlank(font) && fontColors[0] != null) {
			fontColor = new Color(fontColors[0].colorRed, fontColors[0].colorGreen, fontColors[0].colorBlue);
		}
		return fontColor;
	}

	public String getHeight() {
		return this.height;
	}

	public String getJustify() {
		return this.justify;
	}

	public String getPrghWidth() {
		return this.prghWidth;
	}

	public String getSize() {
		return size;
	}

	@Override
	public STORED_TYPE getStoredType() {
		return STORED_TYPE.COMPONENT;
	}

	public String getStyle() {
		return style;
	}

	public String getText() {
		return text;
	}

	public String getWidth() {
		return width;
	}

	public String getxMargin() {
		return xMargin;
	}

	public String getyMargin() {
		return yMargin;
	}

	/**
	 * If there are any animations set
	 * 
	 * @return True if animations have been set
	 */
	public boolean isAnimationsSet() {
		for (StoredAnimation storedAnimation : storedAnimations) {
			if (storedAnimation != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If the background is set
	 * 
	 * @return If the background is set
	 */
	public boolean isBackgroundSet() {
		return backgroundSet;
	}

	/**
	 * If this is a component that can hold other components
	 *
	 * @return True if this is a container type
	 */
	public boolean isContainer() {
		// Being a container depends only on having child ids. clearComponents turns a container
		// back into a plain component.
		return !components.isEmpty();
	}

	public void setBackgroundColor(int red, int green, int blue) {
		backgroundSet = true;
		backColors = new Colors(red, green, blue);
	}

	public void setBackgroundSet(boolean backgroundSet) {
		this.backgroundSet = backgroundSet;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public void setFontColor(int red, int green, int blue) {
		fontColors[0] = new Colors(red, green, blue);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setJustify(String justify) {
		this.justify = justify;
	}

	public void setParagraph(boolean paragraph) {
		this.paragraph = paragraph;
	}

	public void setPrghWidth(String width) {
		this.prghWidth = width;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setxMargin(String xMargin) {
		this.xMargin = xMargin;
	}

	public void setyMargin(String yMargin) {
		this.yMargin = yMargin;
	}

	public String getSpacing() {
		return spacing;
	}

	public void setSpacing(String spacing) {
		this.spacing = spacing;
	}

	public String getInset() {
		return inset;
	}

	public void setInset(String inset) {
		this.inset = inset;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	private boolean isAnimationsNotNull() {
		for (StoredAnimation storedAnimation : storedAnimations) {
			if (storedAnimation != null) {
				return true;
			}
		}
		return false;
	}

	private void addFontElement(Element componentXml) {
		Element fontXml = componentXml.addElement("ft");
		fontXml.addText(font);
		// Any other style, including null or a combined value, is written as PLAIN.
		if ("Bold".equals(style)) {
			fontXml.addAttribute("sty", Integer.toString(Font.BOLD));
		} else if ("Italic".equals(style)) {
			fontXml.addAttribute("sty", Integer.toString(Font.ITALIC));
		} else {
			fontXml.addAttribute("sty", Integer.toString(Font.PLAIN));
		}
		fontXml.addAttribute("sz", size);
		for (int i = 0; i < fontColors.length; i++) {
			Colors colors = fontColors[i];
			if (colors != null) {
				StringBuilder fontColor = new StringBuilder(255);
				// Colour elements are added to the "cp" element, not inside "ft", and only when a
				// font is set.
				Element colorXml = componentXml.addElement("c");
				fontColor.append(fontColors[i].colorRed).append(",");
				fontColor.append(fontColors[i].colorGreen).append(",");
				fontColor.append(fontColors[i].colorBlue);
				colorXml.setText(fontColor.toString());
				colorXml.addAttribute("id", Integer.toString(i));
			}
		}

		// fix the text for new lines
		StringBuilder str = new StringBuilder(StringUtils.defaultString(text));
		// "\n\r" pairs are replaced first so each pair becomes one escape rather than an escape
		// plus a stray "\r". The replacement contains no newline, so both loops end.
		while (str.toString().contains("\n\r")) {
			int st = str.indexOf("\n\r");
			str.replace(st, st + 2, "\\n");
		}

		while (str.toString().contains("\n")) {
			int st = str.indexOf("\n");
			str.replace(st, st + 1, "\\n");
		}

		componentXml.addElement("tx").setText(str.toString());

		componentXml.addAttribute("p", Boolean.toString(paragraph));
		if (StringUtils.isNotBlank(xMargin) || StringUtils.isNotBlank(yMargin)) {
			// This is written only when at least one margin is set, with x first and y second.
			componentXml.addAttribute("m", StoredComponent.combine(StoredComponent.defaultToZero(xMargin), StoredComponent.defaultToZero(yMargin)));
		}
		// add the size, some components do not have a size
		if (StringUtils.isNotBlank(height) || StringUtils.isNotBlank(width)) {
			// Height comes before width here.
			componentXml.addAttribute("s", StoredComponent.combine(StoredComponent.defaultToZero(height), StoredComponent.defaultToZero(width)));
		}
		// add the paragraph width
		if (StringUtils.isNotBlank(prghWidth)) {
			componentXml.addAttribute("w", prghWidth);
		}
	}

	private void addMenuElement(Element componentXml) {
		Iterator<String> it = components.iterator();
		while (it.hasNext()) {
			componentXml.addElement("cn").setText(it.next());
		}
		if (StringUtils.isNotBlank(this.justify)) {
			componentXml.addAttribute("j", this.justify);
		}
		// Values that are not all digits are dropped without notice.
		if (StringUtils.isNotBlank(spacing) && NumberUtils.isDigits(spacing)) {
			componentXml.addAttribute("sp", spacing);
		}
		if (StringUtils.isNotBlank(inset) && NumberUtils.isDigits(inset)) {
			componentXml.addAttribute("i", inset);
		}
		componentXml.addAttribute("o", this.orientation);
	}

	/**
	 * There is no range check here. java.awt.Color rejects parts outside 0 to 255 when getColor or
	 * getBackgroundColor builds it.
	 */
	public class Colors {
		private int colorRed;
		private int colorGreen;
		private int colorBlue;

		public Colors(int colorRed, int colorGreen, int colorBlue) {
			this.colorRed = colorRed;
			this.colorGreen = colorGreen;
			this.colorBlue = colorBlue;
		}

		public Color getColor() {
			return new Color(colorRed, colorGreen, colorBlue);
		}
	}
}
