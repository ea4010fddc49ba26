/*
 * Connects a FriendActivityItemHolder to its inflated row. The constructor looks up the profile
 * image, the five friend avatar slots and the description text through the Finder and stores them
 * on the holder, then sends clicks on the row layout to the holder's onItemCLick. unbind reverses
 * this by nulling the holder's view fields and removing the click listener, and it can run only
 * once per binding.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendActivityAdapter$FriendActivityItemHolder_ViewBinding<T extends FriendActivityAdapter.FriendActivityItemHolder> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked row layout so unbind can detach its listener.
   */
  private View view2131886521;

  public FriendActivityAdapter$FriendActivityItemHolder_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the source or the view has another
    // type, and the quoted text names the field in that error.
    target.ivProfileImage = finder.findRequiredViewAsType(source, R.id.item_friend_activity_profile_image_view, "field 'ivProfileImage'", CircleImageView.class);
    target.ivFriend1 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_1, "field 'ivFriend1'", CircleImageView.class);
    target.ivFriend2 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_2, "field 'ivFriend2'", CircleImageView.class);
    target.ivFriend3 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_3, "field 'ivFriend3'", CircleImageView.class);
    target.ivFriend4 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_4, "field 'ivFriend4'", CircleImageView.class);
    target.ivFriend5 = finder.findRequiredViewAsType(source, R.id.item_suggestion_merchant_friend_profile_image_view_5, "field 'ivFriend5'", CircleImageView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.item_friend_activity_description, "field 'tvDescription'", TextView.class);
    view = finder.findRequiredView(source, R.id.item_friend_activity_layout, "method 'onItemCLick'");
    view2131886521 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive together, so a quick double
    // tap reaches onItemCLick once.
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
    // A second unbind finds target already null and throws, because the fields below were cleared
    // the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProfileImage = null;
    target.ivFriend1 = null;
    target.ivFriend2 = null;
    target.ivFriend3 = null;
    target.ivFriend4 = null;
    target.ivFriend5 = null;
    target.tvDescription = null;

    view2131886521.setOnClickListener(null);
    view2131886521 = null;

    // target is cleared last, and that is what makes the guard above fail on a repeat call.
    this.target = null;
  }
}
