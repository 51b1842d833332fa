package org.drarevex.game.sound.audio;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.drarevex.game.sound.audio.clipAudioFilter.ClipAudioFilter;
import org.drarevex.game.sound.audio.midiAudioFilter.MidiAudioFilter;
import org.drarevex.game.sound.audio.streamAudioFilter.StreamAudioFilter;
import org.drarevex.game.utils.GameLog;

/**
 * This class is responsible for loading Audio, whether it is Stream based audio, Clip based audio,
 * Midi based audio, etc. The creation of Audio determines a few things, first
 * if there are any filters to apply, and secondly where the audio file exists (a few ways of loading exist to accommodate). <br>
 * AudioFactory is a singleton, to get an instance of it <code>AudioFactory.getInstance()</code>.
 * 
 */
public class AudioFactory {
    
    /** instance of this object */
    private static AudioFactory audioFactoryInstance;
    
    /**
     * Constructor is private since this is a singleton
     */
    private AudioFactory() {}
    
    /**
     * Get an instance of this class
     * @return An instance of AudioFactory
     */
    public static AudioFactory getInstance() {
        // Created on the first call. No lock guards this check.
        if (audioFactoryInstance == null) {
            audioFactoryInstance = new AudioFactory();
        }
        return audioFactoryInstance;
    }
    
    /**
     * Loads ClipAudio using a specifed location (directory) as well as a particular file name.
     * @param directory The directory of the ClipAudio that is being loaded.
     * @param fileName The name of the file the ClipAudio should be loaded from.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(String directory, String fileName) {
        // Directory and file name are joined with "/" and looked up as a classpath resource.
        Clip clip = loadClip(getInputStream(directory + "/" + fileName), fileName);
        ClipAudio clipAudio = new ClipAudio(clip);
        // The length is taken from the opened clip, in seconds.
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }
    
    /**
     * Loads ClipAudio using a specifed file name from the root directory.
     * @param fileName The name of the file the ClipAudio should be loaded from.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(String fileName) {
        Clip clip = loadClip(getInputStream(fileName), fileName);
        ClipAudio clipAudio = new ClipAudio(clip);
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }

    /**
     * Loads ClipAudio using the specified file
     * @param file File the ClipAudio should use.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(File file) {
        Clip clip = loadClip(file);
        ClipAudio clipAudio = new ClipAudio(clip);
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }
    
    /**
     * Loads ClipAudio using a specifed location (directory) as well as a particular file name. It also
     * uses a specified ClipAudioFilter to modify the ClipAudio it creates.
     * @param directory The directory to load the ClipAudio from.
     * @param fileName The name of the file the ClipAudio should be loaded from.
     * @param filter Filter to apply to the ClipAudio.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(String directory, String fileName, ClipAudioFilter filter) {
        Clip clip = loadClip(getInputStream(directory + "/" + fileName), fileName);
        ClipAudio clipAudio = new ClipAudio(clip, filter);
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }
    
    /**
     * Loads ClipAudio using a specifed file name. It also uses a specified 
     * ClipAudioFilter to modify the ClipAudio it creates.
     * @param fileName The name of the file the ClipAudio should be loaded from.
     * @param filter Filter to apply to the ClipAudio.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(String fileName, ClipAudioFilter filter) {
        Clip clip = loadClip(getInputStream(fileName), fileName);
        ClipAudio clipAudio = new ClipAudio(clip, filter);
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }
    
    private static double getLength(Clip clip) {
        // Bytes divided by (bytes per frame times frames per second) gives seconds. For example,
        // 176400 bytes with 4-byte frames at 44100 frames/s gives 1.0. The float frame rate makes
        // this floating-point division.
        return (clip.getBufferSize() / (clip.getFormat().getFrameSize() * clip.getFormat().getFrameRate()));
    }
    
    /**
     * Loads ClipAudio using the specified file. It also uses a specified ClipAudioFilter to 
     * modify the ClipAudio it creates.
     * @param file To get the Clip audio from.
     * @param filter Filter to apply to the ClipAudio.
     * @return The loaded ClipAudio.
     */
    public ClipAudio loadClipAudio(File file, ClipAudioFilter filter) {
        Clip clip = loadClip(file);
        ClipAudio clipAudio = new ClipAudio(clip, filter);
        clipAudio.setLength(getLength(clip));
        return clipAudio;
    }
    
