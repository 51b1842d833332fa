package org.drarevex.game.sound.audio.midiAudioFilter;

import javax.sound.midi.Synthesizer;

/**
 * A filter that changes a MidiAudio while it plays, through the audio's synthesizer.
 */
public interface MidiAudioFilter {

    /**
     * Sets the synthesizer that the MidiAudio plays through.
     * @param synthesizer The synthesizer of the MidiAudio.
     */
    public void setSynthesizer(Synthesizer synthesizer);

    /**
     * Called each time the MidiAudio starts to play.
     */
    public void setup();

    /**
     * Called each time the MidiAudio is updated.
     * @param elapseTime The time since the last update in milliseconds.
     */
    public void update(long elapseTime);
}
