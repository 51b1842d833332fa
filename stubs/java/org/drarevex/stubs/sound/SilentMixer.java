/*
 * STAND-IN for the missing sound device (see SilentMixerProvider): a mixer that hands out
 * silent Clips and SourceDataLines for any PCM format. Nothing is played.
 */
package org.drarevex.stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * A mixer without a device: its source lines are {@link SilentClip} and {@link SilentSourceDataLine}.
 */
public class SilentMixer implements Mixer {

    private static final AudioFormat.Encoding[] ENCODINGS = {AudioFormat.Encoding.PCM_SIGNED,
        AudioFormat.Encoding.PCM_UNSIGNED, AudioFormat.Encoding.PCM_FLOAT};

    private final Mixer.Info info = new Mixer.Info("Silent Mixer", "stand-in",
            "Stand-in for the missing sound device: plays nothing", "1.0") {
    };
    private final Line.Info[] sourceLineInfo = {lineInfo(Clip.class), lineInfo(SourceDataLine.class)};
    private boolean open = false;

    private static DataLine.Info lineInfo(Class<?> lineClass) {
        AudioFormat[] formats = new AudioFormat[ENCODINGS.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = new AudioFormat(ENCODINGS[i], AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
                    AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
        }
        return new DataLine.Info(lineClass, formats, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
    }

    @Override
    public Mixer.Info getMixerInfo() {
        return info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return sourceLineInfo.clone();
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return isLineSupported(info) ? new Line.Info[]{info} : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    /**
     * A Clip or SourceDataLine in a PCM encoding (any rate, size, channels and byte order).
     */
    @Override
    public boolean isLineSupported(Line.Info info) {
        Class<?> lineClass = info.getLineClass();
        if (lineClass != Clip.class && lineClass != SourceDataLine.class
                && lineClass != DataLine.class && lineClass != Line.class) {
            return false;
        }
        if (info instanceof DataLine.Info) {
            for (AudioFormat format : ((DataLine.Info) info).getFormats()) {
                if (!isPcm(format.getEncoding())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isPcm(AudioFormat.Encoding encoding) {
        for (AudioFormat.Encoding pcm : ENCODINGS) {
            if (pcm.equals(encoding)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Line getLine(Line.Info info) {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("Line not supported by the silent mixer: " + info);
        }
        AudioFormat format = null;
        if (info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0) {
            format = ((DataLine.Info) info).getFormats()[0];
        }
        if (info.getLineClass() == Clip.class) {
            return new SilentClip(format);
        }
        return new SilentSourceDataLine(format);
    }

    @Override
    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    /**
     * Always empty in this stub, even while lines it handed out are open, unlike a Java Sound
     * mixer, which reports the source lines currently open on it.
     */
    @Override
    public Line[] getSourceLines() {
        return new Line[0];
    }

    @Override
    public Line[] getTargetLines() {
        return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronization not supported by the silent mixer");
    }

    @Override
    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("Synchronization not supported by the silent mixer");
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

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

    /**
     * Listeners are dropped in this stub, so its open and close notify nobody, unlike a Java Sound
     * line, which sends OPEN and CLOSE events to its listeners.
     */
    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }
}
