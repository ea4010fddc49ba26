/*
 * End-to-end Robolectric tests that sign in through the real service against the server
 * replacement, build real activities and drive them with clicks, typed text and the looper. Each
 * test then checks both what the screen shows and what the server now holds. Screens are chained
 * the way a user reaches them: next reads back the intent a click started, and open builds that
 * activity from it. Server state is read with the app's own synchronous Retrofit calls, so those
 * reads use the same token as the screens. The field main is set only by openMain, so the tab and
 * fragment helpers work only after it has run.
 */
package com.lorsavex.apper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.activity.MerchantDetailsActivity;
import com.lorsavex.apper.presentation.activity.MerchantSyncActivity;
import com.lorsavex.apper.presentation.activity.OfferDetailsActivity;
import com.lorsavex.apper.presentation.adapter.OfferAdapter;
import com.lorsavex.apper.presentation.adapter.SuggestionMerchantAdapter;
import com.lorsavex.apper.presentation.fragment.HomeFragment;
import com.lorsavex.apper.presentation.fragment.OffersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home cards and suggestions, the Offers tab, offer details, merchant details and merchant sync,
 * each from the main screen of the signed-in seeded user An.
 */
public class CardsAndOffersJobsTest extends AppTestBase {

    /** The main screen last opened. */
    private MainActivity main;

