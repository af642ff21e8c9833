package com.calvetec.host;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the local server, then the application and the manifest's launcher activity under
 * Robolectric (the host), and a PNG of the screen it shows in target/screens/.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity activity = Host.launch();
        // Give the images time to arrive before the screen is drawn.
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + Host.screenshot(activity, "start"));
    }
}
