/*
 * Builds sprites by reflection. createGenericSprite calls the given class's public constructor
 * that takes a SpriteSize. createDecor and createActor make that same call with the class fixed to
 * Decor and BaseActor. Each reflective failure becomes an unchecked GameException with the
 * original exception as its cause.
 */
package org.drarevex.gameDoc.factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.drarevex.game.exception.GameException;
import org.drarevex.game.sprites.BaseActor;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

public class SpriteFactory {

    /**
     * spriteClass needs a public constructor whose only parameter type is exactly SpriteSize. The
     * result is cast to Sprite, so a class whose instances are not Sprites fails with
     * ClassCastException rather than a GameException.
     */
    public Sprite createGenericSprite(Class spriteClass, SpriteSize size) {
        Sprite sprite = null;

        Class[] parameterTypes = {SpriteSize.class};
        Object[] args = {size};

        try {
            Constructor constructor = spriteClass.getConstructor(parameterTypes);
            sprite = (Sprite) constructor.newInstance(args);
            return sprite;
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get constructor " + spriteClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Sprite class does not have the correct constructor."
                    + "/r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of " + spriteClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Sprite class does not have the correct constructor."
                    + "/r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not accessable in " + spriteClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of " + spriteClass.getName(), ex);
        }
    }

    public Decor createDecor(SpriteSize size) {
        // The cast holds because the object comes from Decor's own constructor.
        return (Decor) createGenericSprite(Decor.class, size);
    }

    public BaseActor createActor(SpriteSize size) {
        return (BaseActor) createGenericSprite(BaseActor.class, size);
    }
}
