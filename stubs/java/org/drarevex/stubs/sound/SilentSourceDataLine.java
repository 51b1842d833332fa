/*
 * STAND-IN for the missing sound device (see SilentMixerProvider): a SourceDataLine whose
 * buffer empties at the frame rate while it runs, so write() blocks as on a real line.
 * The data written is dropped. Nothing is played.
 */
package org.drarevex.stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * A silent source data line.
 */
class SilentSourceDataLine extends SilentDataLine implements SourceDataLine {

    private long written = 0;
    private int bufferFrames;

    SilentSourceDataLine(AudioFormat format) {
        super(SourceDataLine.class, format);
    }

    @Override
    protected long limit() {
        return written;
    }

    @Override
    public void open(AudioFormat format, int bufferSize) {
        // half a second when no size is asked for
        bufferFrames = (bufferSize == AudioSystem.NOT_SPECIFIED)
                ? Math.max(1, (int) (format.getFrameRate() / 2)) : Math.max(1, bufferSize / format.getFrameSize());
        written = 0;
        opened(format);
    }

    @Override
    public void open(AudioFormat format) {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    @Override
    public void open() {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    /**
     * Frames written and not yet played.
     */
    private long queued() {
        settle();
        return written - (long) position;
    }

    /**
     * The bytes in b are never read in this stub; only their count fills the buffer, whereas a
     * Java Sound line passes them on to the device.
     */
    @Override
    public synchronized int write(byte[] b, int off, int len) {
        int frameSize = format.getFrameSize();
        if (len % frameSize != 0) {
            throw new IllegalArgumentException("Not a whole number of frames: " + len);
        }
        int startBreaks = breaks;
        int done = 0;
        while (done < len && open && breaks == startBreaks) {
            long room = bufferFrames - queued();
            long rest = (len - done) / frameSize;
            if (room > 0) {
                long frames = Math.min(room, rest);
                written += frames;
                done += (int) frames * frameSize;
            } else {
                long need = Math.min(rest, bufferFrames) + room;
                try {
                    if (running) {
                        wait(Math.max(1, (long) (need * 1000 / format.getFrameRate())));
                    } else {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return done;
    }

    @Override
    public synchronized void drain() {
        while (open && queued() > 0) {
            try {
                if (running) {
                    wait(Math.max(1, (long) (queued() * 1000 / format.getFrameRate())));
                } else {
                    wait();
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public synchronized void flush() {
        settle();
        written = (long) position;
        position = written;
        breaks++;
        notifyAll();
    }

    @Override
    public synchronized int available() {
        return (int) (bufferFrames - queued()) * format.getFrameSize();
    }

    @Override
    public int getBufferSize() {
        return bufferFrames * format.getFrameSize();
    }
}
