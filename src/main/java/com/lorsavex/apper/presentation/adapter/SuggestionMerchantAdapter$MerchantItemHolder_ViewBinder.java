/*
 * Creates the binding object that looks up a merchant row's views and wires its taps, and returns
 * it so the caller can undo that binding later.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuggestionMerchantAdapter$MerchantItemHolder_ViewBinder implements ViewBinder<SuggestionMerchantAdapter.MerchantItemHolder> {
  @Override
  public Unbinder bind(Finder finder, SuggestionMerchantAdapter.MerchantItemHolder target,
      Object source) {
    return new SuggestionMerchantAdapter$MerchantItemHolder_ViewBinding<>(target, finder, source);
  }
}
