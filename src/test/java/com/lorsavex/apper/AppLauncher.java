/*
 * Boots the app once under Robolectric against a local API server, lets its first screen settle,
 * then prints the screen text and saves a rendered image. The base URL is published as a system
 * property before the activity is built. The main looper is then stepped so that answers to the
 * requests made on start can arrive.
 */
package com.lorsavex.apper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command, not one of the tests): starts the API server
 * replacement on "abby.server.port" (default 8080) unless "abby.api.base.url" points elsewhere,
 * launches the launcher activity of the manifest, prints what its screen shows and writes a PNG
 * of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // An explicit abby.api.base.url skips the local server, so the launch can use any running
        // API.
        if (System.getProperty("abby.api.base.url") == null) {
            ApiServer server = ApiServer.start(Integer.getInteger("abby.server.port", 8080));
            System.setProperty("abby.api.base.url", server.baseUrl());
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 40 rounds of 50 ms on the looper clock, about 2 s in all, with short real sleeps so the
        // HTTP threads can answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("API: " + System.getProperty("abby.api.base.url"));
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + AppTestBase.screenText(activity));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size the decor view got from the layout pass in setup(); NATIVE
        // graphics mode makes draw fill real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist in the working
        // directory.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
