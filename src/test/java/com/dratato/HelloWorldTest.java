/*
 * Each test builds a headless application whose GL is a Mockito mock that hands out handle 1 and
 * reports every shader compile and program link as successful, so the game's create can run with
 * no GPU. Tests then step the game only by calling render and send taps through the global input
 * handler as screen pixels. Private HelloWorld fields are read by reflection, while GameWorld's
 * fields, states and score are used directly. Sounds are swapped for mocks just before the step
 * that should play them.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Globals;
import com.dratato.io.Sharer;
import com.dratato.objects.Ball;
import com.dratato.objects.Rect;
import com.dratato.ui.Menu;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/**
 * Plays the game as DesktopLauncher starts it, under the headless backend with a mocked GL20 and a
 * 480x800 view, so one world unit is 20 pixels. High scores go to target/test-home (pom.xml).
 */
public class HelloWorldTest {
    private HelloWorld game;

    @Before
    public void start() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative interval stops the headless loop from rendering on its own, so only the
        // tests' explicit render calls advance the game.
        config.renderInterval = -1;
        // The empty adapter only sets up the Gdx statics; the real game is created and driven by
        // hand below.
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writing 1 into the status buffer's first slot reads as GL_TRUE, so compile and link
        // checks pass.
        Answer<Void> success = invocation -> {
            ((IntBuffer) invocation.getArguments()[2]).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = mock(Graphics.class);
        // Same size as the desktop window, so world-to-pixel conversions match the launcher's.
        when(Gdx.graphics.getWidth()).thenReturn(480);
        when(Gdx.graphics.getHeight()).thenReturn(800);
        game = new HelloWorld(mock(Sharer.class));
        game.create();
    }