    /**
     * Loads StreamAudio using a specifed location (directory) as well as a particular file name.
     * @param directory The directory of the StreamAudio that is being loaded.
     * @param fileName The name of the file the StreamAudio should be loaded from.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(String directory, String fileName) {
        return loadAudioInputStream(getInputStream(directory + "/" + fileName), fileName, null);
    }
    
    /**
     * Loads StreamAudio using a specifed file name from the root directory.
     * @param fileName The name of the file the StreamAudio should be loaded from.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(String fileName) {
        return loadAudioInputStream(getInputStream(fileName), fileName, null);
    }
         
    /**
     * Loads StreamAudio using the specified file
     * @param file A file the StreamAudio should use.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(File file) {
        return loadAudioInputStream(file, null);
    }
    
    /**
     * Loads StreamAudio using a specifed location (directory) as well as a particular file name. It 
     * also uses a specified StreamAudioFilter to modify the StreamAudio it creates.
     * @param directory The directory of the StreamAudio that is being loaded.
     * @param fileName The name of the file the StreamAudio should be loaded from.
     * @param audioFilter Filter to apply to the StreamAudio.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(String directory, String fileName, StreamAudioFilter audioFilter) {
        return loadAudioInputStream(getInputStream(directory + "/" + fileName), fileName, audioFilter);
    }
    
    /**
     * Loads StreamAudio using a specifed file name from the root directory. It also uses a specified 
     * StreamAudioFilter to modify the StreamAudio it creates.
     * @param fileName The name of the file the StreamAudio should be loaded from.
     * @param audioFilter Filter to apply to the StreamAudio.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(String fileName, StreamAudioFilter audioFilter) {
        return loadAudioInputStream(getInputStream(fileName), fileName, audioFilter);
    }
    
    /**
     * Loads StreamAudio using the specified file. It also uses a specified StreamAudioFilter to 
     * modify the StreamAudio it creates.
     * @param file File to get the Stream audio from.
     * @param audioFilter Filter to apply to the StreamAudio.
     * @return The loaded StreamAudio.
     */
    public StreamAudio loadStreamAudio(File file, StreamAudioFilter audioFilter) {
        return loadAudioInputStream(file, audioFilter);
    }
    
    /**
     * Loads MidiAudio using a specifed location (directory) as well as a particular file name.
     * @param directory The directory of the MidiAudio that is being loaded.
     * @param fileName The name of the file the MidiAudio should be loaded from.
     * @return The loaded MidiAudio.
     */
    public MidiAudio loadMidiAudio(String directory, String fileName) {
        return loadMidiAudio(directory + "/" + fileName);
    }
    
    /**
     * Loads MidiAudio using a specifed file name from the root directory.
     * @param fileName The name of the file the MidiAudio should be loaded from.
     * @return The loaded MidiAudio.
     */
    public MidiAudio loadMidiAudio(String fileName) {
        // getSynthesizer opens the sequencer, so MidiAudio always receives an already-open
        // sequencer.
        Sequencer sequencer = getSequencer();
        Synthesizer synthesizer = getSynthesizer(sequencer);
        Sequence sequence = loadSequence(getInputStream(fileName), fileName);
        return new MidiAudio(sequence, sequencer, synthesizer);
    }
    
    /**
     * Loads MidiAudio using the specified file
     * @param file A file the MidiAudio should use.
     * @return The loaded MidiAudio.
     */
     public MidiAudio loadMidiAudio(File file) {
        Sequencer sequencer = getSequencer();
        Synthesizer synthesizer = getSynthesizer(sequencer);
        Sequence sequence = loadSequence(file);
        return new MidiAudio(sequence, sequencer, synthesizer);
    }
   
