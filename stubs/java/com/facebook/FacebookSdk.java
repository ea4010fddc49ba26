/*
 * Plain stand-in for the Facebook SDK (sign-in service; no Facebook here): it signs in, with no
 * network, the user named by the settings facebook.user.id and facebook.user.name.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The stand-in needs no set-up.
     */
    public static void sdkInitialize(Context context) {
    }
}
