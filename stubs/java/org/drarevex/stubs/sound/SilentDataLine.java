/*
 * STAND-IN for the missing sound device (see SilentMixerProvider): the common part of the
 * silent lines. Its position advances with wall time while it runs, and it sends the
 * OPEN/START/STOP/CLOSE LineEvents a line sends, from one event thread. Nothing is played.
 */
package org.drarevex.stubs.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * A data line whose frame position moves at the frame rate of its format while it is started,
 * up to {@link #limit()}.
 */
abstract class SilentDataLine implements DataLine {

    /** Sends the line events and runs the timers of all silent lines. */
    static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Silent sound device");
        thread.setDaemon(true);
        return thread;
    });

    private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();
    private final Class<?> lineClass;
    protected AudioFormat format;
    protected boolean open = false;
    protected boolean running = false;
    /** Frames played so far, as of settledNanos */
    protected double position = 0;
    private long settledNanos;
    /** Counts stop, flush and close, which end a blocked write */
    protected int breaks = 0;

    protected SilentDataLine(Class<?> lineClass, AudioFormat format) {
        this.lineClass = lineClass;
        this.format = format;
    }

    /**
     * The frame the position may not pass (the end of a clip, the frames written to a stream).
     */
    protected abstract long limit();

    /**
     * Brings the position up to now.
     */
    protected synchronized void settle() {
        long now = System.nanoTime();
        if (running) {
            position = Math.min(position + (now - settledNanos) * (double) format.getFrameRate() / 1e9, limit());
        }
        settledNanos = now;
    }

    /**
     * Marks the line open with the given format and tells the listeners.
     */
    protected void opened(AudioFormat format) {
        synchronized (this) {
            if (open) {
                throw new IllegalStateException("Line is already open");
            }
            this.format = format;
            position = 0;
            open = true;
        }
        send(LineEvent.Type.OPEN);
    }

    /**
     * Called after the line starts running.
     */
    protected void started() {
    }

    /**
     * Sends an event of the type, at the current position, to the listeners on the event thread.
     */
    protected void send(LineEvent.Type type) {
        LineEvent event = new LineEvent(this, type, getLongFramePosition());
        EVENTS.execute(() -> {
            for (LineListener listener : listeners) {
                listener.update(event);
            }
        });
    }

    @Override
    public void start() {
        synchronized (this) {
            if (!open || running) {
                return;
            }
            settle();
            running = true;
            notifyAll();
        }
        send(LineEvent.Type.START);
        started();
    }

    @Override
    public void stop() {
        synchronized (this) {
            breaks++;
            notifyAll();
            if (!running) {
                return;
            }
            settle();
            running = false;
        }
        send(LineEvent.Type.STOP);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (!open) {
                return;
            }
        }
        stop();
        synchronized (this) {
            open = false;
            notifyAll();
        }
        send(LineEvent.Type.CLOSE);
    }

    @Override
    public synchronized boolean isOpen() {
        return open;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized boolean isActive() {
        settle();
        return running && position < limit();
    }

    @Override
    public synchronized long getLongFramePosition() {
        settle();
        return (long) position;
    }

    @Override
    public int getFramePosition() {
        return (int) getLongFramePosition();
    }

    @Override
    public long getMicrosecondPosition() {
        return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
    }

    @Override
    public AudioFormat getFormat() {
        return format;
    }

    @Override
    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public DataLine.Info getLineInfo() {
        return new DataLine.Info(lineClass, format);
    }

    /**
     * There are no controls, so a request for MASTER_GAIN throws here, while lines of a real Java
     * Sound device usually offer gain.
     */
    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("Unsupported control type: " + control);
    }

    @Override
    public void addLineListener(LineListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeLineListener(LineListener listener) {
        listeners.remove(listener);
    }
}
