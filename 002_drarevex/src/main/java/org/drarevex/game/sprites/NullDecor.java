package org.drarevex.game.sprites;

import java.awt.Graphics2D;

/**
 * A NullDecor is the placeholder that fills the other tiles covered by a decor
 * larger than one tile. It shows nothing and does nothing.
 */
public class NullDecor extends Decor {

    /**
     * Constructor
     *
     * @param size the size of the decor it stands in for
     */
    public NullDecor(SpriteSize size) {
        // It keeps the size of the decor it stands in for, though it never draws.
        super(size);
    }

    /** {@inheritDoc} */
    @Override
    public NullDecor copy() {
        // The copy stays a NullDecor, so it still draws and updates nothing.
        NullDecor newDecor = new NullDecor(size);
        copyBase(newDecor);
        return newDecor;
    }

    /**
     * A placeholder draws nothing.
     */
    @Override
    public void draw(Graphics2D g, int x, int y) {
    }

    /**
     * A placeholder has nothing to update.
     */
    @Override
    public void update(long elapseTime) {
    }
}
