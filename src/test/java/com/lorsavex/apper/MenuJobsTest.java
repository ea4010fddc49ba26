/*
 * Robolectric tests for the main menu's jobs: the ID card and its friend list, bill scanning,
 * search with tabs, city filter and map, the promo code, and the logout that follows a sign-in on
 * another device. Most tests begin with startMain, which waits for the four search caches in
 * preferences, then open screens through onOptionsItemSelected with a RoboMenuItem and build the
 * next activity from the intent the shadow queued. Results are read from MaterialDialogs found by
 * latestMaterialDialog, from RecyclerViews found by recycler, and from the server or preferences
 * directly. Asynchronous work is awaited with waitUntil on a visible condition.
 */
package com.lorsavex.apper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.activity.IDCardActivity;
import com.lorsavex.apper.presentation.activity.IntroActivity;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.activity.ScanBarcodeActivity;
import com.lorsavex.apper.presentation.activity.SearchActivity;
import com.lorsavex.apper.presentation.adapter.SearchTabAdapter;
import com.lorsavex.apper.presentation.fragment.NotificationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the main menu (ID card, bill scan, search, promo code) and the forced logout.
 */
public class MenuJobsTest extends AppTestBase {

    @Test
    public void signInElsewhereLogsOutAndIntroSaysWhy() throws Exception {
        MainActivity main = startMain();
        // The session is taken over before the ID card opens, so the card's server call is
        // refused.
        signInElsewhere(AN);
        IDCardActivity idCard = openIdCard(main);
        // Both the main screen and the ID card finish, the stored token and user are cleared, and
        // main queues the intro.
        waitUntil(main::isFinishing);
        assertTrue(idCard.isFinishing());
        assertEquals("", SharedPrefsUtil.get("ACCESS_TOKEN", ""));
        assertEquals("", SharedPrefsUtil.get("USER_INFO", ""));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The intro built from main's intent shows the other-device message in a MaterialDialog.
        Robolectric.buildActivity(IntroActivity.class, intro).setup();
        assertEquals(main.getString(R.string.other_device_login_message), dialogContent());
    }

