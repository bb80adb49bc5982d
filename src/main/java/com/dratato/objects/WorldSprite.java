/*
 * Base for world entities drawn with a single sprite that follows a Box2D body. On each render the
 * body position is projected to screen space, the sprite is centred there, and it is scaled by the
 * subclass's getScaleXY. The sprite is then rotated to the body angle and drawn with the stored
 * alpha. The body, world and sprite are kept here as well as in WorldEntity, and the overridden
 * getters return these copies.
 */
package com.dratato.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.dratato.GameWorld;

public abstract class WorldSprite extends WorldEntity {
    private Body body;
    private GameWorld gameWorld;
    private Sprite sprite;
    private float alpha = 1.0f;

    /**
     * super.init runs first and adds the entity to the world. The fields below hold the same body
     * and world.
     */
    public void init(Body body, Sprite sprite, GameWorld gameWorld) {
        super.init(body, gameWorld);
        this.body = body;
        this.sprite = sprite;
        this.gameWorld = gameWorld;
    }

    @Override
    public void render(Camera camera, SpriteBatch batch) {
        Vector2 p = getPosition();
        Vector3 v3 = camera.project(new Vector3(p.x, p.y, 0));
        // Subtracting half the unscaled sprite size places the sprite's centre on the projected
        // body position, with scale and rotation applied around the sprite's origin.
        float x = v3.x - 0.5f * sprite.getWidth();
        float y = v3.y - 0.5f * sprite.getHeight();
        Vector2 scaleXy = getScaleXY(camera);
        sprite.setScale(scaleXy.x, scaleXy.y);
        sprite.setPosition(x, y);
        // Box2D angles are in radians, while Sprite rotation is in degrees.
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.draw(batch, alpha);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * The result is the first fixture on the body. Ball and Rect each create exactly one fixture,
     * so for them it is the only one.
     */
    public Fixture getFixture() {
        return body.getFixtureList().first();
    }

    public abstract Vector2 getScaleXY(Camera camera);

    @Override
    public Body getBody() {
        return body;
    }

    public Vector2 getPosition() {
        return body.getPosition();
    }

    @Override
    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public float getSpriteWidth() {
        return sprite.getWidth();
    }

    public float getSpriteHeight() {
        return sprite.getHeight();
    }
}
