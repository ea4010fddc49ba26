/*
 * Callbacks for loading notifications and submitting feedback. The list callback also says whether
 * the data is local and whether more remains.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Notification;

import java.util.List;

public interface NotificationFragmentView extends ProgressView {
    void onGetNotificationsSuccess(List<Notification> notificationList, boolean local, boolean hasMore);
    void onGetNotificationsFailed(String errorMessage);

    void onSubmitFeedbackSuccess(String message);
    void onSubmitFeedbackFailed(String errorMessage);
}
