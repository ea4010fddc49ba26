/*
 * Creates the binding for a search item holder by passing the finder, holder and source to the
 * binding's constructor, which performs every lookup.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantSearchAdapter$MerchantSearchItemHolder_ViewBinder implements ViewBinder<MerchantSearchAdapter.MerchantSearchItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MerchantSearchAdapter.MerchantSearchItemHolder target,
      Object source) {
    return new MerchantSearchAdapter$MerchantSearchItemHolder_ViewBinding<>(target, finder, source);
  }
}
