package org.drarevex.gameDoc.factories;

import java.awt.Image;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.ComplexAnimation;
import org.drarevex.game.animation.LoopedAnimation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.exception.GameException;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;

/**
 * Builds Animation instances by reflection from a class object and images. Each reflective failure
 * is rethrown as GameException with the original exception kept as the cause.
 */
public class AnimationFactory {

    private ImageFactory imageFactory = ImageFactory.getInstance();

    /**
     * Creates an Animation from an image. This image will be cut into
     * numberOfCells frames using the given measurements. The offsets are set
     * on the created Animation.
     *
     * @param animationClass
     * @param imageToCut
     * @param measurements
     * @param numberOfCells
     * @param durationInMilliseconds
     * @param xOffset amount to offset this animation when drawing
     * @param yOffset amount to offset this animation when drawing
     * @return a new Animation
     * @throws org.drarevex.game.exception.GameException
     */
    public Animation createAnimation(Class animationClass, Image imageToCut,
     Measurements measurements, int numberOfCells, int durationInMilliseconds,
     int xOffset, int yOffset) throws GameException {

        // The animation class must have a public constructor taking exactly (Image, long). The
        // primitive long is matched through long.class, not Long.class.
        Class[] clazz = {Image.class, long.class};
        // numberOfCells sets how many frames are cut from imageToCut. Each frame gets the same
        // duration.
        Image[] imageAry = getImageArray(imageToCut, measurements, numberOfCells);

        Animation animate = createAnimation(animationClass, durationInMilliseconds, clazz,
         imageAry, xOffset, yOffset);

        return animate;
    }

    /**
     * Creates an Animation from an image. This image will be cut into frames
     * using the given measurements. The offsets are set on the created
     * Animation.
     *
     * @param animationClass
     * @param imageToCut
     * @param measurements
     * @param durationInMilliseconds
     * @param xOffset amount to offset this animation when drawing
     * @param yOffset amount to offset this animation when drawing
     * @return a new Animation
     * @throws org.drarevex.game.exception.GameException
     */
    public Animation createAnimation(Class animationClass, Image imageToCut,
     Measurements measurements, int durationInMilliseconds,
     int xOffset, int yOffset) throws GameException {

        Class[] clazz = {Image.class, long.class};
        // No cell count is passed here, so the cut is driven by the measurements alone.
        Image[] imageAry = getImageArray(imageToCut, measurements);

        Animation animate = createAnimation(animationClass, durationInMilliseconds, clazz,
         imageAry, xOffset, yOffset);

        return animate;
    }

    /**
     * If you already have an array of Images use this method. The first image
     * is passed to the constructor, the rest are added as frames.
     *
     * @param animationClass
     * @param imageAry if you have an array of images and want to use them here.
     * @param durationInMilliseconds
     * @param xOffset amount to offset this animation when drawing
     * @param yOffset amount to offset this animation when drawing
     * @return a new Animation
     * @throws org.drarevex.game.exception.GameException
     */
    public Animation createAnimation(Class animationClass, Image[] imageAry,
     int durationInMilliseconds, int xOffset, int yOffset) throws GameException {

        // imageAry must hold at least one image. Index 0 goes to the constructor and the rest are
        // added as frames in array order.
        Class[] clazz = {Image.class, long.class};

        Animation animate = createAnimation(animationClass, durationInMilliseconds, clazz,
         imageAry, xOffset, yOffset);

        return animate;
    }

    /**
     * The simplest Animation construction. Only takes a single image.
     *
     * @param animationClass class to create
     * @param image to animate
     * @param xOffset amount to offset this animation when drawing
     * @param yOffset amount to offset this animation when drawing
     * @return an Animation instance
     * @throws org.drarevex.game.exception.GameException
     */
    public Animation createAnimation(Class animationClass, Image image,
     int xOffset, int yOffset) throws GameException {

        // Only a single-argument (Image) constructor is looked up here. No duration is passed and
        // no further frames are added.
        Class[] clazz = {Image.class};
        Animation animate = null;
        Object[] args = {image};

        try {
            Constructor constr = animationClass.getConstructor(clazz);
            animate = (Animation) constr.newInstance(args);
            // Offsets are applied after construction, so they replace any offsets the constructor
            // set.
            animate.setOffsets(xOffset, yOffset);
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get "
             + "constructor " + animationClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not "
             + "accessable in " + animationClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        }

        return animate;
    }

