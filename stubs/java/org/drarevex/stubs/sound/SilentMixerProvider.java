/*
 * STAND-IN for the missing sound device. These machines have no sound card, so Java Sound
 * offers no Clip or SourceDataLine. This provider, registered under
 * META-INF/services/javax.sound.sampled.spi.MixerProvider, adds one silent mixer whose lines
 * take the data, advance with time and play nothing. It is on the classpath of the tests and
 * of the README's run commands only, never in the program's jar.
 */
package org.drarevex.stubs.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Offers the single {@link SilentMixer} to Java Sound.
 */
public class SilentMixerProvider extends MixerProvider {

    private static final SilentMixer MIXER = new SilentMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{MIXER.getMixerInfo()};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(MIXER.getMixerInfo())) {
            return MIXER;
        }
        throw new IllegalArgumentException("Mixer not supported: " + info);
    }
}
