package org.drarevex.game.sound.audio.clipAudioFilter;

/**
 * A filter that <code>AudioFactory</code> hands to the ClipAudio it creates.
 */
public interface ClipAudioFilter {
}
