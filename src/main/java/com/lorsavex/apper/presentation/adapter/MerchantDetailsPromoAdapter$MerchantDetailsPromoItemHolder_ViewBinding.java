/*
 * Wires a promo item holder to its layout. The constructor looks up each view by id, stores it in
 * the holder's matching field, and attaches the warning block's click handler. unbind reverses
 * this by clearing the fields and the listener. It may run only once, since it nulls its own
 * target and a second call throws.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class MerchantDetailsPromoAdapter$MerchantDetailsPromoItemHolder_ViewBinding<T extends MerchantDetailsPromoAdapter.MerchantDetailsPromoItemHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the warning view, the only one here with a listener, so unbind can still detach it after
   * the holder's field has been cleared.
   */
  private View view2131886547;

  public MerchantDetailsPromoAdapter$MerchantDetailsPromoItemHolder_ViewBinding(final T target,
      Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent or the view has
    // another type, so the layout and these fields must stay in step.
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.merchant_details_promo_description_text_view, "field 'tvDescription'", TextView.class);
    target.llPoint = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_point_linear_layout, "field 'llPoint'", LinearLayout.class);
    target.tvPointValue = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_point_value_text_view, "field 'tvPointValue'", TextView.class);
    target.rlLevel = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_level_linear_layout, "field 'rlLevel'", RelativeLayout.class);
    target.tvLevelType = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_level_type_text_view, "field 'tvLevelType'", TextView.class);
    target.rlDescription = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_description_relative_layout, "field 'rlDescription'", RelativeLayout.class);
    target.llSection = finder.findRequiredViewAsType(source, R.id.item_merchant_details_section_linear_layout, "field 'llSection'", LinearLayout.class);
    target.tvSection = finder.findRequiredViewAsType(source, R.id.item_merchant_details_section_text_view, "field 'tvSection'", TextView.class);
    // The warning view serves both a field and a click method. It is found once as a plain View
    // and then cast, and that same instance gets the listener.
    view = finder.findRequiredView(source, R.id.item_merchant_details_warning_linear_layout, "field 'llWarning' and method 'onWarningClicked'");
    target.llWarning = finder.castView(view, R.id.item_merchant_details_warning_linear_layout, "field 'llWarning'", LinearLayout.class);
    view2131886547 = view;
    // The debouncing listener ignores repeated clicks until the first has been handled, so a quick
    // double tap calls onWarningClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarningClicked();
      }
    });
    target.llSubSection = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_sub_section_linear_layout, "field 'llSubSection'", LinearLayout.class);
    target.rlSubSectionLevel = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_sub_section_condition_relative_layout, "field 'rlSubSectionLevel'", RelativeLayout.class);
    target.tvExchangeTitle = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_exchange_title_text_view, "field 'tvExchangeTitle'", TextView.class);
    target.rlBonus = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_bonus_relative_layout, "field 'rlBonus'", RelativeLayout.class);
    target.tvBonus = finder.findRequiredViewAsType(source, R.id.item_merchant_details_promo_bonus_text_view, "field 'tvBonus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDescription = null;
    target.llPoint = null;
    target.tvPointValue = null;
    target.rlLevel = null;
    target.tvLevelType = null;
    target.rlDescription = null;
    target.llSection = null;
    target.tvSection = null;
    target.llWarning = null;
    target.llSubSection = null;
    target.rlSubSectionLevel = null;
    target.tvExchangeTitle = null;
    target.rlBonus = null;
    target.tvBonus = null;

    // Removing the listener drops the anonymous class's hold on target, so the holder can be
    // released.
    view2131886547.setOnClickListener(null);
    view2131886547 = null;

    this.target = null;
  }
}
