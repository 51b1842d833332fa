package org.drarevex.gamedesigner.gameDocument;

/**
 * An additional value of a background model, e.g. the parallax offset, as listed in GameDesign.gdx
 * (<code>&lt;value val="2" add="1"&gt;Label&lt;/value&gt;</code>).
 */
public class BackgroundValueType {

	private String text;
	private String id;
	/**
	 * This stays false until setValue marks the value as needing an amount.
	 */
	private boolean value = false;

	/**
	 * @param text the label shown to the user
	 * @param id the value written to the game document
	 */
	public BackgroundValueType(String text, String id) {
		this.text = text;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * @param value true if this value needs an amount entered
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns the label, so a Swing list or combo box holding these shows the label rather
		// than the id.
		return text;
	}
}
