package org.drarevex.game.sound.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.drarevex.game.sound.audio.streamAudioFilter.StreamAudioFilter;
import org.drarevex.game.utils.GameLog;

/**
 * Handles playing/pausing/stopping/closing audio samples held in memory, which are streamed to a
 * <code>SourceDataLine</code> by a thread of their own. When the samples have played to their end
 * the AudioListener is told.
 */
public class StreamAudio implements Audio {

    private byte[] samples;
    private AudioFormat format;
    private StreamAudioFilter filter;
    private AudioListener listener;
    private String name = "StreamAudio";
    private double length = 0;
    /** The line of the current play, null when not playing */
    private SourceDataLine line;
    private boolean paused = false;

    /**
     * Creates a StreamAudio of the given samples.
     * @param samples The samples to play.
     * @param format The format of the samples.
     */
    public StreamAudio(byte[] samples, AudioFormat format) {
        this.samples = samples;
        this.format = format;
    }

    /**
     * Creates a StreamAudio of the given samples with a filter.
     * @param samples The samples to play.
     * @param format The format of the samples.
     * @param filter The filter of this audio.
     */
    public StreamAudio(byte[] samples, AudioFormat format, StreamAudioFilter filter) {
        this(samples, format);
        this.filter = filter;
    }

    public void close() {
        stop();
    }

    public StreamAudio copy() {
        StreamAudio newAudio = new StreamAudio(samples, format, filter);
        newAudio.setAudioListener(listener);
        newAudio.setLength(length);
        return newAudio;
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public synchronized void pause() {
        if (line != null) {
            paused = true;
            line.stop();
        }
    }

    /**
     * Plays the samples from their start on a new line.
     */
    public void play() {
        // Ends any current play; its thread sees its line is no longer current and quits without
        // telling the listener.
        stop();
        final SourceDataLine newLine;
        try {
            newLine = AudioSystem.getSourceDataLine(format);
            newLine.open(format);
        } catch (LineUnavailableException ex) {
            // Without a line the play is skipped and the listener is never told.
            GameLog.log(this.getClass(), String.format("Line Unavailable Exception for %s.", getName()));
            return;
        }
        // line and paused change together under the lock, so the stream thread and pause/resume
        // see them as a pair.
        synchronized (this) {
            line = newLine;
            paused = false;
        }
        newLine.start();
        // Each play has its own thread bound to its own line, so an old thread never writes to a
        // newer play's line.
        new Thread(() -> stream(newLine), getName()).start();
    }

    /**
     * Writes the samples to the line until they are all played or the play is stopped.
     */
    private void stream(SourceDataLine streamLine) {
        int position = 0;
        while (position < samples.length && waitWhilePaused(streamLine)) {
            // At most one buffer per write, so pause and stop are checked between chunks; write
            // blocks until the line takes the chunk.
            position += streamLine.write(samples, position, Math.min(streamLine.getBufferSize(), samples.length - position));
        }
        // Drains only a play still current, so a stopped play does not wait for leftover samples.
        if (isCurrent(streamLine)) {
            streamLine.drain();
        }
        streamLine.close();
        boolean ended;
        // Checked again since stop may run during drain; only a play that ended by itself clears
        // line and tells the listener.
        synchronized (this) {
            ended = isCurrent(streamLine);
            if (ended) {
                line = null;
            }
        }
        if (ended) {
            // Called on the stream thread, outside the lock; the listener must be set.
            listener.audioStop();
        }
    }

    /**
     * @return whether the line still plays for this audio, once it is not paused.
     */
    private synchronized boolean waitWhilePaused(SourceDataLine streamLine) {
        // resume and stop call notifyAll to wake this wait.
        while (paused && isCurrent(streamLine)) {
            try {
                wait();
            } catch (InterruptedException ex) {
                GameLog.log(this.getClass(), ex);
                // An interrupt ends the writing; the play then finishes as if it reached its end
                // and the listener is told.
                return false;
            }
        }
        return isCurrent(streamLine);
    }

    private synchronized boolean isCurrent(SourceDataLine streamLine) {
        return line == streamLine;
    }

    public synchronized void resume() {
        if (line != null) {
            paused = false;
            line.start();
            notifyAll();
        }
    }

    public void setAudioListener(AudioListener listener) {
        this.listener = listener;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public synchronized void stop() {
        if (line != null) {
            // flush drops buffered samples so sound stops at once; clearing line marks the stream
            // thread's line as no longer current.
            line.stop();
            line.flush();
            line = null;
            paused = false;
            // Wakes a paused stream thread so it sees the stop and exits.
            notifyAll();
        }
    }

    public void update(long elapseTime) {
    }
}
