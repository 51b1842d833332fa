package org.drarevex.game.sound.audio.streamAudioFilter;

/**
 * A filter that <code>AudioFactory</code> hands to the StreamAudio it creates.
 */
public interface StreamAudioFilter {
}
