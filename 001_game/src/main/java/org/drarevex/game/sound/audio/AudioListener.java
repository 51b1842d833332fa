package org.drarevex.game.sound.audio;

/**
 * Listens to an {@link Audio}, which tells it when the audio has played to its end.
 */
public interface AudioListener {

    /**
     * Called when the audio stops at its end.
     */
    public void audioStop();
}
