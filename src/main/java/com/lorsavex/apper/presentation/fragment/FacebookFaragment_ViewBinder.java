/*
 * Butter Knife binder: it creates a FacebookFaragment_ViewBinding for the target, passing along
 * the finder and the source used to locate views.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FacebookFaragment_ViewBinder implements ViewBinder<FacebookFaragment> {
  @Override
  public Unbinder bind(Finder finder, FacebookFaragment target, Object source) {
    return new FacebookFaragment_ViewBinding<>(target, finder, source);
  }
}
