/*
 * Starts the game on the desktop through the LWJGL backend in a 480 by 800 window, giving
 * HelloWorld a Sharer that prints instead of sharing.
 */
package com.dratato.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.dratato.HelloWorld;
import com.dratato.io.Sharer;

public class DesktopLauncher {
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "CatBall";
        // With Graphics' 24 x 40 world view, 480 by 800 pixels makes one world unit 20 pixels each
        // way.
        config.width = 480;
        config.height = 800;
        new LwjglApplication(new HelloWorld(new Sharer() {
            // The desktop has no share sheet, so what would be shared is printed.
            @Override
            public void share(String subject, String text) {
                System.out.println(subject + "\n" + text);
            }
        }), config);
    }
}
