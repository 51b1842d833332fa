/*
 * Builds Background instances by reflection from a class chosen by the caller, passing one
 * Animation to a public constructor whose only parameter is declared exactly as Animation. Every
 * reflective failure is rethrown as a GameException that names the class and keeps the original
 * exception as its cause. A second, private path builds the class through its public no-argument
 * constructor instead.
 */
package org.drarevex.gameDoc.factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.background.Background;
import org.drarevex.game.exception.GameException;

public class BackgroundFactory {

    @SuppressWarnings("unchecked")
    public Background createBackground(Class backgroundClass, Animation animation) {

        Background background = null;

        try {
            // getConstructor matches declared parameter types exactly, so the target class must
            // declare a public constructor typed Animation, not a subtype of it; a null animation
            // is still handed to that constructor.
            Class[] clazz = {Animation.class};
            Object[] args = {animation};
            Constructor constr = backgroundClass.getConstructor(clazz);
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException and is reported below as a failure to create an instance.
            background = (Background) constr.newInstance(args);
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get "
             + "constructor " + backgroundClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Background class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Animation array.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of "
             + backgroundClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Motion class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Animation array.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not "
             + "accessable in " + backgroundClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of "
             + backgroundClass.getName(), ex);
        }

        return background;
    }

    @SuppressWarnings("unchecked")
    private Background createBackground(Class backgroundClass) throws
     InstantiationException,
     IllegalAccessException,
     IllegalArgumentException,
     InvocationTargetException {

        Background background = null;

        try {
            // Only a public constructor with no parameters qualifies; a missing one becomes a
            // GameException, while the access and instantiation failures named in the throws
            // clause reach the caller unchanged.
            Constructor constr = backgroundClass.getConstructor();
            background = (Background) constr.newInstance();
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Background class "
             + "does not have the correct constructor.", ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Background class "
             + "does not have the correct constructor.", ex);
        }
        return background;
    }
}
