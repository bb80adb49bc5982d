/*
 * Runs one round of the game on a Box2D world. The constructor builds the fixed walls, ceiling and
 * ground and enters StateInitialised; a startGame variant then adds the first ball and a layout of
 * rects and enters StateInplay, after which the caller calls step and render each frame. step
 * advances physics, drops balls that have left the area and may spawn the next ball. Contacts
 * reach the listener that StateInplay registers with the ContactHandler, which scores wall hits
 * and ends the round when a rect touches the ground. StateGameOver then compares the score with
 * the high score kept for that rect count.
 */
package com.dratato;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.dratato.contact.BeginContactListener;
import com.dratato.contact.ContactHandler;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Graphics;
import com.dratato.objects.Ball;
import com.dratato.objects.Rect;
import com.dratato.objects.WorldEntity;
import com.dratato.objects.WorldScenery;
import com.dratato.statemachine.FiniteStateMachine;
import com.dratato.statemachine.RenderableState;
import com.dratato.ui.FinalScore;

import java.util.ArrayList;
import java.util.List;

public class GameWorld extends FiniteStateMachine{
	/**
	 * World gravity along y, read only when the World is built in the constructor, so changing it
	 * affects only worlds created afterwards.
	 */
	public static final int GRAVITY = -3;

	/**
	 * Goes up by one for each ball spawned, including the first one at start, and by two each time
	 * a rect touches a wall during play.
	 */
	public int score = 0;
	
	private float viewHeight;
	private float viewWidth;
	
	/**
	 * Fractions of viewHeight: the ground is 0.1 of the view tall, and a ball's radius is 0.025 of
	 * the view height.
	 */
	private static final float groundPosition = 0.1f;
	private static final float ballRadius = 0.025f;
		
	/**
	 * Fixed timestep of 1/60 s per step call, independent of real frame time, with the solver's
	 * velocity and position iteration counts.
	 */
	private static final float BOX_STEP=1/60f;
	private static final int BOX_VELOCITY_ITERATIONS=6;
	private static final int BOX_POSITION_ITERATIONS=2;  
	private ContactHandler contactHandler;

	
	/**
	 * Set in StateGameOver.Enter and read by renderFinalScore; stays false until a round ends.
	 */
	private boolean isNewHighScore = false;
	private Fixture groundFixture;

	private WorldScenery ground;
	/**
	 * Limit on balls alive at once, checked by checkForNewBall; balls removed by cleanBalls free
	 * room for new ones.
	 */
	static final int MAX_BALLS = 10;
	

	
	private ArrayList<Ball> balls = new ArrayList<Ball>();
	private List<Rect> rects = new ArrayList<Rect>();
	
	private ArrayList<WorldEntity> worldObjects = new ArrayList<WorldEntity>();
	
	public ArrayList<WorldScenery> walls = new ArrayList<WorldScenery>();
	public ArrayList<TemporaryText> texts = new ArrayList<TemporaryText>();
	private Rect rect;
	private World world;
	/**
	 * Most recently spawned ball, kept even after cleanBalls removes it from balls, so
	 * checkForNewBall still tests its state.
	 */
	private Ball latestBall;


	
	/**
	 * View size is read first because wall, ceiling and ground sizes are fractions of it; the
	 * contact listener is attached before any body exists, and the state is set last so that
	 * startGame finds StateInitialised.
	 */
	public GameWorld(){
		viewHeight = Graphics.viewHeight;
		viewWidth = Graphics.viewWidth;
		contactHandler = new ContactHandler();
		world = new World(new Vector2(0.0f, GRAVITY), true);
		world.setContactListener(contactHandler);

		// Left wall at x 0 and right wall at x 0.975·viewWidth, each 0.025·viewWidth wide, one
		// view tall, placed at y 0.1·viewHeight.
		addWall(0.0f*viewWidth, groundPosition*viewHeight, viewWidth*0.025f, viewHeight);
		addWall((1f-0.025f)*viewWidth, groundPosition*viewHeight, viewWidth*0.025f, viewHeight);
		
		AddCeiling();
		addGround();
		
		ChangeState(new StateInitialised());
	}


	
	/**
	 * Acts only from StateInitialised, so a repeated call during play or after game over adds no
	 * extra ball or rects; the variants below differ only in which rect layout they build.
	 */
	public void startGame(){
			if(GetCurrentState().getClass() == StateInitialised.class){
				newBall();
				newRects();
				
				ChangeState(new StateInplay());
			}
	}
	public void startGame1(){
		if(GetCurrentState().getClass() == StateInitialised.class){
			newBall();
			newRects1();
			
			ChangeState(new StateInplay());
		}
}
	public void startGame2(){
		if(GetCurrentState().getClass() == StateInitialised.class){
			newBall();
			newRects2();
			
			ChangeState(new StateInplay());
		}
}
	public void startGame3(){
		if(GetCurrentState().getClass() == StateInitialised.class){
			newBall();
			newRects3();
			
			ChangeState(new StateInplay());
		}
}
	public void startGame4(){
		if(GetCurrentState().getClass() == StateInitialised.class){
			newBall();
			newRects4();
			
			ChangeState(new StateInplay());
		}
}

	
	public Fixture getGroundFixture(){
		return groundFixture;
	}
	
