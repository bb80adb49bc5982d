/*
 * Base for anything placed in the game world that is backed by a Box2D body and runs a finite
 * state machine. init stores the body and world and adds the entity to the world's list.
 * Subclasses provide render.
 */
package com.dratato.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.dratato.GameWorld;
import com.dratato.statemachine.FiniteStateMachine;

public abstract class WorldEntity extends FiniteStateMachine  {
    private Body body;
    private GameWorld gameWorld;

    /**
     * Calling init adds the entity to the world. Calling it twice on one entity adds it twice,
     * because the shown code makes no check.
     */
    public void init(Body body, GameWorld gameWorld) {
        this.body = body;
        this.gameWorld = gameWorld;
        this.gameWorld.addWorldEntity(this);
    }

    public Body getBody() {
        return body;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public abstract void render(Camera camera, SpriteBatch batch);
}
