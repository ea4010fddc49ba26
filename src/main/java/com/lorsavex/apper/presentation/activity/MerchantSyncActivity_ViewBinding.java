/*
 * Connects MerchantSyncActivity to its layout. The constructor looks up each required view by id,
 * casts it, assigns it to the matching activity field, and attaches a DebouncingOnClickListener
 * that calls the matching activity method for seven clickable views. Those clickable views are
 * also kept in this object's own fields, so unbind can remove the listeners after it has nulled
 * the activity fields. unbind then drops the target, and a second call throws.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

@SuppressWarnings("ALL")
public class MerchantSyncActivity_ViewBinding<T extends MerchantSyncActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These seven fields hold the views that got click listeners; three of them, the sync-now,
   * subscribe and verify buttons, have no activity field, so this is their only reference.
   */
  private View view2131886356;

  private View view2131886358;

  private View view2131886360;

  private View view2131886362;

  private View view2131886363;

  private View view2131886349;

  private View view2131886354;

  public MerchantSyncActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string is used in the failure message when the id is absent from the layout
    // or the view has the wrong type.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.merchant_sync_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvQuestion = finder.findRequiredViewAsType(source, R.id.merchant_sync_question_text_view, "field 'tvQuestion'", TextView.class);
    target.llInfo = finder.findRequiredViewAsType(source, R.id.merchant_sync_info_linear_layout, "field 'llInfo'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so findRequiredView is followed
    // by castView instead of findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.merchant_sync_email_button, "field 'btnEmail' and method 'onEmailClicked'");
    target.btnEmail = finder.castView(view, R.id.merchant_sync_email_button, "field 'btnEmail'", Button.class);
    view2131886356 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClicked();
      }
    });
    target.etEmail = finder.findRequiredViewAsType(source, R.id.merchant_sync_email_edit_text, "field 'etEmail'", EditText.class);
    view = finder.findRequiredView(source, R.id.merchant_sync_phone_button, "field 'btnPhone' and method 'onPhoneClicked'");
    target.btnPhone = finder.castView(view, R.id.merchant_sync_phone_button, "field 'btnPhone'", Button.class);
    view2131886358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
    target.etPhone = finder.findRequiredViewAsType(source, R.id.merchant_sync_phone_edit_text, "field 'etPhone'", EditText.class);
    view = finder.findRequiredView(source, R.id.merchant_sync_id_card_button, "field 'btnIDCard' and method 'onIDCardClicked'");
    target.btnIDCard = finder.castView(view, R.id.merchant_sync_id_card_button, "field 'btnIDCard'", Button.class);
    view2131886360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIDCardClicked();
      }
    });
    target.etIDCard = finder.findRequiredViewAsType(source, R.id.merchant_sync_id_card_edit_text, "field 'etIDCard'", EditText.class);
    view = finder.findRequiredView(source, R.id.merchant_sync_confirm_button, "field 'btnConfirm' and method 'onConfirmClicked'");
    target.btnConfirm = finder.castView(view, R.id.merchant_sync_confirm_button, "field 'btnConfirm'", Button.class);
    view2131886362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.llInput = finder.findRequiredViewAsType(source, R.id.merchant_sync_info_input_linear_layout, "field 'llInput'", LinearLayout.class);
    target.llVerify = finder.findRequiredViewAsType(source, R.id.merchant_sync_info_verify_linear_layout, "field 'llVerify'", LinearLayout.class);
    target.tvVerifyMessage = finder.findRequiredViewAsType(source, R.id.merchant_sync_verify_message_text_view, "field 'tvVerifyMessage'", TextView.class);
    target.etVerify = finder.findRequiredViewAsType(source, R.id.merchant_sync_code_edit_text, "field 'etVerify'", EditText.class);
    target.ivCard = finder.findRequiredViewAsType(source, R.id.merchant_sync_card_image_view, "field 'ivCard'", ImageView.class);
    // Views bound only for clicks: the lookup is stored and given a listener, but no activity
    // field is set.
    view = finder.findRequiredView(source, R.id.merchant_sync_sync_now_button, "method 'onSyncNowClicked'");
    view2131886349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncNowClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.merchant_sync_subscribe_now_button, "method 'onSubscribeNowClicked'");
    view2131886363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeNowClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.merchant_sync_verify_button, "method 'onVerifyCodeButtonClicked'");
    view2131886354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyCodeButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the cleared target would otherwise be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields releases its references to the views.
    target.toolbar = null;
    target.tvQuestion = null;
    target.llInfo = null;
    target.btnEmail = null;
    target.etEmail = null;
    target.btnPhone = null;
    target.etPhone = null;
    target.btnIDCard = null;
    target.etIDCard = null;
    target.btnConfirm = null;
    target.llInput = null;
    target.llVerify = null;
    target.tvVerifyMessage = null;
    target.etVerify = null;
    target.ivCard = null;

    // Listeners are removed through the stored references because the activity fields were just
    // cleared, and three of these views never had an activity field at all.
    view2131886356.setOnClickListener(null);
    view2131886356 = null;
    view2131886358.setOnClickListener(null);
    view2131886358 = null;
    view2131886360.setOnClickListener(null);
    view2131886360 = null;
    view2131886362.setOnClickListener(null);
    view2131886362 = null;
    view2131886349.setOnClickListener(null);
    view2131886349 = null;
    view2131886363.setOnClickListener(null);
    view2131886363 = null;
    view2131886354.setOnClickListener(null);
    view2131886354 = null;

    // Clearing the target makes any later unbind fail the guard above.
    this.target = null;
  }
}
