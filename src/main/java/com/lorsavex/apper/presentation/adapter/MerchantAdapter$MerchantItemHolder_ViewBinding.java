/*
 * Connects a MerchantItemHolder to its row. The constructor finds the logo, name, description,
 * points and point-label views by id and assigns them to the holder, then sends clicks on the row
 * layout to onItemCLick. unbind nulls those fields, detaches the listener and clears target, so a
 * second call throws.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MerchantAdapter$MerchantItemHolder_ViewBinding<T extends MerchantAdapter.MerchantItemHolder> implements Unbinder {
  protected T target;

  /**
   * The row layout, kept only so unbind can remove its click listener.
   */
  private View view2131886531;

  public MerchantAdapter$MerchantItemHolder_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that message.
    target.ivProfile = finder.findRequiredViewAsType(source, R.id.item_merchant_profile_image_view, "field 'ivProfile'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.item_merchant_name, "field 'tvName'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.item_merchant_description, "field 'tvDescription'", TextView.class);
    target.tvPromoMass = finder.findRequiredViewAsType(source, R.id.item_merchant_promo_mass, "field 'tvPromoMass'", TextView.class);
    target.tvPromoType = finder.findRequiredViewAsType(source, R.id.item_merchant_promo_type, "field 'tvPromoType'", TextView.class);
    view = finder.findRequiredView(source, R.id.item_merchant_layout, "method 'onItemCLick'");
    view2131886531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCLick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProfile = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvPromoMass = null;
    target.tvPromoType = null;

    view2131886531.setOnClickListener(null);
    view2131886531 = null;

    this.target = null;
  }
}
