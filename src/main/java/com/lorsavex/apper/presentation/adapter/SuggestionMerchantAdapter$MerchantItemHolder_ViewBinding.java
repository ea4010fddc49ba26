/*
 * Looks up the merchant row's views by id on the given source, stores them in the holder's fields,
 * and routes taps on the row and on its join button to the holder's two handlers. The constructor
 * does all of the binding at once. unbind reverses it by clearing the holder's fields and both
 * listeners, and it may run only once per binding.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SuggestionMerchantAdapter$MerchantItemHolder_ViewBinding<T extends SuggestionMerchantAdapter.MerchantItemHolder> implements Unbinder {
  protected T target;

  private View viewItemLayout;

  private View viewJoinButton;

  public SuggestionMerchantAdapter$MerchantItemHolder_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the source or the view has a different
    // type, so the layout and the field types must stay in step.
    target.ivProfile = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_profile_image_view, "field 'ivProfile'", CircleImageView.class);
    target.ivFriend1 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_1, "field 'ivFriend1'", CircleImageView.class);
    target.ivFriend2 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_2, "field 'ivFriend2'", CircleImageView.class);
    target.ivFriend3 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_3, "field 'ivFriend3'", CircleImageView.class);
    target.tvFriendStats = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_stats, "field 'tvFriendStats'", TextView.class);
    // The clickable views are kept in fields only so that unbind can detach their listeners; the
    // holder does not receive them.
    view = finder.findRequiredView(source, R.id.item_suggestion_merchant_layout, "method 'onItemCLick'");
    viewItemLayout = view;
    // The debouncing listener lets repeated taps in quick succession reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCLick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_suggestion_merchant_join_button, "method 'onJoinClick'");
    viewJoinButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag. It is nulled last, so a second unbind call throws here
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProfile = null;
    target.ivFriend1 = null;
    target.ivFriend2 = null;
    target.ivFriend3 = null;
    target.tvFriendStats = null;

    viewItemLayout.setOnClickListener(null);
    viewItemLayout = null;
    viewJoinButton.setOnClickListener(null);
    viewJoinButton = null;

    this.target = null;
  }
}
