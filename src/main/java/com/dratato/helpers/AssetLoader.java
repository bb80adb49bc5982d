/*
 * Loads every texture, font, sprite and sound into static fields and keeps high scores in the
 * "CatBall" preferences. Other classes read the fields directly, for example
 * AssetLoader.shoot.play(), so load must run once before any of them are used. load must also run
 * before setHighScore or getHighScore, because it is the only place prefs is assigned. High scores
 * are stored per rect count, under the keys "highScore1" to "highScore4".
 */
package com.dratato.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class AssetLoader {
    public static Texture playButton;
    public static Texture logo;
    public static BitmapFont font;
    public static BitmapFont shadow;

    public static Sprite bone;
    public static Sprite cat;
    public static Texture ground;
    public static Texture wood;
    public static Sprite woodSprite;

    public static Sound coinSound;
    public static Sound shoot;
    public static Sound collisionSound;
    public static Sound gameOverSound;
    public static Sound successSound;
    public static Sound wallHit;

    private static Preferences prefs;

    public static void load() {
        font = new BitmapFont(Gdx.files.internal("data/text.fnt"));
        // A negative y scale mirrors the glyphs vertically. The shadow font below gets the same
        // scale so the two stay aligned.
        font.setScale(.25f, -.25f);

        shadow = new BitmapFont(Gdx.files.internal("data/shadow.fnt"));
        shadow.setScale(.25f, -.25f);

        playButton = new Texture(Gdx.files.internal("data/play.png"));
        logo = new Texture(Gdx.files.internal("data/title.png"));

        bone = new Sprite(new Texture(Gdx.files.internal("data/bone.png")));
        cat = new Sprite(new Texture(Gdx.files.internal("data/cat4.png")));

        ground = new Texture(Gdx.files.internal("data/grass.png"));
        // Repeat wrap lets ground be drawn across an area larger than the image, with the image
        // tiling instead of stretching.
        ground.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

        wood = new Texture(Gdx.files.internal("data/wood.png"));
        wood.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        woodSprite = new Sprite(new Texture(Gdx.files.internal("data/wood.png")));

        shoot = Gdx.audio.newSound(Gdx.files.internal("data/tap.wav"));
        collisionSound = Gdx.audio.newSound(Gdx.files.internal("data/bubble.wav"));
        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("data/135831__davidbain__end-game-fail.wav"));
        successSound = Gdx.audio.newSound(Gdx.files.internal("data/171671__fins__success-1.wav"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("data/coin.wav"));
        wallHit = Gdx.audio.newSound(Gdx.files.internal("data/118649__pyzaist__bump.wav"));

        prefs = Gdx.app.getPreferences("CatBall");
        // Init the high scores to zero if they are not set
        for (int i = 1; i <= 4; i++) {
            if (!prefs.contains("highScore" + i)) {
                prefs.putInteger("highScore" + i, 0);
            }
        }
    }

    /**
     * The new value is written under "highScore" plus numRects, and flush persists it at once. A
     * numRects outside 1..4 creates a key that load never seeded.
     */
    public static void setHighScore(int val, int numRects) {
        prefs.putInteger("highScore" + numRects, val);
        prefs.flush();
    }

    /**
     * For a key that was never written, libGDX Preferences.getInteger returns 0.
     */
    public static int getHighScore(int numRects) {
        return prefs.getInteger("highScore" + numRects);
    }
}
