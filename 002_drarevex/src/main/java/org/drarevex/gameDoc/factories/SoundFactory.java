/*
 * Creates Sound objects by reflection and remembers each one by name for later lookup. A class
 * name is resolved with Class.forName, then the private overload calls the class's public (Audio,
 * String) constructor. The result is stored in a name-keyed map held by the single instance that
 * getInstance returns. A list of audios builds the sound from the first and adds the rest with
 * addAudio. addAdditionalAttributes applies the optional "continuous" value from SoundXml through
 * a reflectively invoked boolean setter, and logs failures instead of throwing.
 */
package org.drarevex.gameDoc.factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.exception.GameException;
import org.drarevex.game.sound.Sound;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.document.SoundXml;

/**
 * Creates sounds by reflection on the sound class.
 */
public class SoundFactory {

    /**
     * Registry of every sound created through this factory, keyed by name. A repeated name
     * replaces the earlier entry.
     */
    private Map<String, Sound> sounds = new HashMap<String, Sound>();
    private static SoundFactory soundFactory;

    private SoundFactory() {
    }

    /**
     * The first call creates the instance and later calls return that same one, so all callers
     * share one sounds map.
     */
    public static SoundFactory getInstance() {
        if (soundFactory == null) {
            soundFactory = new SoundFactory();
        }
        return soundFactory;
    }

    /**
     * Returns null for a name that was never created here.
     */
    public Sound getSound(String name) {
        return sounds.get(name);
    }

    public Sound createSound(String soundClass, Audio audio, String name) throws GameException {
        try {
            Class soundType = Class.forName(soundClass);
            return createSound(soundType, audio, name);
        } catch (ClassNotFoundException ex) {
            throw new GameException("Class not Found for " + soundClass, ex);
        }
    }

    /**
     * The list must hold at least one audio, or iter.next() throws NoSuchElementException. Only
     * the first audio goes to the constructor, so three audios give one construction plus two
     * addAudio calls.
     */
    public Sound createSound(String soundClass, List<Audio> audios, String name) throws GameException {
        Iterator<Audio> iter = audios.iterator();
        Sound sound = createSound(soundClass, iter.next(), name);
        while (iter.hasNext()) {
            Audio audio = iter.next();
            sound.addAudio(audio);
        }
        return sound;
    }

    public Sound addAdditionalAttributes(SoundXml soundXml, Sound sound) {
        try {
            String continuous = soundXml.getAdditionalData("continuous");
            if (StringUtils.isNotBlank(continuous)) {
                // Boolean.valueOf returns true only for "true" in any letter case, so values such
                // as "yes" or "1" set false.
                boolean continues = Boolean.valueOf(continuous);
                // builds the setter name "setContinuous"
                final String methodName = "set" + StringUtils.replace("continuous", "c", "C");
                // getDeclaredMethod finds only methods declared on the sound's own runtime class,
                // not inherited ones.
                Method method = sound.getClass().getDeclaredMethod(methodName, new Class[]{boolean.class});
                method.invoke(sound, continues);
            }
        } catch (NoSuchMethodException ex) {
            GameLog.log(getClass(), ex);
        } catch (SecurityException ex) {
            GameLog.log(getClass(), ex);
        } catch (IllegalAccessException ex) {
            GameLog.log(getClass(), ex);
        } catch (IllegalArgumentException ex) {
            GameLog.log(getClass(), ex);
        } catch (InvocationTargetException ex) {
            GameLog.log(getClass(), ex);
        }
        return sound;
    }

    private Sound createSound(Class soundClass, Audio audio, String name) throws GameException {
        Sound sound = null;
        try {
            Class[] parameterTypes = {Audio.class, String.class};
            Object[] args = {audio, name};

            Constructor constructor = soundClass.getConstructor(parameterTypes);
            sound = (Sound) constructor.newInstance(args);
            // The sound is registered only after its constructor succeeds, so a failed creation
            // leaves the map unchanged.
            sounds.put(name, sound);
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get constructor " + soundClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Sound class does not have the correct constructor."
                    + "/r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of " + soundClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Sound class does not have the correct constructor."
                    + "/r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not accessable in " + soundClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of " + soundClass.getName(), ex);
        }
        return sound;
    }
}
