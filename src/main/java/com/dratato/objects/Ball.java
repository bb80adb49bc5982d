/*
 * A circular Box2D ball that the player fires with one touch, driven by a three-state machine.
 * init builds the body and enters WaitingState. In that state a touch above the ball pushes it
 * toward the touch point and switches to FiredState. The first contact with any rect then switches
 * to InactiveState, which is never left. Each state swaps the fixture's collision filter on Enter
 * and adds or removes its input or contact listener, so only the current state reacts.
 */
package com.dratato.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dratato.GameWorld;
import com.dratato.Masks;
import com.dratato.contact.BeginContactListener;
import com.dratato.contact.ContactHandler;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Globals;
import com.dratato.io.TouchDownListener;
import com.dratato.io.UnprojectedInputHandler;
import com.dratato.statemachine.State;

public class Ball extends WorldSprite {
    /**
     * The constructor only records position, radius and sprite. No Box2D body exists until init is
     * called with a GameWorld.
     */
    private float initX;
    private float initY;
    private float initRadius;
    private Sprite sprite;

    public Ball(float x, float y, float radius, Sprite sprite) {
        initX = x;
        initY = y;
        initRadius = radius;
        this.sprite = sprite;
    }

    /**
     * super.init registers the ball with the game world. The state change comes last because
     * WaitingState.Enter reads the fixture that makeBody created.
     */
    public void init(GameWorld gameWorld) {
        Body body = makeBody(initX, initY, initRadius, gameWorld);
        super.init(body, sprite, gameWorld);
        ChangeState(new WaitingState(this, gameWorld));
    }

    private Body makeBody(float x, float y, float radius, GameWorld gameWorld) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        Body body = gameWorld.getWorld().createBody(bodyDef);
        CircleShape dynamicCircle = new CircleShape();
        dynamicCircle.setRadius(radius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = dynamicCircle;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.9f;
        fixtureDef.restitution = 0.9f;
        fixtureDef.filter.categoryBits = Masks.CATEGORY_PLAYER_ACTIVE;
        // This matches FiredState's filter, and init replaces it at once by entering WaitingState.
        fixtureDef.filter.maskBits = Masks.MASK_PLAYER_ACTIVE;
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the temporary CircleShape can be released
        // right after createFixture.
        dynamicCircle.dispose();
        return body;
    }

    @Override
    public Vector2 getScaleXY(Camera camera) {
        Sprite sprite = getSprite();
        // Width measures the ball diameter
        float width = 2 * getFixture().getShape().getRadius();
        float screenWidth = Gdx.graphics.getWidth() * width / camera.viewportWidth;
        float screenHeight = Gdx.graphics.getHeight() * width / camera.viewportHeight;
        float xscale = screenWidth / sprite.getWidth();
        float yscale = screenHeight / sprite.getHeight();
        return new Vector2(xscale, yscale);
    }

    public class WaitingState extends State {
        private Ball ball;
        private GameWorld gameWorld;

        public WaitingState(Ball ball, GameWorld gameWorld) {
            this.ball = ball;
            this.gameWorld = gameWorld;
        }

        /**
         * The touch x and y are compared directly with the body's world position, and the force is
         * 200 times the offset. For example, a ball at (5, 2) and a touch at (7, 6) give force
         * (400, 800). A touch with y at or below the ball's y gives yforce <= 0 and is ignored.
         */
        private TouchDownListener listener = new TouchDownListener() {
            @Override
            public void touchDown(int x, int y, int pointer, int button) {
                float xdiff = x - WaitingState.this.ball.getPosition().x;
                float ydiff = y - WaitingState.this.ball.getPosition().y;
                float xforce = 200 * xdiff;
                float yforce = 200 * ydiff;
                if (yforce > 0) {
                    WaitingState.this.ball.getBody().applyForceToCenter(xforce, yforce, true);
                    WaitingState.this.ball.ChangeState(new FiredState(WaitingState.this.ball, WaitingState.this.gameWorld));
                    AssetLoader.shoot.play();
                }
            }
        };

        @Override
        public void Enter() {
            // The listener is added here and removed in Exit, so touches are only handled while
            // the ball is waiting.
            Globals.inputHandler.addTouchDownListener(listener);
            Filter filter = new Filter();
            filter.categoryBits = Masks.CATEGORY_PLAYER_INACTIVE;
            // CATEGORY_PLAYER_INACTIVE is not in Rect's MASK_MONSTER, so a waiting ball passes
            // through rects; it only meets the ground.
            filter.maskBits = Masks.MASK_PLAYER_WAITING;
            ball.getFixture().setFilterData(filter);
        }

        @Override
        public void Exit() {
            Globals.inputHandler.removeTouchDownListener(listener);
        }
    }

    public class FiredState extends State {
        private UnprojectedInputHandler inputHandler;
        private Ball ball;
        private GameWorld gameWorld;
        private ContactHandler contactHandler;

        public FiredState(Ball ball, GameWorld gameWorld) {
            this.ball = ball;
            this.gameWorld = gameWorld;
            this.contactHandler = gameWorld.getContactHandler();
        }

        /**
         * Any contact between the ball's fixture and a rect's fixture sends the ball to
         * InactiveState. Contacts with anything else, such as the ground, leave it in FiredState.
         */
        BeginContactListener listener = new BeginContactListener() {
            @Override
            public void onBeginContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                Fixture ballFixture = FiredState.this.ball.getFixture();
                if (fixtureA == ballFixture || fixtureB == ballFixture) {
                    for (Rect r : FiredState.this.gameWorld.getRects()) {
                        if (r.getFixture() == fixtureA || r.getFixture() == fixtureB) {
                            FiredState.this.ball.ChangeState(new InactiveState(FiredState.this.ball, FiredState.this.gameWorld));
                        }
                    }
                }
            }
        };

        @Override
        public void Enter() {
            // The active filter lets the fired ball collide with rects, and the contact listener
            // watches for those hits.
            contactHandler.addBeginContactListener(listener);
            Filter filter = new Filter();
            filter.categoryBits = Masks.CATEGORY_PLAYER_ACTIVE;
            filter.maskBits = Masks.MASK_PLAYER_ACTIVE;
            ball.getFixture().setFilterData(filter);
        }

        @Override
        public void Exit() {
            // Removing the listener while ContactHandler is dispatching is allowed, because
            // beginContact iterates over a copy of the listener list.
            contactHandler.removeBeginContactListener(listener);
        }
    }

    /**
     * No transition out of InactiveState exists in the shown code, so a ball that hits a rect
     * stays faded and without collisions.
     */
    public class InactiveState extends State {
        private Ball ball;
        private GameWorld gameWorld;

        public InactiveState(Ball ball, GameWorld gameWorld) {
            this.ball = ball;
            this.gameWorld = gameWorld;
        }

        @Override
        public void Enter() {
            ball.setAlpha(0.25f);
            Filter filter = new Filter();
            filter.categoryBits = Masks.CATEGORY_PLAYER_INACTIVE;
            // MASK_PLAYER_INACTIVE is 0, so the ball no longer collides with any fixture, while it
            // stays drawn at quarter opacity.
            filter.maskBits = Masks.MASK_PLAYER_INACTIVE;
            ball.getFixture().setFilterData(filter);
        }

        @Override
        public void Exit() {
        }
    }
}
