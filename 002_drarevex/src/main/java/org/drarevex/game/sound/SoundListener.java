/*
 * Receives the STOPPED or REPLAYED events a sound sends.
 */
package org.drarevex.game.sound;

public interface SoundListener {

    public void notify(BaseSound.SEQUENCE repeat);

}
