/*
 * Butter Knife binder: it creates a FragmentSearchLatest_ViewBinding for the target, passing along
 * the finder and the source used to locate views.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSearchLatest_ViewBinder implements ViewBinder<FragmentSearchLatest> {
  @Override
  public Unbinder bind(Finder finder, FragmentSearchLatest target, Object source) {
    return new FragmentSearchLatest_ViewBinding<>(target, finder, source);
  }
}
