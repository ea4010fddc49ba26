/*
 * Binds ProfileFragment's annotated view fields and click handlers against a view source found
 * through Butter Knife's Finder, and undoes that in unbind. The constructor looks up each required
 * view, casts it where the field needs a specific type, and attaches a DebouncingOnClickListener
 * that forwards to the matching fragment handler. Views that carry handlers are kept in private
 * fields so unbind can detach their listeners. unbind nulls every field and view reference and
 * then clears the target, so each binding can be released exactly once.
 */
package com.lorsavex.apper.presentation.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null target marks the binding as already released.
   */
  protected T target;

  /**
   * Click views kept only so unbind can remove their listeners. The avatar and progress views are
   * also assigned to fragment fields.
   */
  private View avatarClickView;
  private View progressClickView;
  private View emailClickView;
  private View confirmPhoneClickView;
  private View phoneClickView;
  private View rateAbbyClickView;
  private View inviteFriendClickView;
  private View helpClickView;
  private View aboutAbbyClickView;
  private View logoutClickView;
  private View editProfileClickView;

  /**
   * Expects every listed id to be present in the source; each lookup throws if its view is absent,
   * and the description string names the field or method in the error.
   */
  public ProfileFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // No cast is needed because the fragment field is a plain View.
    target.comfirm_sdt_layout = finder.findRequiredView(source, R.id.comfirm_sdt_layout, "field 'comfirm_sdt_layout'");
    View view;
    // One lookup serves both the field and its click handler; castView checks that the found view
    // really is a CircleImageView.
    view = finder.findRequiredView(source, R.id.profile_avatar_cirle_image_view, "field 'ivProfileAvatar' and method 'onAvatarClicked'");
    target.ivProfileAvatar = finder.castView(view, R.id.profile_avatar_cirle_image_view, "field 'ivProfileAvatar'", CircleImageView.class);
    avatarClickView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not open two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    // findRequiredViewAsType finds and casts in one step, so a wrong view type in the layout fails
    // at bind time rather than at first use.
    target.tvFullName = finder.findRequiredViewAsType(source, R.id.profile_full_name_text_view, "field 'tvFullName'", TextView.class);
    target.tvJoinedDate = finder.findRequiredViewAsType(source, R.id.profile_joined_date_text_view, "field 'tvJoinedDate'", TextView.class);
    target.tvNumberOfMerchantsTitle = finder.findRequiredViewAsType(source, R.id.profile_merchants_text_view, "field 'tvNumberOfMerchantsTitle'", TextView.class);
    target.tvNumberOfMerchants = finder.findRequiredViewAsType(source, R.id.profile_number_of_merchants_text_view, "field 'tvNumberOfMerchants'", TextView.class);
    target.tvGender = finder.findRequiredViewAsType(source, R.id.profile_gender_text_view, "field 'tvGender'", TextView.class);
    target.tvAge = finder.findRequiredViewAsType(source, R.id.profile_age_text_view, "field 'tvAge'", TextView.class);
    target.tvVisitsTitle = finder.findRequiredViewAsType(source, R.id.merchant_details_header_3_unit_text_view, "field 'tvVisitsTitle'", TextView.class);
    target.tvVisits = finder.findRequiredViewAsType(source, R.id.profile_visits_text_view, "field 'tvVisits'", TextView.class);
    target.tvProgressStatus = finder.findRequiredViewAsType(source, R.id.profile_progress_status_text_view, "field 'tvProgressStatus'", TextView.class);
    target.progressBarStatus = finder.findRequiredViewAsType(source, R.id.profile_progress_bar, "field 'progressBarStatus'", ProgressBar.class);
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.profile_email_text_view, "field 'tvEmail'", TextView.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.profile_phone_text_view, "field 'tvPhone'", TextView.class);
    // The progress frame is both the layoutProgress field and the onProgressClicked target, just
    // like the avatar above.
    view = finder.findRequiredView(source, R.id.profile_progress_frame_layout, "field 'layoutProgress' and method 'onProgressClicked'");
    target.layoutProgress = finder.castView(view, R.id.profile_progress_frame_layout, "field 'layoutProgress'", FrameLayout.class);
    progressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgressClicked();
      }
    });
    // From here on, views are bound only for clicks and are not stored on the fragment. The
    // comfirm_sdt button is a different view from the comfirm_sdt_layout field bound earlier.
    view = finder.findRequiredView(source, R.id.profile_email_frame_layout, "method 'onEmailClicked'");
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.comfirm_sdt, "method 'comfirmPhoneClicked'");
    confirmPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comfirmPhoneClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_phone_frame_layout, "method 'onPhoneClicked'");
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_rate_abby_frame_layout, "method 'onRateAbbyClicked'");
    rateAbbyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateAbbyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_invite_friends_frame_layout, "method 'onInviteFriendClicked'");
    inviteFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteFriendClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_help_frame_layout, "method 'onHelpClicked'");
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_about_abby_frame_layout, "method 'onAboutAbbyClicked'");
    aboutAbbyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutAbbyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_logout_frame_layout, "method 'onLogoutClicked'");
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_edit_profile_frame_layout, "method 'onEditProfileClicked'");
    editProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing later on the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to the view hierarchy so it does not hold views after they
    // are destroyed.
    target.comfirm_sdt_layout = null;
    target.ivProfileAvatar = null;
    target.tvFullName = null;
    target.tvJoinedDate = null;
    target.tvNumberOfMerchantsTitle = null;
    target.tvNumberOfMerchants = null;
    target.tvGender = null;
    target.tvAge = null;
    target.tvVisitsTitle = null;
    target.tvVisits = null;
    target.tvProgressStatus = null;
    target.progressBarStatus = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.layoutProgress = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // back into the fragment.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    progressClickView.setOnClickListener(null);
    progressClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    confirmPhoneClickView.setOnClickListener(null);
    confirmPhoneClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    rateAbbyClickView.setOnClickListener(null);
    rateAbbyClickView = null;
    inviteFriendClickView.setOnClickListener(null);
    inviteFriendClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    aboutAbbyClickView.setOnClickListener(null);
    aboutAbbyClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    editProfileClickView.setOnClickListener(null);
    editProfileClickView = null;

    // Cleared last; this is the flag checked at the start of unbind.
    this.target = null;
  }
}
