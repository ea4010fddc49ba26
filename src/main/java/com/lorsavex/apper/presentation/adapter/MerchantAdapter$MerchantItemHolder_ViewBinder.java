/*
 * Hands ButterKnife a factory for merchant rows: each bind call returns a new
 * MerchantAdapter$MerchantItemHolder_ViewBinding, which fills the holder's view fields and acts as
 * its Unbinder.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantAdapter$MerchantItemHolder_ViewBinder implements ViewBinder<MerchantAdapter.MerchantItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MerchantAdapter.MerchantItemHolder target, Object source) {
    return new MerchantAdapter$MerchantItemHolder_ViewBinding<>(target, finder, source);
  }
}
