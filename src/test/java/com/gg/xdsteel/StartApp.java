package com.gg.xdsteel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
        BackendServer backend = BackendServer.start(0);
        System.setProperty("xdsteel.baseUrl", backend.baseUrl());
    }

    @Test
    public void start() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 20 && screen != null; i++) {
            show(screen);
            Intent next = null;
            for (int t = 0; t < 100 && next == null; t++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() == null) next = null; // system screens (settings)
            }
            if (next == null) break;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            screen = c.setup().get();
        }
    }

    private static void show(Activity screen) throws Exception {
        shadowOf(getMainLooper()).idle();
        String name = screen.getClass().getSimpleName();
        System.out.println("screen up: " + name);
        View root = screen.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