    /**
     * Loads MidiAudio using a specifed location (directory) as well as a particular file name. It 
     * also uses a specified MidiAudioFilter to modify the MidiAudio it creates.
     * @param directory The directory of the MidiAudio that is being loaded.
     * @param fileName The name of the file the MidiAudio should be loaded from.
     * @param filter Filter to apply to the MidiAudio.
     * @return The loaded MidiAudio.
     */
    public MidiAudio loadMidiAudio(String directory, String fileName, MidiAudioFilter filter) {
        return loadMidiAudio(directory + "/" + fileName, filter);
    }
    
    /**
     * Loads MidiAudio using a specifed file name from the root directory. It 
     * also uses a specified MidiAudioFilter to modify the MidiAudio it creates.
     * @param fileName The name of the file the MidiAudio should be loaded from.
     * @param filter Filter to apply to the MidiAudio.
     * @return The loaded MidiAudio.
     */
    public MidiAudio loadMidiAudio(String fileName, MidiAudioFilter filter) {
        Sequencer sequencer = getSequencer();
        Synthesizer synthesizer = getSynthesizer(sequencer);
        Sequence sequence = loadSequence(getInputStream(fileName), fileName);
        return new MidiAudio(sequence, sequencer, synthesizer, filter);
    }

    /**
     * Loads MidiAudio using the specified file
     * @param file A file the MidiAudio should use.
     * @param filter Filter to apply to the MidiAudio.
     * @return The loaded MidiAudio.
     */
    public MidiAudio loadMidiAudio(File file, MidiAudioFilter filter) {
        Sequencer sequencer = getSequencer();
        Synthesizer synthesizer = getSynthesizer(sequencer);
        Sequence sequence = loadSequence(file);
        return new MidiAudio(sequence, sequencer, synthesizer, filter);
    }
    
