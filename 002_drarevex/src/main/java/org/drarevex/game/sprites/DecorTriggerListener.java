package org.drarevex.game.sprites;

/**
 * A DecorTriggerListener is a decor that actors trigger by touching it. It is
 * stored and placed like a {@link Decor} (with animations, not motions); a game
 * extends it and overrides {@link #spriteCollison(Sprite)} to act on the
 * trigger.
 */
public class DecorTriggerListener extends Decor {

    /**
     * Constructor
     *
     * @param size the size of the decor
     */
    public DecorTriggerListener(SpriteSize size) {
        super(size);
    }

    /** {@inheritDoc} */
    @Override
    public DecorTriggerListener copy() {
        // A subclass that does not override copy gets back a plain DecorTriggerListener, which
        // drops its own collision handling.
        DecorTriggerListener newDecor = new DecorTriggerListener(size);
        copyBase(newDecor);
        return newDecor;
    }
}
