package com.lorsavex.apper.common.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorsavex.apper.R;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    /**
     * The loading dialog on screen, if any, so hideLoadingDialog can close it.
     */
    private static LoadingLayerDialog loadingDialog;

    public static void showErrorDialog(Context context, int messageRes) {
        showErrorDialog(context, context.getString(messageRes));
    }

    public static void showErrorDialog(Context context, String message) {
        showErrorDialog(context, context.getString(R.string.error), message, context.getString(R.string.ok));
    }

    public static void showErrorDialog(Context context, int titleRes, int messageRes, int buttonRes) {
        showErrorDialog(context, context.getString(titleRes), context.getString(messageRes), context.getString(buttonRes));
    }

    public static void showErrorDialog(Context context, String title, String message, String button) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(button)
                .show();
    }

    /**
     * The listener runs when the dialog goes away, however it is closed.
     */
    public static void showSuccessDialog(Context context, String title, String message, String button,
                                         DialogInterface.OnDismissListener onDismissListener) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(button)
                .dismissListener(onDismissListener)
                .show();
    }

    /**
     * A confirm dialog; only the positive button runs the callback.
     */
    public static void showDialog(Context context, int titleRes, int contentRes, int positiveRes, int negativeRes,
                                  MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(context)
                .title(titleRes)
                .content(contentRes)
                .positiveText(positiveRes)
                .negativeText(negativeRes)
                .onPositive(onPositive)
                .show();
    }

    /**
     * Asks for a promo code; the callback gets the text when OK is pressed.
     */
    public static void showGetPromoCodeDialog(Context context, MaterialDialog.InputCallback callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.promo_code_title)
                .input(R.string.promo_code_hint, 0, false, callback)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Shows the loading layer in place of any that is still up.
     */
    public static void showLoadingDialog(Context context, boolean cancelable,
                                         LoadingLayerDialog.LoadingDialogListener listener) {
        hideLoadingDialog();
        loadingDialog = new LoadingLayerDialog(context, cancelable, listener);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
