/*
 * Robolectric tests that drive IntroActivity, its phone dialog and MainActivity's profile through
 * sign-in, card choice, the terms link and phone confirmation, then check the activity each screen
 * starts and what is stored under the USER_INFO and ACCESS_TOKEN preferences. Each test builds its
 * activities directly and reads their started intents from the shadow, so navigation is observed
 * as intents and never followed. Sign-in steps are driven through a shared set of helpers:
 * showSignInSlide opens the last slide, and signInByPhone and enterPhoneAndCode fill the phone
 * dialog in two stages, number first and then the code read back from the test server. Waits use
 * waitUntil or an idle main looper, so asynchronous server answers land before each assertion.
 */
package com.lorsavex.apper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.activity.IntroActivity;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.activity.ScanBarcodeActivity;
import com.lorsavex.apper.presentation.dialog.NumberPhoneValidateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up gate, Facebook and phone sign-in, the card link or creation, the terms link and
 * the phone change from the Profile tab.
 */
public class IntroJobsTest extends AppTestBase {

    /**
     * Runs after every test so that a user id or name set as a system property by one test does
     * not leak into the next one's sign-in.
     */
    @After
    public void clearFacebookUser() {
        System.clearProperty("facebook.user.id");
        System.clearProperty("facebook.user.name");
    }

