/*
 * Builds a new sprite of a requested subclass from an existing one by reflection. It looks up the
 * public constructor that takes a single SpriteSize, calls it with the source's size, and then has
 * the source copy its base state into the new object through copyBase. Every reflection failure is
 * wrapped in a FactoryException, which no throws clause names, so callers see a single unchecked
 * exception type that keeps the original cause.
 */
package org.drarevex.game.sprites;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.drarevex.gameDoc.document.FactoryException;

public class SpriteConverterFactory {
    
    @SuppressWarnings("unchecked")
    public static Actor convertActor(Class<? extends BaseActor> actorClass, Actor actor){
        
        BaseActor newActor = null;
        SpriteSize size = actor.getSize();
        Class[] clazz = {SpriteSize.class};
        Object[] args = {size};
        
        try {
            Constructor constr = actorClass.getConstructor(clazz);
            newActor = (BaseActor)constr.newInstance(args);
            // copyBase runs after construction, so base state copied from the source replaces
            // whatever the constructor set up for that size.
            actor.copyBase(newActor);
            return newActor;
        } 
         catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get constructor " + actorClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The Actor class does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of " + actorClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The Actor class does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not accessable in " + actorClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of " + actorClass.getName(), ex);
        }

    }
    
    @SuppressWarnings("unchecked")
    public static Decor convertDecor(Class<? extends Decor> decorClass, Decor decor){
        
        Decor newDecor = null;
        SpriteSize size = decor.getSize();
        Class[] clazz = {SpriteSize.class};
        Object[] args = {size};
        
        try {
            Constructor constr = decorClass.getConstructor(clazz);
            newDecor = (Decor)constr.newInstance(args);
            decor.copyBase(newDecor);
            return newDecor;
        } 
         catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get constructor " + decorClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The Decor class does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of " + decorClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The Decor class does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not accessable in " + decorClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of " + decorClass.getName(), ex);
        }

    }

}
