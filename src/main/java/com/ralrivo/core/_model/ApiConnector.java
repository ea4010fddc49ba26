/*
 * Maps each backend endpoint to its full URL and HTTP verb, so callers build a request from one
 * enum constant. url() appends a relative path to Constants.ABBY_API_BASE_URL. method() chooses a
 * VnpRequestMethodType and starts from GET, so a constant left out of the switch gets GET and the
 * bare base URL.
 */
package com.ralrivo.core._model;

import android.content.Context;

import com.lorsavex.apper.common.Constants;
import com.ralrivo.core._model.service.VnpRequestMethodType;

public class ApiConnector {

    private Context context;

    public ApiConnector(Context context) {
        this.context = context;
    }

    public enum API {
        auth_login, me_change_phone, scan_qrcode, me_notifications, notifications_id_feedback;

        public String url() {
            String url = Constants.ABBY_API_BASE_URL;
            switch (this) {
                case auth_login:
                    url += "auth/login";
                    break;
                case scan_qrcode:
                    url += "scan-qrcode";
                    break;
                case me_change_phone:
                    url += "me/change-phone";
                    break;
                case me_notifications:
                    url += "me/notifications";
                    break;
                case notifications_id_feedback:
                    // The %s must be filled by the caller with String.format before the URL is
                    // used. For example, id 42 gives notifications/42/feedback.
                    url += "notifications/%s/feedback";
                    break;
            }
            return url;
        }

        public VnpRequestMethodType method() {
            VnpRequestMethodType method = VnpRequestMethodType.GET;
            switch (this) {
                case auth_login:
                    method = VnpRequestMethodType.POST;
                    break;
                case scan_qrcode:
                    method = VnpRequestMethodType.POST;
                    break;
                case me_change_phone:
                    method = VnpRequestMethodType.PUT;
                    break;
                case me_notifications:
                    method = VnpRequestMethodType.GET;
                    break;
                case notifications_id_feedback:
                    method = VnpRequestMethodType.POST;
                    break;
            }
            return method;
        }
    }
}
