package com.lorsavex.apper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.request.LoginRequest;
import com.lorsavex.apper.data.models.response.UserInfoResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one API server replacement per Robolectric sandbox, which the app is
 * pointed at before any of its classes loads, set back to its seeded state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final ApiServer server = ApiServer.start(0);

    static {
        System.setProperty("abby.api.base.url", server.baseUrl());
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /**
     * What one test leaves must not reach the next: the app's requests still under way finish in
     * the test that made them, ButterKnife's click debouncing waits for a posted message that the looper reset drops,
     * DialogUtil keeps the loading dialog in a static field, and the screens of a finished test
     * stay registered on the default EventBus.
     */
    @After
    public void clearLeftovers() throws ReflectiveOperationException {
        waitForRequests();
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        DialogUtil.hideLoadingDialog();
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /** The seeded Facebook user who has a card. */
    public static final String AN = "100000000000001";

    /**
     * Signs in through the app's own service and stores what IntroActivity stores after a sign-in
     * (ACCESS_TOKEN, USER_INFO), so a test can start behind the sign-in.
     */
    public static UserInfoResponse signIn(String facebookId) throws IOException {
        LoginRequest request = new LoginRequest();
        request.provider = "facebook";
        request.token = facebookId;
        request.deviceType = "android";
        request.deviceToken = "Empty";
        SharedPrefsUtil.put("ACCESS_TOKEN", App.getAbbyService().loginWithFacebook(request).execute().body().accessToken);
        UserInfoResponse user = App.getAbbyService().getUserInfo().execute().body();
        SharedPrefsUtil.put("USER_INFO", user.toString());
        return user;
    }

    /** The same user signs in on another device, which ends the token stored here. */
    public static void signInElsewhere(String facebookId) throws IOException {
        LoginRequest request = new LoginRequest();
        request.provider = "facebook";
        request.token = facebookId;
        assertEquals(200, App.getAbbyService().loginWithFacebook(request).execute().code());
    }

    /**
     * Runs the main looper until the app's Retrofit requests have all been answered and handled:
     * OkHttp names its thread after the call's URL while a call runs, and a queued call starts
     * only as another ends, so the check must hold a few times in a row.
     */
    public static void waitForRequests() {
        int[] quietChecks = {0};
        waitUntil(() -> {
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(thread -> thread.getName().startsWith("OkHttp http"));
            quietChecks[0] = busy ? 0 : quietChecks[0] + 1;
            return quietChecks[0] >= 3;
        });
    }

    /** Runs the main looper (moving its clock) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at that position, scrolled into view first if it is not laid out. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view, then lets ButterKnife's debouncing take the next click. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Every text shown on screen, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), text);
    }
}