    @Test
    public void homeShowsMyCardsAndJoiningASuggestionMovesItThere() throws Exception {
        openMain();
        View home = tab(HomeFragment.class);
        RecyclerView cards = list(home, R.id.home_recycler_view);
        // Cards and suggestions fill separate lists, so both are awaited together before either is
        // read.
        waitUntil(() -> screenText(home).contains("Cà phê Mộc") && suggestions(home).getAdapter().getItemCount() == 4);
        String text = screenText(home);
        // Each card shows its name, gift count, points and points label on consecutive lines, so
        // the newline-joined screen text can check a whole card in one string.
        assertTrue(text, text.contains("Cà phê Mộc\n1 quà\n120\nđiểm") && text.contains("Phở Hà Thành\n0 quà\n320"));
        // A top of 0 means the cards list is not scrolled away from its first row.
        assertEquals("the first card is at the top", 0, row(cards, 0).getTop());

        // Bún bò Sông Hương (3rd suggestion) has no member records, so joining follows it at once.
        click(row(suggestions(home), 2).findViewById(R.id.item_suggestion_merchant_join_button));
        // The three seeded cards plus the joined merchant make four.
        waitUntil(() -> cards.getAdapter().getItemCount() == 4);
        assertTrue(screenText(home).startsWith("Bún bò Sông Hương\n0 quà\n0"));
        // Four suggestions less the one joined leaves three.
        assertEquals(3, suggestions(home).getAdapter().getItemCount());
        // The server's own list is read too, so the check does not rest on the local adapter
        // alone.
        assertTrue(App.getAbbyService().getMerchants().execute().body().toString().contains("Bún bò Sông Hương"));

        // The joined merchant now sits at row 0, so row 1 is the first of the earlier cards.
        click(row(cards, 1));
        Merchant opened = (Merchant) next(main, MerchantDetailsActivity.class).getSerializableExtra("MERCHANT_EXTRA_KEY");
        assertEquals("Cà phê Mộc", opened.merchantName);

        // A tap that lands while the suggestions are filled again (the row has no position) does nothing.
        View join = row(suggestions(home), 0).findViewById(R.id.item_suggestion_merchant_join_button);
        // The adapter gets a copy of its own data, so the content stays the same and only the
        // refill takes the held row's position away.
        fragment(HomeFragment.class).onGetMerchantsSuggestedSuccess(new ArrayList<>(((SuggestionMerchantAdapter) suggestions(home).getAdapter()).getAllData()));
        // performClick is true as long as a listener is attached; the proof is that no activity
        // was started.
        assertTrue(join.performClick());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offersTabListsMyOffersWithTheMarkThenOtherOffers() throws Exception {
        openMain();
        View offers = tab(OffersFragment.class);
        RecyclerView list = list(offers, R.id.offer_recycler_view);
        // Six rows: the own-offers header, the user's offer, the other-offers header and three
        // other offers, as the checks below show row by row.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(screenText(offers).startsWith("Ưu đãi của bạn\nMua 1 tặng 1 cà phê sữa đá\n"));
        assertTrue(screenText(row(list, 2)).startsWith("Ưu đãi khác"));
        assertTrue(screenText(row(list, 3)).contains("Giảm 20% tô phở đặc biệt"));
        // The for-me mark shows on the user's own offer at row 1 and is hidden on the other offer
        // at row 3.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_offer_for_me_image_view).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.item_offer_for_me_image_view).getVisibility());

        click(row(list, 3));
        Offer opened = (Offer) next(main, OfferDetailsActivity.class).getSerializableExtra("OFFER_EXTRA_KEY");
        assertEquals("Giảm 20% tô phở đặc biệt", opened.name);

        // A tap that lands while the list is filled again (the row has no position) does nothing.
        View stale = row(list, 3);
        // subList(3, 6) is the three other offers after their header, handed back as a fresh load.
        fragment(OffersFragment.class).onGetOtherOffersSuccess(new ArrayList<>(((OfferAdapter) list.getAdapter()).getAllData().subList(3, 6)));
        assertTrue(stale.performClick());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offerDetailsLoadAndLikeThenUnlike() throws Exception {
        openMain();
        RecyclerView list = list(tab(OffersFragment.class), R.id.offer_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        click(row(list, 3));
        OfferDetailsActivity details = open(main, OfferDetailsActivity.class);
        // The screen loads the offer when it is created; waiting lets that answer land before the
        // like button's first state is read.
        settle();
        View like = details.findViewById(R.id.offer_details_like_image_button);
        assertFalse(like.isSelected());

        // A late answer to the like would redraw the button after the unlike, so each one is awaited.
        click(like);
        // The offer opened from row 3 is read on the server as id 2 until the like is stored
        // there.
        waitUntil(() -> dealLikedOnServer(2));
        settle();
        assertTrue(like.isSelected());
        // One like gives a count of 1.
        assertTrue(screenText(details).contains("1 người thích ưu đãi này"));

        click(like);
        waitUntil(() -> !dealLikedOnServer(2));
        settle();
        assertFalse(like.isSelected());
        assertTrue(screenText(details).contains("Like ưu đãi"));
    }

    @Test
    public void offerLikeTheServerRejectsIsTakenBack() throws Exception {
        signIn(AN);
        // An offer built by hand with id 99, whose like the test expects the server to refuse.
        Offer gone = new Offer();
        gone.id = 99;
        gone.name = "Ưu đãi đã hết";
        OfferDetailsActivity details = build(OfferDetailsActivity.class, new Intent().putExtra("OFFER_EXTRA_KEY", gone));
        View like = details.findViewById(R.id.offer_details_like_image_button);
        // No looper step runs between the click and the check, so the selected state is set before
        // any answer arrives.
        like.performClick();
        assertTrue(like.isSelected());
        // The refusal then clears the selection again.
        waitUntil(() -> !like.isSelected());
        assertTrue(screenText(details).contains("Like ưu đãi"));
    }

    @Test
    public void merchantDetailsShowStatsStoresAndOpenContactDirectionWebsite() throws Exception {
        MerchantDetailsActivity details = openMyCard(0);
        // Waiting on the join date means the merchant details have been loaded and drawn.
        waitUntil(() -> screenText(details).contains("06/03/2017"));
        assertTrue(screenText(details).contains("120\nđiểm\n5\nlượt ghé\n06/03/2017\nngày tham gia"));

        ViewPager stores = details.findViewById(R.id.merchant_details_location_view_pager);
        // Two stores, one page each; the first page's address matches the first map marker.
        assertEquals(2, stores.getAdapter().getCount());
        assertTrue(screenText(stores).contains("25 Hàng Bạc, Hoàn Kiếm, Hà Nội"));
        assertEquals("25 Hàng Bạc, Hoàn Kiếm, Hà Nội", map(details).getMarkers().get(0).getTitle());

        click(details.findViewById(R.id.merchant_details_contact_linear_layout));
        // Contact opens a chooser whose wrapped intent dials the store's tel: number.
        assertEquals("tel:02439281111", chosen(details).getDataString());
        // After paging, the newest marker carries the second store's address.
        stores.setCurrentItem(1);
        List<Marker> markers = map(details).getMarkers();
        assertEquals("120 Kim Mã, Ba Đình, Hà Nội", markers.get(markers.size() - 1).getTitle());
        click(details.findViewById(R.id.merchant_details_direction_linear_layout));
        Intent direction = shadowOf(details).getNextStartedActivity();
        // Directions are started directly, with no chooser.
        assertEquals("google.navigation:q=21.0316, 105.8215", direction.getDataString());
        click(details.findViewById(R.id.merchant_details_browser_linear_layout));
        // The website goes through a chooser, like the contact.
        assertEquals("http://caphemoc.example.com", chosen(details).getDataString());
    }

    @Test
    public void merchantDetailsOpenedWithoutAMerchantShowAnEmptyScreen() throws Exception {
        signIn(AN);
        // An empty intent carries no MERCHANT_EXTRA_KEY.
        MerchantDetailsActivity details = build(MerchantDetailsActivity.class, new Intent());
        RecyclerView list = list(details.getWindow().getDecorView(), R.id.merchant_details_recycler_view);
        // Two rows still appear, the second with the subscribe button, and the screen stays open.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(list, 1).findViewById(R.id.merchant_details_subscribe_button));
        assertFalse(details.isFinishing());
    }

    @Test
    public void merchantDetailsLikeAndUnfollowReachServerAndHome() throws Exception {
        MerchantDetailsActivity details = openMyCard(0);
        // The home list belongs to main, which is still alive behind the details screen, so its
        // reload can be watched from here.
        RecyclerView cards = list(tab(HomeFragment.class), R.id.home_recycler_view);
        waitUntil(() -> screenText(details).contains("06/03/2017"));
        scrollToFooter(details);
        // The footer is scrolled into view first, so its like line is laid out and can be read.
        waitUntil(() -> screenText(details).contains("2 người thích"));

        click(details.findViewById(R.id.merchant_details_like_image_button));
        // The like line changes at once, before the server answers; the server is checked
        // afterwards.
        assertTrue(screenText(details).contains("Hãy là người đầu tiên thích"));
        waitUntil(() -> !merchantOnServer(1).hasLiked);

        View follow = details.findViewById(R.id.merchant_details_subscribe_button);
        // While the card is followed the button shows Xóa, and after the unfollow it shows Tham
        // gia.
        assertTrue(screenText(follow).equals("Xóa\n"));
        click(follow);
        // Three cards less the unfollowed one leaves two.
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals("Tham gia\n", screenText(follow));
        // Null details on the server show that the follow is gone there as well.
        assertNull(merchantOnServer(1).details);

        // Cà phê Mộc keeps member records, so joining again goes through the sync screen.
        click(follow);
        // Merchant 1 is the card opened at row 0.
        assertEquals(1, ((Merchant) next(details, MerchantSyncActivity.class).getSerializableExtra("MERCHANT_EXTRA_KEY")).id);
    }

    @Test
    public void merchantDetailsFollowWithoutMemberRecordsIsDirect() throws Exception {
        MerchantDetailsActivity details = openMyCard(1);
        RecyclerView cards = list(tab(HomeFragment.class), R.id.home_recycler_view);
        // Row 1's card is awaited through its rank line.
        waitUntil(() -> screenText(details).contains("Bạc\nhạng"));
        scrollToFooter(details);
        View follow = details.findViewById(R.id.merchant_details_subscribe_button);
        click(follow);
        // The first click unfollows, so three cards become two.
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);

        // The second click follows again; the button text changes at once, while the card list
        // returns to three only when the answer arrives.
        click(follow);
        assertEquals("Xóa\n", screenText(follow));
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        // The card comes back at the top with zero gifts.
        assertTrue(screenText(tab(HomeFragment.class)).startsWith("Phở Hà Thành\n0 quà\n0"));
        assertNotNull(merchantOnServer(2).details);
    }

    @Test
    public void syncByEmailSendsACodeAndFollowsWithMemberDetails() throws Exception {
        MerchantSyncActivity sync = openSyncFromSuggestion(0, "Tiệm bánh Hoa Sữa");
        View home = tab(HomeFragment.class);
        // Sync now opens the form, and the email field is filled without first picking a method.
        click(sync.findViewById(R.id.merchant_sync_sync_now_button));
        type(sync, R.id.merchant_sync_email_edit_text, "an.nguyen@example.com");
        click(sync.findViewById(R.id.merchant_sync_confirm_button));
        // The code-entry panel appears only after the server accepts the e-mail.
        waitUntil(() -> sync.findViewById(R.id.merchant_sync_info_verify_linear_layout).getVisibility() == View.VISIBLE);
        assertTrue(screenText(sync).contains("Mã xác nhận đã được gửi tới email của bạn"));

        // server.lastCode gives the code the server created for that address, so the test types
        // what the user would receive.
        type(sync, R.id.merchant_sync_code_edit_text, server.lastCode("an.nguyen@example.com"));
        click(sync.findViewById(R.id.merchant_sync_verify_button));
        waitUntil(() -> dialogText().contains("Đồng bộ thành công"));
        assertTrue(dialogText().contains("Thẻ Tiệm bánh Hoa Sữa đã được thêm vào ví của bạn."));
        // The new card reaches home through main, which stays behind the sync screen.
        waitUntil(() -> screenText(home).contains("Tiệm bánh Hoa Sữa\n"));
        assertTrue(screenText(home).contains("Tiệm bánh Hoa Sữa\n1 quà\n120\nđiểm"));
        // The suggestions reload without the synced merchant: the second row, which showed 2 friends, now shows one with none.
        waitUntil(() -> suggestions(home).getAdapter().getItemCount() == 3);
        View second = row(suggestions(home), 1);
        assertTrue(screenText(second).startsWith("0 "));
        assertEquals(View.GONE, second.findViewById(R.id.item_suggestion_merchant_friend_profile_image_view_1).getVisibility());

        // The dialog's positive button closes the sync screen.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(sync.isFinishing());
    }

    @Test
    public void syncByCardCodeIsImmediateAndSubscribeNowFollows() throws Exception {
        MerchantSyncActivity sync = openSyncFromSuggestion(3, "Nhà sách Cánh Diều");
        click(sync.findViewById(R.id.merchant_sync_sync_now_button));
        click(sync.findViewById(R.id.merchant_sync_id_card_button));
        type(sync, R.id.merchant_sync_id_card_edit_text, "CD-2001");
        // A card code needs no verify step: the success dialog follows the confirm.
        click(sync.findViewById(R.id.merchant_sync_confirm_button));
        waitUntil(() -> dialogText().contains("Đồng bộ thành công"));
        // Merchant 6 is the one behind suggestion row 3 here.
        assertNotNull(merchantOnServer(6).details);

        // This builds a new main screen and main now points at it, so row 1 comes from its fresh
        // suggestions.
        MerchantSyncActivity subscribe = openSyncFromSuggestion(1, "Trà sữa Mây");
        click(subscribe.findViewById(R.id.merchant_sync_subscribe_now_button));
        // The screen closes once the answer arrives.
        waitUntil(subscribe::isFinishing);
        assertNotNull(merchantOnServer(4).details);
    }

    @Test
    public void syncShowsErrorsForAnEmptyFieldAWrongValueAndAWrongCode() throws Exception {
        MerchantSyncActivity sync = openSyncFromSuggestion(0, "Tiệm bánh Hoa Sữa");
        click(sync.findViewById(R.id.merchant_sync_sync_now_button));
        click(sync.findViewById(R.id.merchant_sync_phone_button));
        // The error shows without waiting, so it comes from the screen's own check, not from the
        // server.
        click(sync.findViewById(R.id.merchant_sync_confirm_button));
        assertTrue(dialogText().contains("Vui lòng nhập đúng số điện thoại"));

        type(sync, R.id.merchant_sync_phone_edit_text, "0900000000");
        click(sync.findViewById(R.id.merchant_sync_confirm_button));
        // A phone with no record gets the server's message under the error title, matched exactly.
        waitUntil(() -> dialogText().equals("Lỗi\nKhông tìm thấy thẻ thành viên với thông tin này"));

        type(sync, R.id.merchant_sync_phone_edit_text, "0987654321");
        click(sync.findViewById(R.id.merchant_sync_confirm_button));
        waitUntil(() -> sync.findViewById(R.id.merchant_sync_info_verify_linear_layout).getVisibility() == View.VISIBLE);
        // A leading 0 makes the code wrong while still building it from the real one.
        type(sync, R.id.merchant_sync_code_edit_text, "0" + server.lastCode("0987654321"));
        click(sync.findViewById(R.id.merchant_sync_verify_button));
        waitUntil(() -> dialogText().equals("Lỗi\nMã xác nhận không đúng"));
        // Merchant 3 stays unfollowed after the failed verify.
        assertNull(merchantOnServer(3).details);
    }

    // Helpers: the app's screens reached the way a user reaches them.

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void openMain() throws IOException {
        // Signing in first stores the token and profile, so the main screen opens behind the
        // sign-in.
        signIn(AN);
        main = build(MainActivity.class, null);
    }

    private MerchantDetailsActivity openMyCard(int position) throws IOException {
        openMain();
        RecyclerView cards = list(tab(HomeFragment.class), R.id.home_recycler_view);
        // Three is the seeded number of cards.
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        click(row(cards, position));
        return open(main, MerchantDetailsActivity.class);
    }

    private MerchantSyncActivity openSyncFromSuggestion(int position, String name) throws IOException {
        openMain();
        View home = tab(HomeFragment.class);
        waitUntil(() -> suggestions(home).getAdapter().getItemCount() > position);
        suggestions(home).scrollToPosition(position);
        // The row is scrolled into view and awaited before its join button is looked up.
        waitUntil(() -> suggestions(home).findViewHolderForAdapterPosition(position) != null);
        click(row(suggestions(home), position).findViewById(R.id.item_suggestion_merchant_join_button));
        MerchantSyncActivity sync = open(main, MerchantSyncActivity.class);
        // The question names the merchant, which guards against the suggestion order having
        // shifted.
        assertTrue(screenText(sync).contains("Bạn đã có thẻ thành viên " + name + " chưa?"));
        return sync;
    }

    private View tab(Class<? extends Fragment> type) {
        return fragment(type).getView();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Only fragments currently held by main's support fragment manager are searched.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(type + " not shown");
    }

    /** The RecyclerView inside an EasyRecyclerView. */
    private static RecyclerView list(View parent, int id) {
        return (RecyclerView) ((ViewGroup) parent.findViewById(id)).getChildAt(0);
    }

    /** The suggestions row is the footer of the cards list. */
    private static RecyclerView suggestions(View home) {
        // The suggestions list is found from the footer title's parent, not from the home view
        // directly.
        return list((View) home.findViewById(R.id.home_footer_title_text_view).getParent(), R.id.home_recycler_view_suggestions);
    }

    /** Scrolls merchant details down to their footer (like, follow), as a user does. */
    private static void scrollToFooter(MerchantDetailsActivity details) {
        RecyclerView list = list(details.getWindow().getDecorView(), R.id.merchant_details_recycler_view);
        // Asking for the last row scrolls the list to it.
        row(list, list.getAdapter().getItemCount() - 1);
    }

    /** Runs the main looper for a while, so that the answers to requests already served arrive. */
    private static void settle() {
        // 500 ms of real time, with the looper stepped throughout.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent next(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        return build(type, next(from, type));
    }

    /** The intent inside the chooser that the screen started. */
    private static Intent chosen(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static GoogleMap map(Activity activity) {
        // A one-slot array lets the callback lambda store the map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.merchant_details_map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string instead of null lets the waits compare the text without null checks.
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing())
            return "";
        return ((MaterialDialog) dialog).getTitleView().getText() + "\n" + ((MaterialDialog) dialog).getContentView().getText();
    }

    private static boolean dealLikedOnServer(int id) {
        try {
            // A synchronous call on the test thread reads the server's current state.
            return App.getAbbyService().getOfferDetails(id).execute().body().hasLiked;
        } catch (IOException e) {
            // IOException is rethrown unchecked so these helpers work inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    private static Merchant merchantOnServer(int id) {
        try {
            return App.getAbbyService().getMerchantDetails(id).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