    /**
     * Returns null when the line is unsupported or loading fails; the reason is logged. The input
     * stream is closed on every path, including the early return.
     */
    private Clip loadClip(InputStream is, String fileName) {
        Clip clip = null;
        try {
            AudioInputStream stream = AudioSystem.getAudioInputStream(is);
            AudioFormat format = stream.getFormat();
            // μ-law and A-law samples are decoded to signed big-endian PCM. Sample size and frame
            // size are doubled. For example, 8-bit mono μ-law with 1-byte frames becomes 16-bit
            // PCM with 2-byte frames. The Clip line request and the length math then work on
            // linear PCM.
            if (format.getEncoding() == AudioFormat.Encoding.ULAW || format.getEncoding() == AudioFormat.Encoding.ALAW) {
                AudioFormat newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(),
                        format.getSampleSizeInBits() * 2, format.getChannels(), format.getFrameSize() * 2,
                        format.getFrameRate(), true);
                // The new stream decodes from the old one. format must be replaced too, so the
                // line request below asks for the decoded format.
                stream = AudioSystem.getAudioInputStream(newFormat, stream);
                format = newFormat;
            }
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            if (!AudioSystem.isLineSupported(info)) {
                GameLog.log(AudioFactory.class, String.format("Line Unavailable Exception for File: %s.", fileName));
                return null;
            }
            clip = (Clip) AudioSystem.getLine(info);
            // Opening the clip reads all the audio data into the clip, so the stream can be closed
            // right away.
            clip.open(stream);
            stream.close();	
        } catch (LineUnavailableException ex) {
            GameLog.log(AudioFactory.class, String.format("Line Unavailable Exception for File: %s.", fileName));
        } catch (UnsupportedAudioFileException ex) {
            GameLog.log(AudioFactory.class, String.format("Unsupported Audio File Exception for File: %s.", fileName));
        } catch (IOException ex) {
            GameLog.log(AudioFactory.class, ex);
            GameLog.log(AudioFactory.class, String.format("IO Exception for File: %s", fileName));
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                GameLog.log(AudioFactory.class, String.format("IO Exception closing Stream: %s.", fileName));
            }
        }
        return clip;
    }
    
    /**
     * Reads straight from the file. Unlike the stream version, the file is opened by AudioSystem
     * and no separate stream needs closing here.
     */
    private Clip loadClip(File file) {
        Clip clip = null;
        try {
            AudioInputStream stream = AudioSystem.getAudioInputStream(file);
            AudioFormat format = stream.getFormat();
            if (format.getEncoding() == AudioFormat.Encoding.ULAW || format.getEncoding() == AudioFormat.Encoding.ALAW) {
                AudioFormat newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(),
                        format.getSampleSizeInBits() * 2, format.getChannels(), format.getFrameSize() * 2,
                        format.getFrameRate(), true);
                stream = AudioSystem.getAudioInputStream(newFormat, stream);
                format = newFormat;
            }
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            if (!AudioSystem.isLineSupported(info)) {
                System.exit(0);
            }
            clip = (Clip) AudioSystem.getLine(info);
            clip.open(stream);
            stream.close();	
        } catch (LineUnavailableException ex) {
            GameLog.log(AudioFactory.class, String.format("Line Unavailable Exception for File: %s.", file.toString()));
        } catch (UnsupportedAudioFileException ex) {
            GameLog.log(AudioFactory.class, String.format("Unsupported Audio File Exception for File: %s.", file.toString()));
        } catch (IOException ex) {
            GameLog.log(AudioFactory.class, String.format("IO Exception for File: %s.", file.toString()));
        }
        return clip;
    }
   
    /**
     * Loads the whole decoded sound into memory. If reading fails, samples and format stay null
     * and a StreamAudio is still built from them.
     */
    private StreamAudio loadAudioInputStream(InputStream is, String fileName, StreamAudioFilter audioFilter) {
        AudioFormat format = null;
        byte[] samples = null;
        try {
            AudioInputStream stream = AudioSystem.getAudioInputStream(is);
            format = stream.getFormat();
            // Same μ-law/A-law to 16-bit signed PCM decoding as in loadClip. numBytes below relies
            // on the decoded frame size.
            if (format.getEncoding() == AudioFormat.Encoding.ULAW || format.getEncoding() == AudioFormat.Encoding.ALAW) {
                AudioFormat newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(),
                        format.getSampleSizeInBits() * 2, format.getChannels(), format.getFrameSize() * 2,
                        format.getFrameRate(), true);
                stream = AudioSystem.getAudioInputStream(newFormat, stream);
                format = newFormat;
            }

            // The buffer size is frames times bytes per frame. For example, 44100 frames of 4
            // bytes gives 176400. The product is narrowed to int, so it must stay below
            // Integer.MAX_VALUE bytes.
            int numBytes = (int) (stream.getFrameLength() * format.getFrameSize());
            samples = new byte[numBytes];
            DataInputStream dis = new DataInputStream(stream);
            try {
                // readFully fills the whole array or throws. On an early end of stream the error
                // is logged and the partly filled array is kept.
                dis.readFully(samples);
            } catch (IOException ex) {
                GameLog.log(this.getClass(), ex);
            }
        } catch (UnsupportedAudioFileException ex) {
            GameLog.log(AudioFactory.class, String.format("Unsupported Audio File Exception for File: %s.", fileName));
        } catch (IOException ex) {
            GameLog.log(AudioFactory.class, String.format("IO Exception for File: %s.", fileName));
        } finally {
            // Closes the resource stream on success and on every caught failure.
            try {
                is.close();
            } catch (IOException ex) {
                GameLog.log(AudioFactory.class, String.format("IO Exception closing Stream: %s.", fileName));
            } 
        }
        // A null filter selects the constructor without a filter.
        if (audioFilter != null) {
            return new StreamAudio(samples, format, audioFilter);
        }
        return new StreamAudio(samples, format);
    }
    
    private StreamAudio loadAudioInputStream(File file, StreamAudioFilter audioFilter) {
        AudioFormat format = null;
        byte[] samples = null;
        try {
            AudioInputStream stream = AudioSystem.getAudioInputStream(file);
            format = stream.getFormat();
            if (format.getEncoding() == AudioFormat.Encoding.ULAW || format.getEncoding() == AudioFormat.Encoding.ALAW) {
                AudioFormat newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(),
                        format.getSampleSizeInBits() * 2, format.getChannels(), format.getFrameSize() * 2,
                        format.getFrameRate(), true);
                stream = AudioSystem.getAudioInputStream(newFormat, stream);
                format = newFormat;
            }

            int numBytes = (int) (stream.getFrameLength() * format.getFrameSize());
            samples = new byte[numBytes];
            DataInputStream dis = new DataInputStream(stream);
            try {
                dis.readFully(samples);
            } catch (IOException ex) {
                GameLog.log(this.getClass(), ex);
            }
        } catch (UnsupportedAudioFileException ex) {
            GameLog.log(AudioFactory.class, String.format("Unsupported Audio File Exception for File: %s.", file.toString()));
        } catch (IOException ex) {
            GameLog.log(AudioFactory.class, String.format("IO Exception for File: %s.", file.toString()));
        } 
        if (audioFilter != null) {
            return new StreamAudio(samples, format, audioFilter);
        }
        return new StreamAudio(samples, format);
    }
    
    /**
     * Any exception while parsing is logged and gives a null Sequence. The stream is closed in
     * every case.
     */
    private Sequence loadSequence(InputStream is, String fileName) {
        Sequence sequence = null;
        try {
            sequence = MidiSystem.getSequence(is);
        } catch (InvalidMidiDataException e) {
            GameLog.log(this.getClass(), String.format("Unreadable/unsupported midi file: %s.", fileName));
        } catch (IOException e) {
            GameLog.log(this.getClass(), String.format("Could not read file: %s.", fileName));
        } catch (Exception e) {
            GameLog.log(this.getClass(), String.format("Problem with file: %s.", fileName));
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                GameLog.log(AudioFactory.class, String.format("IO Exception closing Stream: %s.", fileName));
            }
        }
        return sequence;
    }
    
    private Sequence loadSequence(File file) {
        Sequence sequence = null;
        try {
            sequence = MidiSystem.getSequence(file);
        } catch (InvalidMidiDataException e) {
            GameLog.log(this.getClass(), String.format("Unreadable/unsupported midi file: %s.", file.toString()));
        }  catch (IOException e) {
            GameLog.log(this.getClass(), String.format("Could not read: %s.", file.toString()));
        } catch (Exception e) {
            GameLog.log(this.getClass(), String.format("Problem with file: %s.", file.toString()));
        } 
        return sequence;
    }
    
    private Sequencer getSequencer() {
        Sequencer sequencer = null;
        try {
            sequencer = MidiSystem.getSequencer();
        } catch (MidiUnavailableException ex) {
            GameLog.log(AudioFactory.class, "MidiUnavailableException getting Sequencer");
        }
        return sequencer;
    }
    
    /**
     * Opens the sequencer as a side effect. If the sequencer is itself a Synthesizer, that same
     * object is returned. Otherwise the default synthesizer is opened and the sequencer's
     * transmitter is routed into its receiver. On MidiUnavailableException the result may be null.
     */
    private Synthesizer getSynthesizer(Sequencer sequencer) {
        Synthesizer synthesizer = null;
        try {
            sequencer.open();
            if (!(sequencer instanceof Synthesizer)) {
                synthesizer = MidiSystem.getSynthesizer();
                synthesizer.open();
                Receiver synthReceiver = synthesizer.getReceiver();
                Transmitter transmitter = sequencer.getTransmitter();
                transmitter.setReceiver(synthReceiver);
            } else {
                synthesizer = (Synthesizer)sequencer;
            }
        } catch (MidiUnavailableException ex) {
            GameLog.log(AudioFactory.class, "MidiUnavailableException getting Synthesizer");
        }
        return synthesizer;
    }
    
    private BufferedInputStream getInputStream(String fileName) {
        // The leading "/" makes the path absolute from the classpath root, instead of relative to
        // this class's package.
        return new BufferedInputStream(this.getClass().getResourceAsStream("/" + fileName));
    }

}
