/*
 * Gives ButterKnife a binder for MerchantDetailsActivity; bind wraps the target, finder and source
 * in a new MerchantDetailsActivity_ViewBinding and returns it as the Unbinder.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantDetailsActivity_ViewBinder implements ViewBinder<MerchantDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, MerchantDetailsActivity target, Object source) {
    return new MerchantDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