    @Test
    public void staleTokenAtStartOpensTheIntroOnce() throws Exception {
        signIn(AN);
        signInElsewhere(AN);
        // Main is built with a token that the server already rejects.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        // After main finishes, the test waits another 1.5 seconds so that any late second start
        // would be queued too; exactly one intent must be there.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void idCardShowsBarcodeAndFriendsActivity() throws Exception {
        MainActivity main = startMain();
        IDCardActivity idCard = openIdCard(main);
        RecyclerView list = recycler(idCard.findViewById(R.id.id_card_recycler_view));
        // The card's list is checked only once its adapter holds four rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        String text = screenText(idCard);
        assertTrue(text, text.contains("ABBY00000001\n2\n13\n1\n"));
        ImageView barcode = (ImageView) list.getChildAt(0).findViewById(R.id.id_card_code_image_view);
        // A positive bitmap width shows that the barcode image was actually drawn.
        assertTrue(((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth() > 0);
        click(idCard.findViewById(R.id.item_friend_activity_layout));
        // Tapping the friend activity row starts a screen carrying the Merchant under
        // MERCHANT_EXTRA_KEY.
        Merchant merchant = (Merchant) shadowOf(idCard).getNextStartedActivity().getSerializableExtra("MERCHANT_EXTRA_KEY");
        assertEquals("Cà phê Mộc", merchant.merchantName);
        // A second opening shows the stored card even when the server refuses it.
        signInElsewhere(AN);
        IDCardActivity again = openIdCard(main);
        assertEquals(4, recycler(again.findViewById(R.id.id_card_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void scannedBillAddsPoints() throws Exception {
        IDCardActivity idCard = openIdCard(startMain());
        click(idCard.findViewById(R.id.btn_scan));
        Intent scan = shadowOf(idCard).getNextStartedActivity();
        // The scanner is opened in bill mode, and its screen shows the bill title.
        assertEquals("bill", scan.getStringExtra("TYPE_VIEW"));
        ScanBarcodeActivity scanner = Robolectric.buildActivity(ScanBarcodeActivity.class, scan).setup().get();
        assertTrue(screenText(scanner).contains(scanner.getString(R.string.scan_barcode_title_bill)));
        scanBill(idCard, scan, "{\"bill\":\"HD-0001\",\"store\":\"Cà phê Mộc Hàng Bạc\",\"amount\":120000,\"time\":\"2017-08-01 09:12:00\"}");
        // A successful scan shows no MaterialDialog at all; the points are then read straight from
        // the server's merchant list.
        assertNull(latestMaterialDialog());
        String points = null;
        for (Merchant merchant : App.getAbbyService().getMerchants().execute().body())
            if (merchant.id == 1)
                points = merchant.details.points;
        assertEquals("132", points);
    }

    @Test
    public void unknownUsedOrUnreadableBillsShowTheirErrors() throws Exception {
        IDCardActivity idCard = openIdCard(startMain());
        click(idCard.findViewById(R.id.btn_scan));
        Intent scan = shadowOf(idCard).getNextStartedActivity();
        // A bill code the server does not know gives bill_scan_error, an already used bill gives
        // bill_scan_used_error, and a bare code that is not JSON gives bill_scan_error again.
        scanBill(idCard, scan, "{\"bill\":\"HD-9999\"}");
        assertEquals(idCard.getString(R.string.bill_scan_error), dialogContent());
        scanBill(idCard, scan, "{\"bill\":\"HD-0005\",\"store\":\"Phở Hà Thành Lò Đúc\",\"amount\":800000,\"time\":\"2017-07-20 12:00:00\"}");
        assertEquals(idCard.getString(R.string.bill_scan_used_error), dialogContent());
        shadowOf(idCard).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HD-0001"));
        assertEquals(idCard.getString(R.string.bill_scan_error), dialogContent());
    }

    /** Hands the scanner's result to the ID card and waits until its upload has ended. */
    private static void scanBill(IDCardActivity idCard, Intent scan, String qr) {
        shadowOf(idCard).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        // Taken right after the result is handed over, the latest dialog is the upload's loading
        // dialog, and its hiding marks the end.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void searchShowsTabsFilterCityAndMap() throws Exception {
        MainActivity main = startMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // The controller is kept so the same screen can be recreated later in the test.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = screen.get();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapFragment) search.getFragmentManager().findFragmentById(R.id.search_map)).getMapAsync(map::set);
        waitUntil(() -> map.get() != null);
        assertEquals(8, map.get().getMarkers().size());
        SearchTabAdapter tabs = (SearchTabAdapter) ((ViewPager) search.findViewById(R.id.search_pager)).getAdapter();
        // The expected row counts of tabs 0 to 3, in pager order.
        int[] counts = {3, 4, 6, 6};
        for (int i = 0; i < 4; i++)
            assertEquals(counts[i], recycler(tabs.getFragment(i).getView()).getAdapter().getItemCount());
        ((Spinner) search.findViewById(R.id.search_spinner)).setSelection(1);
        // Selecting spinner item 1 moves the camera; a latitude below 11 is the test's sign that
        // it moved.
        waitUntil(() -> cameraTarget(map.get()).latitude < 11);

        // Turned, the screen is made again and its pager takes the tabs back from the saved state.
        search = screen.recreate().get();
        // The adapter is read again because the old one belongs to the destroyed activity.
        tabs = (SearchTabAdapter) ((ViewPager) search.findViewById(R.id.search_pager)).getAdapter();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("hoa");
        RecyclerView recommended = recycler(tabs.getFragment(0).getView());
        waitUntil(() -> recommended.getAdapter().getItemCount() == 1);
        waitUntil(() -> screenText(recommended).contains("Tiệm bánh Hoa Sữa"));
        // Its row showed Cà phê Mộc, with 2 friends, before the filter; Tiệm bánh Hoa Sữa has 1.
        waitUntil(() -> recommended.getChildCount() == 1);
        assertEquals("1", friendAvatarsShown(recommended));
        click(recommended.findViewById(R.id.item_merchant_search_layout));
        Merchant merchant = (Merchant) shadowOf(search).getNextStartedActivity().getSerializableExtra("MERCHANT_EXTRA_KEY");
        assertEquals(3, merchant.id);
    }

    /** How many friend avatars each row shown of a search list has visible. */
    private static String friendAvatarsShown(RecyclerView list) {
        // Each visible row adds the number of its three avatar slots that are VISIBLE, separated
        // by spaces; rows showing 2 and 1 avatars give "2 1".
        StringBuilder shown = new StringBuilder();
        int[] slots = {R.id.item_merchant_search_friend_profile_image_view_1,
                R.id.item_merchant_search_friend_profile_image_view_2, R.id.item_merchant_search_friend_profile_image_view_3};
        for (int row = 0; row < list.getChildCount(); row++) {
            int visible = 0;
            for (int slot : slots)
                if (list.getChildAt(row).findViewById(slot).getVisibility() == View.VISIBLE)
                    visible++;
            shown.append(row > 0 ? " " : "").append(visible);
        }
        return shown.toString();
    }

    /** Where the map's camera was last moved (the stand-in keeps it unexposed). */
    private static LatLng cameraTarget(GoogleMap map) {
        try {
            // Reads the private camera field of GoogleMap and then its target field by reflection;
            // any lookup failure fails the test as an AssertionError.
            Field camera = GoogleMap.class.getDeclaredField("camera");
            camera.setAccessible(true);
            Field target = camera.getType().getDeclaredField("target");
            target.setAccessible(true);
            return (LatLng) target.get(camera.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void promoCodeIsRedeemedAndNotificationsReload() throws Exception {
        MainActivity main = startMain();
        // The first notifications are awaited so that the reload after redeeming is what brings
        // the new entry.
        waitUntil(() -> !SharedPrefsUtil.get("NOTIFICATIONS", "").isEmpty());
        enterPromoCode(main, "hoasua2017");
        assertEquals(main.getString(R.string.promo_code_success_message), dialogContent());
        View notifications = null;
        // Takes the view of the last NotificationsFragment among the fragments main has attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof NotificationsFragment)
                notifications = fragment.getView();
        // The lambda needs an effectively final copy, because notifications is assigned inside the
        // loop.
        View tab = notifications;
        waitUntil(() -> screenText(tab).contains("Tặng bánh su kem"));
    }

    @Test
    public void unknownPromoCodeShowsServerMessage() throws Exception {
        MainActivity main = startMain();
        enterPromoCode(main, "KHONGCO");
        assertEquals("Mã khuyến mãi không tồn tại", dialogContent());
    }

    /** Types the code into the menu's promo dialog and waits for the answer's dialog. */
    private static void enterPromoCode(MainActivity main, String code) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_promo));
        MaterialDialog input = latestMaterialDialog();
        input.getInputEditText().setText(code);
        click(input.getActionButton(DialogAction.POSITIVE));
        // A newer MaterialDialog replacing the input dialog means the server's answer is on
        // screen.
        waitUntil(() -> latestMaterialDialog() != input);
    }

    private static IDCardActivity openIdCard(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_id_card));
        return Robolectric.buildActivity(IDCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String dialogContent() {
        return latestMaterialDialog().getContentView().getText().toString();
    }

    /** The app's last MaterialDialog (the Notifications tab may show its rating popup meanwhile). */
    private static MaterialDialog latestMaterialDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest-first and returns null when no MaterialDialog has been shown, which the
        // successful scan check relies on.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof MaterialDialog)
                return (MaterialDialog) shown.get(i);
        return null;
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        // Depth-first in child order, returning the first RecyclerView met; a view that is not a
        // ViewGroup skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** MainActivity for the stored user, once its start-up search caches are filled. */
    private static MainActivity startMain() throws Exception {
        signIn(AN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four caches, all, recommended, hot and latest, must be non-empty before the search
        // and menu tests can rely on them.
        waitUntil(() -> !SharedPrefsUtil.get("all", "").isEmpty() && !SharedPrefsUtil.get("recommended", "").isEmpty()
                && !SharedPrefsUtil.get("hot", "").isEmpty() && !SharedPrefsUtil.get("latest", "").isEmpty());
        return main;
    }
}
