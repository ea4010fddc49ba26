package com.lorsavex.apper;

import android.app.Activity;
import com.lorsavex.apper.presentation.activity.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void main() throws Exception {
        signIn(AN);
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 60; i++) { shadowIdle(); }
        System.out.println("SCREEN\n" + screenText(a));
    }
    static void shadowIdle() throws Exception { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(10);}
}
