/*
 * Creates the view binding for a promo item holder: bind passes the finder, holder and source to
 * the binding's constructor, which does every lookup and is returned as the Unbinder.
 */
package com.lorsavex.apper.presentation.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantDetailsPromoAdapter$MerchantDetailsPromoItemHolder_ViewBinder implements ViewBinder<MerchantDetailsPromoAdapter.MerchantDetailsPromoItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MerchantDetailsPromoAdapter.MerchantDetailsPromoItemHolder target,
      Object source) {
    return new MerchantDetailsPromoAdapter$MerchantDetailsPromoItemHolder_ViewBinding<>(target, finder, source);
  }
}
