/*
 * Fills OfferDetailsActivity's view fields from the layout, hooks up the like button, and undoes
 * both on unbind. The constructor looks up each field by resource id in source. It also keeps the
 * like button's view here so that its click listener can be removed later. unbind may run only
 * once: it clears the stored target first, then nulls every field on the activity and detaches the
 * listener.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class OfferDetailsActivity_ViewBinding<T extends OfferDetailsActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * The like button view, kept so that unbind can remove the listener that calls back into the
   * target.
   */
  private View viewLikeButton;

  public OfferDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the given type or binding fails; the text names the field in
    // that failure's message.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.offer_details_toolbar, "field 'toolbar'", Toolbar.class);
    target.ivOfferThumbnail = finder.findRequiredViewAsType(source, R.id.offer_details_thumbnail_image_view, "field 'ivOfferThumbnail'", ImageView.class);
    target.tvOfferName = finder.findRequiredViewAsType(source, R.id.offer_details_title_text_view, "field 'tvOfferName'", TextView.class);
    target.tvOfferDescription = finder.findRequiredViewAsType(source, R.id.offer_details_description_text_view, "field 'tvOfferDescription'", TextView.class);
    // Looked up as a plain View first because it backs both the ibOfferLike field and the
    // onLikeButtonClicked handler, then cast for the field.
    view = finder.findRequiredView(source, R.id.offer_details_like_image_button, "field 'ibOfferLike' and method 'onLikeButtonClicked'");
    target.ibOfferLike = finder.castView(view, R.id.offer_details_like_image_button, "field 'ibOfferLike'", ImageButton.class);
    viewLikeButton = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // reach onLikeButtonClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeButtonClicked();
      }
    });
    target.tvOfferLikeStats = finder.findRequiredViewAsType(source, R.id.offer_details_like_stats_text_view, "field 'tvOfferLikeStats'", TextView.class);
    target.ivLiker1 = finder.findRequiredViewAsType(source, R.id.offer_details_friend_profile_image_view_1, "field 'ivLiker1'", ImageView.class);
    target.ivLiker2 = finder.findRequiredViewAsType(source, R.id.offer_details_friend_profile_image_view_2, "field 'ivLiker2'", ImageView.class);
    target.ivLiker3 = finder.findRequiredViewAsType(source, R.id.offer_details_friend_profile_image_view_3, "field 'ivLiker3'", ImageView.class);
    target.ivLiker4 = finder.findRequiredViewAsType(source, R.id.offer_details_friend_profile_image_view_4, "field 'ivLiker4'", ImageView.class);
    target.ivLiker5 = finder.findRequiredViewAsType(source, R.id.offer_details_friend_profile_image_view_5, "field 'ivLiker5'", ImageView.class);
    target.tvOfferAbout = finder.findRequiredViewAsType(source, R.id.offer_details_about_detail_text_view, "field 'tvOfferAbout'", TextView.class);
    target.tvOfferTerms = finder.findRequiredViewAsType(source, R.id.offer_details_terms_detail_text_view, "field 'tvOfferTerms'", TextView.class);
    target.tvOfferFromDay = finder.findRequiredViewAsType(source, R.id.offer_details_time_from_day_text_view, "field 'tvOfferFromDay'", TextView.class);
    target.tvOfferFromDate = finder.findRequiredViewAsType(source, R.id.offer_details_time_from_date_text_view, "field 'tvOfferFromDate'", TextView.class);
    target.tvOfferToDay = finder.findRequiredViewAsType(source, R.id.offer_details_time_to_day_text_view, "field 'tvOfferToDay'", TextView.class);
    target.tvOfferToDate = finder.findRequiredViewAsType(source, R.id.offer_details_time_to_date_text_view, "field 'tvOfferToDate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared before the fields, any later call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.ivOfferThumbnail = null;
    target.tvOfferName = null;
    target.tvOfferDescription = null;
    target.ibOfferLike = null;
    target.tvOfferLikeStats = null;
    target.ivLiker1 = null;
    target.ivLiker2 = null;
    target.ivLiker3 = null;
    target.ivLiker4 = null;
    target.ivLiker5 = null;
    target.tvOfferAbout = null;
    target.tvOfferTerms = null;
    target.tvOfferFromDay = null;
    target.tvOfferFromDate = null;
    target.tvOfferToDay = null;
    target.tvOfferToDate = null;

    // Removing the listener breaks the link from the button back to the target.
    viewLikeButton.setOnClickListener(null);
    viewLikeButton = null;
  }
}
