package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Stored Objects that have an external file that is reference from within the resource file should implement this Interface.
 * 
 *
 */
public interface StoredFileName {
	/**
	 * The value may be a full path. StoredComboList shows only the part after the last file
	 * separator.
	 */
	public String getFileName();

	public void setFileName(String fileName);
}
