/*
 * A fixed box in the world, drawn with a texture. It is positioned by its bottom-left corner and
 * size in world units. Init creates a Box2D body centred on the box, gives it the shared scenery
 * collision filter and registers it with the game world. render draws the texture from the
 * projected corner, scaled from world to screen units.
 */
package com.dratato.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.dratato.GameWorld;
import com.dratato.Masks;

public class WorldScenery extends WorldEntity {
    private Body body;
    private Fixture fixture;
    private float x;
    private float y;
    private float width;
    private float height;
    private Texture texture;

    public WorldScenery(float x, float y, float w, float h, Texture texture) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        this.texture = texture;
    }

    /**
     * BodyDef defaults to a static body. Because setAsBox takes half-extents around the body
     * centre, the body is placed at the box centre. For example, x = 0, y = 0, w = 10, h = 1 gives
     * centre (5, 0.5) and half-extents (5, 0.5).
     */
    public void Init(GameWorld gameWorld) {
        BodyDef wallBodyDef = new BodyDef();
        wallBodyDef.position.set(new Vector2(x + width * 0.5f, y + height * 0.5f));
        body = gameWorld.getWorld().createBody(wallBodyDef);
        PolygonShape wallBox = new PolygonShape();
        wallBox.setAsBox(width * 0.5f, height * 0.5f);
        fixture = body.createFixture(wallBox, 0);
        wallBox.dispose();
        // The fixture's default collision filter is replaced by the shared scenery filter.
        fixture.setFilterData(Masks.sceneryFilter);
        super.init(body, gameWorld);
    }

    /**
     * Only the bottom-left corner is projected, and the size is scaled by the screen-to-viewport
     * ratio. Body rotation is ignored here.
     */
    @Override
    public void render(Camera camera, SpriteBatch batch) {
        Vector3 v3 = camera.project(new Vector3(x, y, 0));
        float screenWidth = width * Gdx.graphics.getWidth() / camera.viewportWidth;
        float screenHeight = height * Gdx.graphics.getHeight() / camera.viewportHeight;
        batch.draw(texture, v3.x, v3.y, screenWidth, screenHeight);
    }

    public Fixture getFixture() {
        return fixture;
    }
}
