/*
 * Looks up each annotated view by id in the source, stores it in the matching field of the
 * activity, and sends clicks on the birthday field to onEditBirthdayClicked. unbind undoes all of
 * this, and it can run only once.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  /**
   * The birthday view is kept so unbind can remove its click listener.
   */
  private View birthdayView;

  public EditProfileActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.edit_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.edName = finder.findRequiredViewAsType(source, R.id.edit_profile_name_edit_text, "field 'edName'", EditText.class);
    View view;
    // The view is fetched untyped once because it serves both as the edBirthday field and as the
    // click target.
    view = finder.findRequiredView(source, R.id.edit_profile_birthday_edit_text, "field 'edBirthday' and method 'onEditBirthdayClicked'");
    target.edBirthday = finder.castView(view, R.id.edit_profile_birthday_edit_text, "field 'edBirthday'", EditText.class);
    birthdayView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap opens a single
    // date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditBirthdayClicked(p0);
      }
    });
    target.edEmail = finder.findRequiredViewAsType(source, R.id.edit_profile_email_edit_text, "field 'edEmail'", EditText.class);
    target.edPhone = finder.findRequiredViewAsType(source, R.id.edit_profile_phone_edit_text, "field 'edPhone'", EditText.class);
    target.edAddress = finder.findRequiredViewAsType(source, R.id.edit_profile_address_edit_text, "field 'edAddress'", EditText.class);
    target.spGender = finder.findRequiredViewAsType(source, R.id.edit_profile_gender_spinner, "field 'spGender'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.edName = null;
    target.edBirthday = null;
    target.edEmail = null;
    target.edPhone = null;
    target.edAddress = null;
    target.spGender = null;

    // Removing the listener drops the anonymous class, and with it its reference to the activity.
    birthdayView.setOnClickListener(null);
    birthdayView = null;

    this.target = null;
  }
}
