package com.dratato.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's input processor: each touch down is unprojected through the camera into world units
 * and handed to every TouchDownListener.
 */
public class UnprojectedInputHandler extends InputAdapter {
    private Camera camera;
    private List<TouchDownListener> touchDownListeners = new ArrayList<TouchDownListener>();

    public UnprojectedInputHandler(Camera camera) {
        this.camera = camera;
        Gdx.input.setInputProcessor(this);
    }

    public void addTouchDownListener(TouchDownListener listener) {
        touchDownListeners.add(listener);
    }

    public void removeTouchDownListener(TouchDownListener listener) {
        touchDownListeners.remove(listener);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 v3 = camera.unproject(new Vector3(screenX, screenY, 0));
        // Over a copy: a cat's listener removes itself, and a menu tap starts a game whose new cat
        // adds one, while they are called.
        for (TouchDownListener listener : touchDownListeners.toArray(new TouchDownListener[touchDownListeners.size()])) {
            listener.touchDown((int) v3.x, (int) v3.y, pointer, button);
        }
        return true;
    }
}
