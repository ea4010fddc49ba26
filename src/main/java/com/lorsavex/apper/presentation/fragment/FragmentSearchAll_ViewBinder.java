/*
 * Butter Knife binder: it creates a FragmentSearchAll_ViewBinding for the target, passing along
 * the finder and the source used to locate views.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSearchAll_ViewBinder implements ViewBinder<FragmentSearchAll> {
  @Override
  public Unbinder bind(Finder finder, FragmentSearchAll target, Object source) {
    return new FragmentSearchAll_ViewBinding<>(target, finder, source);
  }
}
