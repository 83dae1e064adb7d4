/*
 * Drives the app from its launch screen through each screen it opens by itself, under Robolectric
 * with native graphics, and writes a PNG of every screen it reaches. The static initializer starts
 * BackendServer and publishes its base URL as a system property before any test code runs, so the
 * app's first request already goes to it. start follows each started intent into a freshly built
 * activity. show draws each screen twice, once to start its animations and once after the main
 * looper has advanced and ended animations are cleared.
 */
package com.gg.xdsteel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.gg.xdsteel.login.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start (README): the backend stand-in on a free loopback port, the app pointed at it through the
 * xdsteel.baseUrl setting, then the app from MyApplication and StartActivity onwards, printing which screen
 * is up and saving a picture of each under target/screens/. Not part of the test run (run by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        // Port 0 lets the server pick any free port, and baseUrl() then reports the port it chose.
        BackendServer backend = BackendServer.start(0);
        System.setProperty("xdsteel.baseUrl", backend.baseUrl());
    }

    @Test
    public void start() throws Exception {
        // Registers an external storage directory, so app code that looks for one at startup finds
        // it.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most 20 screens are visited, and the loop also stops as soon as a screen starts
        // nothing within its wait.
        for (int i = 0; i < 20 && screen != null; i++) {
            show(screen);
            Intent next = null;
            // Each screen gets up to 100 rounds of 100 ms looper time, about 10 s of simulated
            // time, to start the next activity. The short real sleep gives background threads time
            // to post their results to the looper.
            for (int t = 0; t < 100 && next == null; t++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() == null) next = null; // system screens (settings)
            }
            if (next == null) break;
            // The next activity is built from the class named in the intent's component and is
            // handed that same intent, so it sees the extras the app sent.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            screen = c.setup().get();
        }
    }

    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("screen up: " + name);
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // a first frame starts the screen's animations
        // Advancing 1.5 s of looper time lets the started animations run before the second draw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle(root);
        root.draw(new Canvas(bitmap));
        // The path is relative to the JVM's working directory. A screen class that is reached
        // twice overwrites its earlier PNG.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A drawing outside a frame keeps the first frame's time: show ended animations in their end state. */
    private static void settle(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) view.clearAnimation();
        // The recursion covers the whole view tree, depth first, so animations on nested children
        // are handled too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) settle(((ViewGroup) view).getChildAt(i));
        }
    }
}
