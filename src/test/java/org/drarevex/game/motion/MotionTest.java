/*
 * Feeds the two-, four- and eight-way motions a series of directions, as GameVector constants or
 * as angles in degrees, and finds which animation each shows by comparing images by identity.
 */
package org.drarevex.game.motion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.movement.GameVector;
import org.junit.jupiter.api.Test;

class MotionTest {

    @Test
    void directionalMotionsShowTheAnimationFacingTheDirectionAndKeepItWithoutOne() {
        Animation[] two = animations(2), four = animations(4), eight = animations(8);
        // NO_DIRECTION keeps the facing shown before it: 0 after SOUTH_EAST here, 3 after
        // SOUTH_WEST below, and 5 after SOUTH_WEST in the eight-way case.
        assertArrayEquals(new int[]{1, 1, 0, 0}, facings(new TwoWayMotion(two), two,
                GameVector.WEST, GameVector.NORTH, GameVector.SOUTH_EAST, GameVector.NO_DIRECTION));
        assertArrayEquals(new int[]{0, 1, 2, 3, 3, 1}, facings(new FourWayMotion(four), four,
                GameVector.NORTH, GameVector.EAST, GameVector.SOUTH, GameVector.SOUTH_WEST, GameVector.NO_DIRECTION,
                GameVector.NORTH_EAST));
        // Indices 1, 5 and 6 for north-east, south-west and west run clockwise from north, so
        // EAST_NORTH_EAST showing 2 shows east.
        assertArrayEquals(new int[]{1, 5, 5, 6, 2}, facings(new CardinalMotion(eight), eight,
                GameVector.NORTH_EAST, GameVector.SOUTH_WEST, GameVector.NO_DIRECTION, GameVector.WEST,
                GameVector.EAST_NORTH_EAST));
    }

    @Test
    void negativeAnglesShowTheAnimationOfTheSameDirectionAsTheirPositiveAngle() {
        Animation[] four = animations(4), eight = animations(8);
        // -90 and -450 both come to 270, shown as north, index 0; -30 is 330 and -170 is 190.
        assertArrayEquals(new int[]{0, 1, 3, 0}, facings(new FourWayMotion(four), four, -90f, -30f, -170f, -450f));
        // -45 is 315, north-east, and -135 is 225, north-west.
        assertArrayEquals(new int[]{0, 1, 7, 0}, facings(new CardinalMotion(eight), eight, -90f, -45f, -135f, -450f));
    }

    /** Updates the motion with each direction in turn and gives the index of the animation it shows then. */
    private static int[] facings(Motion motion, Animation[] animations, float... directions) {
        int[] facings = new int[directions.length];
        for (int i = 0; i < directions.length; i++) {
            motion.update(10, directions[i]);
            // -1 stays when no animation's image is the one shown.
            facings[i] = -1;
            for (int a = 0; a < animations.length; a++) {
                if (animations[a].getImage() == motion.getImage()) {
                    facings[i] = a;
                }
            }
        }
        return facings;
    }

    private static Animation[] animations(int count) {
        Animation[] animations = new Animation[count];
        for (int i = 0; i < count; i++) {
            // A new image for each, so the identity check in facings tells them apart.
            animations[i] = new StaticAnimation(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        }
        return animations;
    }
}
