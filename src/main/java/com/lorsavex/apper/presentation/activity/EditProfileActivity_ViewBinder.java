/*
 * ButterKnife's entry point for this activity, which creates the binding that fills its view
 * fields and returns it as the Unbinder that clears them.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProfileActivity_ViewBinder implements ViewBinder<EditProfileActivity> {
  @Override public Unbinder bind(Finder finder, EditProfileActivity target, Object source) {
    return new EditProfileActivity_ViewBinding<>(target, finder, source);
  }
}
