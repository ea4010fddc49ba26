/*
 * Pages through notifications and submits feedback for a delivery, reporting to a
 * NotificationFragmentView. performGetNotifications shows a loading dialog and requests the given
 * page and limit. With a 2xx body it passes the list to the view along with whether the page had
 * items. Only when forceRefresh is set does it cache the list's string form under "NOTIFICATIONS".
 * A 401 goes to onOtherDeviceLogin and other failures give the generic message, while
 * performSubmitFeedback reports a success string from resources.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Notification;
import com.lorsavex.apper.data.models.request.SubmitFeedbackRequest;
import com.lorsavex.apper.presentation.view.NotificationFragmentView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragmentPresenter extends Presenter<NotificationFragmentView> {

    /**
     * Set through setView before any request and used by every callback.
     */
    private NotificationFragmentView view;

    @Override
    public void initialize() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void setView(NotificationFragmentView v) {
        // Null is refused up front, since the callbacks would otherwise fail when the response
        // arrives.
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform get notifications
     */
    public void performGetNotifications(final boolean forceRefresh, final int page, final int limit) {
        // The dialog is hidden in both callbacks, after the result is reported.
        view.showLoadingDialog(false);
        // page and limit are passed to the service unchanged; this presenter keeps no paging
        // state.
        App.getAbbyService().getNotifications(page, limit).enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                LogUtils.log(NotificationFragmentPresenter.class, "performGetNotifications getNotifications", "");
                // Logs the status and the list's string form, or an empty string when there is no
                // body.
                LogUtils.log(NotificationFragmentPresenter.class, "performGetNotifications getNotifications", response.code() + " : " + ((response.body() != null) ?  response.body().toString() : ""));

                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // Only a forced refresh overwrites the cache, so loading a later page with
                        // forceRefresh false leaves the cached list as it was.
                        if (forceRefresh)
                            SharedPrefsUtil.put("NOTIFICATIONS", response.body().toString());
                        // The second argument is a literal false; the third is true only for a
                        // non-empty page, so an empty list gives false and a list of 3 gives true.
                        view.onGetNotificationsSuccess(response.body(), false, response.body().size() > 0);
                    } else
                        view.onGetNotificationsFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onGetNotificationsFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onGetNotificationsFailed(App.getContext().getString(R.string.error_message));

                // Reached after every status branch, so the dialog closes whatever the outcome.
                view.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                // Transport failures report the same message as HTTP errors, then close the
                // dialog.
                view.onGetNotificationsFailed(App.getContext().getString(R.string.error_message));
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * Perform submit feedback
     */
    public void performSubmitFeedback(int deliveryId, SubmitFeedbackRequest submitFeedbackRequest) {
        // No loading dialog is shown for feedback, and deliveryId goes to the service unchanged.
        App.getAbbyService().submitFeedback(deliveryId, submitFeedbackRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    // Success sends a fixed resource string rather than anything from the server,
                    // since a Void response has no body.
                    view.onSubmitFeedbackSuccess(App.getContext().getString(R.string.submit_feedback_success));
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onSubmitFeedbackFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Any failure, including network errors, yields the generic error message.
                view.onSubmitFeedbackFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
