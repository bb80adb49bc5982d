/*
 * Registers its touch listener with the shared input handler when built and removes it in destroy,
 * after which render draws nothing, so a dropped menu neither shows nor reacts. Touches arrive
 * already in world units and are tested against the same rectangles that render draws.
 */
package com.dratato.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.dratato.HelloWorld;
import com.dratato.helpers.AssetLoader;
import com.dratato.helpers.Globals;
import com.dratato.io.TouchDownListener;

/**
 * The logo and one play button for each mode (1 to 4 bones), labelled with that mode's high score.
 * Laid out in world units and drawn through Globals.camera, so buttons and touches share units.
 */
public class Menu {
    private static final int BUTTON_X = 6;
    private static final int BUTTON_WIDTH = 12;
    private static final int BUTTON_HEIGHT = 3;

    private HelloWorld game;
    private boolean destroyed = false;

    private TouchDownListener listener = new TouchDownListener() {
        @Override
        public void touchDown(int x, int y, int pointer, int button) {
            // Bounds are half-open and the handler truncates to ints: a tap at world (12, 15.5)
            // arrives as (12, 15), inside mode 2's x range [6, 18) and y range [14, 17). Buttons
            // are 4 units apart and 3 tall, so no two overlap and one tap matches at most one
            // mode.
            for (int mode = 1; mode <= 4; mode++) {
                if (x >= BUTTON_X && x < BUTTON_X + BUTTON_WIDTH && y >= buttonY(mode) && y < buttonY(mode) + BUTTON_HEIGHT) {
                    game.startNewGame(mode);
                }
            }
        }
    };

    public Menu(HelloWorld game) {
        this.game = game;
        Globals.inputHandler.addTouchDownListener(listener);
    }

    /**
     * Mode 1 on top, mode 4 at the bottom, all below the final score and above the waiting cat.
     */
    private static int buttonY(int mode) {
        // Mode 1 gives y 18 and mode 4 gives y 6, so the buttons fill y 6 to 21 with a one-unit
        // gap between each.
        return 22 - 4 * mode;
    }

    public void render(SpriteBatch batch) {
        if (destroyed) {
            return;
        }
        draw(batch, AssetLoader.logo, 4, 30, 16, 8);
        BitmapFont font = AssetLoader.font;
        font.setScale(0.5f, 0.5f);
        font.setColor(1, 1, 1, 1);
        for (int mode = 1; mode <= 4; mode++) {
            draw(batch, AssetLoader.playButton, BUTTON_X, buttonY(mode), BUTTON_WIDTH, BUTTON_HEIGHT);
            // The font draws in the batch's pixel coordinates, so the label's world point, half a
            // unit in and two up from the button's corner, is projected first.
            Vector3 label = Globals.camera.project(new Vector3(BUTTON_X + 0.5f, buttonY(mode) + 2, 0));
            font.draw(batch, "bones " + mode + " best " + AssetLoader.getHighScore(mode), label.x, label.y);
        }
    }

    private void draw(SpriteBatch batch, Texture texture, float x, float y, float width, float height) {
        Camera camera = Globals.camera;
        // Both corners go through the camera and the pixel size is their difference: in the 480 x
        // 800 window a 12 x 3 button becomes 240 x 60 pixels.
        Vector3 corner = camera.project(new Vector3(x, y, 0));
        Vector3 opposite = camera.project(new Vector3(x + width, y + height, 0));
        batch.draw(texture, corner.x, corner.y, opposite.x - corner.x, opposite.y - corner.y);
    }

    public void destroy() {
        // Without removal the handler would keep calling this listener and a destroyed menu could
        // still start games.
        Globals.inputHandler.removeTouchDownListener(listener);
        destroyed = true;
    }
}