	public ContactHandler getContactHandler(){
		return contactHandler;
	}
	
	public World getWorld(){
		return world;
	}
	
	/**
	 * setAsBox takes half extents, so this static ceiling is 2·viewWidth wide and 0.1·viewHeight
	 * tall, centred at x 0 and y 0.99·viewHeight; Masks.sceneryFilter holds its bits only after
	 * Masks.init has run.
	 */
	private void AddCeiling(){
		BodyDef ceilingDef = new BodyDef();
		ceilingDef.position.set(new Vector2(0,0.990f * viewHeight));
        Body ceilingBody = world.createBody(ceilingDef);       
        PolygonShape ceilingBox = new PolygonShape();
        ceilingBox.setAsBox(1.0f*viewWidth, 0.05f*viewHeight);
        Fixture ceilingFixture = ceilingBody.createFixture(ceilingBox, 0.0f);
        // The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
        // exists.
        ceilingBox.dispose();
        ceilingFixture.setFilterData(Masks.sceneryFilter);
	}
	
	private void addWall(float x, float y, float width, float height){
		WorldScenery w = new WorldScenery(x, y,width, height, AssetLoader.wood);
		
		w.Init(this);
		System.out.println("Setting wall filter");
		Filter filter = new Filter();
		filter.categoryBits = Masks.CATEGORY_WALL;
		filter.maskBits = Masks.MASK_WALL;
		
		// Walls touch only active players and monsters; Box2D needs each fixture's category in the
		// other's mask for a contact.
		w.getFixture().setFilterData(filter);
		walls.add(w);
	}
	private void addGround(){
		ground = new WorldScenery(0,0,viewWidth, viewHeight * groundPosition, AssetLoader.ground);
		ground.Init(this);
		Filter filter = new Filter();
		filter.categoryBits = Masks.CATEGORY_GROUND;
		// The ground's mask has every bit set, so its side of the filter accepts every category.
		filter.maskBits = Masks.MASK_SCENERY;
		
		ground.getFixture().setFilterData(filter);
	}
	
	public void addWorldEntity(WorldEntity wo){
		worldObjects.add(wo);
	}
	
	public boolean hasBalls(){
		return balls.size() > 0;
	}
	
