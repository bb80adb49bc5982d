/*
 * Holds the shared camera, game world, input handler and sharer in static fields so any object can
 * reach them. init sets the first three, and init must run before any Ball enters WaitingState,
 * since that state registers with inputHandler. SHARER is not assigned here.
 */
package com.dratato.helpers;

import com.badlogic.gdx.graphics.Camera;
import com.dratato.GameWorld;
import com.dratato.io.Sharer;
import com.dratato.io.UnprojectedInputHandler;

public class Globals {
    public static Camera camera;
    public static GameWorld gameWorld;
    public static UnprojectedInputHandler inputHandler;
    public static Sharer SHARER;

    /**
     * A new UnprojectedInputHandler is built on every call. Listeners added to the previous
     * handler do not carry over.
     */
    public static void init(Camera camera, GameWorld gameWorld) {
        Globals.camera = camera;
        Globals.gameWorld = gameWorld;
        inputHandler = new UnprojectedInputHandler(camera);
    }
}
