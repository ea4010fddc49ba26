/*
 * Drives the notifications side of the app end to end through Robolectric against the test API
 * server that AppTestBase provides: the paged notifications list, rating a visit inline or in the
 * popup, push messages, weekly reminder alarms and a usage log line. Most tests sign in as An,
 * start MainActivity and poll with waitUntil until server answers reach the views. The helpers
 * find the list inside the NotificationsFragment and read its adapter data. serverNotifications
 * re-reads page 1 from the API to confirm what a screen action wrote. scanBill and
 * copyWelcomeNotification change the server's data before or between screen loads.
 */
package com.lorsavex.apper;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Notification;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.dialog.FeedBackDialog;
import com.lorsavex.apper.presentation.fragment.NotificationsFragment;
import com.lorsavex.apper.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications tab, rating a visit, push messages, weekly reminders and usage events. */
public class NotificationJobsTest extends AppTestBase {

    /**
     * The toast each feedback test waits for once the server has accepted a rating; it comes after
     * the immediate "Đã gửi" toast.
     */
    private static final String THANKS = "Cảm ơn bạn đã gửi phản hồi!";

    // Page 1, the next page on scrolling to the end with the load-more footer, a reload
    // that shows page 1 again, after which scrolling loads page 2 again
    @Test
    public void notificationsTabPagesAndReloads() throws Exception {
        signIn(AN);
        // An has 4 notifications, so 20 more makes 24: a full page of 20 and a second page of 4.
        copyWelcomeNotification(20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notificationList(main);
        // Each expected count is the notifications plus one for the load-more footer, so 20 + 1
        // means exactly page 1 is bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 + 1);
        // A scroll far past the end is used only to reach the bottom and trigger the next-page
        // load, whatever the row height.
        list.scrollBy(0, 100000);
        View loadMore = list.findViewById(R.id.load_more_relative_layout);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        // Page 2 adds the remaining 4, giving 24 + 1, and the footer hides once those rows arrive.
        waitUntil(() -> list.getAdapter().getItemCount() == 24 + 1);
        assertEquals(View.GONE, loadMore.getVisibility());
        list.scrollBy(0, 100000); // reads page 2 to its end, which asks for a page 3
        // The footer is looked up again because the rebound list may hold a different view.
        waitUntil(() -> list.findViewById(R.id.load_more_relative_layout).getVisibility() == View.GONE);

        // Redeeming the code adds a notification naming Hoa Sữa and makes the tab reload from page
        // 1, so the count drops back to 20 + 1 with it first.
        redeemPromoCode(main, "HOASUA2017");
        waitUntil(() -> list.getAdapter().getItemCount() == 20 + 1
                && notifications(list).get(0).content.contains("Hoa Sữa"));
        list.scrollBy(0, -100000); // up and down to the end again
        list.scrollBy(0, 100000);
        // After the reload the server holds 25, so page 2 now brings 5 and the list ends at 25 +
        // 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 25 + 1);
    }

    // The inline form of a visit waiting for a rating
    @Test
    public void inlineFormRatesAVisit() throws Exception {
        signIn(AN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notificationList(main);
        // An's four seeded notifications plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 + 1);
        View row = row(list, 0);
        ((RatingBar) row.findViewById(R.id.rating)).setRating(4);
        ((EditText) row.findViewById(R.id.item_notification_feedback_edit_text)).setText("Cà phê ngon");
        click(row.findViewById(R.id.item_notification_feedback_submit_image_button));
        // The immediate toast is checked at once; the thanks toast comes only after the server
        // replies, hence the wait.
        assertTrue(ShadowToast.showedToast("Đã gửi"));
        waitUntil(() -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        // Delta 0 because rate is compared as a floating-point number; row 0 on screen and the
        // first server notification are the same visit.
        assertEquals(4, serverNotifications().get(0).feedback.rate, 0);

        // The row is looked up again after the click instead of reusing the earlier view, since
        // the list may rebind it.
        click(row(list, 0).findViewById(R.id.item_notification_layout));
        row = row(list, 0);
        assertEquals(4, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0);
        // Four stars must read as "Tốt" in the label beside the bar.
        assertEquals("Tốt", ((TextView) row.findViewById(R.id.item_notification_rating_text_view)).getText().toString());
        assertEquals("Cà phê ngon", ((EditText) row.findViewById(R.id.item_notification_feedback_edit_text)).getText().toString());
    }

    // The popup offered for the newest visit waiting for a rating
    @Test
    public void popupRatesAVisit() throws Exception {
        signIn(AN);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The popup opens on its own after the list loads, so the test polls for it instead of
        // clicking anything.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedBackDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(screenText(popup.getWindow().getDecorView()).contains("Cà phê Mộc"));
        ((RatingBar) popup.findViewById(R.id.rating)).setRating(5);
        ((EditText) popup.findViewById(R.id.edt)).setText("Rất tốt");
        popup.findViewById(R.id.btn).performClick();
        // The popup must close as soon as send is pressed, before the server answers.
        assertFalse(popup.isShowing());
        waitUntil(() -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rất tốt", serverNotifications().get(0).feedback.content);
    }

    @Test
    public void popupNeedsStarsAndText() throws Exception {
        signIn(AN);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedBackDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn).performClick();
        // Sending with no stars shows a message dialog rather than sending; the stars are checked
        // before the text.
        assertEquals("Vui lòng chọn số sao đánh giá.", dialogContent());
        ((RatingBar) popup.findViewById(R.id.rating)).setRating(3);
        popup.findViewById(R.id.btn).performClick();
        assertEquals("Vui lòng nhập nội dung phản hồi.", dialogContent());
        // Both refusals leave the rating popup open for another try.
        assertTrue(popup.isShowing());
    }

    @Test
    public void popupComesOnceForANotification() throws Exception {
        signIn(AN);
        startAndLoad(4);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof FeedBackDialog);
        startAndLoad(4);
        // A second launch with the same data opens no new dialog, so the latest one is still the
        // first popup.
        assertEquals(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closeSilencesThePopupForThatMerchantOnly() throws Exception {
        signIn(AN);
        startAndLoad(4);
        // Closing dismisses the popup for the Cà phê Mộc visit it showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // The two bills add visits from both merchants, so An ends up with 6 notifications.
        scanBill("{\"bill\":\"HD-0003\",\"store\":\"Hoa Sữa Tràng Thi\",\"amount\":250000,\"time\":\"2017-08-03 18:05:00\"}");
        scanBill("{\"bill\":\"HD-0002\",\"store\":\"Cà phê Mộc Kim Mã\",\"amount\":300000,\"time\":\"2017-08-02 15:40:00\"}");
        startAndLoad(6);
        startAndLoad(6);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // With Cà phê Mộc silenced, the popup still showing after the second load must name the
        // other merchant.
        assertTrue(screenText(popup.getWindow().getDecorView()).contains("Tiệm bánh Hoa Sữa"));
    }

    // A push message posts a notification that opens the notifications tab
    @Test
    public void pushMessageOpensTheNotificationsTab() throws Exception {
        signIn(AN);
        // Index 2 of the main pager is the notifications tab.
        assertEquals(2, tabOpenedByPush("notification"));
        // The push's message field becomes the posted notification's text.
        android.app.Notification shown = shadowOf(notificationManager()).getNotification(0);
        assertEquals("Bạn có tin mới", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void otherPushOpensTheOffersTab() throws Exception {
        signIn(AN);
        // A type other than "notification" lands on index 1, the Offers tab.
        assertEquals(1, tabOpenedByPush("deal"));
        // A message with an empty data payload is posted too, and opens the Offers tab.
        assertEquals(1, tabOpenedByPush(new LinkedHashMap<>()));
    }

    // Leaving the main screen sets the Tuesday and Friday 17:00 reminders
    @Test
    public void leavingSchedulesWeeklyReminders() throws Exception {
        signIn(AN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the home data is cached, since the reminder fired later counts offers from
        // it.
        waitUntil(() -> !SharedPrefsUtil.get("HOME_MERCHANTS", "").isEmpty());
        // Taken before stopping so that every alarm set during stop falls at or after this time.
        long stoppedAt = System.currentTimeMillis();
        controller.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        int days = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            // One week in milliseconds: 7 × 86,400,000 = 604,800,000, so each alarm repeats
            // weekly.
            assertEquals(7 * 24 * 60 * 60 * 1000L, alarm.getIntervalMs());
            // The next Tuesday or Friday: one already past this week would ring at once.
            assertTrue(alarm.getTriggerAtMs() >= stoppedAt && alarm.getTriggerAtMs() < stoppedAt + alarm.getIntervalMs());
            days += at.get(Calendar.DAY_OF_WEEK);
        }
        // Calendar.TUESDAY is 3 and Calendar.FRIDAY is 6, so the two alarms' weekdays must add to
        // 9.
        assertEquals(Calendar.TUESDAY + Calendar.FRIDAY, days);

        alarms.fireAlarm(scheduled.get(0));
        // Idling the main looper lets the fired alarm's receiver run and post its notification.
        shadowOf(getMainLooper()).idle();
        // Id 1 is used here, so the reminder is read from that slot rather than 0.
        android.app.Notification reminder = shadowOf(notificationManager()).getNotification(1);
        assertEquals("Bạn có 1 ưu đãi đang chờ", reminder.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void remindersAreSetAtMostEveryThreeDays() throws Exception {
        signIn(AN);
        // A timestamp two days old (172,800,000 ms) is inside the three-day window, so stopping
        // must set no alarms.
        SharedPrefsUtil.put("UPDATE_NOTIFICATION_TIMESTAMP", String.valueOf(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertTrue(shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    // A tap on a notification that takes a rating is logged as a usage event
    @Test
    public void tapOnRateableNotificationIsLogged() throws Exception {
        signIn(AN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notificationList(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 4 + 1);
        click(row(list, 2).findViewById(R.id.item_notification_layout));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Util"))
            logged |= item.msg.contains("Noti_Quan tâm gửi phản hồi | Notification | 26");
        assertTrue(logged);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Hands a push with this type to the app's messaging service, the type first in its data as
     * the push host sends it, and opens its notification.
     */
    private static int tabOpenedByPush(String type) {
        // LinkedHashMap keeps insertion order, so "type" stays the first data key.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("title", "Abby");
        data.put("message", "Bạn có tin mới");
        return tabOpenedByPush(data);
    }

    private static int tabOpenedByPush(Map<String, String> data) {
        // The service is called directly with a RemoteMessage built from the map, as if the push
        // had arrived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The saved intent inside the posted notification's PendingIntent is what a tap would
        // deliver.
        Intent open = shadowOf(shadowOf(notificationManager()).getNotification(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        return ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem();
    }

    private static RecyclerView notificationList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof NotificationsFragment)
                return (RecyclerView) ((EasyRecyclerView) fragment.getView().findViewById(R.id.notification_recycler_view)).getChildAt(0);
        // Fails the test outright when no NotificationsFragment is attached.
        throw new AssertionError("no notifications tab");
    }

    @SuppressWarnings("unchecked")
    private static List<Notification> notifications(RecyclerView list) {
        // getAllData holds only the notifications, without the footer, so sizes here lack the +1
        // used on item counts.
        return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<Notification>) list.getAdapter()).getAllData();
    }

    private static List<Notification> serverNotifications() throws Exception {
        // Page 1 with 20 per page, fetched synchronously with the signed-in token.
        return App.getAbbyService().getNotifications(1, 20).execute().body();
    }

    private static String dialogContent() {
        // Reads the body of whatever MaterialDialog was shown last, such as a validation message.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Opens the main screen until its notifications tab holds the server's notifications. */
    private static void startAndLoad(int notifications) {
        RecyclerView list = notificationList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Compares data items only, so the footer does not count.
        waitUntil(() -> notifications(list).size() == notifications);
    }

    private static void redeemPromoCode(MainActivity main, String code) {
        // The promo entry is a menu item whose input dialog is confirmed with its positive button.
        shadowOf(main).clickMenuItem(R.id.action_promo);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(code);
        input.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Scans a bill with An's token, as the ID card screen does, which makes a visit to rate. */
    private static void scanBill(String qr) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("value", qr);
        // The request is built by hand with the stored access token, so the bill reaches the
        // server outside the screens.
        Request request = new Request.Builder().url(server.baseUrl() + "scan-qrcode")
                .header("Accept", "application/vnd.abby.v1+json")
                .header("Authorization", "Bearer " + SharedPrefsUtil.get("ACCESS_TOKEN", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(body)))
                .build();
        // Only a 200 is accepted; any other status fails the test before the next load.
        assertEquals(200, new OkHttpClient().newCall(request).execute().code());
    }

    /** Adds copies of An's welcome notification on the server, so that the list has a second page. */
    @SuppressWarnings("unchecked")
    private static void copyWelcomeNotification(int copies) throws Exception {
        // Reflection reaches into the server's seed data: its users list, the first user, then
        // that user's notifications list.
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object seed = data.get(server);
        Field users = seed.getClass().getDeclaredField("users");
        users.setAccessible(true);
        Object an = ((List<?>) users.get(seed)).get(0);
        Field notes = an.getClass().getDeclaredField("notifications");
        notes.setAccessible(true);
        List<Object> list = (List<Object>) notes.get(an);
        for (int i = 0; i < copies; i++)
            list.add(list.get(3));
    }
}
