/*
 * A rectangular Box2D box that awards points for full turns. On each render it compares the body
 * angle with the previous frame. Once the angle keeps changing in one direction for consecutive
 * frames, it counts whole 2π turns from where that run began, and each new turn adds 5 to the
 * world score. It also shows a yellow "5" at the rect, plays the coin sound and starts a colour
 * flash that setSpriteColor fades out over the next frames. init builds the body and enters
 * Inplay, which only logs contacts between the rect and the ground.
 */
package com.dratato.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.dratato.GameWorld;
import com.dratato.Masks;
import com.dratato.contact.BeginContactListener;
import com.dratato.contact.ContactHandler;
import com.dratato.helpers.AssetLoader;
import com.dratato.statemachine.State;

public class Rect extends WorldSprite {
    /**
     * This angle-change value from the last frame is used in place of Box2D's angular velocity.
     */
    private float previousAngle = 0;
    private float previousAngle2 = 0;
    private float previousAngularVelocity = 0;
    /**
     * The body angle at the frame when the current one-direction run began. Turns are counted from
     * here.
     */
    private float spinStartAngle = 0;
    private float spinStartAngle2 = 0;
    /**
     * The whole-turn count from the last frame. A turn is scored only when the count rises past
     * it.
     */
    private double previousRotNum = 0f;
    /**
     * The number of renders the flash has left. 0 means the sprite is drawn plain white.
     */
    private int flashSpins = 0;

    private float initX;
    private float initY;
    private float initWidth;
    private float initHeight;

    public Rect(float x, float y, float w, float h, Sprite sprite) {
        initX = x;
        initY = y;
        initWidth = w;
        initHeight = h;
        // Clone incoming sprite, so we can change the colour
        this.sprite = new Sprite();
        this.sprite.set(sprite);
    }

    private Sprite sprite;

    /**
     * super.init must run before the Inplay state because the state's listener reads the rect's
     * fixture.
     */
    public void init(GameWorld gameWorld) {
        Body body = makeBody(gameWorld);
        super.init(body, sprite, gameWorld);
        ChangeState(new Inplay(this, gameWorld));
    }

