package com.lorsavex.apper.presentation.view;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */

public interface View {
    /**
     * Every view must handle this, because the presenters call it on an HTTP 401.
     */
    void onOtherDeviceLogin();
}