    @Test
    public void startUpGateShowsSlidesToNewUserAndMainScreenToStoredUser() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The intro pager holds three slides, so index 2, used by showSignInSlide, is the last.
        assertEquals(3, pager.getAdapter().getCount());
        // A user with nothing stored stays on the slides, so no activity is queued.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // With a user stored, a freshly built intro forwards straight to MainActivity and finishes
        // itself.
        signIn(AN);
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertStarted(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void forcedLogoutShowsOtherDeviceMessage() {
        // The FORCED_LOGOUT extra alone, with no stored user, is enough for the intro to open its
        // dialog at setup.
        Intent intent = new Intent().putExtra(IntroActivity.FORCED_LOGOUT, "FORCED");
        Robolectric.buildActivity(IntroActivity.class, intent).setup();
        assertTrue(dialogText().contains("Tài khoản của bạn vừa được đăng nhập trên một thiết bị khác."));
    }

    @Test
    public void facebookSignInOpensMainScreenForUserWithCard() {
        IntroActivity intro = showSignInSlide();
        intro.findViewById(R.id.intro_2_facebook_button).performClick();
        // Peek leaves the intent queued so that assertStarted can still consume it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        assertStarted(intro, MainActivity.class);
        assertEquals("ABBY00000001", storedUser().code);
    }

    @Test
    public void phoneSignInWithSmsCodeOpensMainScreen() {
        IntroActivity intro = showSignInSlide();
        // Number 0912345678 belongs to the card ABBY00000002, the code that the card test further
        // down scans to see it refused.
        signInByPhone(intro, "0912345678");
        waitUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        assertStarted(intro, MainActivity.class);
        assertEquals("ABBY00000002", storedUser().code);
    }

    @Test
    public void phoneSignInRejectsBlankOrWrongNumberAndCode() {
        IntroActivity intro = showSignInSlide();
        intro.findViewById(R.id.intro_3_phone_button).performClick();
        NumberPhoneValidateDialog dialog = phoneDialog();
        // The steps run in order: a blank number, a number the server cannot reach, a blank code,
        // then a wrong code, each checked against the message it shows.
        enter(dialog, "");
        assertTrue(dialogText().contains("Vui lòng nhập số điện thoại."));
        enter(dialog, "123");
        waitUntil(() -> dialogText().contains("Không gửi được mã tới số điện thoại này."));

        // A valid number moves the dialog to its code stage, which codeStep detects by the title.
        enter(dialog, "0912345678");
        waitUntil(() -> codeStep(dialog));
        enter(dialog, "");
        assertTrue(dialogText().contains("Vui lòng nhập mã xác nhận."));
        String code = server.lastCode("0912345678");
        // Picks a code sure to differ from the one sent: if the server sent "0000" it types
        // "1111", otherwise it types "0000".
        enter(dialog, code.equals("0000") ? "1111" : "0000");
        waitUntil(() -> dialogText().contains("Mã xác nhận không đúng."));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // The token keeps its empty default, showing that a wrong code stores nothing.
        assertEquals("", SharedPrefsUtil.get("ACCESS_TOKEN", ""));
    }

    @Test
    public void newUserLinksScannedCardAndStaysSignedIn() {
        // The id and name give the social sign-in a user with no card yet, and the name appears in
        // the greeting checked below.
        System.setProperty("facebook.user.id", "100000000000099");
        System.setProperty("facebook.user.name", "Phạm Thu");
        IntroActivity intro = showSignInSlide();
        intro.findViewById(R.id.intro_2_facebook_button).performClick();
        // The visible finish layout is the card-choice screen shown to a user who has no card.
        waitUntil(() -> intro.findViewById(R.id.intro_finish_percent_relative_layout).getVisibility() == View.VISIBLE);
        assertTrue(screenText(intro).contains("Chào Phạm Thu!"));

        intro.findViewById(R.id.intro_finish_card_existed).performClick();
        Intent scan = shadowOf(intro).getNextStartedActivity();
        assertEquals(ScanBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        // The camera permission is granted before the scanner is built from the queued intent.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(ScanBarcodeActivity.class, scan).setup();
        // The scan result is handed back to the intro as if the scanner had returned it.
        shadowOf(intro).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "ABBY10000001"));
        waitUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // USER_INFO is only filled once MainActivity runs, so the check waits on that activity
        // rather than on the intro.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitUntil(() -> !SharedPrefsUtil.get("USER_INFO", "").isEmpty());
        assertEquals("ABBY10000001", storedUser().code);
        // A new intro built afterwards forwards to MainActivity, which shows that the session
        // outlived the flow.
        assertStarted(Robolectric.buildActivity(IntroActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void cardChoiceAnsweredUnauthorizedShowsAnErrorAndStays() throws Exception {
        System.setProperty("facebook.user.id", "100000000000099");
        IntroActivity intro = showSignInSlide();
        intro.findViewById(R.id.intro_2_facebook_button).performClick();
        waitUntil(() -> intro.findViewById(R.id.intro_finish_percent_relative_layout).getVisibility() == View.VISIBLE);
        // The same id is signed in elsewhere after the choice screen shows, so the card request
        // that follows is refused and only the generic error_message dialog appears.
        signInElsewhere("100000000000099");
        intro.findViewById(R.id.intro_finish_card_not_existed).performClick();
        waitUntil(() -> dialogText().contains(intro.getString(R.string.error_message)));
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void newPhoneUserCreatesCardOrSeesWhyScannedCardIsRefused() {
        IntroActivity intro = showSignInSlide();
        signInByPhone(intro, "0911222333");
        waitUntil(() -> intro.findViewById(R.id.intro_finish_percent_relative_layout).getVisibility() == View.VISIBLE);
        // The slides are hidden while the card choice is on screen.
        assertEquals(View.GONE, intro.findViewById(R.id.intro_view_pager).getVisibility());

        intro.findViewById(R.id.intro_finish_card_existed).performClick();
        // Idling lets the click's scanner intent be queued before it is read back below.
        shadowOf(getMainLooper()).idle();
        // ABBY00000002 already belongs to the 0912345678 user, so linking it is refused and no
        // navigation follows.
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "ABBY00000002"));
        waitUntil(() -> dialogText().contains("Mã thẻ không hợp lệ hoặc đã được sử dụng"));
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Choosing to create a new card instead succeeds and opens MainActivity.
        intro.findViewById(R.id.intro_finish_card_not_existed).performClick();
        waitUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        assertStarted(intro, MainActivity.class);
    }

    @Test
    public void termsLinkOpensBrowser() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView terms = intro.findViewById(R.id.intro_finish_terms_text_view);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span is expected to cover exactly the terms label; clicking it must
        // start an ACTION_VIEW intent for the service's page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Điều khoản dịch vụ",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(terms);
        Intent browser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://cardservice.example/"), browser.getData());
    }

    @Test
    public void profileConfirmsPhoneWithSmsCode() throws Exception {
        signIn(AN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The confirm row shows only while the stored user's phone is unconfirmed; after the code
        // is accepted it turns GONE.
        View confirm = main.findViewById(R.id.comfirm_sdt_layout);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        main.findViewById(R.id.comfirm_sdt).performClick();
        NumberPhoneValidateDialog dialog = phoneDialog();
        enterPhoneAndCode(dialog, "0987000111");
        // The dialog closes once the code is accepted, and only then are the stored and shown
        // phone numbers checked.
        waitUntil(() -> !dialog.isShowing());
        assertEquals("0987000111", storedUser().mobile);
        assertEquals("0987000111", ((TextView) main.findViewById(R.id.profile_phone_text_view)).getText().toString());
        assertEquals(View.GONE, confirm.getVisibility());
    }

    private static IntroActivity showSignInSlide() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((ViewPager) intro.findViewById(R.id.intro_view_pager)).setCurrentItem(2);
        // Idling the main looper settles the page change before any button is clicked.
        shadowOf(getMainLooper()).idle();
        return intro;
    }

    private static void signInByPhone(IntroActivity intro, String phone) {
        intro.findViewById(R.id.intro_3_phone_button).performClick();
        enterPhoneAndCode(phoneDialog(), phone);
    }

    /** The number, then the SMS code the server sent to it. */
    private static void enterPhoneAndCode(NumberPhoneValidateDialog dialog, String phone) {
        enter(dialog, phone);
        waitUntil(() -> codeStep(dialog));
        // Reads the code the server sent to this number, so the test needs no fixed value.
        enter(dialog, server.lastCode(phone));
    }

    private static void assertStarted(Activity from, Class<?> cls) {
        // This consumes the queued intent, so a second call on the same activity sees the next one
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    private static UserInfoResponse storedUser() {
        // Parses the JSON stored under USER_INFO; with nothing stored the empty default is handed
        // to Gson.
        return new Gson().fromJson(SharedPrefsUtil.get("USER_INFO", ""), UserInfoResponse.class);
    }

    private static NumberPhoneValidateDialog phoneDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest-first so that, when several dialogs have been shown, the latest phone
        // dialog is returned; with none it fails the test.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof NumberPhoneValidateDialog)
                return (NumberPhoneValidateDialog) shown.get(i);
        throw new AssertionError("no phone dialog");
    }

    /** Types into the dialog's one field and presses its button. */
    private static void enter(NumberPhoneValidateDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edt)).setText(text);
        dialog.findViewById(R.id.btn).performClick();
        // Idling after the click runs the dialog's posted UI work before the caller checks the
        // result.
        shadowOf(getMainLooper()).idle();
    }

    private static boolean codeStep(NumberPhoneValidateDialog dialog) {
        // The dialog reuses one field and button for both stages, so only its title tells whether
        // it is asking for the code.
        return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString()
                .equals("Nhập mã xác nhận đã gửi qua SMS");
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown it returns an empty string, so contains checks fail cleanly instead
        // of throwing.
        return dialog == null ? "" : screenText(dialog.getWindow().getDecorView());
    }
}
