package com.lorsavex.apper.presentation.view;

/**
 * Interface representing a View that shows a loading dialog while data loads.
 */
public interface ProgressView extends View {
    /**
     * cancelable controls whether the user can dismiss the dialog.
     */
    void showLoadingDialog(boolean cancelable);

    void hideLoadingDialog();
}
