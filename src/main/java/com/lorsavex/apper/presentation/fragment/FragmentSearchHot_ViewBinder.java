/*
 * Butter Knife binder: it creates a FragmentSearchHot_ViewBinding for the target, passing along
 * the finder and the source used to locate views.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSearchHot_ViewBinder implements ViewBinder<FragmentSearchHot> {
  @Override
  public Unbinder bind(Finder finder, FragmentSearchHot target, Object source) {
    return new FragmentSearchHot_ViewBinding<>(target, finder, source);
  }
}
