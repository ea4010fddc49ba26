/*
 * Serves as the binder for MerchantSyncActivity: given a Finder, the activity and a source, it
 * returns a new MerchantSyncActivity_ViewBinding that wires the views and acts as the Unbinder.
 */
package com.lorsavex.apper.presentation.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class MerchantSyncActivity_ViewBinder
    implements ViewBinder<MerchantSyncActivity> {
  @Override
  public Unbinder bind(Finder finder, MerchantSyncActivity target, Object source) {
    return new MerchantSyncActivity_ViewBinding<>(target, finder, source);
  }
}
