/*
 * Runs the game under libgdx. create loads assets and collision filters, then builds the camera,
 * sprite batch, first GameWorld and menu. Each frame, render clears the screen, steps physics only
 * while a round is in play, and draws the world and the menu within one batch. startNewGame swaps
 * in a fresh GameWorld only when the current one is idle or over.
 */
package com.dratato;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Globals;
import com.dratato.helpers.Graphics;
import com.dratato.io.Sharer;
import com.dratato.statemachine.State;
import com.dratato.statemachine.StateChangedListener;
import com.dratato.ui.Menu;

import java.util.ArrayList;

public class HelloWorld extends ApplicationAdapter {
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private GameWorld gameWorld;
	private Menu menu;
	
	
	ArrayList<Body> bodies = new ArrayList<Body>();

	
	/**
	 * The Sharer is stored globally before libgdx calls create.
	 */
	public HelloWorld(Sharer sharer){
		Globals.SHARER = sharer;
	}
	
	@Override
	public void create () {
		// Must run before the GameWorld is built, as must Masks.init, because the walls use loaded
		// textures and the ceiling uses Masks.sceneryFilter.
		AssetLoader.load();
		Masks.init();
		this.configureCamera();
		batch = new SpriteBatch();
		gameWorld = new GameWorld();
		Globals.init(camera, gameWorld);
		menu = new Menu(this);
		
	}
	
	private void configureCamera(){
		camera = new OrthographicCamera();	
		camera.viewportHeight = Graphics.viewHeight;
		camera.viewportWidth = Graphics.viewWidth;
		// Centring the camera at half the viewport puts view coordinate (0,0) at the bottom-left
		// of the screen.
		camera.position.set(camera.viewportWidth * .5f, 
				camera.viewportHeight * .5f, 0f);
		
		camera.update();
	}

	
	@Override
	public void dispose () {
		batch.dispose();
	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(0.5f, 0.5f, 0.9f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Physics is frozen outside StateInplay, so nothing moves before a round starts or after
		// it ends.
		if(gameWorld.GetCurrentState().getClass() == GameWorld.StateInplay.class)
			gameWorld.step();

		batch.begin();
		
		gameWorld.render(camera, batch);
		menu.render(batch);
		
		batch.end();
	}
	
	public void startNewGame(){
		
		// A round in play is never replaced; only an untouched or finished world is swapped.
		if(gameWorld == null || 
		gameWorld.GetCurrentState().getClass() == GameWorld.StateInitialised.class ||
		gameWorld.GetCurrentState().getClass() == GameWorld.StateGameOver.class){
		
		// The old physics world goes at the start of the next frame, after this touch has reached
		// every listener, the old game's waiting cat among them.
		if(gameWorld != null) Gdx.app.postRunnable(gameWorld.getWorld()::dispose);
		// The method reference above captured the old world when it was made, so reassigning
		// gameWorld here doesn't change which world is disposed.
		gameWorld = new GameWorld();
		gameWorld.startGame();
		menu.destroy();
		}
		
	}
	public void startNewGame(int mode){
		
		if(gameWorld == null || 
		gameWorld.GetCurrentState().getClass() == GameWorld.StateInitialised.class ||
		gameWorld.GetCurrentState().getClass() == GameWorld.StateGameOver.class){
		
		if(gameWorld != null) Gdx.app.postRunnable(gameWorld.getWorld()::dispose);
		gameWorld = new GameWorld();
		// Any mode other than 1 to 4 leaves the new world in StateInitialised, with no ball or
		// rects.
		switch(mode){
		case 1:
			gameWorld.startGame1();
			break;
		case 2:
			gameWorld.startGame2();
			break;
		case 3:
			gameWorld.startGame3();
			break;
		case 4:
			gameWorld.startGame4();
			break;
		default:
			break;
		}
		
		System.out.println("Destroying menu");
		menu.destroy();
		// Brings the menu back once this round reaches StateGameOver; startNewGame() without a
		// mode registers no such listener.
		gameWorld.addStateChangedListener(new StateChangedListener(){

			@Override
			public void onStateChanged(State newState) {
				if(newState.getClass() == GameWorld.StateGameOver.class){
					System.out.println("Gameover - creating new menu)");
					menu = new Menu(HelloWorld.this);
					
				}
				
			}});
		}

		
	}

}
