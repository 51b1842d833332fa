/*
 * Builds Motion objects by reflection from animations, choosing the constructor by array length.
 * An array of exactly one animation goes to a private helper that calls a constructor taking a
 * single Animation. Any other length calls a constructor taking an Animation array. Reflective
 * failures from either path end up as an unchecked GameException with the original exception
 * attached as its cause.
 */
package org.drarevex.gameDoc.factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.exception.GameException;
import org.drarevex.game.motion.Motion;

public class MotionFactory {

    /**
     * animations must not be null, since its length is read first. An empty array takes the
     * array-constructor path.
     */
    public Motion createMotion(Class motionClass, Animation[] animations) {
        Motion motion = null;
        try {
            // a single animation goes through the single-Animation constructor
            if (animations.length == 1) {
                // The helper wraps only missing-constructor and argument errors itself. Its
                // security, access, instantiation and invocation exceptions propagate to the
                // catches below, so both paths report those errors the same way.
                return createMotion(motionClass, animations[0]);
            }

            Class[] parameterTypes = {Animation[].class};
            Object[] args = {animations};

            Constructor constructor = motionClass.getConstructor(parameterTypes);
            // An exception thrown by the constructor itself arrives as InvocationTargetException
            // and is caught below.
            motion = (Motion) constructor.newInstance(args);
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get constructor " + motionClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Motion class does not have the correct constructor."
                    + "/r/n"
                    + "Needs a constructor that takes an Animation array.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of " + motionClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Motion class does not have the correct constructor."
                    + "/r/n"
                    + "Needs a constructor that takes an Animation array.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not accessable in " + motionClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of " + motionClass.getName(), ex);
        }
        return motion;
    }

    /**
     * Needs a public constructor whose sole parameter type is exactly Animation. Unlike the array
     * path, its error text asks for that single-Animation constructor.
     */
    private Motion createMotion(Class motionClass, Animation animation) throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Motion motion = null;

        Class[] parameterTypes = {Animation.class};
        Object[] args = {animation};

        try {
            Constructor constructor = motionClass.getConstructor(parameterTypes);
            motion = (Motion) constructor.newInstance(args);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Motion class does not have the correct constructor."
                    + "/r/n"
                    + "Needs a constructor that takes an Animation.", ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Motion class does not have the correct constructor."
                    + "/r/n"
                    + "Needs a constructor that takes an Animation.", ex);
        }
        return motion;
    }
}
