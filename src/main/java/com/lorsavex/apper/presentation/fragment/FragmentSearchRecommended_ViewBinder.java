/*
 * Factory that ButterKnife calls to bind FragmentSearchRecommended; it builds a
 * FragmentSearchRecommended_ViewBinding for the given target and source.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSearchRecommended_ViewBinder implements ViewBinder<FragmentSearchRecommended> {
  @Override
  public Unbinder bind(Finder finder, FragmentSearchRecommended target, Object source) {
    return new FragmentSearchRecommended_ViewBinding<>(target, finder, source);
  }
}
