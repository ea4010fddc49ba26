/*
 * Wires a search item holder to its row. The constructor fills the five image and text fields by
 * id and gives the row layout and the join button click listeners that call the holder's click
 * methods. unbind clears those fields and both listeners, and throws if it runs twice.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MerchantSearchAdapter$MerchantSearchItemHolder_ViewBinding<T extends MerchantSearchAdapter.MerchantSearchItemHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the two clickable views, which have no holder field, so unbind can remove their
   * listeners.
   */
  private View view2131886555;

  private View view2131886562;

  public MerchantSearchAdapter$MerchantSearchItemHolder_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    target.ivProfile = finder.findRequiredViewAsType(source, R.id.item_merchant_search_profile_image_view, "field 'ivProfile'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.item_merchant_search_name, "field 'tvName'", TextView.class);
    target.ivFriend1 = finder.findRequiredViewAsType(source, R.id.item_merchant_search_friend_profile_image_view_1, "field 'ivFriend1'", CircleImageView.class);
    target.ivFriend2 = finder.findRequiredViewAsType(source, R.id.item_merchant_search_friend_profile_image_view_2, "field 'ivFriend2'", CircleImageView.class);
    target.ivFriend3 = finder.findRequiredViewAsType(source, R.id.item_merchant_search_friend_profile_image_view_3, "field 'ivFriend3'", CircleImageView.class);
    // Row taps and join-button taps go to separate handlers, and the debouncing listener drops
    // rapid repeat taps.
    view = finder.findRequiredView(source, R.id.item_merchant_search_layout, "method 'onItemCLick'");
    view2131886555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCLick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_merchant_search_join_button, "method 'onJoinClicked'");
    view2131886562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null the bindings are gone, so a second unbind throws rather than touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProfile = null;
    target.tvName = null;
    target.ivFriend1 = null;
    target.ivFriend2 = null;
    target.ivFriend3 = null;

    // Removing both listeners breaks the anonymous classes' references to target.
    view2131886555.setOnClickListener(null);
    view2131886555 = null;
    view2131886562.setOnClickListener(null);
    view2131886562 = null;

    this.target = null;
  }
}
