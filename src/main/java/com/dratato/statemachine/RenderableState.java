package com.dratato.statemachine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A state that also draws, such as GameWorld's three states.
 */
public abstract class RenderableState extends State {
    public abstract void render(SpriteBatch batch);
}
