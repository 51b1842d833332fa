/*
 * Plays a loaded MIDI Sequence through a Sequencer and Synthesizer, and registers itself on the
 * sequencer as a meta-event listener when constructed. Each play rewinds to tick zero and sets the
 * active flag. The end-of-track event clears that flag, closes both devices and notifies the
 * AudioListener. An optional filter receives the synthesizer at construction, is set up on each
 * play and is advanced by update.
 */
package org.drarevex.game.sound.audio;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

import org.drarevex.game.sound.audio.midiAudioFilter.MidiAudioFilter;
import org.drarevex.game.utils.GameLog;

/**
 * Handles playing/stoping/closing a midi audio file.
 * 
 */
public class MidiAudio implements Audio, MetaEventListener{
	
	/**
	 * Standard MIDI meta-message type that marks the end of a track.
	 */
	private final static int END_OF_TRACK = 47;
	
	private Sequence sequence = null;
	private Sequencer sequencer;
	private Synthesizer synthesizer;
	private AudioListener listener;
	private MidiAudioFilter filter;
    private String name = "MidiAudio";
    private double length = 0;
    private boolean active = false;
	
	public MidiAudio(Sequence sequence,Sequencer sequencer,Synthesizer synthesizer) {
		this.sequence = sequence;
		this.sequencer = sequencer;
		this.synthesizer = synthesizer;
		// Converts microseconds to seconds; a 2,500,000 µs sequence gives 2.5.
		this.length = sequence.getMicrosecondLength() / 1000000.0;
		sequencer.addMetaEventListener(this);
	}
	
	public MidiAudio(Sequence sequence,Sequencer sequencer,Synthesizer synthesizer,MidiAudioFilter filter) {
		this(sequence, sequencer, synthesizer);
		this.filter = filter;
		filter.setSynthesizer(synthesizer);
	}
	
	public void close() {
		stop();
	}
	
	public MidiAudio copy() {
		// The copy shares this sequencer and synthesizer and registers a second listener on it; it
		// keeps the audio listener but not the filter.
		MidiAudio newAudio = new MidiAudio(sequence,sequencer,synthesizer);
		newAudio.setAudioListener(listener);
		return newAudio;
	}
	
    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }
    
	public void meta(MetaMessage meta) {
		// Checking active means only a sequence started by play or resume, and not since stopped,
		// closes the devices and notifies.
		if (meta.getType() == END_OF_TRACK && active) {
			active = false;
			sequencer.close();
			synthesizer.close();
			listener.audioStop();
		}
	}

	public void pause() {
		if (sequencer.isRunning()) {
			sequencer.stop();
		}
	}

	public void play() {
		try {
			// The sequencer may have been closed by an earlier end-of-track event, so it is
			// reopened before replay.
			if (!sequencer.isOpen()) {
				sequencer.open();
			}
			sequencer.setSequence(sequence); 
			sequencer.setTickPosition( 0 );
			sequencer.start();
			active = true;
			if (filter != null) {
				filter.setup();
			}
		} catch (MidiUnavailableException ex) {
			GameLog.log(this.getClass(), String.format("MidiUnavailableException for %s.",getName()),ex);
		} catch (InvalidMidiDataException e) {
			GameLog.log(this.getClass(), String.format("Corrupted/invalid midi file: %s.",getName()));
		}
	}

	public void resume() {
		sequencer.start();
		active = true;
	}

	public void setAudioListener(AudioListener listener) {
		this.listener = listener;
	}

    public void setLength(double length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }
    
	public void stop() {
		// Clearing active first means a later end-of-track event is ignored.
		active = false;
		if (sequencer.isRunning()) {
			sequencer.stop();
		}
	}

	public void update(long elapseTime) {
		if (filter != null) {
			filter.update(elapseTime);
		}
	}
}
