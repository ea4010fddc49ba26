/*
 * Shows a paged list of notifications, first from JSON cached in shared preferences under
 * "NOTIFICATIONS" and then from the presenter, which reports each batch to
 * onGetNotificationsSuccess. The local flag lets the first server batch replace the cached rows,
 * while later batches are appended. The hasMore flag from the last batch gates endless-scroll
 * loading and chooses between the footer spinner and the full-screen progress wheel. The first
 * non-empty batch may open a feedback dialog for a recent notification, recording shown ones in
 * the "Noti_showed" preferences and handing any rating to the presenter. The fragment listens on
 * EventBus from onCreate to onDestroy, and a ReloadNotificationEvent restarts loading from page 1.
 */
package com.lorsavex.apper.presentation.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.ReloadNotificationEvent;
import com.lorsavex.apper.data.models.Feedback;
import com.lorsavex.apper.data.models.Notification;
import com.lorsavex.apper.data.models.request.SubmitFeedbackRequest;
import com.lorsavex.apper.presentation.adapter.NotificationAdapter;
import com.lorsavex.apper.presentation.dialog.FeedBackDialog;
import com.lorsavex.apper.presentation.presenter.NotificationFragmentPresenter;
import com.lorsavex.apper.presentation.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorsavex.apper.presentation.view.NotificationFragmentView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationsFragment extends BaseFragment implements NotificationAdapter.NotificationListener, NotificationFragmentView {
    /**
     * Holds every row on screen, because each success clears the adapter and refills it from this
     * list rather than appending to it.
     */
    private List<Notification> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    @BindView(R.id.notification_recycler_view)
    EasyRecyclerView recyclerView;
    @BindView(R.id.notification_progress_wheel)
    ProgressWheel progressWheel;
    private NotificationFragmentPresenter presenter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RelativeLayout rlLoadMore;
    /**
     * Is false until a batch reports otherwise, so scrolling loads nothing and loading shows the
     * progress wheel rather than the footer.
     */
    private boolean hasMore = false;

    /**
     * Stays true while the rows come from the cache or a reload has just been requested. The first
     * server batch then clears the list and turns this false, so later pages append.
     */
    private boolean local = true;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, which covers the whole
        // fragment lifetime rather than each view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and adapter must exist before getData, because getData calls the presenter
        // and may feed cached rows to the adapter.
        initPresenter();
        setupRecyclerView();
        getData();
    }

    private void initPresenter() {
        presenter = new NotificationFragmentPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void setupRecyclerView() {
        notificationAdapter = new NotificationAdapter(getActivity());
        notificationAdapter.setNotificationListener(this);
        recyclerView.setAdapter(notificationAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The footer holds the load-more spinner. rlLoadMore is set only once the adapter creates
        // this view, which is why the later uses check it for null.
        notificationAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return setupFooter(parent);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Requests the page after the one the listener reports, for example page 2 when it
                // passes 1, and only while the last batch said more exist.
                if (hasMore) {
                    LogUtils.log(NotificationsFragment.class, "endlessRecyclerOnScrollListener onLoadMore", "");
                    presenter.performGetNotifications(false, currentPage + 1, 20);
                }
            }

            @Override
            public void scrollToBottom() {

            }
        };
        recyclerView.setOnScrollListener(endlessRecyclerOnScrollListener);
        // On a first view this adds nothing, because the list has just been created empty.
        notificationAdapter.addAll(notificationList);
    }

    private View setupFooter(ViewGroup viewGroup) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_load_more, viewGroup, false);
        rlLoadMore = (RelativeLayout) view.findViewById(R.id.load_more_relative_layout);
        return view;
    }

    private void getData() {
        Gson gson = new Gson();
        // Set the expected response type
        Type type = new TypeToken<Collection<Notification>>() {
        }.getType();
        // A new view starts again from the cache and page 1, also when this fragment kept its
        // list from an earlier view.
        notificationList.clear();
        local = true;
        String notifications = SharedPrefsUtil.get("NOTIFICATIONS", "");
        if (!TextUtils.isEmpty(notifications)) {
            // Cached rows are passed as local with hasMore true, so until the server answers,
            // loading shows the footer spinner and scrolling may ask for the next page.
            List<Notification> notificationList = gson.fromJson(notifications, type);
            onGetNotificationsSuccess(notificationList, true, true);
        }
        LogUtils.log(NotificationsFragment.class, "getData", "getData");
        // Page 1 is always requested, even when cached rows are shown, and its result replaces
        // them through the local flag.
        presenter.performGetNotifications(true, 1, 20);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // With no cache on a first load, hasMore is false, so the full-screen wheel is shown.
        // After a batch reports more pages, the footer spinner is used instead.
        if (hasMore) {
            if (rlLoadMore != null) {
                rlLoadMore.setVisibility(View.VISIBLE);
            }
        } else {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (rlLoadMore != null) {
            rlLoadMore.setVisibility(View.GONE);
        }
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onNotificationClicked(final Notification notification, final int position) {

    }

    @Override
    public void onNotificationLongClicked(final Notification notification, final int position) {

    }

    @Override
    public void onGetNotificationsSuccess(List<Notification> notifications, boolean local, boolean hasMore) {
        LogUtils.log(NotificationsFragment.class, "onGetNotificationsSuccess ", "");
        // For example, if the cache gives 5 rows, server page 1 with 20 rows clears the list to
        // leave 20, and page 2 with 20 more brings it to 40.
        if (!local && this.local) {
            this.local = false;
            notificationList.clear();
        }
        // An empty batch leaves the adapter and its rows as they were, but it still updates
        // hasMore below.
        if (notifications.size() > 0) {
            notificationList.addAll(notifications);
            showFeedBack(notificationList);
            notificationAdapter.clear();
            notificationAdapter.setShowFeedback(false);
            notificationAdapter.addAll(notificationList);
        }
        // This is stored after the rows are added, so the next onLoadMore and showLoadingDialog
        // see this batch's answer.
        this.hasMore = hasMore;
    }

    private boolean isShowFeedback = false;

    // Once per fragment, offers a feedback dialog for the first notification younger than 14 days
    // that can still be rated and has not been shown before.
    private void showFeedBack(List<Notification> notificationList) {
        if (!isShowFeedback) {
            long mDay = 0;
            for (int i = 0; i < notificationList.size(); i++) {
                Notification _no = notificationList.get(i);
                try {
                    LogUtils.log(NotificationsFragment.class, "showFeedBack ", _no.createdAt + "");
                    // The date is parsed with the device's default time zone. A null or badly
                    // formatted createdAt throws, and the catch logs it and goes on to the next
                    // notification.
                    long l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(_no.createdAt).getTime();
                    LogUtils.log(NotificationsFragment.class, "showFeedBack long : ", l + "");
                    // The age in whole days is truncated. A notification created 3.5 days ago
                    // gives 302400000 ms, which becomes 3. A future timestamp gives a value of 0
                    // or less and is skipped.
                    mDay = System.currentTimeMillis() - l;
                    if (mDay > 0) {
                        mDay = mDay / 1000 / 60 / 60 / 24;
                        if (mDay < 14 && _no.canFeedback && _no.feedback == null) {
                            // isShowed records the notification as shown even when it returns
                            // false, so its dialog does not come back in later fragment instances.
                            if (!isShowed(_no)) {
                                // This is the index in notificationList, kept so the dialog's
                                // rating callback can pass it to onNotificationRated.
                                final int position = i;
                                new FeedBackDialog(getActivity()) {
                                    @Override
                                    public void onFeedBack(Notification notification, String edt, float rate) {
                                        super.onFeedBack(notification, edt, rate);
                                        Feedback feedback = new Feedback();
                                        feedback.rate = rate;
                                        feedback.content = Util.normalizeString(edt);
                                        onNotificationRated(notification, position, feedback);
                                    }

                                    @Override
                                    public void onCanccelFeedBack(Notification notification, String edt, float rate) {
                                        super.onCanccelFeedBack(notification, edt, rate);
                                        cancelFeedbackNotification(notification);
                                    }
                                }.setNotification(_no).show();
                                // At most one dialog opens per call, for the earliest matching
                                // notification in list order.
                                break;
                            }
                        }
                    }
                    LogUtils.log(NotificationsFragment.class, "showFeedBack mDay : ", mDay + "");
                } catch (Exception e) {
                    LogUtils.log(NotificationsFragment.class, "showFeedBack ", e);
                }
            }
            // The flag is set even when no dialog opened, so only the first non-empty batch is
            // ever checked.
            isShowFeedback = true;
        }
    }

    // Marks the notification as shown; returns true if it was shown before
    // or feedback for its merchant has been cancelled.
    private boolean isShowed(Notification no) {
        SharedPreferences share = getActivity().getSharedPreferences("Noti_showed", Context.MODE_PRIVATE);
        // The shown-key joins id and createdAt as text, so the same id with a different createdAt
        // counts as a new notification.
        String key = no.id + no.createdAt;
        String keyCancelFeedBack = "CancelFeedBackmerchantId_" + no.merchantId;

        boolean mRet = share.getBoolean(key, false);
        // commit writes synchronously before the merchant check, so every call marks the
        // notification whatever it returns.
        share.edit().putBoolean(key, true).commit();

        // A missing merchant key defaults to true. Only a stored false forces the result to true.
        boolean cancel = share.getBoolean(keyCancelFeedBack, true);

        if (!cancel) {
            mRet = true;
        }

        return mRet;
    }

    public void cancelFeedbackNotification(final Notification no) {

    }

    @Override
    public void onGetNotificationsFailed(String message) {

    }

    @Override
    public void onNotificationRated(Notification notification, int position, Feedback feedback) {
        LogUtils.log(NotificationsFragment.class, "onNotificationRated", "onNotificationRated");
        // This is called only to mark the notification as shown. Its return value is not needed
        // here.
        isShowed(notification);
        SubmitFeedbackRequest submitFeedbackRequest = new SubmitFeedbackRequest();
        submitFeedbackRequest.rate = feedback.rate;
        submitFeedbackRequest.content = feedback.content;

        presenter.performSubmitFeedback(notification.id, submitFeedbackRequest);
    }

    @Override
    public void onSubmitFeedbackSuccess(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmitFeedbackFailed(String message) {

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onReloadNotificationEvent(ReloadNotificationEvent event) {
        // The list is not cleared here. The first server batch after this clears it, because local
        // is true again.
        local = true;
        LogUtils.log(NotificationsFragment.class, "onReloadNotificationEvent", "performGetNotifications");
        presenter.performGetNotifications(true, 1, 20);
    }

    @Override
    public void onOtherDeviceLogin() {
        // Passes the event on through EventBus for whichever subscriber handles a login from
        // another device.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }
}
