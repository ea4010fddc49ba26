/*
 * Drives the Profile tab and the screens it opens, through Robolectric against the test server.
 * Each test signs in, starts MainActivity and waits for requests to settle. It then acts on the
 * views and checks three things: the screen, the cached prefs, and the server again through me().
 * Small helpers read text, visibility, the latest MaterialDialog, the tab badges and the launcher
 * badge broadcast. Edit profile and the Intro screen are started from the intent that MainActivity
 * recorded, so every flow runs in the order a user would follow.
 */
package com.lorsavex.apper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.activity.EditProfileActivity;
import com.lorsavex.apper.presentation.activity.IntroActivity;
import com.lorsavex.apper.presentation.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Profile tab and what starts from it: edit profile, log out, badges, rate/invite/help/about.
 */
public class ProfileJobsTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a ButterKnife-bound view and idles, so its debouncing lets the next click through. */
    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Opens the birthday picker by its field and sets the date. */
    private static void pickBirthday(Activity edit, int year, int month, int day) {
        click(edit, R.id.edit_profile_birthday_edit_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, as in Calendar, so Calendar.JUNE (5) appears as 06 in the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback update the field before the caller reads it.
        shadowOf(getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the main screen as a stored user and waits until the Profile tab shows the server's user. */
    private static MainActivity openProfile() throws Exception {
        signIn(AN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for outstanding requests, so the Profile tab already shows the server's user.
        waitForRequests();
        return main;
    }

    /** The server's answer to GET me with the stored token. */
    private static Response<UserInfoResponse> me() {
        try {
            return App.getAbbyService().getUserInfo().execute();
        } catch (IOException e) {
            // IO failures are rethrown unchecked so the helper can run inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    /** The count that the tab's badge shows, drawn with a size on the icon's top-right corner; "" when hidden. */
    private static String tabBadge(MainActivity main, int tab) {
        View tabView = ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).getCustomView();
        View badge = tabView.findViewById(R.id.tab_badge_notification_count_text_view);
        // A hidden badge gives "", which is how tests check that a tab's count was cleared.
        if (badge.getVisibility() != View.VISIBLE)
            return "";
        View icon = tabView.findViewById(R.id.tab_icon);
        int[] badgeAt = new int[2];
        int[] iconAt = new int[2];
        badge.getLocationInWindow(badgeAt);
        icon.getLocationInWindow(iconAt);
        assertTrue("badge not laid out", badge.getWidth() > 0 && badge.getHeight() > 0);
        int iconRight = iconAt[0] + icon.getWidth();
        // The badge must straddle the icon's right edge and sit no lower than its top. For
        // example, an icon at x 100 and 48 wide ends at 148, so a badge at 140 that is 20 wide
        // (ending at 160) passes.
        assertTrue("badge away from the icon", badgeAt[0] < iconRight && badgeAt[0] + badge.getWidth() > iconRight
                && badgeAt[1] <= iconAt[1]);
        return ((TextView) badge).getText().toString();
    }

    private static int launcherBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches from the newest broadcast backwards, so the last badge update sent wins.
        for (int i = sent.size() - 1; i >= 0; i--)
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                // Each badge update must name IntroActivity as the launcher class it belongs to.
                assertEquals(IntroActivity.class.getName(), sent.get(i).getStringExtra("badge_count_class_name"));
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        // -1 means no badge update has been broadcast yet.
        return -1;
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText(MaterialDialog dialog) {
        // Title and content are joined by a newline, matching the expected strings such as
        // "Lỗi\nVui lòng nhập họ tên.".
        return dialog.getTitleView().getText() + "\n" + dialog.getContentView().getText();
    }

    @Test
    public void profileTabShowsTheCachedUserRefreshedFromTheServer() throws Exception {
        signIn(AN);
        UserInfoResponse stale = new Gson().fromJson(SharedPrefsUtil.get("USER_INFO", ""), UserInfoResponse.class);
        stale.name = "Tên cũ";
        // Stores a cached user with an old name, so the test can see the tab start from the cache
        // and then switch to the server's name.
        SharedPrefsUtil.put("USER_INFO", stale.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is polled until the server's name replaces the stale one.
        waitUntil(() -> text(main, R.id.profile_full_name_text_view).equals("Nguyễn Văn An"));

        assertEquals("Thành viên từ 03/2017", text(main, R.id.profile_joined_date_text_view));
        assertEquals("2", text(main, R.id.profile_number_of_merchants_text_view));
        assertEquals("13", text(main, R.id.profile_visits_text_view));
        assertEquals("Nam", text(main, R.id.profile_gender_text_view));
        // Age is whole years since 12 May 1990 as of today, so the expected text moves with the
        // date.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 5, 12), LocalDate.now()).getYears()),
                text(main, R.id.profile_age_text_view));
        assertEquals("an.nguyen@example.com", text(main, R.id.profile_email_text_view));
        assertEquals("Hồ sơ đã hoàn thiện 83%", text(main, R.id.profile_progress_status_text_view));
        assertTrue(shown(main, R.id.profile_progress_frame_layout));
        assertTrue(shown(main, R.id.comfirm_sdt_layout));
        // The refreshed user is written back over the stale cache.
        assertTrue(SharedPrefsUtil.get("USER_INFO", "").contains("Nguyễn Văn An"));
    }

    @Test
    public void editProfileSavesAndTheProfileTabShowsIt() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.profile_edit_profile_frame_layout);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.edit_profile_name_edit_text);
        assertEquals("Nguyễn Văn An", name.getText().toString());
        // The birthday field shows year-month-day with zero padding.
        assertEquals("1990-05-12", text(edit, R.id.edit_profile_birthday_edit_text));
        assertEquals("an.nguyen@example.com", text(edit, R.id.edit_profile_email_edit_text));

        pickBirthday(edit, 1991, Calendar.JUNE, 20);
        assertEquals("1991-06-20", text(edit, R.id.edit_profile_birthday_edit_text));
        name.setText("Nguyễn Văn Ân");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saving is asynchronous, so the test waits for the screen to finish before checking the
        // results.
        waitUntil(edit::isFinishing);

        assertEquals("Đã cập nhật hồ sơ", ShadowToast.getTextOfLatestToast());
        // The Profile tab already shows the new name once the edit screen finishes, without a
        // reload.
        assertEquals("Nguyễn Văn Ân", text(main, R.id.profile_full_name_text_view));
        UserInfoResponse cached = new Gson().fromJson(SharedPrefsUtil.get("USER_INFO", ""), UserInfoResponse.class);
        assertEquals("1991-06-20", cached.birthday);
        assertEquals("Nguyễn Văn Ân", me().body().name);
    }

    @Test
    public void editProfileRefusesAFutureBirthdayAnEmptyNameAndABadEmail() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.profile_progress_frame_layout);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        pickBirthday(edit, Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        assertEquals("Ngày sinh không hợp lệ\nVui lòng chọn lại ngày sinh của bạn.", dialogText(latestDialog()));
        // The refused future date leaves the field on the stored birthday.
        assertEquals("1990-05-12", text(edit, R.id.edit_profile_birthday_edit_text));

        ((EditText) edit.findViewById(R.id.edit_profile_name_edit_text)).setText("");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Lỗi\nVui lòng nhập họ tên.", dialogText(latestDialog()));

        ((EditText) edit.findViewById(R.id.edit_profile_name_edit_text)).setText("An");
        ((EditText) edit.findViewById(R.id.edit_profile_email_edit_text)).setText("an.nguyen@");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Lỗi\nEmail không hợp lệ.", dialogText(latestDialog()));
        // None of the three refusals closes the screen, and the server keeps the old name.
        assertFalse(edit.isFinishing());
        assertEquals("Nguyễn Văn An", me().body().name);
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensTheIntro() throws Exception {
        MainActivity main = openProfile();
        String token = SharedPrefsUtil.get("ACCESS_TOKEN", "");
        click(main, R.id.profile_logout_frame_layout);
        // Cancelling starts nothing and leaves the stored token in place.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(token, SharedPrefsUtil.get("ACCESS_TOKEN", ""));

        click(main, R.id.profile_logout_frame_layout);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out empties the whole "abby-card" preferences file.
        assertTrue(main.getSharedPreferences("abby-card", 0).getAll().isEmpty());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // Intro must stay put rather than send a signed-out user on to another screen.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(shown(intro, R.id.intro_view_pager));
        // Putting the old token back makes GET me send it, and the 401 shows that the server ended
        // the session as well.
        SharedPrefsUtil.put("ACCESS_TOKEN", token);
        waitUntil(() -> me().code() == 401);
    }

    @Test
    public void badgesShowTheCountsAndClearWhenTheirTabOpens() throws Exception {
        MainActivity main = openProfile();
        // Tab 1 shows one new offer and tab 2 two notifications.
        assertEquals("1", tabBadge(main, 1));
        assertEquals("2", tabBadge(main, 2));
        // The launcher badge shows the total: 1 + 2 = 3.
        assertEquals(3, launcherBadge());

        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(1);
        assertEquals("", tabBadge(main, 1));
        // Opening tab 1 drops its count from the launcher total, 3 − 1 = 2, and the server's deal
        // count then falls to 0.
        assertEquals(2, launcherBadge());
        waitUntil(() -> me().body().dealCount == 0);
        pager.setCurrentItem(2);
        assertEquals("", tabBadge(main, 2));
        assertEquals(0, launcherBadge());
        waitUntil(() -> me().body().notificationCount == 0);
    }

    @Test
    public void profileRowsRateInviteHelpAndAbout() throws Exception {
        MainActivity main = openProfile();
        // With activity checking on, starting an intent that no activity resolves fails, so which
        // rate link gets opened depends on what is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.lorsavex.apper"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(main, R.id.profile_rate_abby_frame_layout);
        // Only the web address resolves, so rating opens the store page in a browser.
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.lorsavex.apper")), browser);
        click(main, R.id.profile_rate_abby_frame_layout);
        // Once the market URI resolves, rating opens it instead of the web page.
        assertEquals("market://details?id=com.lorsavex.apper", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(main, R.id.profile_invite_friends_frame_layout);
        // Invite and the two page rows start a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent invite = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(main.getString(R.string.invite_message), invite.getStringExtra(Intent.EXTRA_TEXT));
        for (int row : new int[]{R.id.profile_help_frame_layout, R.id.profile_about_abby_frame_layout}) {
            click(main, row);
            Intent page = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Help and About both open the same address.
            assertEquals("https://loyalty.example/", page.getDataString());
        }
    }
}
