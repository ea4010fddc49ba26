/*
 * Shows a full-screen loading overlay with an optional title, in one of two layouts. When
 * smallWindow is true it uses the cancelable layout, can be dismissed with back, and wires a
 * cancel text that cancels the dialog and then notifies the listener. Otherwise the user cannot
 * cancel it. The constructor sets the content before calling findViews, so the title view exists
 * before any setTitle call.
 */
package com.lorsavex.apper.presentation.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorsavex.apper.R;

public class LoadingLayerDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvCancel;
    private View decorView;

    LoadingDialogListener loadingDialogListener;

    public LoadingLayerDialog(Context context, boolean smallWindow, final LoadingDialogListener loadingDialogListener) {
        super(context);
        this.loadingDialogListener = loadingDialogListener;

        // Must come before setContentView, because window features cannot be requested after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (smallWindow == true) {
            setContentView(R.layout.dialog_loading_layout_cancelable);
        } else {
            setContentView(R.layout.dialog_loading_layout);
        }
        decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);
        // Copies the current window attributes and changes only width and height, so the
        // transparent decor and the match-parent size let the layout cover the whole screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Back cancels the dialog only in the cancelable layout, and touches outside never cancel
        // it.
        setCancelable(smallWindow);
        setCanceledOnTouchOutside(false);

        findViews(smallWindow);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tvTitle.setText(title);
        // A null or empty title hides the text view, so the layout does not keep an empty gap.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The string is resolved for the text and resolved again for the empty check; an id that
        // maps to an empty string hides the title.
        tvTitle.setText(getContext().getString(titleId));
        tvTitle.setVisibility(TextUtils.isEmpty(getContext().getString(titleId)) ? View.GONE : View.VISIBLE);
    }

    private void findViews(boolean smallWindow) {
        tvTitle = (TextView) findViewById(R.id.tv_loading);
        if (smallWindow == true) {
            // tv_cancel is looked up only for the cancelable layout, so in the other layout
            // tvCancel stays null.
            tvCancel = (TextView) findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel runs first, so the dialog is already closed when the listener hears
                    // of it; the listener may be null.
                    cancel();
                    if (loadingDialogListener != null) {
                        loadingDialogListener.onCancelButtonClicked();
                    }
                }
            });
        }
    }

    public interface LoadingDialogListener {
        void onCancelButtonClicked();
    }
}