    private Object field(String name) throws Exception {
        Field field = HelloWorld.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    private GameWorld world() throws Exception {
        return (GameWorld) field("gameWorld");
    }

    /** A touch at a point given in world units, through the game's input processor. */
    private void touch(float x, float y) {
        // Screen y counts down from the top at 20 pixels per unit: touch(12, 15.5) sends (240,
        // 490), which the handler unprojects and truncates back to world (12, 15).
        Globals.inputHandler.touchDown((int) (x * 20), (int) (800 - y * 20), 0, 0);
    }

    /** Puts a bone on the grass with the given score and plays the step that ends the game. */
    private GameWorld endGame(int score) throws Exception {
        GameWorld world = world();
        world.score = score;
        // Both sounds are mocked because which one plays depends on whether the score beats the
        // stored high score.
        AssetLoader.successSound = mock(Sound.class);
        AssetLoader.gameOverSound = mock(Sound.class);
        // One render with the first bone moved onto the grass at (12, 4.5) ends the game.
        world.getRects().get(0).getBody().setTransform(12, 4.5f, 0);
        game.render();
        assertEquals(GameWorld.StateGameOver.class, world.GetCurrentState().getClass());
        return world;
    }

    @Test
    public void startShowsTheMenuOverAnInitialisedWorld() throws Exception {
        game.render();
        assertEquals(GameWorld.StateInitialised.class, world().GetCurrentState().getClass());
        assertEquals(2, world().walls.size());
        SpriteBatch batch = mock(SpriteBatch.class);
        ((Menu) field("menu")).render(batch);
        verify(batch).draw(eq(AssetLoader.logo), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        verify(batch, times(4)).draw(eq(AssetLoader.playButton), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    public void aMenuButtonStartsThatModeAndTheMenuGoes() throws Exception {
        // Arrives as (12, 15), inside mode 2's y range [14, 17).
        touch(12, 15.5f); // mode 2's button
        GameWorld world = world();
        assertEquals(GameWorld.StateInplay.class, world.GetCurrentState().getClass());
        assertEquals(2, world.getRects().size());
        assertEquals(1, world.getBalls().size());
        assertEquals(Ball.WaitingState.class, world.getLatestBall().GetCurrentState().getClass());
        // A new game starts at 1 before any shot.
        assertEquals(1, world.score);
        SpriteBatch batch = mock(SpriteBatch.class);
        ((Menu) field("menu")).render(batch);
        // A destroyed menu draws no texture, ignores a tap on a former button, and neither
        // startNewGame call replaces the running world, as assertSame shows.
        verify(batch, never()).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        touch(12, 7.5f); // where mode 4's button was
        game.startNewGame();
        game.startNewGame(4);
        assertSame(world, world());
    }

    @Test
    public void startNewGameWithoutAModeGivesThreeBonesAndAnUnknownModeNone() throws Exception {
        // An unknown mode leaves the world initialised, while the no-argument form starts three
        // bones.
        game.startNewGame(5);
        assertEquals(GameWorld.StateInitialised.class, world().GetCurrentState().getClass());
        game.startNewGame();
        assertEquals(GameWorld.StateInplay.class, world().GetCurrentState().getClass());
        assertEquals(3, world().getRects().size());
    }

    @Test
    public void aTouchAboveTheWaitingCatFiresItAndANewCatComes() throws Exception {
        game.startNewGame(1);
        GameWorld world = world();
        Ball cat = world.getLatestBall();
        AssetLoader.shoot = mock(Sound.class);
        // At y 2 the tap is below the waiting cat and does not fire it.
        touch(12, 2); // below the cat
        assertEquals(Ball.WaitingState.class, cat.GetCurrentState().getClass());
        touch(12, 20);
        assertEquals(Ball.FiredState.class, cat.GetCurrentState().getClass());
        verify(AssetLoader.shoot).play();
        game.render();
        // One step later the fired cat moves up, a new waiting cat replaces it and the score rises
        // from 1 to 2.
        assertTrue(cat.getBody().getLinearVelocity().y > 0);
        assertNotSame(cat, world.getLatestBall());
        assertEquals(Ball.WaitingState.class, world.getLatestBall().GetCurrentState().getClass());
        assertEquals(2, world.score);
    }

    @Test
    public void aFiredCatThatTouchesABoneTurnsInactive() throws Exception {
        game.startNewGame(1);
        Ball cat = world().getLatestBall();
        Vector2 bone = world().getRects().get(0).getPosition();
        AssetLoader.collisionSound = mock(Sound.class);
        touch(12, 20);
        // One unit below the bone is the cat's radius, so the next step registers contact.
        cat.getBody().setTransform(bone.x, bone.y - 1, 0);
        game.render();
        assertEquals(Ball.InactiveState.class, cat.GetCurrentState().getClass());
        // A quarter alpha and a zero mask bit set leave the cat faded and colliding with nothing.
        assertEquals(0.25f, cat.getAlpha(), 0);
        assertEquals(0, cat.getFixture().getFilterData().maskBits);
        verify(AssetLoader.collisionSound).play();
    }

    @Test
    public void eachFullTurnOfABoneOneWayScoresFive() throws Exception {
        game.startNewGame(1);
        GameWorld world = world();
        Rect bone = world.getRects().get(0);
        for (int frame = 0; frame < 20; frame++) {
            // Setting the spin each frame keeps its speed fixed; the score goes from 1 to 6, one
            // turn's 5 points with one floating text, and turning back the other way adds another
            // 5 to reach 11.
            bone.getBody().setAngularVelocity(30);
            game.render();
        }
        assertEquals(6, world.score);
        assertEquals(1, world.texts.size());
        for (int frame = 0; frame < 20; frame++) {
            bone.getBody().setAngularVelocity(-30);
            game.render();
        }
        assertEquals(11, world.score);
    }

    @Test
    public void aBoneThatTouchesAWallScoresTwo() throws Exception {
        game.startNewGame(1);
        GameWorld world = world();
        // Near the left edge of the 24-unit view the bone meets a wall, raising the score from 1
        // to 3.
        world.getRects().get(0).getBody().setTransform(3, 20, 0);
        game.render();
        assertEquals(3, world.score);
        assertEquals(1, world.texts.size());
    }

    @Test
    public void theScoreShowsInPlayAndFloatingTextsFadeOut() throws Exception {
        game.startNewGame(1);
        GameWorld world = world();
        SpriteBatch batch = mock(SpriteBatch.class);
        world.render(Globals.camera, batch);
        // The score is drawn as glyph quads from the font's texture through the vertex-array draw.
        verify(batch, atLeastOnce()).draw(eq(AssetLoader.font.getRegion().getTexture()), any(float[].class), anyInt(), anyInt());
        world.addTemporaryText("5", 12, 20, Color.YELLOW);
        float scale = AssetLoader.font.getScaleX();
        world.renderText(batch);
        assertEquals(scale, AssetLoader.font.getScaleX(), 0); // a text leaves the shared font as it was
        // Sixty renders are enough for the floating text to fade and be removed.
        for (int frame = 0; frame < 60; frame++) {
            world.render(Globals.camera, batch);
        }
        assertTrue(world.texts.isEmpty());
    }

    @Test
    public void aBoneOnTheGrassEndsTheGameAndANewMenuStartsTheNext() throws Exception {
        game.startNewGame(2);
        // One above the stored best beats it, so the success sound plays and the score is saved.
        int score = AssetLoader.getHighScore(2) + 1;
        GameWorld world = endGame(score);
        verify(AssetLoader.successSound).play();
        assertEquals(score, AssetLoader.getHighScore(2));
        // Copied so the check compares against the position at game over; the next render must not
        // move the bone.
        Vector2 stopped = world.getRects().get(0).getPosition().cpy();
        game.render();
        assertEquals(stopped, world.getRects().get(0).getPosition());
        // Arrives as (12, 19), inside mode 1's range [18, 21), so a new world with one bone
        // replaces the old one.
        touch(12, 19.5f); // the new menu's mode 1 button
        assertNotSame(world, world());
        assertEquals(1, world().getRects().size());
    }

    @Test
    public void aHighScoreIsStoredPerModeWhenBeatenNotMatchedAndKeptAfterARestart() throws Exception {
        // Kept to show that storing mode 3's score leaves mode 4's alone.
        int otherMode = AssetLoader.getHighScore(4);
        game.startNewGame(3);
        int score = AssetLoader.getHighScore(3) + 7;
        endGame(score);
        // Builds a new application and game, so the next asserts read the scores back from
        // storage.
        start();
        assertEquals(score, AssetLoader.getHighScore(3));
        assertEquals(otherMode, AssetLoader.getHighScore(4));
        game.startNewGame(3);
        // endGame installs fresh sound mocks, so these checks cover only the second ending:
        // matching the best plays the game-over sound and leaves the stored score unchanged.
        endGame(score);
        verify(AssetLoader.successSound, never()).play();
        verify(AssetLoader.gameOverSound).play();
        assertEquals(score, AssetLoader.getHighScore(3));
    }

    @Test
    public void aCatThatLeavesTheViewIsDroppedAndANewOneComes() throws Exception {
        game.startNewGame(1);
        GameWorld world = world();
        Ball cat = world.getLatestBall();
        touch(12, 20);
        // At y -41 the cat is below the 40-unit-high view and is dropped on the next step.
        cat.getBody().setTransform(12, -41, 0);
        game.render();
        assertFalse(world.getBalls().contains(cat));
        assertEquals(1, world.getBalls().size());
        assertEquals(Ball.WaitingState.class, world.getLatestBall().GetCurrentState().getClass());
        Vector2 bone = world.getRects().get(0).getPosition();
        // Placed against a bone, the dropped cat stays fired rather than turning inactive, so it
        // no longer takes part in the game.
        cat.getBody().setTransform(bone.x, bone.y - 1, 0);
        game.render();
        assertEquals(Ball.FiredState.class, cat.GetCurrentState().getClass());
    }
}
