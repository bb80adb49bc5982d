package com.dratato.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dratato.helpers.AssetLoader;

/**
 * How a game ended: the final score, then a new-high-score line or the mode's stored high score.
 * Drawn above the menu's buttons.
 */
public class FinalScore {
    private int score;
    private boolean isNewHighScore;

    public FinalScore(int score, boolean isNewHighScore) {
        this.score = score;
        this.isNewHighScore = isNewHighScore;
    }

    public void render(SpriteBatch batch, int numRects) {
        BitmapFont font = AssetLoader.font;
        font.setScale(0.5f, 0.5f);
        font.setColor(1, 1, 1, 1);
        float x = 0.25f * Gdx.graphics.getWidth();
        font.draw(batch, "final score " + score, x, 0.7f * Gdx.graphics.getHeight());
        String line = isNewHighScore ? "new high score!" : "high score " + AssetLoader.getHighScore(numRects);
        font.draw(batch, line, x, 0.65f * Gdx.graphics.getHeight());
    }
}