    private Body makeBody(GameWorld gameWorld) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(initX, initY);
        Body body = gameWorld.getWorld().createBody(bodyDef);
        PolygonShape ps = new PolygonShape();
        Vector2 vertices[] = new Vector2[4];
        // The vertices are half-extents around the body origin, so initX and initY are the rect's
        // centre. For example, w = 2 and h = 1 give corners (-1, -0.5) to (1, 0.5).
        float w2 = 0.5f * initWidth;
        float h2 = 0.5f * initHeight;
        vertices[0] = new Vector2(-w2, -h2);
        vertices[1] = new Vector2(w2, -h2);
        vertices[2] = new Vector2(w2, h2);
        vertices[3] = new Vector2(-w2, h2);
        ps.set(vertices);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = ps;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.9f;
        fixtureDef.restitution = 0.9f;
        fixtureDef.filter.categoryBits = Masks.CATEGORY_MONSTER;
        // Rects hit a fired ball (CATEGORY_PLAYER_ACTIVE) and each other, but not a waiting or
        // inactive ball (CATEGORY_PLAYER_INACTIVE).
        fixtureDef.filter.maskBits = Masks.MASK_MONSTER;
        body.createFixture(fixtureDef);
        ps.dispose();
        return body;
    }

    /**
     * checkSpins and setSpriteColor run after drawing, so a colour change first appears on the
     * next render.
     */
    @Override
    public void render(Camera camera, SpriteBatch batch) {
        super.render(camera, batch);
        checkSpins();
        setSpriteColor();
    }

    /**
     * The counter drops by one on each render, and the green channel cycles through eighths while
     * magenta shows. For example, flashSpins 29 becomes 28, and 28 % 8 = 4 gives colour (1, 0.5,
     * 1, 1). When the counter reaches 0 the sprite returns to white.
     */
    private void setSpriteColor() {
        Sprite s = getSprite();
        if (flashSpins > 0) flashSpins--;
        if (flashSpins == 0) {
            s.setColor(Color.WHITE);
        }
        else {
            float c = (flashSpins % 8) / 8f;
            s.setColor(1, c, 1, 1);
        }
    }

    /**
     * The angle change is measured per render, so a counting run needs two frames in a row with
     * the same sign. For example, with spinStartAngle 0, an angle of 6.3 gives floor(6.3 / 6.283)
     * = 1, which beats the previous 0 and scores. A negative run scores the same way but sets a
     * longer flash, 50 instead of 30.
     */
    private void checkSpins() {
        float currentAngle = getBody().getAngle();
        float angularVelocity = currentAngle - previousAngle;

        double rotNum = 0f;
        if (angularVelocity > 0 && previousAngularVelocity > 0) {
            rotNum = Math.floor((currentAngle - spinStartAngle) / (2f * MathUtils.PI));
            if (rotNum > previousRotNum) {
                AssetLoader.coinSound.play();
                getGameWorld().score += 5;
                getGameWorld().addTemporaryText("5", getBody().getPosition().x, getBody().getPosition().y, Color.YELLOW);
                flashSpins = 30;
            }
        }
        else if (angularVelocity < 0 && previousAngularVelocity < 0) {
            rotNum = Math.floor((spinStartAngle - currentAngle) / (2f * MathUtils.PI));
            if (rotNum > previousRotNum) {
                AssetLoader.coinSound.play();
                getGameWorld().score += 5;
                getGameWorld().addTemporaryText("5", getBody().getPosition().x, getBody().getPosition().y, Color.YELLOW);
                flashSpins = 50;
            }
        }
        else {
            // When the direction changes or the rect stops, the run restarts at the current angle.
            // Both formulas below then give floor(0) = 0, so the turn count resets.
            spinStartAngle = currentAngle;
            if (angularVelocity > 0) {
                rotNum = Math.floor((currentAngle - spinStartAngle) / (2f * MathUtils.PI));
            }
            else if (angularVelocity < 0) {
                rotNum = Math.floor((spinStartAngle - currentAngle) / (2f * MathUtils.PI));
            }
        }

        // Storing rotNum, including 0 after a reset, is what stops the same turn from scoring on
        // every frame.
        previousRotNum = rotNum;
        previousAngle = currentAngle;
        previousAngularVelocity = angularVelocity;
    }

    /**
     * Unlike Ball, each axis uses its own size in world units, so the sprite stretches to the
     * rect's aspect ratio.
     */
    @Override
    public Vector2 getScaleXY(Camera camera) {
        Sprite sprite = getSprite();
        float width = initWidth;
        float height = initHeight;
        float screenWidth = Gdx.graphics.getWidth() * width / camera.viewportWidth;
        float screenHeight = Gdx.graphics.getHeight() * height / camera.viewportHeight;
        float xscale = screenWidth / sprite.getWidth();
        float yscale = screenHeight / sprite.getHeight();
        return new Vector2(xscale, yscale);
    }

    private class Inplay extends State {
        private Rect rect;
        private GameWorld gameWorld;
        private ContactHandler contactHandler;

        public Inplay(Rect rect, GameWorld gameWorld) {
            this.rect = rect;
            this.gameWorld = gameWorld;
            this.contactHandler = gameWorld.getContactHandler();
        }

        /**
         * A contact between this rect and the ground fixture only prints a message. It does not
         * change state or score.
         */
        BeginContactListener listener = new BeginContactListener() {
            @Override
            public void onBeginContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                Fixture rectFixture = Inplay.this.rect.getFixture();
                Fixture groundFixture = Inplay.this.gameWorld.getGroundFixture();
                if ((fixtureA == rectFixture && fixtureB == groundFixture) ||
                    (fixtureA == groundFixture && fixtureB == rectFixture))
                    System.out.println("rect collided with ground");
            }
        };
        @Override
        public void Enter() {
            contactHandler.addBeginContactListener(listener);
        }

        @Override
        public void Exit() {
            contactHandler.removeBeginContactListener(listener);
        }
    }
}