	public ArrayList<Ball> getBalls(){
		return balls;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the list is empty, as does getFirstBall; check
	 * hasBalls first.
	 */
	public Ball getLatestBall(){
		return balls.get(balls.size() - 1);
	}
	public Ball getFirstBall(){
		return balls.get(0);
	}

	public Rect getRect(){
		return rect;
	}
	
	public List<Rect> getRects(){
		return rects;
	}
	/**
	 * Three rects, each 0.3·viewWidth wide and 0.03·viewHeight tall, at x 0.2, 0.5 and 0.8 of the
	 * view width and y 0.8·viewHeight; newRects3 builds the same layout, so both modes share a
	 * high-score slot, since slots are keyed by rects.size().
	 */
	private void newRects(){
			Rect r1 = new Rect(0.5f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r2 = new Rect(0.2f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f,  AssetLoader.bone);
			Rect r3 = new Rect(0.8f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f,  AssetLoader.bone);

		
		r1.init(this);
		r2.init(this);
		 r3.init(this);
		
		
		rects.add(r1);
		rects.add(r2);
		 rects.add(r3);
	}
	
	/**
	 * Mode 1: a single rect at the centre.
	 */
	private void newRects1(){
		
			Rect r1 = new Rect(0.5f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			r1.init(this);
			rects.add(r1);
		
	}
	
	/**
	 * Mode 2: two rects, at x 0.8 and 0.2 of the view width.
	 */
	private void newRects2(){
		
			Rect r1 = new Rect(0.8f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r2 = new Rect(0.2f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			r1.init(this);
			r2.init(this);
			rects.add(r1);
			rects.add(r2);
	}
	private void newRects3(){
		
			Rect r1 = new Rect(0.5f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r2 = new Rect(0.2f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r3 = new Rect(0.8f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			r1.init(this);
			r2.init(this);
			r3.init(this);
			rects.add(r1);
			rects.add(r2);
			rects.add(r3);
	}
	/**
	 * Mode 4: the three-rect layout plus a fourth at the centre, lower at 0.6·viewHeight.
	 */
	private void newRects4(){
		
			Rect r1 = new Rect(0.5f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r2 = new Rect(0.2f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r3 = new Rect(0.8f*viewWidth, 0.8f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			Rect r4 = new Rect(0.5f*viewWidth, 0.6f*viewHeight, viewWidth*0.3f, viewHeight*0.03f, AssetLoader.bone);
			r1.init(this);
			r2.init(this);
			r3.init(this);
			r4.init(this);
			rects.add(r1);
			rects.add(r2);
			rects.add(r3);
			rects.add(r4);
	}
	
	/**
	 * Spawns at the horizontal centre, at 1.25 × 0.1 = 0.125 of the view height; with viewHeight
	 * 10 the ball sits at y 1.25 with radius 0.25.
	 */
	public void newBall(){
		latestBall = new Ball(0.5f * viewWidth, 1.25f * groundPosition * viewHeight, ballRadius*viewHeight, AssetLoader.cat);
		latestBall.init(this);
		balls.add(latestBall);
		score++;
	}
	
	/**
	 * A ball is spawned when none has been spawned yet, or when the latest one is no longer in
	 * Ball.WaitingState and fewer than MAX_BALLS are alive.
	 */
	public void checkForNewBall(){
		if(latestBall == null){
			newBall();
		}else if(latestBall.GetCurrentState().getClass() != Ball.WaitingState.class && balls.size() < MAX_BALLS){
			newBall();
		}
		
		
	}
	
	public void cleanBalls(){
		// Loops over a copy so that removing from balls inside the loop doesn't throw
		// ConcurrentModificationException.
		Ball[]arrayOfBalls = balls.toArray(new Ball[balls.size()]);
		
		for(Ball b : arrayOfBalls){
			Vector2 p = b.getBody().getPosition();
			
			// Drops a ball once it is more than one view width or height beyond the visible area
			// on any side, e.g. x below -viewWidth or above 2·viewWidth.
			if(p.x < -viewWidth || p.x > viewWidth*2f || p.y < -viewHeight || p.y > viewHeight*2f){
				b.destroyStateMachine();
				balls.remove(b);
			}
		}
	}
	/**
	 * Floating texts are drawn first, then entities, then the current state's layer: the score
	 * during play, the final score after game over.
	 */
	public void render(Camera camera,SpriteBatch batch){
		renderText(batch);
		
		for(WorldEntity wo : worldObjects){
			wo.render(camera, batch);
		}
		((RenderableState) GetCurrentState()).render(batch);

	}
	
	/**
	 * Draws only in StateGameOver, passing the rect count that selects the high-score slot.
	 */
	public void renderFinalScore(SpriteBatch batch){
		if(GetCurrentState().getClass() == StateGameOver.class){
			FinalScore fs = new FinalScore(score, isNewHighScore);
			fs.render(batch, rects.size());	
		}
	}
	
	/**
	 * Drawn in screen pixels, 25 from the left and at 95% of the screen height, not in view units;
	 * it also sets the shared font's scale to 0.5.
	 */
	public void renderScore(SpriteBatch batch){
		
		BitmapFont font = AssetLoader.font;
		String str = "score : " + score;
		font.setColor(1,  1, 1, 1);
		font.setScale(0.5f, 0.5f);
		font.draw(batch, str, 25, 0.95f*Gdx.graphics.getHeight());
		
	
	}
	
	
	/**
	 * xpos and ypos are in view units; TemporaryText converts them to screen pixels.
	 */
	public void addTemporaryText(String str, float xpos, float ypos, Color color){
		TemporaryText t = new TemporaryText(str, xpos, ypos, color);
		texts.add(t);
	}
	
	/**
	 * Each call advances every live text by one animation step and drops texts that have faded
	 * out; it iterates over a copy so removal is allowed.
	 */
	public void renderText(SpriteBatch batch){
		TemporaryText[] atexts = texts.toArray(new TemporaryText[texts.size()]);
		for(TemporaryText text : atexts ){
			
			if( text.isAlive()){
				text.render(batch);
			}else{
				texts.remove(text);
			}
			
		}
	}
	
	/**
	 * Balls are culled after physics has moved them and before a new one may be spawned, so the
	 * MAX_BALLS check sees the current count.
	 */
	public void step(){
		world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
		cleanBalls();
		checkForNewBall();
	}
	
	public class StateGameOver extends RenderableState{
		FinalScore finalScore;


		/**
		 * The comparison is strict, so equalling the stored high score for this rect count is not
		 * a new record; a record is stored under that same count, and the FinalScore built here is
		 * what render draws.
		 */
		@Override
		public void Enter() {
			System.out.println("Entering Game Over State");

			System.out.println("Final score is " + score);
			int highScore = AssetLoader.getHighScore(rects.size());
			
			isNewHighScore = (score > highScore);
			
			if(isNewHighScore){
				
				AssetLoader.setHighScore(score, rects.size());
				
				System.out.println("New High score!" + score);
				AssetLoader.successSound.play();
			}else{
				
				System.out.println("Did not beat high score of " + highScore);
				AssetLoader.gameOverSound.play();
			}
			
			finalScore = new FinalScore(score, isNewHighScore);
			
		}

		@Override
		public void Exit() {

		
		}
		
		@Override
		public void render(SpriteBatch batch){
			finalScore.render(batch, rects.size());
		}
		
	}
	
	public class StateInitialised extends RenderableState{
		@Override
		public void Enter() {}
		@Override
		public void Exit() {}	
		@Override
		public void render(SpriteBatch batch){}
	}
	
	public class StateInplay extends RenderableState{

		/**
		 * Kept so that Exit removes the same instance, which limits scoring and the game-over
		 * check to the time spent in play.
		 */
		private BeginContactListener gameOverListener;

		@Override
		public void Enter() {
			gameOverListener = new BeginContactListener(){

				@Override
				public void onBeginContact(Contact contact) {
					// A pair may come in either order, so each test below checks both fixture A
					// and fixture B positions.
					Fixture fa = contact.getFixtureA();
					Fixture fb = contact.getFixtureB();
					Fixture groundFixture = ground.getFixture();
					for(Rect r : rects){
							//Check a rect hitting the ground
							if((r.getFixture() == fa && groundFixture == fb) 
									|| (r.getFixture() == fb && groundFixture == fa))
							{
								// A rect reaching the ground ends the round from inside the
								// world's contact callback.
								ChangeState(new StateGameOver());
							}
								//Check a ball collision
							for(Ball b : balls){
								if((r.getFixture() == fa && b.getFixture() == fb) 
										|| (r.getFixture() == fb && b.getFixture() == fa))
								{
									AssetLoader.collisionSound.play();
								}
							}
								//Check a wall collision
							for( WorldScenery w: walls){
								if((r.getFixture() == fa && w.getFixture() == fb) 
										|| (r.getFixture() == fb && w.getFixture() == fa))
								{
									// Each wall touch adds two, e.g. score 5 becomes 7, and shows
									// an orange "2" at the rect's position.
									addTemporaryText("2", r.getPosition().x, r.getPosition().y, Color.ORANGE);
									score = score + 2;
									AssetLoader.wallHit.play();
								}
							}
						
					}
					
				}
				
			};
			contactHandler.addBeginContactListener(gameOverListener);

		}
		@Override
		public void Exit() {
			System.out.println("Removing gameOver contact listener");
			contactHandler.removeBeginContactListener(gameOverListener);
		}	
		
		@Override
		public void render(SpriteBatch batch){
			renderScore(batch);
		}
	}
}
