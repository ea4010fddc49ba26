/*
 * Hosts the tabbed home screen: a ViewPager whose tabs carry custom views with badge counts, plus
 * toolbar actions for search, ID card and promo codes. onCreate binds views, registers with
 * EventBus, builds the two presenters and the tabs, starts four merchant searches, then picks a
 * tab from the launching intent's extras. Opening tab 1 or 2 zeroes the matching count in the
 * stored USER_INFO and asks the server to reset it. Presenter callbacks and EventBus events drive
 * dialogs, reloads and a forced logout. On stop, at most once every three days, it rebuilds two
 * weekly reminder alarms from the cached home merchants.
 */
package com.lorsavex.apper.presentation.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.ReloadHomeEvent;
import com.lorsavex.apper.data.eventbus.ReloadNotificationEvent;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.adapter.MainTabAdapter;
import com.lorsavex.apper.presentation.presenter.MainPresenter;
import com.lorsavex.apper.presentation.presenter.SearchPresenter;
import com.lorsavex.apper.presentation.receiver.AlarmReceiver;
import com.lorsavex.apper.presentation.view.MainView;
import com.lorsavex.apper.presentation.view.SearchView;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements SearchView, MainView {
    /**
     * The four bound views are filled by ButterKnife.bind in onCreate and are null before that
     * call, so every setup step that touches them must come after it.
     */
    @BindView(R.id.main_pager)
    ViewPager viewPager;

    @BindView(R.id.main_tabs)
    TabLayout tabLayout;

    @BindView(R.id.main_appbar)
    AppBarLayout appbar;

    @BindView(R.id.main_toolbar)
    Toolbar toolBar;

    private MainTabAdapter mainTabAdapter;

    private SearchPresenter searchPresenter;

    private MainPresenter mainPresenter;

    /**
     * Extra key read by getData; its value picks the opening tab, with
     * NOTIFICATION_EXTRA_TYPE_E_VOUCHER giving tab 1 and NOTIFICATION_EXTRA_TYPE_NOTIFICATION
     * giving tab 2.
     */
    public static final String NOTIFICATION_EXTRA_KEY = "NOTIFICATION_EXTRA_KEY";

    public static final String NOTIFICATION_EXTRA_TYPE_E_VOUCHER = "NOTIFICATION_EXTRA_TYPE_E_VOUCHER";

    public static final String NOTIFICATION_EXTRA_TYPE_NOTIFICATION = "NOTIFICATION_EXTRA_TYPE_NOTIFICATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupToolBar and setupTab, which use the bound toolbar, pager
        // and tabs.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The presenters must exist before the searches below use searchPresenter.
        initPresenter();
        setupToolBar();
        setupTab();
        // Results come back through onSearchMerchantsSuccess and onSearchMerchantsFailed, which
        // are empty here.
        searchPresenter.performSearchMerchants("recommended");
        searchPresenter.performSearchMerchants("hot");
        searchPresenter.performSearchMerchants("latest");
        searchPresenter.performSearchMerchants("all");
        // Runs last because setCurrentItem needs the adapter that setupTab installs.
        getData();
    }

    private void getData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The value is passed through Util.normalizeString before the switch; a value matching
            // neither constant leaves the pager on its first page.
            String messageKey = (String) b.getSerializable(NOTIFICATION_EXTRA_KEY);
            switch (Util.normalizeString(messageKey)) {
                case NOTIFICATION_EXTRA_TYPE_NOTIFICATION:
                    viewPager.setCurrentItem(2);
                    break;

                case NOTIFICATION_EXTRA_TYPE_E_VOUCHER:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        searchPresenter = new SearchPresenter();
        searchPresenter.setView(this);
        searchPresenter.initialize();
        mainPresenter = new MainPresenter();
        mainPresenter.setView(this);
        mainPresenter.initialize();
    }

    private void setupTab() {
        mainTabAdapter = new MainTabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mainTabAdapter);
        // A limit of one less than the page count keeps every page alive; with four pages the
        // limit is 3, so switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(mainTabAdapter.getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter. The badge text view that updateTabBadgeCount looks up lives inside these
        // custom views.
        for (int i = 0; i < mainTabAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(mainTabAdapter.getTabView(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the collapsed app bar is shown again, badges are cleared for
                // tab 1 or 2, and the soft keyboard is closed.
                appbar.setExpanded(true);
                pagerOpened(position);
                hiddenKeyBoard(MainActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static void hiddenKeyBoard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus getCurrentFocus returns null, and the exception that follows
            // is swallowed, so the call does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {

        }
    }

    // Opening the offers or notifications tab clears its badge count locally and on the server
    private void pagerOpened(int position) {
        switch (position) {
            case 1:
            case 2:
                String userInfoString;
                Gson gson = new Gson();
                // The cached user info is read from preferences; when it is empty a fresh
                // UserInfoResponse is used instead.
                userInfoString = SharedPrefsUtil.get("USER_INFO", "");
                UserInfoResponse userInfo;
                if (!TextUtils.isEmpty(userInfoString)) {
                    userInfo = gson.fromJson(userInfoString, UserInfoResponse.class);
                } else {
                    userInfo = new UserInfoResponse();
                }
                // Nothing is saved and the server is not called when the count is already zero.
                // Example: opening tab 2 with notificationCount 5 sets it to 0, calls
                // performResetNotificationCount, refreshes the badges and writes the result back.
                boolean changed = false;
                if (position == 1 && userInfo.dealCount > 0) {
                    changed = true;
                    userInfo.dealCount = 0;
                    searchPresenter.performResetOfferCount();
                }
                if (position == 2 && userInfo.notificationCount > 0) {
                    changed = true;
                    userInfo.notificationCount = 0;
                    searchPresenter.performResetNotificationCount();
                }
                if (changed) {
                    onSetupBadgeCount(userInfo);
                    // The stored value is whatever userInfo.toString returns, and the next pass
                    // reads it back with gson.fromJson.
                    SharedPrefsUtil.put("USER_INFO", userInfo.toString());
                }
                break;
            default:
                break;
        }
    }

    private void setupToolBar() {
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three known items count as handled, and any other item goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                navigateToSearch();
                break;
            case R.id.action_id_card:
                navigateToIDCard();
                break;
            case R.id.action_promo:
                DialogUtil.showGetPromoCodeDialog(this, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The entered code goes to the presenter, which answers through
                        // onGetPromoCodeSuccess or onGetPromoCodeFailed.
                        mainPresenter.getPromoCode(input.toString());
                    }
                });
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void navigateToIDCard() {
        Intent idCard = new Intent(this, IDCardActivity.class);
        startActivity(idCard);
    }

    public void navigateToSearch() {

        // A search analytics event is logged before the search screen opens.
        Util.fabricTrackEvent("Home_Search thẻ","Home Cards","6","Click vào nút Tìm kiếm");
        Intent search = new Intent(this, SearchActivity.class);
        startActivity(search);
    }

    public void navigateToMerchantDetails(Merchant merchant) {
        Intent merchantDetails = new Intent(this, MerchantDetailsActivity.class);
        Bundle b = new Bundle();
        // The merchant is passed as a Serializable under this key, so the receiving activity must
        // read the same key.
        b.putSerializable("MERCHANT_EXTRA_KEY", merchant);
        merchantDetails.putExtras(b);
        startActivity(merchantDetails);
    }

    public void navigateToOfferDetails(Offer offer) {
        Intent offerDetails = new Intent(this, OfferDetailsActivity.class);
        Bundle b = new Bundle();
        // The offer travels the same way under OFFER_EXTRA_KEY.
        b.putSerializable("OFFER_EXTRA_KEY", offer);
        offerDetails.putExtras(b);
        startActivity(offerDetails);
    }

    @Override
    public void onGetPromoCodeSuccess() {
        // The success message is shown through showErrorDialog, with the success title and message
        // strings. Afterwards both reload events go out so subscribers refresh the home and
        // notification data.
        DialogUtil.showErrorDialog(this, getString(R.string.promo_code_success_title),
                getString(R.string.promo_code_success_message), getString(R.string.ok));
        EventBus.getDefault().post(new ReloadHomeEvent());
        EventBus.getDefault().post(new ReloadNotificationEvent());
    }

    @Override
    public void onGetPromoCodeFailed(String error) {
        DialogUtil.showErrorDialog(this, getString(R.string.promo_code_error_title),
                error, getString(R.string.ok));
    }

    @Override
    public void onSearchMerchantsSuccess(List<Merchant> merchants) {
    }

    @Override
    public void onSearchMerchantsFailed(String message) {

    }

    private void updateTabBadgeCount(int position, int count) {
        // Positions 1 and 2 must exist in the adapter; a tab without a custom view is skipped.
        View tabView = tabLayout.getTabAt(position).getCustomView();
        if (tabView != null) {
            TextView badgeView = (TextView) tabView.findViewById(R.id.tab_badge_notification_count_text_view);
            // A count of zero or below hides the badge; otherwise its number is shown.
            if (count > 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(String.valueOf(count));
                // Shown while the tabs are being measured, the badge would keep its old size.
                badgeView.post(new Runnable() {
                    @Override
                    public void run() {
                        badgeView.requestLayout();
                    }
                });
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public void onSetupBadgeCount(UserInfoResponse userInfo) {
        // Example: dealCount 3 and notificationCount 2 show "3" on tab 1, "2" on tab 2 and 5 on
        // the launcher icon.
        updateTabBadgeCount(1, userInfo.dealCount);
        updateTabBadgeCount(2, userInfo.notificationCount);
        setBadge(this, userInfo.dealCount + userInfo.notificationCount);
    }

    @Override
    public void onOtherDeviceLogin() {
        // The presenter callback is turned into a bus event, so it reaches the same handler as any
        // other poster of LoginOnOtherDeviceEvent.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        // Several calls can answer 401 at once; only the first logs out and opens the intro.
        if (isFinishing())
            return;
        // The activity logs out through the presenter and wipes the "abby-card" preferences. It
        // then opens IntroActivity with the FORCED_LOGOUT extra and finishes, which removes this
        // screen from the back stack.
        searchPresenter.performLogout();
        SharedPreferences settings = getSharedPreferences("abby-card", MODE_PRIVATE);
        settings.edit().clear().apply();

        Intent intent = new Intent(this, IntroActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("FORCED_LOGOUT", "FORCED");
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    // Launcher icon badge via the BADGE_COUNT_UPDATE broadcast
    public static void setBadge(Context context, int count) {
        // When no launcher activity of this package is found, no broadcast is sent.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The query lists every launcher activity on the device. The first one whose package
        // matches ours, ignoring case, supplies the class name.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The "0" default makes the first stop always pass the check. The three-day span is
        // 259,200,000 ms, which fits in an int.
        long lastUpdatedNotification = Long.parseLong(SharedPrefsUtil.get("UPDATE_NOTIFICATION_TIMESTAMP", "0"));
        // Reschedule the reminder notifications at most once every three days
        if (System.currentTimeMillis() - lastUpdatedNotification >= 3 * 24 * 60 * 60 * 1000) {
            int numberOfMerchantOffers = 0;
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<Merchant>>() {
            }.getType();
            String homeMerchantString = SharedPrefsUtil.get("HOME_MERCHANTS", "");
            if (!TextUtils.isEmpty(homeMerchantString)) {
                List<Merchant > merchants = gson.fromJson(homeMerchantString, type);

                for (Merchant merchant: merchants
                     ) {
                    if (merchant.details != null && !TextUtils.isEmpty(merchant.details.status)) {
                        try {
                            // Each merchant's offer count is the first space-separated token of
                            // details.status, so "5 offers" adds 5. A token that is not a number
                            // throws, and that merchant is skipped.
                            String[] parts =  merchant.details.status.split(" ");
                            numberOfMerchantOffers += Integer.parseInt(parts[0]);
                        } catch (Exception e) {
                            // do-nothing
                        }
                    }
                }
            }
            String notificationMessage;
            if (numberOfMerchantOffers > 0) {
                // With a positive total the count is formatted into the gift message; otherwise
                // the plain reminder text is used.
                notificationMessage = String.format(getString(R.string.notification_repeat_gift), numberOfMerchantOffers);
            } else {
                notificationMessage = getString(R.string.notification_repeat);
            }
            scheduleNotification(getNotification(notificationMessage));
            // The timestamp is saved only after scheduling, which starts the next three-day wait.
            SharedPrefsUtil.put("UPDATE_NOTIFICATION_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        }

    }

    private void scheduleNotification(Notification notification) {
        // Tuesday
        Intent notificationIntent = new Intent(this, AlarmReceiver.class);
        // Both intents use request code 0, but their different data and action make them two
        // separate PendingIntents. FLAG_CANCEL_CURRENT replaces any earlier one, so the new
        // notification extra takes effect.
        notificationIntent.setData(Uri.parse("custom://" + "tuesday"));
        notificationIntent.setAction("tuesday");
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, notification);
        PendingIntent tuesdayIntent = PendingIntent.getBroadcast(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Friday
        Intent notificationIntent2 = new Intent(this, AlarmReceiver.class);
        notificationIntent2.setData(Uri.parse("custom://" + "friday"));
        notificationIntent2.setAction("friday");
        notificationIntent2.putExtra(AlarmReceiver.NOTIFICATION_ID, 1);
        notificationIntent2.putExtra(AlarmReceiver.NOTIFICATION, notification);
        PendingIntent fridayIntent = PendingIntent.getBroadcast(this, 0,
                notificationIntent2, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Moves to Tuesday of the current week at 17:00, or of the next week once that has
        // passed; the seconds and milliseconds of the current time are kept.
        Calendar tuesdayCalendar = Calendar.getInstance();
        tuesdayCalendar.setTimeInMillis(System.currentTimeMillis());
        tuesdayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        tuesdayCalendar.set(Calendar.HOUR_OF_DAY, 17);
        tuesdayCalendar.set(Calendar.MINUTE, 0);
        // Example: on a Wednesday the Tuesday of the same week has passed, so the alarm moves to
        // next Tuesday at 17:00. Friday of that week is still ahead and is kept.
        if (tuesdayCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            tuesdayCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        Calendar fridayCalendar = Calendar.getInstance();
        fridayCalendar.setTimeInMillis(System.currentTimeMillis());
        fridayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        fridayCalendar.set(Calendar.HOUR_OF_DAY, 17);
        fridayCalendar.set(Calendar.MINUTE, 0);
        if (fridayCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            fridayCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        // Any alarm set by an earlier run is cancelled before it is re-added, which keeps each day
        // on one alarm.
        alarmMgr.cancel(tuesdayIntent);
        alarmMgr.cancel(fridayIntent);
        // Weekly reminders on Tuesday and Friday at 17:00
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                tuesdayCalendar.getTimeInMillis(), 7*24*60*60*1000, tuesdayIntent);

        // The interval is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                fridayCalendar.getTimeInMillis(), 7*24*60*60*1000, fridayIntent);
    }

    private Notification getNotification(String content) {
        // Tapping the notification brings MainActivity to the top with FLAG_ACTIVITY_CLEAR_TOP. It
        // carries no NOTIFICATION_EXTRA_KEY, so getData leaves the tab unchanged.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setVibrate(new long[]{1000, 1000});
        return builder.build();
    }
}
