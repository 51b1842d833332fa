/*
 * Holds an Audio object and its file path, and writes an "au" element with the id, the class and
 * the path relative to the audio folder; setAudioFolder must be called before addElement.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import org.drarevex.game.sound.audio.Audio;
import org.dom4j.Element;

public class StoredAudio extends Stored implements StoredFileName
{

    private Audio audio;
    private String fileName;
    private String audioFolder;

    public StoredAudio(String id, String type, Audio audio)
    {
	super(id, type);
	this.audio = audio;
    }

    public void setAudioFolder(String audioFolder)
    {
	this.audioFolder = audioFolder;
    }

    @Override
    public void addElement(Element element, int version)
    {
	Element audioEl = element.addElement("au");

	StringBuilder file = new StringBuilder(getFileName());

	// Strips the folder and one separator, so "sounds/hit.wav" with folder "sounds" becomes
	// "hit.wav"; a null audioFolder or file name throws here.
	file.delete(0, audioFolder.length() + 1);

	addIdClass(audioEl);
	audioEl.addElement("f").addText(file.toString());
    }

    @Override
    public STORED_TYPE getStoredType()
    {
	return STORED_TYPE.AUDIO;
    }

    @Override
    public Stored clone()
    {
	// The copy shares the same Audio instance and takes the icons, type and file name from this
	// object.
	StoredAudio newStored = new StoredAudio(getId(), getType(), audio);
	newStored.copyOriginal(this);

	newStored.setType(getType());
	newStored.setFileName(fileName);

	return newStored;
    }

    @Override
    public String getFileName()
    {
	return fileName;
    }

    @Override
    public void setFileName(String fileName)
    {
	this.fileName = fileName;
    }

    public Audio getAudio()
    {
	return audio;
    }
}