    @SuppressWarnings("unchecked")
    public ComplexAnimation createComplexAnimation(Class animationClass,
     List<Animation> animations) throws GameException {

        // getConstructor matches declared parameter types exactly. The class must declare its
        // constructor parameter as java.util.List; a constructor taking a concrete list type is
        // not found.
        Class[] clazz = {List.class};
        ComplexAnimation animate = null;
        Object[] args = {animations};

        try {
            Constructor constr = animationClass.getConstructor(clazz);
            animate = (ComplexAnimation) constr.newInstance(args);
        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get "
             + "constructor " + animationClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not "
             + "accessable in " + animationClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        }

        return animate;

    }

    /**
     * Built directly rather than by reflection, so no offsets are set and no exception is wrapped.
     */
    public Animation createStaticAnimation(Image image) {

        Animation animation = new StaticAnimation(image);
        return animation;
    }

    public Animation createLoopedAnimation(Image imageToCut, Measurements measurements
     , int numberOfCells, int durationInMilliseconds) {

        Image[] imageAry = getImageArray(imageToCut, measurements, numberOfCells);
        // The first cell starts the animation and each later cell is added with the same duration.
        // For example, 4 cells at 100 ms give four frames of 100 ms each, 400 ms in all.
        LoopedAnimation animation = new LoopedAnimation(imageAry[0], durationInMilliseconds);

        for (int i = 1; i < imageAry.length; i++) {
            animation.addFrame(imageAry[i], durationInMilliseconds);
        }

        return animation;
    }

    public Animation createBounceAnimation(Image imageToCut, Measurements measurements
     , int numberOfCells, int durationInMilliseconds) {

        // Builds a LoopedAnimation in exactly the same way as createLoopedAnimation, with frames
        // in cut order and one shared duration.
        Image[] imageAry = getImageArray(imageToCut, measurements, numberOfCells);
        LoopedAnimation animation = new LoopedAnimation(imageAry[0], durationInMilliseconds);

        for (int i = 1; i < imageAry.length; i++) {
            animation.addFrame(imageAry[i], durationInMilliseconds);
        }

        return animation;
    }

    /*
     * Create an Animation
     */
    private Animation createAnimation(Class animationClass, int durationInMilliseconds,
     Class[] clazz, Image[] imageAry, int xOffset, int yOffset)
     throws GameException {

        Animation animate = null;
        // This runs outside the try block. An empty imageAry throws ArrayIndexOutOfBoundsException
        // here and is not wrapped in GameException.
        Image arg1 = imageAry[0];
        // The int duration is boxed as a Long so that Constructor.newInstance can unbox it into
        // the constructor's long parameter. Passing an Integer there would be rejected with
        // IllegalArgumentException.
        Object[] args = {arg1, new Long(durationInMilliseconds)};

        try {
            Constructor constr = animationClass.getConstructor(clazz);
            animate = (Animation) constr.newInstance(args);
            // The loop starts at 1 because frame 0 was already given to the constructor.
            for (int i = 1; i < imageAry.length; i++) {
                animate.addFrame(imageAry[i], durationInMilliseconds);
            }

            // Offsets are set last, after every frame has been added.
            animate.setOffsets(xOffset, yOffset);

        } catch (SecurityException ex) {
            throw new GameException("Not enough Security permission to get "
             + "constructor " + animationClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (InvocationTargetException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new GameException("The Animation class "
             + "does not have the correct constructor./r/n" + "Needs a "
             + "constructor that takes an Image and a long.", ex);
        } catch (IllegalAccessException ex) {
            throw new GameException("The Constructor is not "
             + "accessable in " + animationClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new GameException("Unable to create a new Instance of "
             + animationClass.getName(), ex);
        }

        return animate;
    }

    /*
     * Create the array of Images
     */
    private Image[] getImageArray(Image imageToCut,
     Measurements measurements, int numberOfCells) {

        // Cells are cut unflipped.
        Image[] imageAry = imageFactory.getCellsFromImage(imageToCut, measurements, numberOfCells, ImageFX.Flipped.NONE);
        return imageAry;
    }

    /*
     * Create the array of Images
     */
    private Image[] getImageArray(Image imageToCut,
     Measurements measurements) {

        // Cells are cut unflipped, with no cell count given.
        Image[] images = imageFactory.getCellsFromImage(imageToCut, measurements, ImageFX.Flipped.NONE, null);
        return images;
    }
}
