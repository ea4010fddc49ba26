/*
 * Gives ButterKnife a binder for OffersFragment that creates an OffersFragment_ViewBinding from
 * the finder and source.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OffersFragment_ViewBinder implements ViewBinder<OffersFragment> {
  @Override public Unbinder bind(Finder finder, OffersFragment target, Object source) {
    return new OffersFragment_ViewBinding<>(target, finder, source);
  }
}
