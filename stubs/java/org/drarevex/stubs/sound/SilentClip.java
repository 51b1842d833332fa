/*
 * STAND-IN for the missing sound device (see SilentMixerProvider): a Clip that keeps its data,
 * runs for the data's length in wall time, then stops (STOP event) at its end. Nothing is played.
 */
package org.drarevex.stubs.sound;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * A silent clip.
 */
class SilentClip extends SilentDataLine implements Clip {

    private byte[] data = new byte[0];
    private int frameLength = 0;
    /** Counts starts and moves; a timer of an older count is stale */
    private int moves = 0;

    SilentClip(AudioFormat format) {
        super(Clip.class, format);
    }

    @Override
    protected long limit() {
        return frameLength;
    }

    @Override
    public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
        this.data = new byte[bufferSize];
        System.arraycopy(data, offset, this.data, 0, bufferSize);
        frameLength = bufferSize / format.getFrameSize();
        opened(format);
    }

    @Override
    public void open(AudioInputStream stream) throws IOException {
        byte[] bytes = stream.readAllBytes();
        open(stream.getFormat(), bytes, 0, bytes.length);
    }

    @Override
    public void open() {
        throw new IllegalArgumentException("A clip is opened with its data");
    }

    @Override
    protected void started() {
        scheduleEnd();
    }

    /**
     * Stops the clip when it reaches its end, unless it was moved or started again meanwhile.
     */
    private void scheduleEnd() {
        final int move;
        long nanos;
        synchronized (this) {
            if (!running) {
                return;
            }
            settle();
            move = ++moves;
            nanos = (long) ((frameLength - position) * 1e9 / format.getFrameRate());
        }
        SilentDataLine.EVENTS.schedule(() -> reachEnd(move), nanos, TimeUnit.NANOSECONDS);
    }

    private void reachEnd(int move) {
        synchronized (this) {
            if (move != moves || !running) {
                return;
            }
            settle();
            if (position < frameLength) {
                long nanos = (long) ((frameLength - position) * 1e9 / format.getFrameRate());
                SilentDataLine.EVENTS.schedule(() -> reachEnd(move), nanos + 1, TimeUnit.NANOSECONDS);
                return;
            }
            running = false;
            notifyAll();
        }
        send(LineEvent.Type.STOP);
    }

    @Override
    public int getFrameLength() {
        return frameLength;
    }

    @Override
    public long getMicrosecondLength() {
        return (long) (frameLength * 1e6 / format.getFrameRate());
    }

    @Override
    public void setFramePosition(int frames) {
        synchronized (this) {
            settle();
            position = Math.max(0, Math.min(frames, frameLength));
        }
        scheduleEnd();
    }

    @Override
    public void setMicrosecondPosition(long microseconds) {
        setFramePosition((int) (microseconds * format.getFrameRate() / 1e6));
    }

    /**
     * Loop points and loop() both throw in this stub, unlike a Java Sound Clip, which can replay a
     * span of frames a given number of times.
     */
    @Override
    public void setLoopPoints(int start, int end) {
        throw new UnsupportedOperationException("The silent clip does not loop");
    }

    @Override
    public void loop(int count) {
        throw new UnsupportedOperationException("The silent clip does not loop");
    }

    @Override
    public synchronized void drain() {
        while (isActive()) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public int getBufferSize() {
        return data.length;
    }
}
